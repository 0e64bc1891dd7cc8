/*
 * Keeps a stack of views of which only the top one is shown in the container: push moves a view to
 * the top, and pop removes it and shows the one below, each with optional exit and entry
 * animations. A view appears at most once, since pushing one that is already present first removes
 * its old entry. Views that leave the stack and implement Recyclable get recycle called, either at
 * once or after their exit animation. destroy recycles everything and drops both the list and the
 * container.
 */
package com.c3733.sdk.core.widget;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ViewStack {

    private List views = new ArrayList();
    private ViewGroup container;

    public ViewStack(ViewGroup viewContainer) {
        container = viewContainer;
    }

    private void pushInternal(View desitnation, ViewGroup.LayoutParams params, Animation close, Animation open) {
        if (desitnation == null) return;

        View previous = this.current();
        // Pushing the view that is already on top does nothing, not even an animation.
        if (previous != null && previous == desitnation) return;

        if (this.views == null) this.views = new ArrayList();
        // Moving an existing view to the top keeps each view once in the list: pushing A, B, A
        // leaves [B, A].
        if (this.views.contains(desitnation)) this.views.remove(desitnation);

        if (close != null && previous != null) previous.startAnimation(close);
        this.views.add(desitnation);

        if (this.container != null) {
            // Only the new top view stays in the container; lower views remain in the list but are
            // detached.
            container.removeAllViews();
            container.addView(desitnation);
        }

        if (open != null) {
            // The listener is set before the animation starts, so it receives every callback.
            open.setAnimationListener(new NoopAnimationListener(this, desitnation));
            desitnation.startAnimation(open);
        }
    }

    public final void push(View view) {
        this.pushInternal(view, null, null, null);
    }

    public final void push(View view, Animation close, Animation open) {
        this.pushInternal(view, null, close, open);
    }

    private void recycleViews() {
        if (this.views != null && !this.views.isEmpty()) {
            Iterator iterator = views.iterator();

            while (iterator.hasNext()) {
                View view = (View) iterator.next();
                if (view instanceof Recyclable) {
                    ((Recyclable) view).recycle();
                }
            }

        }
    }

    public final void pop(Animation out, Animation in) {
        if (this.views != null && !this.views.isEmpty()) {
            // The popped view leaves the list before current() is read, so previous is the new
            // top.
            View target = (View) this.views.remove(this.views.size() - 1);
            if (target != null) {
                if (out != null) {
                    target.startAnimation(out);
                    // A Recyclable view is recycled when its exit animation ends, or at once if
                    // there is no exit animation.
                    out.setAnimationListener(new CloseOnAnimationEndListener(this, target));
                } else if (target instanceof Recyclable) {
                    ((Recyclable) target).recycle();
                }
            }

            // Popping the only view leaves the container empty; canGoBack() reports whether a view
            // is below the top one.
            View previous = current();
            if (container != null) {
                container.removeAllViews();
                if (previous != null) container.addView(previous);
            }

            if (in != null && previous != null) previous.startAnimation(in);
        }
    }

    public final boolean canGoBack() {
        return this.views.size() >= 2;
    }

    public final void goBack() {
        // goBack pops with no animations, so a Recyclable top view is recycled immediately.
        this.pop(null, null);
    }

    /**
     * Removes the view from both the list and the container, without recycling it or showing
     * another view in its place.
     */
    public final void remove(View view) {
        if (view != null) {
            if (views != null) this.views.remove(view);
            if (this.container != null) this.container.removeView(view);
        }
    }

    public final View current() {
        return this.views != null && !views.isEmpty() ? (View) this.views.get(views.size() - 1) : null;
    }

    /**
     * Keeps only the bottom view: it is taken out first so recycleViews spares it, every other
     * view is recycled, then the bottom view is pushed back and shown. Example: [A, B, C] recycles
     * B and C and ends as [A].
     */
    public final void reset() {
        if (this.views != null && !this.views.isEmpty()) {
            View left = (View) this.views.remove(0);
            this.recycleViews();
            this.views.clear();
            this.push(left);
        }
    }

    public final void destroy() {
        if (views != null) {
            recycleViews();
            views.clear();
            views = null;
        }
        if (container != null) {
            container.removeAllViews();
            container = null;
        }
        // System.gc only requests a collection.
        System.gc();
    }
}
