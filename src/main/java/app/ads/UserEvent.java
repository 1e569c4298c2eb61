/*
 * Immutable carrier that keeps a reference to the given UserData, posted before any account
 * exists.
 */
package app.ads;

import at.dradatro.server.comm.resources.data.user.UserData;

/**
 * Sticky EventBus event with what the app already knows of the user before an account exists;
 * the login screen uses it to fill in the registration.
 */
public final class UserEvent {

    public final UserData userData;

    public UserEvent(UserData userData) {
        this.userData = userData;
    }
}
