/*
 * Runs the login screen: a background video or static image, an animated header, buttons for
 * social sign-in, and a LoginFragment form that is revealed over a scrim. onCreate starts a
 * PresenterLoader, which later hands a LoginPresenter to attachPresenter; until that happens,
 * results from started activities are parked in PendingActions and replayed once. onActivityResult
 * first routes each request code to the presenter (or parks it), then handles the Google sign-in
 * and credential codes by publishing on GoogleSignInHelper's subjects. attachPresenter subscribes
 * the presenter to those subjects. saveCredential, requestCredential and startGoogleSignIn also
 * work directly on that helper's fields.
 */
package app.ads;

import android.accounts.Account;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.AssetFileDescriptor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.percent.PercentRelativeLayout;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import at.dradatro.server.comm.resources.data.user.UserData;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.CredentialRequest;
import com.google.android.gms.auth.api.credentials.IdentityProviders;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.dradatro.android.appcontextprovider.RtApplication;
import com.dradatro.android.common.util.log.Logger;
import com.dradatro.android.login.LoginContract;
import com.dradatro.android.login.registration.RegistrationData;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as the presenter's view, as the callback target for LoginFragment and the presenter loader,
 * and as the listener for the background video.
 */
public final class LoginActivity extends AppCompatActivity implements LoginContract.View, LoginFragment.Callbacks, PresenterLoader.Callback, ScalableVideoView.Listener
{
	/**
	 * Null until attachPresenter runs. Result handlers check it and buffer into pendingActions
	 * while it is missing.
	 */
	LoginPresenter presenter;

	LoginFragment loginFragment;

	/**
	 * Resolved once in onCreate and painted onto the reveal layout whenever the form opens or
	 * closes.
	 */
	int scrimColor;

	ActivityLoginBinding binding;
	private UserData userData;
	/**
	 * Pixel offset the form container slides down to when hideLoginForm runs.
	 */
	private int translationY;
	/**
	 * Views whose fade runs opposite to the form: they fade out when the form opens and back in
	 * when it closes.
	 */
	protected List<View> animatedViews;
	/**
	 * Gates video start in onStart and pause-and-rewind in onStop.
	 */
	private boolean videoEnabled;
	/**
	 * Set by showLoginForm and cleared by hideLoginForm. onBackPressed reads it to decide whether
	 * back closes the form or leaves the screen.
	 */
	private boolean formVisible;
	private PendingActions pendingActions;
	/**
	 * Holds the Google API client, the resolving and requesting flags, and the two event subjects
	 * that attachPresenter subscribes to.
	 */
	private GoogleSignInHelper smartLockHelper;
	/**
	 * Kept from onCreate because attachPresenter runs later and needs it to restore presenter
	 * state.
	 */
	private Bundle savedInstanceState;
	/**
	 * Collects the subscriptions made in attachPresenter so that onDestroy can dispose them all at
	 * once.
	 */
	private CompositeDisposable disposables;
	private LoginConfig loginConfig;
	ImageView imageView;

