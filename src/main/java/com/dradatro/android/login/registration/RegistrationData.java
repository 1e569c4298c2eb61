/*
 * Carries the fields of a registration form between Android components by implementing Parcelable.
 * writeToParcel flattens every field in a fixed order, and the Parcel constructor, reached through
 * CREATOR, reads them back in that order. Instances can also start empty, come from the
 * seven-argument constructor, or be built from a UserData via fromUserData. All fields are public
 * and mutable.
 */
package com.dradatro.android.login.registration;

import android.os.Parcel;
import android.os.Parcelable;

import at.dradatro.server.comm.resources.data.user.UserData;

@SuppressWarnings("WeakerAccess")
public class RegistrationData implements Parcelable {

    public String email;
    public String firstName;
    public String gender;

    public String password;
    public String lastName;
    /**
     * A primitive, so it is 0 unless set and never null.
     */
    public int countryId;

    public String nickname;
    public Long birthday;
    public Long userId;
    public String locale;
    public String referrer;

    public RegistrationData() {
        //default constructor
    }

    @SuppressWarnings("SameParameterValue")
    public RegistrationData(String firstName, String lastName, String email, Long birthday, String gender, int countryId, String nickname) {
        this.firstName = firstName;
        this.lastName = lastName;
        this.email = email;
        // Set explicitly; this constructor leaves userId, locale and referrer null.
        this.password = null;
        this.birthday = birthday;
        this.gender = gender;
        this.countryId = countryId;
        this.nickname = nickname;
    }

    /**
     * Fields must be read in exactly the order writeToParcel writes them; birthday, userId, locale
     * and referrer go through readValue so they can come back null.
     */
    protected RegistrationData(Parcel in) {
        firstName = in.readString();
        lastName = in.readString();
        email = in.readString();
        password = in.readString();
        birthday = (Long) in.readValue(Long.class.getClassLoader());
        gender = in.readString();
        countryId = in.readInt();
        nickname = in.readString();
        userId = (Long) in.readValue(Long.class.getClassLoader());
        locale = (String) in.readValue(String.class.getClassLoader());
        referrer = (String) in.readValue(String.class.getClassLoader());
    }

    /**
     * Copies only gender and birthday; every other field keeps its default (null, or 0 for
     * countryId). A null userData throws NullPointerException.
     */
    public static RegistrationData fromUserData(UserData userData) {
        RegistrationData result = new RegistrationData();
        result.gender = userData.getGender();
        result.birthday = userData.getBirthday();

        return result;
    }

    @Override
    public int describeContents() {
        // 0 means the flattened data contains no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeString(email);
        dest.writeString(password);
        // writeValue records the type along with the value, so a null birthday is written and read
        // back as null; countryId goes through writeInt and always comes back as a number.
        dest.writeValue(birthday);
        dest.writeString(gender);
        dest.writeInt(countryId);
        dest.writeString(nickname);
        dest.writeValue(userId);
        dest.writeValue(locale);
        dest.writeValue(referrer);
    }

    /**
     * Parcelable needs this public static field named CREATOR to rebuild instances; newArray
     * returns an array of the given size filled with nulls.
     */
    public static final Creator<RegistrationData> CREATOR = new Creator<RegistrationData>() {
        @Override
        public RegistrationData createFromParcel(Parcel in) {
            return new RegistrationData(in);
        }

        @Override
        public RegistrationData[] newArray(int size) {
            return new RegistrationData[size];
        }
    };
}
