/*
 * Immutable pairing of an outcome type with an optional payload; the one-argument constructor
 * leaves the payload null for outcomes that carry nothing.
 */
package app.ads;

/**
 * An outcome of a Google sign-in; payload is the GoogleUser on success, the status message on an
 * error.
 */
final class SignInEvent {

    enum Type {
        GOOGLE_SIGN_IN_SUCCESS,
        GOOGLE_SIGN_IN_ERROR,
        USER_CANCELLED,
        NO_INTERNET
    }

    final Type type;
    final Object payload;

    SignInEvent(Type type) {
        this(type, null);
    }

    SignInEvent(Type type, Object payload) {
        this.type = type;
        this.payload = payload;
    }
}
