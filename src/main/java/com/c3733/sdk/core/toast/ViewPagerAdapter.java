/*
 * Pager adapter over a list of ready-made page views. instantiateItem adds the page at a position
 * to the container and returns the view itself as its key, which isViewFromObject then matches by
 * identity.
 */
package com.c3733.sdk.core.toast;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ViewPagerAdapter extends PagerAdapter {

	private List views; // 页面集合
	
	public ViewPagerAdapter(View ... views) {
		super();
		this.views = new ArrayList();
		Collections.addAll(this.views, views);
	}
	
	public ViewPagerAdapter(List views) {
		// The caller's list is kept as is, so addView on this adapter appends to that same list.
		this.views = views;
	}
	
	public ViewPagerAdapter() {
		views = new ArrayList();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View v = (View) views.get(position);
		container.addView(v);
		return v;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		View v = (View) views.get(position);
		container.removeView(v);
	}

	@Override
	public int getCount() {
		return views == null ? 0 : views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
	
	public final void addView(View view){
		if(view != null){
			this.views.add(view);
			this.notifyDataSetChanged();
		}
	}
}
