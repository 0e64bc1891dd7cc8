/*
 * Hook that ViewStack and CloseOnAnimationEndListener call on a view when it leaves the stack.
 */
package com.c3733.sdk.core.widget;

public interface Recyclable {

    void recycle();
}