	/**
	 * Receives the presenter through PresenterLoader.Callback, binds it to this view, restores
	 * saved state, replays buffered results, then subscribes to the sign-in helper's events.
	 */
	@Override
	public void attachPresenter(Object presenter) {
		this.presenter = (LoginPresenter) presenter;
		this.presenter.attachView(this);
		binding.setActivity(this);

		LoginPresenter loginPresenter = this.presenter;
		// Runs only after recreation. It reads back what onSaveInstanceState wrote, so the
		// "pending_registration_extra" key must stay the same in both places.
		if (savedInstanceState != null)
		{
			loginPresenter.interactor.restoreInstanceState(savedInstanceState);
			loginPresenter.pendingRegistration = (PendingRegistration) savedInstanceState.getSerializable("pending_registration_extra");
		}

		// Deliver the results that arrived while no presenter was attached
		PendingActions pending = pendingActions;
		if (pending.pendingRegistrationData != null)
		{
			RegistrationData data = pending.pendingRegistrationData;
			if (loginPresenter != null)
			{
				loginPresenter.onRegistrationResult(data);
			}
			else
			{
				pending.pendingRegistrationData = data;
			}
			pending.pendingRegistrationData = null;
		}
		if (pending.pendingSignUpDone)
		{
			if (loginPresenter != null)
			{
				loginPresenter.onRegistrationFinished();
			}
			else
			{
				pending.pendingSignUpDone = true;
			}
			pending.pendingSignUpDone = false;
		}
		if (pending.pendingSignInError)
		{
			loginPresenter.onGoogleSignInError(pending.pendingErrorMessage);
			pending.pendingSignInError = false;
		}
		if (pending.pendingCancel)
		{
			loginPresenter.onGoogleSignInCancelled();
			pending.pendingCancel = false;
		}
		if (pending.pendingRetry)
		{
			loginPresenter.retry();
			pending.pendingRetry = false;
		}
		if (pending.pendingErrorFlag)
		{
			int errorCode = pending.pendingErrorCode;
			if (loginPresenter != null)
			{
				loginPresenter.onDocomoError(errorCode);
			}
			else
			{
				pending.pendingErrorCode = errorCode;
				pending.pendingErrorFlag = true;
			}
			pending.pendingErrorFlag = false;
		}
		// Replayed only when the profile and both tokens are all present. If any one of them was
		// null when stored, this login result is not delivered.
		if (pending.pendingDocomoProfile != null && pending.pendingAccessToken != null && pending.pendingRefreshToken != null)
		{
			Docomo.Profile profile = pending.pendingDocomoProfile;
			String accessToken = pending.pendingAccessToken;
			String refreshToken = pending.pendingRefreshToken;
			if (loginPresenter != null)
			{
				loginPresenter.onDocomoLogin(profile, accessToken, refreshToken);
			}
			else
			{
				pending.pendingDocomoProfile = profile;
				pending.pendingAccessToken = accessToken;
				pending.pendingRefreshToken = refreshToken;
			}
			pending.pendingDocomoProfile = null;
			pending.pendingAccessToken = null;
			pending.pendingRefreshToken = null;
		}
		if (pending.pendingBackPressed)
		{
			if (loginPresenter != null)
			{
				loginPresenter.onDocomoCancelled();
			}
			else
			{
				pending.pendingBackPressed = true;
			}
			pending.pendingBackPressed = false;
		}
		if (pending.pendingFacebookLogin)
		{
			if (loginPresenter != null)
			{
				loginPresenter.onFacebookClicked(this);
			}
			else
			{
				pending.pendingFacebookLogin = true;
			}
			pending.pendingFacebookLogin = false;
		}
		if (pending.hasPendingResult)
		{
			int resultCode = pending.pendingResultCode;
			if (loginPresenter != null)
			{
				loginPresenter.onTermsResult(resultCode == RESULT_OK);
			}
			else
			{
				pending.pendingResultCode = resultCode;
				pending.hasPendingResult = true;
			}
			pending.hasPendingResult = false;
		}
		// Replays a request-code-23423 result: it launches login if the interactor allows it,
		// otherwise it restarts the tutorial.
		if (pending.pendingLoginAction)
		{
			if (this.presenter != null)
			{
				LoginPresenter current = this.presenter;
				if (current.interactor.canLaunchLogin())
				{
					current.interactor.launchLogin();
				}
				else
				{
					current.relaunchTutorial();
				}
			}
			else
			{
				pending.pendingLoginAction = true;
			}
			pending.pendingLoginAction = false;
		}

		// hide() keeps subscribers from pushing into the helper's subject. Only the two success
		// types are told apart; any other credential type, such as RETRIEVE_CREDETIAL_ABORTED or
		// SAVE_CREDENTIAL_FAILED_CLIENT_NOT_CONNECTED, takes the last branch.
		disposables.add(smartLockHelper.credentialEvents.hide().subscribe(new Consumer<CredentialEvent>()
		{
			@Override
			public final void accept(CredentialEvent event)
			{
				if (event.type == CredentialEvent.Type.SAVE_CREDENTIAL_SUCCESS)
				{
					LoginActivity.this.presenter.onCredentialSaveSuccess();
				}
				else if (event.type == CredentialEvent.Type.RETRIEVE_CREDENTIAL_SUCCESS)
				{
					LoginActivity.this.fillCredentials(event.name, event.password);
				}
				else
				{
					LoginActivity.this.presenter.onCredentialSaveSuccess();
				}
			}
		}));
		disposables.add(smartLockHelper.signInEvents.hide().subscribe(new Consumer<SignInEvent>()
		{
			@Override
			public final void accept(SignInEvent eventSignIn)
			{
				// A success is delivered only when the payload is a GoogleUser. The error payload
				// is cast to String. Types not listed here, such as NO_INTERNET, get no reaction.
				if (eventSignIn.type == SignInEvent.Type.GOOGLE_SIGN_IN_SUCCESS)
				{
					if (eventSignIn.payload instanceof GoogleUser)
					{
						LoginActivity.this.presenter.onGoogleLogin((GoogleUser) eventSignIn.payload);
					}
				}
				else if (eventSignIn.type == SignInEvent.Type.GOOGLE_SIGN_IN_ERROR)
				{
					LoginActivity.this.presenter.onGoogleSignInError((String) eventSignIn.payload);
				}
				else if (eventSignIn.type == SignInEvent.Type.USER_CANCELLED)
				{
					LoginActivity.this.presenter.onGoogleSignInCancelled();
				}
			}
		}));
	}

	/**
	 * Uses loginConfig and userData, which onCreate sets before it starts the loader.
	 */
	@Override
	public Object createPresenter()
	{
		return new LoginPresenter(new LoginInteractor(loginConfig, userData), new LoginTracker());
	}

