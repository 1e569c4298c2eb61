/*
 * An immutable record of one sign-in's account data, ID token included, built in a single
 * constructor call and passed on as a whole.
 */
package app.ads;

/**
 * The Google account a sign-in returned.
 */
final class GoogleUser {

    final String id;
    final String idToken;
    final String firstName;
    final String lastName;
    final String email;
    final long birthday;
    final String avatarUrl;

    GoogleUser(String id, String idToken, String firstName, String lastName, String email, long birthday, String avatarUrl) {
        this.id = id;
        this.idToken = idToken;
        this.firstName = firstName;
        this.lastName = lastName;
        this.email = email;
        this.birthday = birthday;
        this.avatarUrl = avatarUrl;
    }
}
