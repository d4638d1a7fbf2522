/*
 * Login screen that chains four asynchronous steps, each run only after the previous one succeeds:
 * a ping, a lookup of the event code that yields the event's endpoint, a user token request with
 * the entered credentials, and a Syncer run. Any failure shows an alert and re-enables the form.
 * Full success marks the event as selected, stores the username and the encrypted password, and
 * starts the intent that IntentBuilder produces. Pressing Enter moves focus from event code to
 * username to password, and Enter on the password field or the login button starts the chain.
 */
package com.zenvevex.checkinapp.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenvevex.checkinapp.R;
import com.zenvevex.checkinapp.common.encryption.AES;
import com.zenvevex.checkinapp.common.validator.StringValidator;
import com.zenvevex.checkinapp.net.procedure.OAuthTokenHandler;
import com.zenvevex.checkinapp.net.procedure.syncer.Syncer;
import com.zenvevex.checkinapp.net.request.request.ConferenceDirectoryFindByCodeRequest;
import com.zenvevex.checkinapp.net.request.request.PingRequest;
import com.zenvevex.checkinapp.net.request.translator.ConferenceDirectoryFindByCodeTranslator;
import com.zenvevex.checkinapp.persistence.preferences.Prefs;
import com.zenvevex.checkinapp.ui.activity.base.FullscreenableActivity;
import com.zenvevex.checkinapp.ui.procedure.Alert;
import com.zenvevex.checkinapp.ui.procedure.IntentBuilder;
import com.zenvevex.checkinapp.ui.resource.Strings;
import com.zenvevex.checkinapp.ui.view.StyledButton;

public class LoginActivity extends FullscreenableActivity implements View.OnClickListener, View.OnKeyListener {

	private EditText		eventCodeEdit;
	private EditText		usernameEdit;
	private EditText		passwordEdit;
	private StyledButton	loginButton;
	private ProgressBar		progressBar;
	private TextView downloadText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestFullscreen();

		setContentView(R.layout.activity_login);

		// Creating this screen wipes all stored preferences, so arriving here drops any earlier
		// event selection and saved credentials.
		Prefs.from(this).clear();
		Prefs.from(this).commit();

		eventCodeEdit = findViewById(R.id.event_code_edit);

		if (eventCodeEdit != null) {
			eventCodeEdit.setOnKeyListener(this);
		}

		usernameEdit = findViewById(R.id.username_edit);

		if (usernameEdit != null) {
			usernameEdit.setOnKeyListener(this);
		}

		passwordEdit = findViewById(R.id.password_edit);

		if (passwordEdit != null) {
			passwordEdit.setOnKeyListener(this);
		}

		loginButton = findViewById(R.id.login_button);

		if (loginButton != null) {
			loginButton.setOnClickListener(this);
			loginButton.set(Strings.t(this, "log_in"), Color.WHITE, Color.parseColor("#C50A3C"));
		}

		progressBar = findViewById(R.id.progress_bar);

		if (progressBar != null) {
			progressBar.animate();
		}

		downloadText = findViewById(R.id.download_text);

