/*
 * Implements the registration form as the passive View of RegistrationPresenter. The presenter is
 * created once from the extra and survives configuration changes as the non-configuration
 * instance. It is attached in onStart and detached in onStop. User edits flow through formChanged
 * into the presenter's RegistrationData, and the presenter pushes data back through fillForm. The
 * filling flag keeps these two from feeding each other. Submit, terms and the birthday picker go
 * to the presenter or open dialogs here.
 */
package app.ads;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.dradatro.android.login.registration.RegistrationContract;
import com.dradatro.android.login.registration.RegistrationData;
import com.dradatro.android.login.registration.RegistrationPresenter;

import java.util.Calendar;
import java.util.Date;

import common.DataItem;
import common.DataSource;

/**
 * The sign-up form the login screen opens (requests 99 and 11), optionally with the
 * "registration_data_extra" it already knows; answers RESULT_OK with the registered data under
 * the same extra.
 */
public class RegistrationActivity extends AppCompatActivity implements RegistrationContract.View {

	static final String EXTRA_REGISTRATION_DATA = "registration_data_extra";

	private RegistrationPresenter presenter;
	private EditText email;
	private EditText firstName;
	private EditText lastName;
	private EditText nickname;
	private EditText password;
	private CheckBox showPassword;
	private Spinner gender;
	private Button birthday;
	private CheckBox newsletter;
	private CheckBox terms;
	private TextView summary;
	private ProgressBar progress;
	private Button submit;
	/**
	 * True while fillForm writes the fields, so the text and selection listeners it triggers do
	 * not copy half-filled fields back.
	 */
	private boolean filling;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_registration);
		setTitle(R.string.registration_title);
		email = (EditText) findViewById(R.id.registration_email);
		firstName = (EditText) findViewById(R.id.registration_first_name);
		lastName = (EditText) findViewById(R.id.registration_last_name);
		nickname = (EditText) findViewById(R.id.registration_nickname);
		password = (EditText) findViewById(R.id.registration_password);
		showPassword = (CheckBox) findViewById(R.id.registration_show_password);
		gender = (Spinner) findViewById(R.id.registration_gender);
		birthday = (Button) findViewById(R.id.registration_birthday);
		newsletter = (CheckBox) findViewById(R.id.registration_newsletter);
		terms = (CheckBox) findViewById(R.id.registration_terms);
		summary = (TextView) findViewById(R.id.registration_summary);
		progress = (ProgressBar) findViewById(R.id.registration_progress);
		submit = (Button) findViewById(R.id.registration_submit);

		// The presenter outlives a configuration change, so a running sign-up still answers.
		presenter = (RegistrationPresenter) getLastCustomNonConfigurationInstance();
		if (presenter == null)
		{
			// Runs only on first creation. If the extra is absent, getParcelableExtra yields null
			// and the presenter receives null.
			presenter = new RegistrationPresenter(this, getIntent().getParcelableExtra(EXTRA_REGISTRATION_DATA));
		}

		// Spinner position i matches genders item i; formChanged and fillForm both rely on this
		// order.
		DataSource<DataItem> genders = presenter.getDataSource();
		ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		for (int i = 0; i < genders.getCount(); i++)
		{
			adapter.add(genders.getItem(i).getTitle());
		}
		gender.setAdapter(adapter);

		TextWatcher watcher = new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				formChanged();
			}
		};
		// Any text edit copies the whole form, not just the changed field.
		for (EditText field : new EditText[] {email, firstName, lastName, nickname, password})
		{
			field.addTextChangedListener(watcher);
		}
		gender.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				formChanged();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		showPassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				setPasswordVisible(isChecked);
			}
		});
		terms.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// The terms box goes straight to the presenter, not through formChanged.
				presenter.setTermsAccepted(isChecked);
			}
		});
		birthday.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showBirthdayPicker();
			}
		});
		findViewById(R.id.registration_terms_link).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openTerms();
			}
		});
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				presenter.submit();
			}
		});
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		// attachView comes before presenter.onStart, and detachView comes after presenter.onStop,
		// so the presenter has its view during both calls.
		presenter.attachView(this);
		presenter.onStart();
	}

	@Override
	protected void onStop()
	{
		presenter.onStop();
		presenter.detachView();
		super.onStop();
	}

	@Override
	public Object onRetainCustomNonConfigurationInstance()
	{
		// The next instance gets this back from getLastCustomNonConfigurationInstance in its
		// onCreate.
		return presenter;
	}

	/**
	 * Copies the form into the presenter's data (fields the form does not show stay as they are).
	 */
	void formChanged()
	{
		// Skips the echo of fillForm's own setText and setSelection calls.
		if (filling)
		{
			return;
		}
		RegistrationData data = presenter.getRegistrationData();
		data.email = email.getText().toString().trim();
		data.firstName = firstName.getText().toString().trim();
		data.lastName = lastName.getText().toString().trim();
		data.nickname = nickname.getText().toString().trim();
		// The password is not trimmed, so leading and trailing spaces stay part of it.
		data.password = password.getText().toString();
		// With nothing selected the position is -1; Math.max maps that to the first gender.
		data.gender = presenter.getDataSource().getItem(Math.max(0, gender.getSelectedItemPosition())).getId();
		presenter.setRegistrationData(data);
	}

	@Override
	public void fillForm(RegistrationData data)
	{
		filling = true;
		email.setText(data.email);
		firstName.setText(data.firstName);
		lastName.setText(data.lastName);
		nickname.setText(data.nickname);
		password.setText(data.password);
		DataSource<DataItem> genders = presenter.getDataSource();
		for (int i = 0; i < genders.getCount(); i++)
		{
			// No match leaves the spinner where it was. data.gender may be null, since
			// equals(null) is false.
			if (genders.getItem(i).getId().equals(data.gender))
			{
				gender.setSelection(i);
			}
		}
		// A null birthday shows the button's prompt; otherwise the date appears in the device's
		// short date format.
		birthday.setText(data.birthday == null ? getString(R.string.registration_birthday)
				: android.text.format.DateFormat.getDateFormat(this).format(new Date(data.birthday)));
		filling = false;
	}

	@Override
	public void setProgressVisible(boolean progressVisible)
	{
		progress.setVisibility(progressVisible ? View.VISIBLE : View.GONE);
	}

	@Override
	public void setLoading(boolean loading)
	{
		// Disables every input while loading; the birthday button follows through
		// setButtonEnabled, and the progress bar through setProgressVisible.
		for (View input : new View[] {email, firstName, lastName, nickname, password, showPassword, gender, newsletter, terms})
		{
			input.setEnabled(!loading);
		}
		setButtonEnabled(!loading);
		setProgressVisible(loading);
	}

	@Override
	public void showLoading()
	{
		setLoading(true);
	}

	@Override
	public void setEmailValid(boolean valid)
	{
		// Passing null clears both the error icon and its text.
		email.setError(valid ? null : getString(R.string.registration_email_invalid));
	}

	@Override
	public void clearErrors()
	{
		for (EditText field : new EditText[] {email, firstName, lastName, nickname, password})
		{
			field.setError(null);
		}
	}

	@Override
	public void showDialog(int title, int text)
	{
		new AlertDialog.Builder(this).setTitle(title).setMessage(text).setPositiveButton(android.R.string.ok, null).show();
	}

	@Override
	public void showMessage(String title, String msg)
	{
		new AlertDialog.Builder(this).setTitle(title).setMessage(msg).setPositiveButton(android.R.string.ok, null).show();
	}

	@Override
	public void showGenericError()
	{
		showDialog(R.string.registration_failed_title, R.string.registration_error_generic);
	}

	@Override
	public void showDatePicker()
	{
		// The picker writes into this same data object, then passes it through fillForm to refresh
		// the button label and through formChanged to hand it to the presenter.
		final RegistrationData data = presenter.getRegistrationData();
		Calendar calendar = Calendar.getInstance();
		// Without a stored birthday, the picker opens on today's date.
		if (data.birthday != null)
		{
			calendar.setTimeInMillis(data.birthday);
		}
		new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
				Calendar picked = Calendar.getInstance();
				// clear() drops the current time, so the stored birthday is midnight of the picked
				// day in the default time zone; month is 0-based, like Calendar.MONTH.
				picked.clear();
				picked.set(year, month, dayOfMonth);
				data.birthday = picked.getTimeInMillis();
				fillForm(data);
				formChanged();
			}
		}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
	}

	@Override
	public void showBirthdayPicker()
	{
		showDatePicker();
	}

	@Override
	public void setPasswordVisible(boolean visible)
	{
		// Both variations need TYPE_CLASS_TEXT; only the variation bit switches between masked and
		// plain text.
		password.setInputType(InputType.TYPE_CLASS_TEXT
				| (visible ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_TEXT_VARIATION_PASSWORD));
		// Puts the cursor back at the end after the input type changes.
		password.setSelection(password.length());
	}

	@Override
	public void hideKeyboard()
	{
		InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// Uses the decor view's token, so the keyboard hides whichever field has focus.
		manager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
	}

	@Override
	public void setTermsAccepted(boolean accepted)
	{
		// When the state changes, setChecked fires the terms listener from onCreate, which passes
		// the value back to presenter.setTermsAccepted.
		terms.setChecked(accepted);
	}

	@Override
	public void setNewsletterChecked(boolean checked)
	{
		newsletter.setChecked(checked);
	}

	@Override
	public void showSummary(RegistrationData data)
	{
		// The string resource takes first name, last name and email as its three format arguments,
		// in that order.
		summary.setText(getString(R.string.registration_summary, data.firstName, data.lastName, data.email));
	}

	@Override
	public void setSubmitEnabled(boolean enabled)
	{
		submit.setEnabled(enabled);
	}

	@Override
	public void showSuccess()
	{
		// Returns the presenter's current data under EXTRA_REGISTRATION_DATA; the caller receives
		// it when this activity finishes.
		setResult(RESULT_OK, new Intent().putExtra(EXTRA_REGISTRATION_DATA, presenter.getRegistrationData()));
		Toast.makeText(this, R.string.registration_success, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void setButtonEnabled(boolean enabled)
	{
		birthday.setEnabled(enabled);
	}

	@Override
	public void openTerms()
	{
		// Shows the terms in-app from string resources rather than opening a page.
		showDialog(R.string.registration_terms_title, R.string.registration_terms_text);
	}
}
