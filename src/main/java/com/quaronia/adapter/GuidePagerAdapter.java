/*
 * Pages a fixed list of prebuilt views in a ViewPager. Each view is added to the container when
 * instantiated, returned as its own key and removed when destroyed. No state is saved or restored.
 */
package com.quaronia.adapter;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public class GuidePagerAdapter extends PagerAdapter {
	private List views;

	public GuidePagerAdapter(List view) {
		views = view;
	}

	@Override
	public int getCount() {
		return views != null ? views.size() : 0;
	}

	/**
	 * Returning the view itself is what lets isViewFromObject match pages by identity.
	 */
	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView((View) views.get(position), 0);
		return views.get(position);
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) views.get(position));
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void startUpdate(View container) {
	}

	@Override
	public void finishUpdate(View container) {
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	@Override
	public Parcelable saveState() {
		return null;
	}
}
