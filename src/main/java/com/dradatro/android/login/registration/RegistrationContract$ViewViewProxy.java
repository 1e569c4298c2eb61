/*
 * Implements the registration View interface as a proxy: each View method packs its call and
 * arguments into a small ViewAction object and hands it to the inherited dispatch method, so
 * nothing here touches a real screen. Each action's execute later casts the object it is given to
 * RegistrationContract.View and makes the same call on it with the captured arguments. Presenter
 * code can therefore call this proxy in place of a real view. Every action reports action type 0,
 * and each one marks itself as one-time or not.
 */
package com.dradatro.android.login.registration;

import com.dradatro.android.mvp.view.proxy.ViewProxy;

/**
 * getView returns the proxy itself, and no View method here calls a real view directly, so each
 * action reaches dispatch in the order the View methods are called.
 */
public class RegistrationContract$ViewViewProxy extends ViewProxy implements RegistrationContract.View {
   /**
    * Holds no state; the private constructor is still reachable from the enclosing class, which
    * creates this action in showBirthdayPicker.
    */
   static final class ShowBirthdayPickerAction implements ViewProxy.ViewAction {
      private ShowBirthdayPickerAction() {
      }

      /**
       * The cast throws ClassCastException if the object passed in does not implement
       * RegistrationContract.View, and the same holds for every action's execute.
       */
      public void execute(Object view) {
         ((RegistrationContract.View)view).showBirthdayPicker();
      }

      /**
       * All 21 actions in this class return 0, so the action type does not tell them apart; only
       * the action class does.
       */
      public int getActionType() {
         return 0;
      }

      /**
       * True here, as for the success, clear-errors, hide-keyboard, email-validity, summary,
       * open-terms, date-picker and finish actions; the other twelve actions return false.
       */
      public boolean isOneTimeAction() {
         return true;
      }
   }

   static final class ShowSuccessAction implements ViewProxy.ViewAction {
      private ShowSuccessAction() {
      }

      public void execute(Object view) {
         ((RegistrationContract.View)view).showSuccess();
      }

      public int getActionType() {
         return 0;
      }

      public boolean isOneTimeAction() {
         return true;
      }
   }

   static final class ClearErrorsAction implements ViewProxy.ViewAction {
      private ClearErrorsAction() {
      }

      public void execute(Object view) {
         ((RegistrationContract.View)view).clearErrors();
      }

      public int getActionType() {
         return 0;
      }

      public boolean isOneTimeAction() {
         return true;
      }
   }

   /**
    * Not one-time, like ShowGenericErrorAction, while the picker, success and finish actions are
    * one-time.
    */
   static final class ShowLoadingAction implements ViewProxy.ViewAction {
      private ShowLoadingAction() {
      }

      public void execute(Object view) {
         ((RegistrationContract.View)view).showLoading();
      }

      public int getActionType() {
         return 0;
      }

      public boolean isOneTimeAction() {
         return false;
      }
   }

   static final class FillFormAction implements ViewProxy.ViewAction {
      /**
       * Holds the caller's reference, not a copy, so any changes made to that RegistrationData
       * object before execute runs are what fillForm receives.
       */
      private final RegistrationData data;

      private FillFormAction(RegistrationData data) {
         this.data = data;
      }

      public void execute(Object view) {
         ((RegistrationContract.View)view).fillForm(this.data);
      }

      public int getActionType() {
         return 0;
      }

      public boolean isOneTimeAction() {
         return false;
      }
   }

   static final class ShowGenericErrorAction implements ViewProxy.ViewAction {
      private ShowGenericErrorAction() {
      }

      public void execute(Object view) {
         ((RegistrationContract.View)view).showGenericError();
      }

      public int getActionType() {
         return 0;
      }

      public boolean isOneTimeAction() {
         return false;
      }
   }

   static final class HideKeyboardAction implements ViewProxy.ViewAction {
      private HideKeyboardAction() {
      }

      public void execute(Object view) {
         ((RegistrationContract.View)view).hideKeyboard();
      }

      public int getActionType() {
         return 0;
      }

      public boolean isOneTimeAction() {
         return true;
      }
   }

   /**
    * Calls setButtonEnabled, which is separate from the setSubmitEnabled call made by
    * SetSubmitEnabledAction.
    */
   static final class SetButtonEnabledAction implements ViewProxy.ViewAction {
      /**
       * Captured when the action is built; a later setButtonEnabled call creates a separate action
       * and does not change this one.
       */
      private final boolean value;

