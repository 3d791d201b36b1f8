/*
 * Stand-in for the support library's page listener, under the shortened name that the app calls.
 */
package android.support.v4.view;

public interface aE {
	/** A page was selected. */
	void a(int page);

	/** The pager scrolled. */
	void a(int page, float offset, int offsetPixel);

	/** The scroll state changed. */
	void b(int state);
}
