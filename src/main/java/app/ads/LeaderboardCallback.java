/*
 * Handles the reply to one leaderboard page request and reports it to the RequestHolder on the UI
 * thread. A reply is dropped when the holder's pending request key differs from the key of the
 * page the ViewPager now shows, or when the activity is gone or finishing. A usable response
 * becomes a notifyResponse call with a computed more-entries flag. Otherwise notifyError receives
 * 2 for a response without entries, 1 for status -500 and 3 for any other failure.
 */
package app.ads;

import at.dradatro.server.comm.resources.data.statistics.LeaderboardStatisticsData;
import at.dradatro.server.comm.resources.data.statistics.LeaderboardStatisticsResponse;

final class LeaderboardCallback implements ResponseListener {
    final LeaderboardFragment fragment;
    final RequestHolder requestHolder;
    final LeaderboardStatisticsData data;
    /**
     * Inclusive bounds of the requested entry range; -1 in either one skips the short-page check.
     */
    final int last;
    final int first;
    /**
     * Passed back unchanged to notifyResponse.
     */
    final int requestIndex;

    LeaderboardCallback(LeaderboardFragment fragment, RequestHolder requestHolder,
            LeaderboardStatisticsData data, int last, int first, int requestIndex) {
        this.fragment = fragment;
        this.requestHolder = requestHolder;
        this.data = data;
        this.last = last;
        this.first = first;
        this.requestIndex = requestIndex;
    }

    @Override public final void onResponse(final int statusCode, final Object result) {
        // Stale check: when a request is pending and its key differs from the key of the page now
        // shown, the reply belongs to another page and is ignored.
        if (this.requestHolder.getRequest() != null && !StringUtils.equal(this.requestHolder
                .getRequest().key, this.fragment.pagerAdapter.getPage(this.fragment.viewPager
                .getCurrentItem()).key)) {
            return;
        }

        if (this.fragment.getActivity() != null && !this.fragment.getActivity().isFinishing()) {
            this.fragment.getActivity().runOnUiThread(new Runnable() {
                @Override public final void run() {
                    if (result != null && (result instanceof LeaderboardStatisticsResponse)) {
                        LeaderboardStatisticsResponse response =
                                (LeaderboardStatisticsResponse) result;
                        if (response.getEntries() != null) {
                            boolean containsOwn = LeaderboardFragment.containsEntry(
                                    response.getEntries(), data);
                            boolean hasMoreEntries;
                            int count = response.getEntries().size();
                            // Expected entry count, less one when containsEntry finds data among
                            // the entries. For example, first 0, last 19 with a match gives 20 - 1
                            // = 19.
                            int expected = last - first + 1 - (containsOwn ? 1 : 0);
                            // On a full page, more entries remain unless the last entry's number
                            // equals the reported total. A short page, such as 12 entries when 19
                            // were expected, means the list ended, so hasMoreEntries is false.
                            if (last == -1 || first == -1 || count >= expected) {
                                if (count == 0) {
                                    hasMoreEntries = false;
                                } else {
                                    Integer lastEntryNumber = response.getEntries().get(count - 1)
                                            .getEntryNumber();
                                    if (lastEntryNumber == null || lastEntryNumber.intValue() !=
                                            response.getTotalEntries().intValue()) {
                                        hasMoreEntries = true;
                                    } else {
                                        hasMoreEntries = false;
                                        // The total is replaced by this page's count once the list
                                        // is known to end here.
                                        response.setTotalEntries(count);
                                    }
                                }
                            } else {
                                hasMoreEntries = false;
                                response.setTotalEntries(count);
                            }
                            requestHolder.notifyResponse(requestIndex, hasMoreEntries, data,
                                    response);
                            return;
                        }
                        requestHolder.notifyError(2);
                        return;
                    }
                    int errorType;
                    if (statusCode == -500) {
                        errorType = 1;
                    } else {
                        errorType = 3;
                    }
                    requestHolder.notifyError(errorType);
                }
            });
        }
    }

    @Override
    public final void onError(final int statusCode, Exception exception, String errorMessage) {
        // Unlike onResponse, the activity check runs before the stale-request check; if either
        // fails, the error is dropped silently.
        if (this.fragment.getActivity() == null || this.fragment.getActivity().isFinishing()) {
            return;
        }
        if (this.requestHolder.getRequest() != null && !StringUtils.equal(this.requestHolder
                .getRequest().key, this.fragment.pagerAdapter.getPage(this.fragment.viewPager
                .getCurrentItem()).key)) {
            return;
        }

        this.fragment.getActivity().runOnUiThread(new Runnable() {
            @Override public final void run() {
                int errorType;
                if (statusCode == -500) {
                    errorType = 1;
                } else {
                    errorType = 3;
                }
                requestHolder.notifyError(errorType);
            }
        });
    }
}
