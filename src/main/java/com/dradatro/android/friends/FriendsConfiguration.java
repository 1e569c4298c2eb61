/*
 * Carries the friends screen's settings across a Parcel. writeToParcel writes the id and then the
 * flag, and the Parcel constructor reads them back in that same order.
 */
package com.dradatro.android.friends;

import android.os.Parcel;
import android.os.Parcelable;

/** What the friends screen shows: the user to highlight, and whether to fetch the friends again when shown. */
public class FriendsConfiguration implements Parcelable {

    public String userIdToHighlight;
    public boolean syncFriendsWhenShown;

    public FriendsConfiguration() {
    }

    protected FriendsConfiguration(Parcel in) {
        userIdToHighlight = in.readString();
        // Reads must follow the write order. Any non-zero byte counts as true.
        syncFriendsWhenShown = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userIdToHighlight);
        dest.writeByte((byte) (syncFriendsWhenShown ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel uses this to rebuild single instances and arrays of them.
     */
    public static final Creator<FriendsConfiguration> CREATOR = new Creator<FriendsConfiguration>() {
        @Override
        public FriendsConfiguration createFromParcel(Parcel in) {
            return new FriendsConfiguration(in);
        }

        @Override
        public FriendsConfiguration[] newArray(int size) {
            return new FriendsConfiguration[size];
        }
    };
}
