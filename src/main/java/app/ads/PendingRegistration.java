/*
 * Carries a social account's names and e-mail from a login refused with 404, through
 * LoginPresenter.pendingRegistration, to LoginInteractor.registrationData once the terms are
 * accepted.
 */
package app.ads;

import java.io.Serializable;

/**
 * A registration that waits for the terms to be accepted: the names and e-mail address of the
 * social account it starts from (all null for a plain e-mail sign-up).
 */
final class PendingRegistration implements Serializable {

    /**
     * A fixed id keeps already serialized instances readable after compatible changes to the
     * class.
     */
    private static final long serialVersionUID = 1L;

    final String firstName;
    final String lastName;
    final String email;

    PendingRegistration(String firstName, String lastName, String email) {
        this.firstName = firstName;
        this.lastName = lastName;
        this.email = email;
    }
}