	public static Intent createIntent(Context context)
	{
		return new Intent(context, LoginActivity.class);
	}

	/**
	 * The order matters: pendingActions and smartLockHelper are created before initLoader, because
	 * attachPresenter reads both and may be reached from the loader.
	 */
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		this.savedInstanceState = savedInstanceState;
		disposables = new CompositeDisposable();
		// No screen orientation configuration for tablets. Users are forced to use portrait mode.
		if (!SystemInfo.isTablet(this))
		{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		binding = (ActivityLoginBinding) Bindings.setContentView(this, R.layout.activity_login);

		animatedViews = new ArrayList<>();
		animatedViews.add(binding.backgroundOverlay);
		animatedViews.add(binding.loginButtons.title);
		animatedViews.add(binding.loginButtons.facebookButton);
		animatedViews.add(binding.loginButtons.googleButton);
		animatedViews.add(binding.loginButtons.docomoButton);
		animatedViews.add(binding.headerIcon);

		translationY = getResources().getDimensionPixelSize(R.dimen.login_form_translation_y);
		scrimColor = ContextCompat.getColor(this, R.color.black_80_percent);

		// A sticky event stays on the bus after it is posted. If no UserEvent was ever posted,
		// userData stays null and goes to the interactor as null.
		UserEvent userEvent = EventBus.getDefault().getStickyEvent(UserEvent.class);
		if (userEvent != null)
		{
			userData = userEvent.userData;
		}
		// Creation fails outright if the application object does not provide a login
		// configuration.
		if (RtApplication.getInstance() instanceof LoginConfigProvider)
		{
			loginConfig = ((LoginConfigProvider) RtApplication.getInstance()).getLoginConfig();
		}
		else
		{
			throw new IllegalStateException("Application needs to implement LoginConfigProvider");
		}

		pendingActions = new PendingActions();
		smartLockHelper = new GoogleSignInHelper(this);
		PresenterLoader presenterLoader = new PresenterLoader<>(this, this);
		// Loader id 0. If the host has no loader manager, nothing is started here, so no presenter
		// attaches.
		LoaderManager manager = presenterLoader.host.getLoaderManager();
		if (manager != null)
		{
			manager.initLoader(0, null, presenterLoader);
		}
	}

	@Override
	public void onStart()
	{
		super.onStart();
		if (videoEnabled)
		{
			binding.videoView.start();
		}
	}

	/**
	 * Rewinds to the first frame as well as pausing, so onStart restarts the video from the
	 * beginning.
	 */
	@Override
	public void onStop()
	{
		super.onStop();
		if (videoEnabled)
		{
			binding.videoView.pause();
			binding.videoView.mediaPlayer.seekTo(0);
		}
	}

	/**
	 * onActivityResult clears smartLockHelper.resolving for every result. If it is still true
	 * here, a credential resolution never came back, so the feature is switched off persistently
	 * and requestCredential stops asking.
	 */
	@Override
	protected void onDestroy()
	{
		super.onDestroy();

		disposables.dispose();

		if (presenter != null)
		{
			presenter.destroy();
		}

		String message = "onDestroy SmartLock is still resolving: " + smartLockHelper.resolving;
		Logger.tag("LoginActivity").d(message);

		if (smartLockHelper.resolving)
		{
			ErrorReporter.report("SmartLock.Disabled.As.It.Killed.App", new Exception("Smart Lock disabled as it looks like it killed the app!"));
			LoginSettings.get().smartLockIncompatibleAndDisabled.set(true);

			message = "onDestroy isSmartLockIncompatibleAndDisabled options is set to true!";
			Logger.tag("LoginActivity").d(message);
		}
	}

