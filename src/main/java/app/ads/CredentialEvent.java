/*
 * Carries one outcome as a Type. Only the three-argument constructor sets name and password; the
 * one-argument form leaves both null.
 */
package app.ads;

/**
 * An outcome of a Smart Lock credential save or request.
 */
final class CredentialEvent {

    enum Type {
        SAVE_CREDENTIAL_SUCCESS,
        SAVE_CREDENTIAL_FAILED,
        SAVE_CREDENTIAL_FAILED_CLIENT_NOT_CONNECTED,
        RETRIEVE_CREDENTIAL_SUCCESS,
        RETRIEVE_CREDENTIAL_FAILED,
        RETRIEVE_CREDETIAL_ABORTED
    }

    /**
     * Subscribers switch on this to decide whether name and password hold anything.
     */
    final Type type;
    /** The retrieved credential's id and password (RETRIEVE_CREDENTIAL_SUCCESS only). */
    final String name;
    final String password;

    CredentialEvent(Type type) {
        this(type, null, null);
    }

    CredentialEvent(Type type, String name, String password) {
        this.type = type;
        this.name = name;
        this.password = password;
    }
}