      private SetButtonEnabledAction(boolean value) {
         this.value = value;
      }

      public void execute(Object view) {
         ((RegistrationContract.View)view).setButtonEnabled(this.value);
      }

      public int getActionType() {
         return 0;
      }

      public boolean isOneTimeAction() {
         return false;
      }
   }

   /**
    * Both ints are string resource ids; the constructor takes the title before the message, and
    * execute passes them back in that same order.
    */
   static final class ShowDialogAction implements ViewProxy.ViewAction {
      private final int messageRes;
      private final int titleRes;

      private ShowDialogAction(int titleRes, int messageRes) {
         this.titleRes = titleRes;
         this.messageRes = messageRes;
      }

      public void execute(Object view) {
         ((RegistrationContract.View)view).showDialog(this.titleRes, this.messageRes);
      }

      public int getActionType() {
         return 0;
      }

      public boolean isOneTimeAction() {
         return false;
      }
   }

   /**
    * Unlike the other boolean setter actions, this one reports itself as one-time.
    */
   static final class SetEmailValidAction implements ViewProxy.ViewAction {
      private final boolean value;

      private SetEmailValidAction(boolean value) {
         this.value = value;
      }

      public void execute(Object view) {
         ((RegistrationContract.View)view).setEmailValid(this.value);
      }

      public int getActionType() {
         return 0;
      }

      public boolean isOneTimeAction() {
         return true;
      }
   }

   static final class ShowSummaryAction implements ViewProxy.ViewAction {
      /**
       * Captures the reference the same way FillFormAction does, but this action is one-time while
       * form filling is not.
       */
      private final RegistrationData data;

      private ShowSummaryAction(RegistrationData data) {
         this.data = data;
      }

      public void execute(Object view) {
         ((RegistrationContract.View)view).showSummary(this.data);
      }

      public int getActionType() {
         return 0;
      }

      public boolean isOneTimeAction() {
         return true;
      }
   }

   static final class OpenTermsAction implements ViewProxy.ViewAction {
      private OpenTermsAction() {
      }

      public void execute(Object view) {
         ((RegistrationContract.View)view).openTerms();
      }

      public int getActionType() {
         return 0;
      }

      public boolean isOneTimeAction() {
         return true;
      }
   }

   static final class ShowMessageAction implements ViewProxy.ViewAction {
      /**
       * Both strings are stored as given, null included, and execute passes them unchanged to
       * showMessage.
       */
      private final String title;
      private final String message;

      private ShowMessageAction(String title, String message) {
         this.title = title;
         this.message = message;
      }

      public void execute(Object view) {
         ((RegistrationContract.View)view).showMessage(this.title, this.message);
      }

      public int getActionType() {
         return 0;
      }

      public boolean isOneTimeAction() {
         return false;
      }
   }

   static final class SetTermsAcceptedAction implements ViewProxy.ViewAction {
      private final boolean value;

      private SetTermsAcceptedAction(boolean value) {
         this.value = value;
      }

      public void execute(Object view) {
         ((RegistrationContract.View)view).setTermsAccepted(this.value);
      }

      public int getActionType() {
         return 0;
      }

      public boolean isOneTimeAction() {
         return false;
      }
   }

   /**
    * Distinct from ShowBirthdayPickerAction; each calls its own View method.
    */
   static final class ShowDatePickerAction implements ViewProxy.ViewAction {
      private ShowDatePickerAction() {
      }

      public void execute(Object view) {
         ((RegistrationContract.View)view).showDatePicker();
      }

      public int getActionType() {
         return 0;
      }

      public boolean isOneTimeAction() {
         return true;
      }
   }

   /**
    * Separate from ShowLoadingAction: this one carries a boolean and calls setLoading, while that
    * one takes no argument and calls showLoading.
    */
   static final class SetLoadingAction implements ViewProxy.ViewAction {
      private final boolean value;

      private SetLoadingAction(boolean value) {
         this.value = value;
      }

      public void execute(Object view) {
         ((RegistrationContract.View)view).setLoading(this.value);
      }

      public int getActionType() {
         return 0;
      }

      public boolean isOneTimeAction() {
         return false;
      }
   }

   static final class SetProgressVisibleAction implements ViewProxy.ViewAction {
      private final boolean value;

      private SetProgressVisibleAction(boolean value) {
         this.value = value;
      }

