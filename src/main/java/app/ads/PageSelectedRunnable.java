/*
 * Re-delivers the pager's current page to the fragment's page listener, as if that page were just
 * selected.
 */
package app.ads;

final class PageSelectedRunnable implements Runnable {
    final LeaderboardFragment fragment;

    PageSelectedRunnable(LeaderboardFragment fragment) {
        this.fragment = fragment;
    }

    @Override public final void run() {
        this.fragment.pageListener.onPageSelected(this.fragment.viewPager.getCurrentItem());
    }
}