	@Override
	public void setContentVisible(boolean visible)
	{
		binding.loginButtons.title.setVisibility(visible ? View.VISIBLE : View.GONE);
		binding.loginButtons.subtitle.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	@Override
	public void setFacebookButtonVisible(boolean visible)
	{
		binding.loginButtons.facebookButton.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	@Override
	public void setGoogleButtonVisible(boolean visible)
	{
		binding.loginButtons.googleButton.setVisibility(visible ? View.VISIBLE : View.GONE);
	}


	@Override
	public void finishWithSuccess()
	{
		setResult(RESULT_OK);
		finish();
	}

	@Override
	public void setLoadingState(boolean isLoading)
	{
		binding.loadingView.setVisibility(isLoading ? View.VISIBLE : View.GONE);
		binding.contentView.setVisibility(!isLoading ? View.VISIBLE : View.GONE);
	}

	@Override
	public void startSignUp()
	{
		startActivityForResult(new Intent(this, SignUpActivity.class), 362);
	}

	@Override
	public void showProgress()
	{
		binding.progressOverlay.setVisibility(View.VISIBLE);
	}

	/**
	 * A header or subHeader of -1 hides the header texts. iconTopMargin is a fraction resource
	 * resolved against a base of 1, for example a value of 20% gives a top margin of 0.2.
	 */
	@Override
	public void showHeaderState(@DrawableRes final int headerIcon, final @ColorRes int color, final int iconTopMargin,
								@StringRes int header, @StringRes int subHeader)
	{
		binding.headerIcon.setImageResource(headerIcon);
		binding.headerIcon.setColorFilter(ContextCompat.getColor(this, color));

		((PercentRelativeLayout.LayoutParams) binding.headerIcon.getLayoutParams())
				.getPercentLayoutInfo().topMarginPercent = getResources().getFraction(iconTopMargin, 1, 1);

		final boolean headersVisible = header != -1 && subHeader != -1;

		if (headersVisible)
		{
			// Animates only on the switch from hidden to visible. Repeated calls while the headers
			// are already shown only update the icon.
			if (!binding.getHeadersVisible())
			{
				final BackgroundImageView backgroundImage = binding.backgroundImage;
				backgroundImage.post(new Runnable()
				{
					@Override
					public void run()
					{
						backgroundImage.requestLayout();
					}
				});

				binding.setHeadersVisible(true);
				binding.headerText.setText(header);
				binding.subHeaderText.setText(subHeader);

				final LinearLayout linearLayout = binding.headerContainer;
				// Posted so the container has been measured with the new texts. For a measured
				// height of 120 px, the animator runs from 0 to 120 and each frame sets the
				// rounded height.
				linearLayout.post(new Runnable()
				{
					@Override
					public void run()
					{
						ValueAnimator animator = ValueAnimator.ofFloat(0f, linearLayout.getMeasuredHeight());
						animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
						{
							@Override
							public void onAnimationUpdate(ValueAnimator animation)
							{
								updateLayoutHeight(linearLayout, animation);
							}
						});
						animator.start();
					}
				});
			}
		}
		else
		{
			binding.setHeadersVisible(false);
		}

		binding.loginButtons.buttonContainer.setVisibility(View.VISIBLE);
		// Looked up by tag first so a fragment restored after recreation is reused rather than
		// duplicated. commitAllowingStateLoss avoids an exception when this runs after state has
		// been saved.
		loginFragment = (LoginFragment) getSupportFragmentManager().findFragmentByTag("LoginFragment");
		if (loginFragment == null)
		{
			loginFragment = LoginFragment.newInstance();
			if (!this.isFinishing() && !this.isDestroyed())
			{
				loginFragment.callbacks = this;
				getSupportFragmentManager().beginTransaction().replace(binding.loginFormContainer.getId(), loginFragment, "LoginFragment").commitAllowingStateLoss();
			}
		}
	}

	@Override
	public void hideProgress()
	{
		binding.progressOverlay.setVisibility(View.GONE);
	}

	/**
	 * Posted so the reveal layout has a size. The reveal view is placed at the bottom centre with
	 * scale 0, and the form fades in and slides from translationY to 0, starting after 350 ms and
	 * lasting 450 ms.
	 */
	@Override
	public void showLoginForm()
	{
		formVisible = true;
		binding.loginFormContainer.setVisibility(View.VISIBLE);
		binding.revealLayout.setClickable(true);

		binding.revealLayout.post(new Runnable()
		{
			@Override
			public void run()
			{
				RevealLayout revealLayout = binding.revealLayout;
				revealLayout.color = scrimColor;
				revealLayout.revealDrawable.getPaint().setColor(scrimColor);
				revealLayout.revealView.setVisibility(View.VISIBLE);
				RevealLayout.positionRevealView(revealLayout.revealView, (int) (revealLayout.getWidth() / 2f), revealLayout.getHeight(), 0F);
				binding.loginFormContainer.animate().alpha(1).translationY(0f).setStartDelay(350).setDuration(450).setInterpolator(Interpolators.standard()).start();
			}
		});

		animateFormViews(false);
	}

	/**
	 * Opens the form, then writes the retrieved credential into the fragment's fields and passes
	 * it to the fragment's presenter. If the fragment does not exist yet, only the form opens.
	 */
	@Override
	public void fillCredentials(String name, String password)
	{
		showLoginForm();

		if (loginFragment != null)
		{
			loginFragment.binding.emailInput.setText(name);
			loginFragment.binding.passwordInput.setText(password);
			loginFragment.presenter.onCredentialsFilled(name, password);
		}
	}

	/**
	 * The form fades out and slides down by translationY over 350 ms. It ends as INVISIBLE, not
	 * GONE, so it keeps its layout space. Meanwhile the reveal view shrinks from its current scale
	 * to 0 over 450 ms.
	 */
	@Override
	public void hideLoginForm()
	{
		formVisible = false;
		binding.revealLayout.setClickable(false);
		binding.loginFormContainer.animate().alpha(0).translationY(translationY).setStartDelay(0).setDuration(350).setInterpolator(Interpolators.standard())
				.withEndAction(new Runnable()
				{
					@Override
					public void run()
					{
						binding.loginFormContainer.setVisibility(View.INVISIBLE);
					}
				}).start();

		RevealLayout revealLayout = binding.revealLayout;
		int centerX = (int) (binding.revealLayout.getWidth() / 2f);
		int height = binding.revealLayout.getHeight();
		revealLayout.color = scrimColor;
		revealLayout.revealDrawable.getPaint().setColor(scrimColor);
		revealLayout.revealView.setVisibility(View.VISIBLE);
		float scaleX = revealLayout.revealView.getScaleX();
		RevealLayout.positionRevealView(revealLayout.revealView, centerX, height, scaleX);
		AnimatorSet set = new AnimatorSet();
		set.playTogether(ObjectAnimator.ofFloat(revealLayout.revealView, View.SCALE_X, 0f),
				ObjectAnimator.ofFloat(revealLayout.revealView, View.SCALE_Y, 0f));
		set.setDuration(450);
		set.setInterpolator(Interpolators.standard());
		set.start();
		animateFormViews(true);
	}

	@Override
	public void showMessageDialog(int title, int message)
	{
		// The one-element array with a null entry makes the varargs overload take its formatting
		// branch, with null as the only format argument.
		showMessageDialog(title, message, new String[]{null});
	}

	@Override
	public void showMessageDialog(int title, int messageResource, String... args)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);
		// With null or empty args, the message resource is shown as is, without formatting.
		if (args != null && args.length > 0)
		{
			builder.setMessage(getString(messageResource, (Object[]) args));
		}
		else
		{
			builder.setMessage(messageResource);
		}
		builder.setPositiveButton(R.string.simple_dialog_button_ok, null);
		builder.show();
	}

	@Override
	public void openRegistrationWithData(RegistrationData registrationData)
	{
		Intent intent = new Intent(this, RegistrationActivity.class);
		intent.putExtra(RegistrationActivity.EXTRA_REGISTRATION_DATA, registrationData);
		startActivityForResult(intent, 99);
	}

	/**
	 * Builds a credential whose id is the current user's email and whose account type is provider.
	 * A picture is attached only for Facebook or Google logins that have a non-empty avatar URL.
	 * An email login gets the app's provider label as its name; other logins get the formatted
	 * display name.
	 */
	@Override
	public void saveCredential(String userId, String provider)
	{
		GoogleSignInHelper helper = smartLockHelper;
		Credential.Builder builder = new Credential.Builder(User.get().email.get().toString()).setAccountType(provider);
		if (helper.googleApiClient.isConnected())
		{
			User user = User.get();
			String message = "save credential > Account Name: " + user.firstName.get() + " " + user.lastName.get();
			Logger.tag("GoogleSignInHelper").d(message);
			message = "save credential > Profile picture: " + user.avatarUrl.get();
			Logger.tag("GoogleSignInHelper").d(message);
			if ((user.isFacebookUser() || user.loginType.get().equals(User.LOGIN_TYPE_GOOGLE)) && !TextUtils.isEmpty(user.avatarUrl.get()))
			{
				builder.setProfilePictureUri(Uri.parse(user.avatarUrl.get()));
			}
			if (user.isEmailLogin())
			{
				builder.setName(helper.activity.getString(R.string.login_provider_dradatro));
			}
			else
			{
				builder.setName(UserNameFormatter.getDisplayName(helper.activity, User.get()));
			}
			Credential credential = builder.build();
			message = "credential to save: " + credential.toString();
			Logger.tag("GoogleSignInHelper").d(message);
			message = "googleApiClient isConnected " + helper.googleApiClient.isConnected();
			Logger.tag("GoogleSignInHelper").d(message);
			// The outcome arrives through SaveCredentialCallback. If a resolution is needed, it
			// presumably returns via request code 1853 in onActivityResult.
			Auth.CredentialsApi.save(helper.googleApiClient, credential).setResultCallback(helper.new SaveCredentialCallback(helper.activity));
			return;
		}
		Logger.tag("GoogleSignInHelper").e("saveCredential > FAILURE: Api Client not connected!");
		// When the client is not connected, nothing is saved and a failure event goes to the
		// attachPresenter subscriber instead.
		helper.credentialEvents.onNext(new CredentialEvent(CredentialEvent.Type.SAVE_CREDENTIAL_FAILED_CLIENT_NOT_CONNECTED));
	}

	/**
	 * Requests stored credentials only when no request or resolution is already running, none was
	 * requested earlier in this process (a static flag), AccountHelper finds no account, and
	 * onDestroy has not disabled the feature. Every other case emits RETRIEVE_CREDETIAL_ABORTED.
	 */
	@Override
	public void requestCredential()
	{
		GoogleSignInHelper helper = smartLockHelper;
		if (!helper.requestingCredential && !helper.resolving && !GoogleSignInHelper.credentialRequested)
		{
			AccountHelper accountHelper = AccountHelper.getInstance(helper.activity);
			Account account = accountHelper.findAccount();
			boolean hasAccount;
			if (account != null)
			{
				// A found account is stored on the helper singleton, and the request is skipped.
				accountHelper.account = account;
				hasAccount = true;
			}
			else
			{
				hasAccount = false;
			}
			if (!hasAccount && !LoginSettings.get().smartLockIncompatibleAndDisabled.get())
			{
				helper.requestingCredential = true;
				CredentialRequest request = new CredentialRequest.Builder().setPasswordLoginSupported(true)
						.setAccountTypes(IdentityProviders.GOOGLE, IdentityProviders.FACEBOOK,
								"https://www.nttdocomo.co.jp").build();
				// Accepts password logins and the Google, Facebook and one further provider
				// account type. CredentialRequestCallback handles the answer on the helper.
				Auth.CredentialsApi.request(helper.googleApiClient, request).setResultCallback(new CredentialRequestCallback(helper));
				return;
			}
		}
		helper.credentialEvents.onNext(new CredentialEvent(CredentialEvent.Type.RETRIEVE_CREDETIAL_ABORTED));
	}

	/**
	 * Without an active or connecting network, it only emits NO_INTERNET. Otherwise the sign-in
	 * screen's result returns through onActivityResult with request code 1851.
	 */
	@Override
	public void startGoogleSignIn()
	{
		GoogleSignInHelper helper = smartLockHelper;
		NetworkInfo activeNetworkInfo = ((ConnectivityManager) helper.activity.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		if (activeNetworkInfo == null || !activeNetworkInfo.isConnectedOrConnecting())
		{
			helper.signInEvents.onNext(new SignInEvent(SignInEvent.Type.NO_INTERNET));
			return;
		}
		Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(helper.googleApiClient);
		helper.activity.startActivityForResult(signInIntent, 1851);
	}

	/**
	 * Request code 33. In onActivityResult, RESULT_OK continues with startGoogleSignIn, a cancel
	 * reports a cancelled sign-in, and any other code is read as a sign-in error.
	 */
	@Override
	public void launchIntent(Intent intent)
	{
		startActivityForResult(intent, 33);
	}

	@Override
	public void openRegistrationScreen()
	{
		startActivityForResult(new Intent(this, RegistrationActivity.class), 11);
	}

	@Override
	public void openAcceptTerms(boolean acceptRequired)
	{
		Intent intent = new Intent(this, TermsActivity.class);
		intent.putExtra("extra_accept_required", acceptRequired);
		startActivityForResult(intent, 98);
	}

	@Override
	public void playBackgroundVideo(String filePath, @DrawableRes int drawableResId)
	{
		binding.videoView.setScaleType(ScalableVideoView.ScaleType.CENTER_CROP);
		binding.videoView.setVisibility(View.VISIBLE);
		binding.videoView.setListener(this);

		// try-with-resources closes the asset descriptor after setDataSource. A missing or
		// unreadable asset falls back to the static image through onVideoPrepareFailed, as an
		// unplayable video does, so the presenter hears that the background is ready.
		try (AssetFileDescriptor descriptor = getAssets().openFd(filePath))
		{
			binding.videoView.setDataSource(descriptor);
		}
		catch (IOException e)
		{
			Logger.tag("LoginActivity").w(e, "prepare Video");
			onVideoPrepareFailed(drawableResId);
		}
	}

	/**
	 * Swaps in the static image, then reports the background as ready, just as startVideoLoop does
	 * when the video plays.
	 */
	@Override
	public void onVideoPrepareFailed(int drawableResId)
	{
		showStaticBackground(drawableResId);
		presenter.onBackgroundReady();
	}

	@Override
	public void showSmartLockDialog()
	{
		SmartLockDialogs.show(this);
	}

	public void onFacebookClicked(View view)
	{
		presenter.onFacebookClicked(this);
	}

	public void onGoogleClicked(View view)
	{
		presenter.onGoogleClicked();
	}

	public void onDocomoClicked(View view)
	{
		presenter.interactor.startDocomoLogin(this);
	}

	public void onSignupClicked(View view)
	{
		presenter.onSignUpClicked();
	}

	public void onLoginClicked(View view)
	{
		presenter.onLoginClicked();
	}

	public void onRemindMeLaterClicked(View view)
	{
		presenter.onRemindMeLaterClicked();
	}

	@Override
	public void onBackPressed()
	{
		// The fragment's presenter gets back first. A true result means it is showing an alert and
		// has consumed the press; otherwise the presenter closes the form.
		if (formVisible)
		{
			boolean alertShowing = loginFragment.presenter.handleBackPressed();
			if (!alertShowing)
			{
				presenter.closeLoginForm();
			}
		}
		else
		{
			// With the form closed, back leaves the screen with RESULT_CANCELED.
			setResult(RESULT_CANCELED);
			super.onBackPressed();
		}
	}

	/**
	 * Clears the window background so the video underneath shows. The start, pause, seek-to-0,
	 * start sequence begins looping playback from the first frame.
	 */
	@Override
	public void startVideoLoop()
	{
		getWindow().setBackgroundDrawableResource(R.color.transparent);
		presenter.onBackgroundReady();
		binding.videoView.setLooping(true);
		binding.videoView.start();
		binding.videoView.pause();
		binding.videoView.mediaPlayer.seekTo(0);
		binding.videoView.start();
	}

	/**
	 * Buffered as pendingRetry until attachPresenter can call retry.
	 */
	@Override
	public void onRetryPending()
	{
		if (presenter != null)
		{
			presenter.retry();
		}
		else
		{
			pendingActions.pendingRetry = true;
		}
	}

	/**
	 * Saved only when a presenter exists. attachPresenter reads back the same key.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);

		if (presenter != null)
		{
			presenter.interactor.saveInstanceState(outState);
			outState.putSerializable("pending_registration_extra", presenter.pendingRegistration);
		}
	}

	/**
	 * Works in two stages. Every result first goes to SocialLoginHandler and is matched against
	 * this screen's request codes (99 from openRegistrationWithData, 11 from
	 * openRegistrationScreen, 33 from launchIntent, 98 from openAcceptTerms); with no presenter,
	 * it is buffered. Then the sign-in helper's flag is cleared and codes 1851 to 1853 are
	 * handled.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		SocialLoginHandler.getInstance(this).onActivityResult(this, requestCode, resultCode, data);
		if (requestCode == 99 && resultCode == RESULT_OK)
		{
			RegistrationData registrationData = data.getParcelableExtra(RegistrationActivity.EXTRA_REGISTRATION_DATA);
			if (presenter != null)
			{
				presenter.onRegistrationResult(registrationData);
			}
			else
			{
				pendingActions.pendingRegistrationData = registrationData;
			}
		}
		else if (requestCode == 11 && resultCode == RESULT_OK)
		{
			if (presenter != null)
			{
				presenter.onRegistrationFinished();
			}
			else
			{
				pendingActions.pendingSignUpDone = true;
			}
		}
		else if (requestCode == 33)
		{
			if (resultCode == RESULT_OK)
			{
				startGoogleSignIn();
			}
			else if (resultCode == RESULT_CANCELED)
			{
				if (presenter != null)
				{
					presenter.onGoogleSignInCancelled();
				}
				else
				{
					pendingActions.pendingCancel = true;
				}
			}
			else
			{
				GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
				// The status code and message are joined with no separator; for example, code 10
				// with message "error" gives "10error", and a null message gives "10null".
				String resultMessage = result.getStatus().getStatusCode() + result.getStatus().getStatusMessage();
				if (presenter != null)
				{
					presenter.onGoogleSignInError(resultMessage);
				}
				else
				{
					pendingActions.pendingSignInError = true;
					pendingActions.pendingErrorMessage = resultMessage;
				}
			}
		}
		else if (requestCode == 101)
		{
			// Request 101 has three known result codes: 2 carries an "errorCode" extra (-1 when it
			// is absent), 1 carries a profile and two tokens, and 3 means cancelled. Other codes
			// are ignored.
			if (resultCode == 2)
			{
				int errorCode = data.getIntExtra("errorCode", -1);
				if (presenter != null)
				{
					presenter.onDocomoError(errorCode);
				}
				else
				{
					pendingActions.pendingErrorCode = errorCode;
					pendingActions.pendingErrorFlag = true;
				}
			}
			else if (resultCode == 1)
			{
				Docomo.Profile profile = (Docomo.Profile) data.getSerializableExtra("docomoProfile");
				String accessToken = data.getStringExtra("accessToken");
				String refreshToken = data.getStringExtra("refreshToken");
				if (presenter != null)
				{
					presenter.onDocomoLogin(profile, accessToken, refreshToken);
				}
				else
				{
					pendingActions.pendingDocomoProfile = profile;
					pendingActions.pendingAccessToken = accessToken;
					pendingActions.pendingRefreshToken = refreshToken;
				}
			}
			else if (resultCode == 3)
			{
				if (presenter != null)
				{
					presenter.onDocomoCancelled();
				}
				else
				{
					pendingActions.pendingBackPressed = true;
				}
			}
		}
		else if (requestCode == 98)
		{
			if (presenter != null)
			{
				presenter.onTermsResult(resultCode == RESULT_OK);
			}
			else
			{
				pendingActions.pendingResultCode = resultCode;
				pendingActions.hasPendingResult = true;
			}
		}
		else if (requestCode == 23423)
		{
			if (presenter != null)
			{
				if (presenter.interactor.canLaunchLogin())
				{
					presenter.interactor.launchLogin();
				}
				else
				{
					presenter.relaunchTutorial();
				}
			}
			else
			{
				pendingActions.pendingLoginAction = true;
			}
		}

		// Runs for every request code, including those handled above. Clearing resolving keeps
		// onDestroy from disabling the credential feature after a resolution has returned.
		GoogleSignInHelper helper = smartLockHelper;
		helper.resolving = false;
		if (requestCode == 1851)
		{
			if (resultCode == RESULT_CANCELED)
			{
				helper.signInEvents.onNext(new SignInEvent(SignInEvent.Type.USER_CANCELLED));
				return;
			}
			GoogleSignInResult signInResult = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
			GoogleSignInAccount signInAccount = signInResult.getSignInAccount();
			// Counts as success only when the result succeeded and has an account. A missing photo
			// URL becomes an empty string, and the numeric field is fixed at 0.
			if (signInResult.isSuccess() && signInAccount != null)
			{
				Uri photoUrl = signInAccount.getPhotoUrl();
				GoogleUser googleUser = new GoogleUser(signInAccount.getId(), signInAccount.getIdToken(), signInAccount.getGivenName(),
						signInAccount.getFamilyName(), signInAccount.getEmail(), 0L,
						photoUrl == null ? "" : photoUrl.toString());
				helper.signInEvents.onNext(new SignInEvent(SignInEvent.Type.GOOGLE_SIGN_IN_SUCCESS, googleUser));
				String message = "handleSignInResult: " + signInAccount.getDisplayName() + " " + signInAccount.getId();
				Logger.tag("GoogleSignInHelper").d(message);
				return;
			}
			// The status message becomes the error payload, which the attachPresenter subscriber
			// passes to onGoogleSignInError.
			String statusMessage = signInResult.getStatus().getStatusMessage();
			String message = "handleSignInResult Error: " + statusMessage;
			Logger.tag("GoogleSignInHelper").d(message);
			helper.signInEvents.onNext(new SignInEvent(SignInEvent.Type.GOOGLE_SIGN_IN_ERROR, statusMessage));
			return;
		}
		// Only an OK result carries a credential. Other results for 1852 are dropped after
		// resolving has been cleared.
		if (requestCode == 1852 && resultCode == RESULT_OK)
		{
			helper.onCredentialRetrieved(data.getParcelableExtra(Credential.EXTRA_KEY));
			return;
		}
		// The outcome is logged, but SAVE_CREDENTIAL_SUCCESS is emitted for either result.
		if (requestCode == 1853)
		{
			if (resultCode == RESULT_OK)
			{
				Logger.tag("GoogleSignInHelper").d("Credential Save: OK");
			}
			else
			{
				Logger.tag("GoogleSignInHelper").w("Credential Save: NOT OK");
			}
			helper.credentialEvents.onNext(new CredentialEvent(CredentialEvent.Type.SAVE_CREDENTIAL_SUCCESS));
		}
	}

	/**
	 * Rounds the animated float, for example 47.6 to 48, and sets the params again so the view
	 * lays out at the new height.
	 */
	static void updateLayoutHeight(LinearLayout linearLayout, ValueAnimator animation)
	{
		float value = (float) animation.getAnimatedValue();
		ViewGroup.LayoutParams layoutParams = linearLayout.getLayoutParams();
		layoutParams.height = Math.round(value);
		linearLayout.setLayoutParams(layoutParams);
	}

	/**
	 * Hides the video view and clears the window background so the image view shows.
	 */
	private void showStaticBackground(@DrawableRes int drawableResId)
	{
		binding.backgroundImage.setImageResource(drawableResId);
		binding.videoView.setVisibility(View.GONE);
		getWindow().setBackgroundDrawableResource(R.color.transparent);
	}

	/**
	 * show=true starts each view at alpha 0 and fades it in over 100 ms after a 300 ms delay.
	 * show=false starts at alpha 1 and fades out with no delay.
	 */
	private void animateFormViews(boolean show)
	{
		for (View view : animatedViews)
		{
			view.setAlpha(show ? 0 : 1);
			view.animate().setDuration(100).alpha(show ? 1f : 0f).setStartDelay(show ? 300 : 0).start();
		}
	}

	// Results that arrived while no presenter was attached
	final class PendingActions
	{
		/**
		 * Each flag here marks that its paired value is valid, since a code of 0 could itself be a
		 * real value.
		 */
		boolean pendingErrorFlag;
		int pendingErrorCode;

		boolean hasPendingResult;
		int pendingResultCode;

		boolean pendingSignInError;
		String pendingErrorMessage;

		boolean pendingCancel;
		boolean pendingRetry;
		RegistrationData pendingRegistrationData;

		boolean pendingSignUpDone;

		/**
		 * These three are stored together and replayed only when all three are non-null.
		 */
		String pendingAccessToken;
		String pendingRefreshToken;
		Docomo.Profile pendingDocomoProfile;

		boolean pendingFacebookLogin;
		boolean pendingBackPressed;
		boolean pendingLoginAction;
	}
}