      public void execute(Object view) {
         ((RegistrationContract.View)view).setProgressVisible(this.value);
      }

      public int getActionType() {
         return 0;
      }

      public boolean isOneTimeAction() {
         return false;
      }
   }

   static final class SetNewsletterCheckedAction implements ViewProxy.ViewAction {
      private final boolean value;

      private SetNewsletterCheckedAction(boolean value) {
         this.value = value;
      }

      public void execute(Object view) {
         ((RegistrationContract.View)view).setNewsletterChecked(this.value);
      }

      public int getActionType() {
         return 0;
      }

      public boolean isOneTimeAction() {
         return false;
      }
   }

   static final class SetPasswordVisibleAction implements ViewProxy.ViewAction {
      private final boolean value;

      private SetPasswordVisibleAction(boolean value) {
         this.value = value;
      }

      public void execute(Object view) {
         ((RegistrationContract.View)view).setPasswordVisible(this.value);
      }

      public int getActionType() {
         return 0;
      }

      public boolean isOneTimeAction() {
         return false;
      }
   }

   static final class SetSubmitEnabledAction implements ViewProxy.ViewAction {
      private final boolean value;

      private SetSubmitEnabledAction(boolean value) {
         this.value = value;
      }

      public void execute(Object view) {
         ((RegistrationContract.View)view).setSubmitEnabled(this.value);
      }

      public int getActionType() {
         return 0;
      }

      public boolean isOneTimeAction() {
         return false;
      }
   }

   static final class FinishAction implements ViewProxy.ViewAction {
      private FinishAction() {
      }

      public void execute(Object view) {
         ((RegistrationContract.View)view).finish();
      }

      public int getActionType() {
         return 0;
      }

      public boolean isOneTimeAction() {
         return true;
      }
   }

   /**
    * Returns the proxy rather than a wrapped view, so code that asks for the view gets an object
    * whose every call becomes a dispatched action.
    */
   public final Object getView() {
      return this;
   }

   public final void showLoading() {
      this.dispatch(new ShowLoadingAction());
   }

   public final void showDatePicker() {
      this.dispatch(new ShowDatePickerAction());
   }

   public final void setProgressVisible(boolean progressVisible) {
      this.dispatch(new SetProgressVisibleAction(progressVisible));
   }

   public final void setEmailValid(boolean emailValid) {
      this.dispatch(new SetEmailValidAction(emailValid));
   }

   /**
    * Each call allocates a new action, so calling fillForm twice dispatches two actions, each
    * holding the data it was given.
    */
   public final void fillForm(RegistrationData data) {
      this.dispatch(new FillFormAction(data));
   }

   /**
    * The text argument becomes the action's messageRes.
    */
   public final void showDialog(int title, int text) {
      this.dispatch(new ShowDialogAction(title, text));
   }

   public final void showGenericError() {
      this.dispatch(new ShowGenericErrorAction());
   }

   public final void finish() {
      this.dispatch(new FinishAction());
   }

   public final void setTermsAccepted(boolean accepted) {
      this.dispatch(new SetTermsAcceptedAction(accepted));
   }

   public final void setNewsletterChecked(boolean checked) {
      this.dispatch(new SetNewsletterCheckedAction(checked));
   }

   public final void setLoading(boolean loading) {
      this.dispatch(new SetLoadingAction(loading));
   }

   public final void showSummary(RegistrationData data) {
      this.dispatch(new ShowSummaryAction(data));
   }

   public final void hideKeyboard() {
      this.dispatch(new HideKeyboardAction());
   }

   public final void setPasswordVisible(boolean passwordVisible) {
      this.dispatch(new SetPasswordVisibleAction(passwordVisible));
   }

   public final void setSubmitEnabled(boolean submitEnabled) {
      this.dispatch(new SetSubmitEnabledAction(submitEnabled));
   }

   public final void clearErrors() {
      this.dispatch(new ClearErrorsAction());
   }

   public final void setButtonEnabled(boolean enabled) {
      this.dispatch(new SetButtonEnabledAction(enabled));
   }

   public final void openTerms() {
      this.dispatch(new OpenTermsAction());
   }

   public final void showBirthdayPicker() {
      this.dispatch(new ShowBirthdayPickerAction());
   }

   public final void showSuccess() {
      this.dispatch(new ShowSuccessAction());
   }

   public final void showMessage(String title, String msg) {
      this.dispatch(new ShowMessageAction(title, msg));
   }
}