		if (downloadText != null) {
			downloadText.setOnClickListener(this);
		}
	}

	@Override
	public void onBackPressed() {
		finishAffinity();
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Only key-down is handled, and only Enter is consumed. Other keys and key-up events
		// return false, so the field still processes them.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
				case KeyEvent.KEYCODE_ENTER: {
					if (v == eventCodeEdit) {
						if (usernameEdit != null) {
							usernameEdit.requestFocus();
						}
					}

					if (v == usernameEdit) {
						if (passwordEdit != null) {
							passwordEdit.requestFocus();
						}
					}

					if (v == passwordEdit) {
						login();
					}

					return true;
				}
			}
		}

		return false;
	}

	@Override
	public void onClick(View v) {
		if (v == loginButton) {
			login();
		} else if (v == downloadText) {
			// Hands the URI to whichever app handles ACTION_VIEW, usually a store app or a
			// browser.
			Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.zenvevex.confee"));
			startActivity(browserIntent);
		}
	}

	private void login() {
		if (usernameEdit == null || passwordEdit == null || eventCodeEdit == null) {
			return;
		}

		final String eventCode = eventCodeEdit.getText().toString().trim();

		if (StringValidator.isBlank(eventCode)) {
			Alert.info(this, Strings.t(this, "invalid_event_code"));
			return;
		}

		// These are reset before any request. If the chain fails partway, no earlier selected
		// event or saved credentials remain.
		setEnabled(false);
		Prefs.from(this).put("event_selected", false);
		Prefs.from(this).remove(new String[]{"login_username", "login_pw"});

		PingRequest request = new PingRequest(this, (pingError, result) -> {

			if (pingError != null) {
				Alert.info(this, pingError.getMessage());
				setEnabled(true);
				return;
			}

			// Runs only after the ping succeeds. Any lookup error is reported as an invalid event
			// code, whatever its cause.
			ConferenceDirectoryFindByCodeRequest conferenceDirectoryFindByCodeRequest = new ConferenceDirectoryFindByCodeRequest(this, eventCode, (directoryError, directoryResponse) -> {
				if (directoryError != null) {
					Alert.info(this, Strings.t(this, "invalid_event_code"));
					setEnabled(true);
					return;
				}

				ConferenceDirectoryFindByCodeTranslator conferenceDirectoryTranslator = new ConferenceDirectoryFindByCodeTranslator();
				conferenceDirectoryTranslator.translate(directoryResponse);

				String endpoint = conferenceDirectoryTranslator.getEndpoint();

				// A response that translates to no endpoint is treated the same as a failed
				// lookup.
				if (StringValidator.isBlank(endpoint)) {
					Alert.info(this, Strings.t(this, "invalid_event_code"));
					setEnabled(true);
					return;
				}

				// Event code and endpoint are saved before the token request runs. If a later step
				// fails they stay stored, while event_selected stays false.
				Prefs.from(this).put("event_code",     eventCode);
				Prefs.from(this).put("event_base_url", endpoint);

				OAuthTokenHandler.generateUserToken(this, usernameEdit.getText().toString().trim(), passwordEdit.getText().toString().trim(), (tokenError, token) -> {
					if (tokenError != null) {
						Alert.info(this, Strings.t(this, "invalid_username_or_password"));
						setEnabled(true);
						return;
					}

					// A non-null code from the Syncer is an error, and null means the sync
					// succeeded.
					new Syncer(this).execute((code) -> {
						if (code != null) {
							Alert.info(this, code.getMessage());
							setEnabled(true);
							return;
						}

						Prefs.from(this).put("event_selected", true);
						// The fields are read again here. They stay disabled during the chain, so
						// the values match the ones sent for the token.
						Prefs.from(this).put("login_username", usernameEdit.getText().toString().trim());
						// The password is stored only after it passes through AES.encrypt, not as
						// entered.
						Prefs.from(this).put("login_pw", AES.encrypt(passwordEdit.getText().toString().trim(), "AES_KEY_PLACEHOLDER"));

						IntentBuilder.build(this, (intent) -> {
							startActivity(intent);
							finish();
						});
					});

				});

			});
			conferenceDirectoryFindByCodeRequest.execute();

		});
		request.execute();
	}

	/**
	 * Disabling hides the login button and shows the progress bar instead of greying the button
	 * out, while the three text fields are enabled or disabled directly.
	 */
	private void setEnabled(boolean enabled) {
		if (progressBar != null) {
			progressBar.setVisibility(enabled ? View.GONE : View.VISIBLE);
		}

		if (eventCodeEdit != null) {
			eventCodeEdit.setEnabled(enabled);
		}

		if (usernameEdit != null) {
			usernameEdit.setEnabled(enabled);
		}

		if (passwordEdit != null) {
			passwordEdit.setEnabled(enabled);
		}

		if (loginButton != null) {
			loginButton.setVisibility(enabled ? View.VISIBLE : View.GONE);
		}
	}

}
