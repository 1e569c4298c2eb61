/*
 * Friends-screen view type that adds no methods to BaseView.
 */
package com.dradatro.android.friends;

import shared.BaseView;

public interface BaseFriendsView extends BaseView {
}
