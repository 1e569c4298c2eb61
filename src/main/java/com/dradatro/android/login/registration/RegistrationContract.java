/*
 * Defines the registration screen's contract: Presenter lists what the screen asks of its logic
 * (validation checks, data access, submit and lifecycle calls), View lists the screen updates that
 * logic can request, and PresenterBase binds BasePresenter to this View type.
 */
package com.dradatro.android.login.registration;

import android.support.annotation.StringRes;

import common.BasePresenter;
import common.BaseView;
import common.DataItem;
import common.DataSource;

public interface RegistrationContract {

    interface Presenter {

        RegistrationData getPendingData();

        RegistrationData getRegistrationData();

        void setRegistrationData(RegistrationData data);

        /**
         * The birthday is a boxed Long, so implementations can receive null.
         */
        boolean isValidBirthday(Long birthday);

        boolean isValidEmail(String email);

        boolean isValidName(String name);

        boolean isValidNickname(String nickname);

        boolean isValidPassword(CharSequence password);

        boolean isValidUsername(String username);

        void submit();

        void onStart();

        void onStop();

        boolean isFormValid();

        boolean hasAcceptedTerms();

        DataSource<DataItem> getDataSource();
    }

    interface View extends BaseView {

        void setProgressVisible(boolean progressVisible);

        void setLoading(boolean loading);

        void setEmailValid(boolean valid);

        void showDialog(@StringRes int title, @StringRes int text);

        void showMessage(String title, String msg);

        void showDatePicker();

        void showBirthdayPicker();

        void fillForm(RegistrationData data);

        void showLoading();

        void setPasswordVisible(boolean visible);

        void showGenericError();

        void hideKeyboard();

        void finish();

        void setTermsAccepted(boolean accepted);

        void setNewsletterChecked(boolean checked);

        void showSummary(RegistrationData data);

        void setSubmitEnabled(boolean enabled);

        void showSuccess();

        void setButtonEnabled(boolean enabled);

        void clearErrors();

        void openTerms();
    }

    /**
     * Passes View.class to BasePresenter, giving it the view type as a runtime Class object that
     * the erased generic parameter cannot supply; PresenterBase does not implement Presenter.
     */
    abstract class PresenterBase extends BasePresenter<View> {
        public PresenterBase() {
            super(View.class);
        }
    }
}
