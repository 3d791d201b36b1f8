/*
 * Stand-in for the support library's ViewPager, under the shortened member names that the app
 * calls: a small working pager that shows one page at a time and moves one page per horizontal
 * swipe.
 */
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class ViewPager extends FrameLayout {
	private R adapter;
	private aE listener;
	private final List<Object> keys = new ArrayList<Object>();
	private int current;
	private float downX;

	public ViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Takes the adapter and adds its pages, then shows the first. */
	public void a(R adapter) {
		this.adapter = adapter;
		adapter.a(this);
		for (int i = 0; i < adapter.a(); ++i) {
			keys.add(adapter.a(this, i));
		}
		adapter.b(this);
		show(0);
	}

	public void a(aE listener) {
		this.listener = listener;
	}

	/** Shows that page and tells the listener. */
	public void a(int page) {
		show(page);
		if (listener != null) {
			listener.a(page);
		}
	}

	private void show(int page) {
		current = page;
		for (int i = 0; i < getChildCount(); ++i) {
			View child = getChildAt(i);
			child.setVisibility(adapter.a(child, keys.get(page)) ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
		}
		return event.getAction() == MotionEvent.ACTION_MOVE && Math.abs(event.getX() - downX)
				> ViewConfiguration.get(getContext()).getScaledTouchSlop();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
		} else if (event.getAction() == MotionEvent.ACTION_UP && adapter != null) {
			float dx = event.getX() - downX;
			int page = current + (dx < 0 ? 1 : -1);
			if (Math.abs(dx) > ViewConfiguration.get(getContext()).getScaledTouchSlop()
					&& page >= 0 && page < keys.size()) {
				a(page);
			}
		}
		return true;
	}
}
