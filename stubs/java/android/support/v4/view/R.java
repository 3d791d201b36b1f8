/*
 * Stand-in for the support library's pager adapter, under the shortened name that the app calls.
 * No served package has these names; ViewPager beside it uses this type.
 */
package android.support.v4.view;

import android.os.Parcelable;
import android.view.View;

public abstract class R {
	/** The number of pages. */
	public abstract int a();

	/** Adds the page at position to the container and returns its key. */
	public abstract Object a(View container, int position);

	/** Removes the page at position from the container. */
	public abstract void a(View container, int position, Object object);

	/** Whether view is the page with this key. */
	public abstract boolean a(View view, Object object);

	/** Called before pages are added. */
	public abstract void a(View container);

	/** Called after pages are added. */
	public abstract void b(View container);

	public abstract void a(Parcelable state, ClassLoader loader);

	public abstract Parcelable b();
}
