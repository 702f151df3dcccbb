/*
 * Shows a four-dot PIN keypad that either sets a new app-lock PIN or checks an entered one, and
 * picks the flow from the INTENT_STARTED_FROM extra read in onCreate. Each key tap goes through
 * keypadListener, which grows enteredPin and pinLength. At four digits the entry goes to
 * handlePinSubmitted for the set-and-confirm flow or to verifyEnteredPin for checks. Results go to
 * PasscodePrefs, to LockSettings.lockCallbackInterface and to setResult before finish. For start
 * code 149, onResume prepares AndroidKeyStore keys, and onWindowFocusChanged then raises a
 * BiometricPrompt behind a full-screen overlay, while a failure count kept in prefs survives
 * restarts and sets a flag at the limit that makes onCreate finish at once.
 */
package com.zoho.applock;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.KeyguardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.biometric.BiometricPrompt;
import androidx.fragment.app.FragmentManager;

import crypto.CipherOperationException;
import crypto.DecodingException;
import crypto.KeyAccessException;
import crypto.PinEncryptor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

/**
 * Implements ForgotListener so that the forgot-PIN dialog, opened from keypad tag 10, can report
 * back through onForgotPasscodeConfirmed.
 */
public class PasscodeLockActivity extends AppCompatActivity implements ForgotPasscodeDialog.ForgotListener {

    /**
     * Full-screen cover shown while a biometric prompt is up. showOverlay and hideOverlay toggle
     * it, and onCreate paints it with the theme color or the window background color.
     */
    public View overlayView;
    public KeyStore keyStore;
    public KeyGenerator keyGenerator;
    public Cipher fingerprintCipher;
    public Cipher backupCipher;
    /**
     * Set by createKey when key generation throws, and checked by onResume after initKeyStore to
     * decide whether biometric unlock can be offered. Nothing in this class sets it back to false,
     * so one failure holds for the life of the instance.
     */
    public boolean keyInitFailed;
    public BiometricPrompt biometricPrompt;
    /**
     * True from a successful key setup in onResume until a prompt callback clears it. While it is
     * true, onWindowFocusChanged starts the prompt; otherwise it only fades the overlay.
     */
    public boolean biometricPending = false;
    /**
     * Records that onCreate already called onPasscodeReset for a stored attempts-limit flag, so
     * onDestroy does not report the same reset a second time.
     */
    private boolean resetNotifiedOnCreate = false;

    /**
     * Start code from the INTENT_STARTED_FROM extra, -1 if absent. Codes 101 and 155 run the
     * set-and-confirm flow, and 102, 401 and 149 run verification. verifyEnteredPin switches 401
     * to 101 after a match, and onBackPressed switches any other code to 149.
     */
    public int startedFrom;
    /**
     * Keypad containers in tag order. bindKeypadKey tags each one with its index, so indexes 0 to
     * 8 enter digits 1 to 9, index 9 enters 0, index 10 opens the forgot dialog and index 11 is
     * backspace.
     */
    public Integer[] keypadButtonIds = {R.id.keyOne, R.id.keyTwo,
            R.id.keyThree, R.id.keyFour, R.id.keyFive,
            R.id.keySix, R.id.keySeven, R.id.keyEight, R.id.keyNine,
            R.id.keyZero, R.id.forgotKey,R.id.backSpace};

    /**
     * Digit labels inside the keys. They are only recolored with the theme text color in onCreate.
     */
    public Integer[] numberButtonIds = {R.id.numOne, R.id.numTwo,
            R.id.numThree, R.id.numFour, R.id.numFive, R.id.numSix,
            R.id.numSeven, R.id.numEight, R.id.numNine, R.id.numZero};

    /**
     * Secondary labels under keys one to nine, recolored with the theme sub-text color in
     * onCreate.
     */
    public Integer[] digitTextIds = {R.id.textOne, R.id.textTwo,
            R.id.textThree, R.id.textFour, R.id.textFive, R.id.textSix,
            R.id.textSeven, R.id.textEight, R.id.textNine};
    /**
     * Number of digits in the current attempt, 0 to 4. It picks which dot updatePinDot changes,
     * and reaching 4 triggers submission.
     */
    public int pinLength = 0;
    /**
     * 0 while the first PIN is typed in the set flow and 1 while the confirmation is typed.
     * confirmPin on a mismatch and resetPinEntry both return it to 0.
     */
    public int pinStage = 0;
    public int pinErrorShown = 0;
    /**
     * 1 when a PIN is being changed rather than first set. handlePinSubmitted then rejects the
     * stored PIN, and confirmPin reports a change with result 402. Only a successful 401
     * verification sets it.
     */
    public int mode = 0;
    public int spareCounter = 0;
    public String keyAlias = "defaultKey";
    /**
     * Digits typed so far as a string, built by appendPinDigit and trimmed by backspace.
     */
    public String enteredPin = "";
    /**
     * First entry, kept by beginPinConfirm so the second entry can be compared with it.
     */
    public String firstPin = "";

    public AppLockTheme appTheme;
    /**
     * Set to 1 by onPause outside change mode. It makes onBackPressed call requireLock instead of
     * clearLockPending.
     */
    public int leaveReason = 0;
    /**
     * Blocks keypad taps while an error or transition message shows. Delayed runnables clear it
     * after 300 to 1400 ms.
     */
    public boolean inputLocked = false;
    public Typeface typeface = null;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        // The limit flag persists in prefs, so while it stays set each new instance reports the
        // reset and closes at once. super.onCreate still has to run before finish, because an
        // Activity that skips it fails.
        if (PasscodePrefs.getBooleanPref("ATTEMPTS_LIMIT_REACHED", false)) {
            LockSettings.lockCallbackInterface.onPasscodeReset(1);
            resetNotifiedOnCreate = true;
            super.onCreate(savedInstanceState);
            finish();
            return;
        }
        // The theme is applied before super.onCreate so that the window is built with it. The
        // local mode holds the theme style and is separate from the mode field.
        appTheme = AppLockTheme.getInstance();
        int mode = appTheme.getThemeStyle();
        setTheme(mode);
        typeface = appTheme.getTypeface();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.passcode_lock_screen_activity);
        View rootLayout = findViewById(R.id.lockScreenRootLayout);
        overlayView = findViewById(R.id.applock_overlay);
        // getThemeId is used directly as a color, with -1 meaning no custom color.
        if (AppLockTheme.getInstance().getThemeId() != -1) {
            overlayView.setBackgroundColor(AppLockTheme.getInstance().getThemeId());
            rootLayout.setBackgroundColor(AppLockTheme.getInstance().getThemeId());
        } else {
            // Default theme

            TypedValue typedValue = new TypedValue();
            // windowBackground may resolve to a drawable rather than a color, so the overlay is
            // painted only when the resolved type falls in the color-int range.
            getTheme().resolveAttribute(android.R.attr.windowBackground, typedValue, true);
            if (typedValue.type >= TypedValue.TYPE_FIRST_COLOR_INT && typedValue.type <= TypedValue.TYPE_LAST_COLOR_INT) {
                overlayView.setBackgroundColor(typedValue.data);
            }
        }
        pinLength = 0;
        ImageView backSpaceImage = findViewById(R.id.keyBackspace);
        backSpaceImage.setColorFilter(AppLockTheme.getInstance().getIconColor());
        messageView = findViewById(R.id.passcodeMessageString);
        applyTypeface(messageView);
        setPinDotsState(0);
        // Start codes 102, 401 and 149 open with the verify prompt. Any other code opens with the
        // set prompt.
        startedFrom = getIntent().getIntExtra("INTENT_STARTED_FROM", -1);
        if (startedFrom == 102 || startedFrom == 401 || startedFrom == 149) {
            messageView.setText(getResources().getString(R.string.generalsettings_applock_enter_your_pin));
        } else {
            messageView.setText(getResources().getString(R.string.generalsettings_applock_enter_pin));
        }
        messageView.setTextColor(appTheme.getPrimaryColor());
        final LinearLayout forgotKey = findViewById(R.id.forgotKey);
        // The forgot key starts hidden, and showForgotOption reveals it after a failed check.
        forgotKey.setVisibility(View.INVISIBLE);
        ImageView icon = findViewById(R.id.crmapp_icon);
        ImageView appIcon = findViewById(R.id.appicon_overlay);
        // The value of getLockStatus is used as a drawable resource id. With -1, both image views
        // keep the layout's icons.
        if (LockSettings.getLockStatus() != -1) {
            icon.setImageResource(LockSettings.getLockStatus());
            appIcon.setImageResource(LockSettings.getLockStatus());
        }
        // Binding in array order makes each key's tag equal its index, which keypadListener
        // decodes.
        for (int i = 0; i < 12; i++) {
            bindKeypadKey(keypadButtonIds[i], i);
        }
        for (Integer num : numberButtonIds) {
            TextView numberTextView = findViewById(num);
            numberTextView.setTextColor(AppLockTheme.getInstance().getTextColor());
        }
        for (Integer text : digitTextIds) {
            TextView numberTextView = findViewById(text);
            numberTextView.setTextColor(AppLockTheme.getInstance().getSubTextColor());
        }
    }

    /**
     * Decodes the tapped key's tag. Example: with one digit already entered, the key tagged 4
     * raises pinLength to 2, fills dot code2 and appends digit 5.
     */
    public View.OnClickListener keypadListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!inputLocked) {
                int id = (int) v.getTag();
                if (id <= 8) {
                    pinLength++;
                    updatePinDot(1);
                    appendPinDigit(id + 1);
                } else if (v.getTag().equals(9)) {
                    pinLength++;
                    updatePinDot(1);
                    appendPinDigit(0);
                } else if (v.getTag().equals(10)) {
                    ForgotPasscodeDialog forgotPasscodeDialog = ForgotPasscodeDialog.newInstance();
                    forgotPasscodeDialog.setListener(PasscodeLockActivity.this);
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    forgotPasscodeDialog.setCancelable(false);
                    forgotPasscodeDialog.show(fragmentManager, "ForgotPasscodeDialog");
                } else if (v.getTag().equals(11)) {
                    // Backspace on an empty entry only clears state. Otherwise updatePinDot runs
                    // before the decrement so that it empties the dot at the current length.
                    // Example: at pinLength 3 it empties code3, drops the last digit and leaves
                    // pinLength 2.
                    if (pinLength == 0) {
                        pinLength = 0;
                        enteredPin = "";
                    } else {
                        updatePinDot(0);
                        enteredPin = enteredPin.substring(0, enteredPin.length() - 1);
                        pinLength--;
                    }
                }
                // Submission happens as soon as the fourth digit lands. Start codes outside these
                // two groups never submit.
                if (pinLength == 4) {
                    if (startedFrom  == 101 || startedFrom == 155) {
                        handlePinSubmitted();
                    } else if (startedFrom  == 102 || startedFrom   == 401 || startedFrom  == 149) {
                        verifyEnteredPin();
                    }
                }
            }
        }
    };

    /**
     * Type 1 fills and type 0 empties the dot at position pinLength. A pinLength of 0 or above 4
     * matches no dot and does nothing, so callers raise pinLength before filling and lower it
     * after clearing.
     */
    public final void updatePinDot(int type) {
        ImageView imageView = null;
        switch (pinLength) {
            case 1:
                imageView = findViewById(R.id.code1);
                break;
            case 2:
                imageView = findViewById(R.id.code2);
                break;
            case 3:
                imageView = findViewById(R.id.code3);
                break;
            case 4:
                imageView = findViewById(R.id.code4);
                break;
        }
        if (imageView != null) {
            if (type == 1) {
                imageView.setImageResource(R.drawable.circle_filled);
                imageView.setColorFilter(appTheme.getPrimaryColor());
            } else if (type == 0) {
                imageView.setImageResource(R.drawable.circled_unfilled);
                imageView.setColorFilter(appTheme.getPrimaryColor());
            }
            animateIn(imageView);
        }
    }

    /**
     * Sets all four dots at once: mode 1 gives red error dots and mode 0 gives empty dots in the
     * primary color. Any other value only replays the fade.
     */
    public final void setPinDotsState(int mode) {
        Integer[] pinIds = new Integer[]{R.id.code1, R.id.code2, R.id.code3, R.id.code4};
        for (int i = 0; i < 4; i++) {
            ImageView image = findViewById(pinIds[i]);
            if (mode == 1) {
                image.setImageResource(R.drawable.redcircle);
                image.setColorFilter(appTheme.getErrorColor());
            } else if (mode == 0) {
                image.setImageResource(R.drawable.circled_unfilled);
                image.setColorFilter(appTheme.getPrimaryColor());
            }
            animateIn(image);
        }
    }

    /**
     * Encrypts the PIN through PinEncryptor under the same alias that loadStoredPin decrypts with,
     * and stores the result under the PIN pref.
     */
    public final void savePin(String pin) {
        try {
            String encryptPin = PinEncryptor.encrypt(this, "SecureAppLockPIN145", pin);
            pin = encryptPin;
        } catch (KeyAccessException | CipherOperationException ignored) {

        }
        PasscodePrefs.putStringPref("PIN", pin);
    }

    /**
     * Replays the platform fade-in so that each dot change is visible.
     */
    public final void animateIn(View view) {
        Animation animation = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
        view.startAnimation(animation);
    }

    /**
     * The tag is stored as a boxed Integer. keypadListener casts it to int and compares it with
     * equals, so the tag must stay an Integer.
     */
    public final void bindKeypadKey(int viewId, final int value) {
        LinearLayout keyLayout = findViewById(viewId);
        keyLayout.setTag(value);
        keyLayout.setOnClickListener(keypadListener);
    }

    /**
     * A null theme typeface keeps the view's default font.
     */
    public final void applyTypeface(TextView textview) {
        if (typeface != null) {
            textview.setTypeface(typeface);
        }
    }

    /**
     * Reads exactly four characters, so the array must hold at least four. The submit path always
     * passes four digits. Example: 7777 gives true.
     */
    public final boolean isRepeatingDigit(char[] code) {
        return code[0] == code[1] && code[0] == code[2] && code[0] == code[3];
    }

    /**
     * True when each digit is one more than the one before: 1234 passes and 1235 fails at the last
     * pair. 7890 fails because 9 plus 1 is 10, not 0. Each character must be a decimal digit, or
     * parseInt throws.
     */
    public final boolean isAscendingRun(char[] code) {
        for (int index = 0; index < code.length; index++) {
            if (index + 1 < code.length) {
                String firstDigit = Character.toString(code[index]);
                String nextDigit = Character.toString(code[index + 1]);
                if (Integer.parseInt(firstDigit) + 1 != Integer.parseInt(nextDigit)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Same walk as isAscendingRun, but each step must go one lower: 4321 passes. 0987 fails
     * because 0 minus 1 is -1, not 9.
     */
    public final boolean isDescendingRun(char[] code) {
        for (int index = 0; index < code.length; index++) {
            if (index + 1 < code.length) {
                String firstDigit = Character.toString(code[index]);
                String nextDigit = Character.toString(code[index + 1]);
                if (Integer.parseInt(firstDigit) - 1 != Integer.parseInt(nextDigit)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Inits the cipher with the named key, shows a BiometricPrompt on the main executor and covers
     * the screen with the overlay. Every handled error, a failed match and a cancel clear
     * biometricPending and fade the overlay, which leaves the PIN keypad usable. Success goes to
     * onUnlockSuccess.
     */
    @TargetApi(23)
    public final void startBiometricAuth(Cipher cipher, String keyName) {
        if (initCipher(cipher, keyName)) {
            biometricPrompt = new BiometricPrompt(PasscodeLockActivity.this, androidx.core.content.ContextCompat.getMainExecutor(PasscodeLockActivity.this),
                    new BiometricPrompt.AuthenticationCallback() {
                        @Override
                        public void onAuthenticationError(int errorCode, @NonNull CharSequence errorString) {
                            super.onAuthenticationError(errorCode, errorString);

                            // Error codes not listed here leave biometricPending true, so the next
                            // focus gain makes onWindowFocusChanged start the prompt again.
                            switch (errorCode) {

                                case BiometricPrompt.ERROR_LOCKOUT:
                                    // Too many attempts — temporary lockout

                                    Toast.makeText(getApplicationContext(), R.string.generalsettings_biometric_temp_lock, Toast.LENGTH_LONG).show();

                                    biometricPending = false;
                                    hideOverlay();
                                    break;

                                case BiometricPrompt.ERROR_LOCKOUT_PERMANENT:
                                    // Permanent lockout

                                    Toast.makeText(getApplicationContext(), R.string.generalsettings_biometric_perma_lock, Toast.LENGTH_LONG).show();

                                    biometricPending = false;
                                    hideOverlay();
                                    break;

                                case BiometricPrompt.ERROR_USER_CANCELED:
                                case BiometricPrompt.ERROR_NEGATIVE_BUTTON:
                                    // User pressed cancel or “Use PIN/Password”
                                    biometricPending = false;
                                    hideOverlay();
                                    break;
                            }
                        }

                        @Override
                        public void onAuthenticationFailed() {
                            super.onAuthenticationFailed();
                            // Called when the biometric is not matched
                            biometricPending = false;
                            hideOverlay();

                        }

                        @Override
                        public void onAuthenticationSucceeded(@NonNull BiometricPrompt.AuthenticationResult result) {
                            onUnlockSuccess(0);
                            super.onAuthenticationSucceeded(result);
                            biometricPending = false;
                        }

                    });


            // No confirmation step is required. The negative button offers the PIN instead, and
            // tapping it arrives above as ERROR_NEGATIVE_BUTTON.
            BiometricPrompt.PromptInfo promptInfo = new BiometricPrompt.PromptInfo.Builder()
                    .setTitle(getString(R.string.generalsettings_applock_biometric_diaog_title))

                    .setConfirmationRequired(false)
                    .setNegativeButtonText(getString(R.string.generalsettings_applock_fingerprint_diaog_usePin))
                    .build();
            biometricPrompt.authenticate(promptInfo);
            // The overlay hides the keypad behind the prompt until a callback or a focus change
            // fades it.
            showOverlay();


        } else {
            hideOverlay();
        }
    }

    /**
     * Loads the AndroidKeyStore, which must happen before getKey, and inits the cipher for
     * encryption with the stored key. Keystore entries need no password, hence the null. Any
     * listed checked exception is rethrown unchecked.
     */
    @TargetApi(23)
    public final boolean initCipher(Cipher cipher, String keyName) {
        try {
            keyStore.load(null);
            SecretKey secretKey = (SecretKey) keyStore.getKey(keyName, null);
            cipher.init(Cipher.ENCRYPT_MODE, secretKey);
            return true;
        } catch (KeyStoreException | CertificateException | UnrecoverableKeyException | IOException |
                 NoSuchAlgorithmException | InvalidKeyException e) {
            throw new RuntimeException("Failed to init Cipher", e);
        }
    }

    /**
     * Gets the AndroidKeyStore, an AES generator and two AES/CBC/PKCS7 ciphers, and throws if the
     * platform lacks any of them. It then generates two keys: keyAlias, which new biometric
     * enrollment invalidates, and a second one that survives enrollment. It runs on each
     * qualifying onResume, so the keys are generated again under the same aliases each time.
     */
    @TargetApi(23)
    public final void initKeyStore() {
        try {
            keyStore = KeyStore.getInstance("AndroidKeyStore");
        } catch (KeyStoreException e) {
            throw new RuntimeException("Failed to get Key Store", e);
        }
        try {
            keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
        } catch (NoSuchAlgorithmException | NoSuchProviderException e) {
            throw new RuntimeException("Failed to get Key Generator", e);
        }
        try {
            fingerprintCipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/"
                    + KeyProperties.BLOCK_MODE_CBC + "/"
                    + KeyProperties.ENCRYPTION_PADDING_PKCS7);
            backupCipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/"
                    + KeyProperties.BLOCK_MODE_CBC + "/"
                    + KeyProperties.ENCRYPTION_PADDING_PKCS7);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
            throw new RuntimeException("Failed to get Cipher", e);
        }

        KeyguardManager keyguardManager = getSystemService(KeyguardManager.class);
        createKey(keyAlias, true);
        createKey("keynotInvalidated", false);
    }

    /**
     * Both keys serve encryption and decryption with CBC and PKCS7, and require user
     * authentication before use. A generation error sets keyInitFailed instead of throwing, and
     * onResume turns that into switching fingerprint unlock off.
     */
    @TargetApi(23)
    public final void createKey(String keyName, boolean invalidatedByBiometricEnrollment) {
        try {
            keyStore.load(null);
            KeyGenParameterSpec.Builder builder = new KeyGenParameterSpec.Builder(keyName,
                    KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    .setUserAuthenticationRequired(true)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7);
            builder.setInvalidatedByBiometricEnrollment(invalidatedByBiometricEnrollment);
            keyGenerator.init(builder.build());
            keyGenerator.generateKey();
        } catch (NoSuchAlgorithmException | InvalidAlgorithmParameterException | CertificateException | IOException exc) {
            keyInitFailed = true;
        }
    }

    /**
     * In the first stage of change mode, a new PIN equal to the stored one is rejected, and the
     * prompt comes back after 1400 ms. Otherwise, when isWeakPin returns true (the entry is not
     * all-same, ascending or descending), confirmation starts directly, and a patterned entry
     * opens showWeakPinDialog. The second stage compares both entries in confirmPin.
     */
    public final void handlePinSubmitted() {
        if (pinStage == 0) {
            if (mode == 1) {
                String ePin = loadStoredPin();

                if (enteredPin.equalsIgnoreCase(ePin)) {
                    setPinDotsState(1);
                    LinearLayout layout = findViewById(R.id.codeLayout);
                    layout.setAnimation(AnimationUtils.loadAnimation(PasscodeLockActivity.this, R.anim.shake_right_left));
                    messageView.setText(getResources().getString(R.string.generalsettings_applock_same_pin_error_message));
                    messageView.setTextColor(appTheme.getErrorColor());
                    pinLength = 0;
                    enteredPin = "";
                    // Input stays locked until the delayed reset runs, so taps during the error
                    // message are ignored.
                    inputLocked = true;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setPinDotsState(0);
                            messageView.setText(getResources().getString(R.string.generalsettings_applock_enter_new_pin));
                            messageView.setTextColor(appTheme.getPrimaryColor());
                            inputLocked = false;
                        }
                    }, 1400);
                    return;

                } else if (isWeakPin(enteredPin)) {
                    beginPinConfirm();

                } else{
                    showWeakPinDialog();

                }

            } else if (isWeakPin(enteredPin)) {
                beginPinConfirm();
            } else {
                showWeakPinDialog();

            }
        } else confirmPin(firstPin, enteredPin);

    }

    /**
     * Moves to the confirmation stage and keeps the first entry in firstPin. enteredPin must still
     * hold the four digits when this runs, which is why the weak-PIN dialog's positive button can
     * call it later.
     */
    public final void beginPinConfirm() {
        setPinDotsState(0);
        messageView.setText(getResources().getString(R.string.generalsettings_applock_confirm_pin));
        messageView.setTextColor(appTheme.getPrimaryColor());
        pinLength = 0;
        pinStage = 1;
        firstPin = enteredPin;
        enteredPin = "";
    }

    /**
     * Returns false for patterns such as 1111, 1234 or 4321, and true for any other entry such as
     * 1357. handlePinSubmitted goes straight to confirmation on true.
     */
    public final boolean isWeakPin(String pin) {
        char[] pinCharArray = toCharArray(pin);
        if (isRepeatingDigit(pinCharArray) || isAscendingRun(pinCharArray) || isDescendingRun(pinCharArray)) {
            return false;
        } else
            return true;
    }

    /**
     * Non-cancelable dialog for a patterned entry. The positive button keeps the entry and starts
     * confirmation, and the negative one clears everything through resetPinEntry. Button colors
     * are set in onShow because AlertDialog buttons exist only once the dialog is shown.
     */
    public final void showWeakPinDialog() {

        DialogInterface.OnClickListener positiveClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                beginPinConfirm();
                dialog.dismiss();
            }
        };

        DialogInterface.OnClickListener negativeButtonClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                resetPinEntry();
                dialog.dismiss();
            }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final AlertDialog dialog = builder.create();
        dialog.setTitle(getResources().getString(R.string.generalsettings_applock_notification_title_alert));
        dialog.setMessage(getResources().getString(R.string.generalsettings_applock_pin_strength_alert_message));
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, getResources().getString(R.string.generalsettings_applock_pin_strength_use_anyway), positiveClickListener);
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getResources().getString(R.string.generalsettings_applock_pin_strength_choose_newpin), negativeButtonClickListener);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                final Button button = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                button.setTextColor(AppLockTheme.getInstance().getButtonColor());
                final Button button1 = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                button1.setTextColor(AppLockTheme.getInstance().getButtonColor());
            }
        });

        dialog.show();

    }

    /**
     * Status line under the dots. Errors, stage changes and delayed resets all rewrite its text
     * and color.
     */
    public TextView messageView;

    /**
     * Gives the same result as String.toCharArray.
     */
    public final char[] toCharArray(String inputStr) {
        char[] charArray = new char[inputStr.length()];
        inputStr.getChars(0, inputStr.length(), charArray, 0);
        return charArray;
    }

    /**
     * A match saves phrase1 and marks the passcode as enabled. Change mode reports
     * onPasscodeChanged with result 402. A first set also marks INITIAL_SET and the app as
     * unlocked; then start code 155 reports onPasscodeSet with a toast and no result, and any
     * other code reports onPasscodeEnabled with result 201.
     */
    public final void confirmPin(String phrase1, String phrase2) {
        if (phrase1.equalsIgnoreCase(phrase2)) {
            this.savePin(phrase1);
            PasscodePrefs.putIntPref("PASSCODE_STATUS", 1);
            if (mode == 1) {
                LockSettings.lockCallbackInterface.onPasscodeChanged();
                Intent resultIntent = new Intent();
                resultIntent.putExtra("PASSCODE_STATUS", 1);
                setResult(402, resultIntent);
                finish();
            } else {
                PasscodePrefs.putIntPref("INITIAL_SET", 1);
                LockLifecycleCallbacks.markUnlocked();
                PasscodePrefs.putIntPref("WHICH_LOCK_STATUS", 0);
                if (startedFrom == 155) {
                    LockSettings.lockCallbackInterface.onPasscodeSet();
                    Toast.makeText(this, getResources().getString(R.string.generalsettings_applock_pin_set_success_message), Toast.LENGTH_LONG).show();

                } else {
                    LockSettings.lockCallbackInterface.onPasscodeEnabled();
                    Intent resultIntentPasscodeLock = new Intent();
                    resultIntentPasscodeLock.putExtra("PASSCODE_STATUS", 1);
                    setResult(201, resultIntentPasscodeLock);
                }
                finish();
            }
        } else {
            // A mismatch sends the user back to the first entry, not just to the confirmation.
            setPinDotsState(1);
            LinearLayout layout = findViewById(R.id.codeLayout);
            layout.setAnimation(AnimationUtils.loadAnimation(PasscodeLockActivity.this, R.anim.shake_right_left));
            messageView.setText(getResources().getString(R.string.generalsettings_applock_confirm_pin_error_message));
            messageView.setTextColor(appTheme.getErrorColor());
            inputLocked = true;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    setPinDotsState(0);
                    messageView.setText(getResources().getString(R.string.generalsettings_applock_enter_pin));
                    messageView.setTextColor(appTheme.getPrimaryColor());
                    inputLocked = false;
                }
            }, 1300);
            // State resets at once, while the message and dots reset after 1300 ms. inputLocked
            // keeps the keypad idle in between.
            pinLength = 0;
            enteredPin = "";
            pinStage = 0;
        }
    }

@Override
public void onForgotPasscodeConfirmed(int status) {
    // Only status 1 acts: it reports onPasscodeReset and closes with FORGOTPASSCODE_STATUS_MESSAGE
    // 1. Any other status leaves the screen as it is.
    if (status == 1) {
        LockSettings.lockCallbackInterface.onPasscodeReset(1);
        Intent intent = new Intent();
        intent.putExtra("FORGOTPASSCODE_STATUS_MESSAGE", 1);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}

    /**
     * Concatenating an int appends its decimal form, so digit 0 adds the character 0.
     */
    public final void appendPinDigit(int digit) {
        enteredPin += digit;
    }

    /**
     * Returns to the first-entry prompt of the set flow with all entry state cleared. The weak-PIN
     * dialog's negative button uses it.
     */
    public final void resetPinEntry() {
        setPinDotsState(0);
        messageView.setText(getResources().getString(R.string.generalsettings_applock_enter_pin));
        messageView.setTextColor(appTheme.getPrimaryColor());
        inputLocked = false;
        pinLength = 0;
        enteredPin = "";
        pinStage = 0;
    }

    /**
     * Reads the PIN pref and decrypts it, passing the ENCRYPTED_WITH_DEF_KEY pref (false if unset)
     * to PinEncryptor. Both verification and the change-mode same-PIN check rely on it.
     */
    public final String loadStoredPin() {
        String encryptedPin = PasscodePrefs.getStringPref("PIN", "");
        String pin = null;
        try {
            pin = PinEncryptor.decrypt(this, "SecureAppLockPIN145", encryptedPin, PasscodePrefs.getBooleanPref("ENCRYPTED_WITH_DEF_KEY", false));
        } catch (KeyAccessException | DecodingException | CipherOperationException ignored) {
            pin = encryptedPin;
        }
        return pin;
    }
    /**
     * ATTEMPTS is read before the comparison, so the forgot option appears on any try that starts
     * after at least one earlier failure. A match reports onPinVerified with that earlier count
     * and resets it, and what follows depends on the start code.
     */
    public final void verifyEnteredPin() {
        int attempts;
        attempts  = PasscodePrefs.getIntPrefOrDefault("ATTEMPTS", 0);
        LinearLayout forgotPin = findViewById(R.id.forgotKey);
        if (attempts >= 1 && forgotPin.getVisibility() != View.VISIBLE) {
            showForgotOption();
        }
        String ePin = loadStoredPin();

        if (enteredPin.equalsIgnoreCase(ePin)) {
            LockSettings.lockCallbackInterface.onPinVerified(attempts);
            PasscodePrefs.putIntPref("ATTEMPTS", 0);
            // Start code 102 returns result 202 with PASSCODE_STATUS 0 and also stores 0 in the
            // PASSCODE_STATUS pref.
            if (startedFrom == 102) {
                Intent resultIntent = new Intent();
                resultIntent.putExtra("PASSCODE_STATUS", 0);
                resultIntent.putExtra("FORGOTPASSCODE_STATUS_MESSAGE", -1);
                setResult(202, resultIntent);
                PasscodePrefs.putIntPref("PASSCODE_STATUS", 0);
                finish();
            } else if (startedFrom == 401) {
                //Passcode verified. Now set a new passcode.
                inputLocked = true;
                // After 300 ms the screen turns into the change flow. startedFrom becomes 101 and
                // mode becomes 1, so the next four digits go to handlePinSubmitted and must differ
                // from the stored PIN.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setPinDotsState(0);
                        messageView.setText(getResources().getString(R.string.generalsettings_applock_enter_new_pin));
                        messageView.setTextColor(appTheme.getPrimaryColor());
                        final LinearLayout forgotKey = findViewById(R.id.forgotKey);
                        forgotKey.setVisibility(View.INVISIBLE);
                        startedFrom = 101;
                        mode = 1;
                        pinLength = 0;
                        enteredPin = "";
                        inputLocked = false;
                    }
                }, 300);
            } else if (startedFrom == 149) {
                // Start code 149 unlocks the same way as a biometric success, without the exit
                // fade.
                LockLifecycleCallbacks.unlockAndSkip();
                PasscodePrefs.putLongPref("TIME_STATS", -1);
                finish();
            }
        } else {

            //ATTEMPTS COUNT
            attempts ++;
            // The count is written and then read back, so attemptsCount holds the new count.
            PasscodePrefs.putIntPref("ATTEMPTS", attempts);
            int attemptsCount = PasscodePrefs.getIntPrefOrDefault("ATTEMPTS", -1);
            // Example with a limit of 5: the 2nd failure leaves 3 and shows a warning dialog, the
            // 3rd and 4th leave 2 and 1 and show toasts, and the 5th goes to the limit branch.
            // Every failure below the limit shows the inline error.
            if (attemptsCount < LockSettings.getAttemptLimit()) {
                int attemptsLeft = LockSettings.getAttemptLimit() - attemptsCount;
                if (attemptsLeft == 3) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage(getResources().getString(R.string.generalsettings_applock_attempts_warning_message, "3"));
                    builder.setPositiveButton(R.string.generalsettings_applock_ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.dismiss();

                        }
                    });
                    TextView title = new TextView(this);
                    title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                    title.setText(R.string.generalsettings_applock_notification_title_alert);
                    title.setTextColor(AppLockTheme.getInstance().getTextColor());
                    title.setTypeface(AppLockTheme.getInstance().getTypeface());
                    title.setGravity(Gravity.START);
                    DisplayMetrics displayMetrics = this.getResources().getDisplayMetrics();

                    // Custom title with 24 dp padding on the left, top and right and none at the
                    // bottom, in the theme font and color.
                    int paddingDp = 24;
                    title.setPadding(PasscodePrefs.dpToPx(displayMetrics, paddingDp), PasscodePrefs.dpToPx(displayMetrics, paddingDp), PasscodePrefs.dpToPx(displayMetrics, paddingDp), 0);
                    title.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    builder.setCustomTitle(title);
                    builder.setCancelable(false);
                    // The message and button views exist only after show, so their fonts are set
                    // on the shown dialog.
                    final AlertDialog alert = builder.show();

                    alert.setCancelable(false);
                    alert.setCanceledOnTouchOutside(false);
                    TextView textView = alert.findViewById(android.R.id.message);
                    if (textView != null) {
                        textView.setTypeface(AppLockTheme.getInstance().getTypeface());
                        textView.setTextColor(AppLockTheme.getInstance().getTextColor());
                    }
                    Button button = alert.findViewById(android.R.id.button1);
                    if (button != null) {
                        button.setTypeface(AppLockTheme.getInstance().getTypeface());
                    }
                }
                if (attemptsLeft == 2) {
                    Toast.makeText(this, getResources().getString(R.string.applock_pin_attempts_remaining, String.valueOf(attemptsLeft)), Toast.LENGTH_LONG).show();
                }
                if (attemptsLeft == 1) {
                    Toast.makeText(this, getResources().getString(R.string.applock_pin_attempt_remaining, String.valueOf(attemptsLeft)), Toast.LENGTH_LONG).show();
                }
                pinErrorShown = 1;
                setPinDotsState(1);
                LinearLayout layout = findViewById(R.id.codeLayout);
                layout.setAnimation(AnimationUtils.loadAnimation(PasscodeLockActivity.this, R.anim.shake_right_left));
                messageView.setText(getResources().getString(R.string.generalsettings_applock_lockscreen_wrong_pin_message));
                messageView.setTextColor(appTheme.getErrorColor());
                inputLocked = true;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setPinDotsState(0);
                        messageView.setText(getResources().getString(R.string.generalsettings_applock_enter_your_pin));
                        messageView.setTextColor(appTheme.getPrimaryColor());
                        inputLocked = false;
                    }
                }, 1300);
                // The first failure also reveals the forgot key, 1500 ms later.
                if (attemptsCount == 1) {
                    showForgotOption();

                }

                pinLength = 0;
                enteredPin = "";
            } else {
                // At the limit the flag is stored before the dialog. If the activity closes
                // without the OK tap, onDestroy and the next onCreate still report the reset. OK
                // calls finishWithAttemptsLimit, which clears the flag.
                setPinDotsState(1);
                PasscodePrefs.putBooleanPref("ATTEMPTS_LIMIT_REACHED", true);
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.generalsettings_applock_max_attempts_dialog_title);
                builder.setMessage(R.string.generalsettings_applock_max_attempts_dialog_message);
                builder.setPositiveButton(R.string.generalsettings_applock_ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        finishWithAttemptsLimit(1);
                        dialog.dismiss();
                    }
                });
                TextView title = new TextView(this);
                title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                title.setText(R.string.generalsettings_applock_max_attempts_dialog_title);
                title.setTextColor(AppLockTheme.getInstance().getTextColor());
                title.setTypeface(AppLockTheme.getInstance().getTypeface());
                title.setGravity(Gravity.START);
                DisplayMetrics displayMetrics = this.getResources().getDisplayMetrics();

                int paddingDp = 24;
                title.setPadding(PasscodePrefs.dpToPx(displayMetrics, paddingDp), PasscodePrefs.dpToPx(displayMetrics, paddingDp), PasscodePrefs.dpToPx(displayMetrics, paddingDp), 0);
                title.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                builder.setCustomTitle(title);
                builder.setCancelable(false);
                final AlertDialog alert = builder.show();
                alert.setCancelable(false);
                alert.setCanceledOnTouchOutside(false);
                TextView textView = alert.findViewById(android.R.id.message);
                if (textView != null) {
                    textView.setTypeface(AppLockTheme.getInstance().getTypeface());
                    textView.setTextColor(AppLockTheme.getInstance().getTextColor());

                }
                Button button = alert.findViewById(android.R.id.button1);
                if (button != null) {
                    button.setTypeface(AppLockTheme.getInstance().getTypeface());
                }
            }
        }
    }

    /**
     * Clears the stored limit flag before reporting, so onDestroy, which follows finish, does not
     * report a second reset.
     */
    public void finishWithAttemptsLimit(int status) {
        if (status == 1) {
            PasscodePrefs.putBooleanPref("ATTEMPTS_LIMIT_REACHED", false);
            LockSettings.lockCallbackInterface.onAttemptsLimitReached(1);
            Intent intent = new Intent();
            intent.putExtra("FORGOTPASSCODE_STATUS_MESSAGE", 1);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Reveals the forgot key with a slide-up and a themed label 1500 ms after the call, whether or
     * not the key is already visible.
     */
    public final void showForgotOption() {
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                final LinearLayout forgotkey = findViewById(R.id.forgotKey);
                Animation animation = AnimationUtils.loadAnimation(PasscodeLockActivity.this, R.anim.slide_up_animation);
                forgotkey.setAnimation(animation);
                forgotkey.setVisibility(View.VISIBLE);
                TextView textView = (TextView) findViewById(R.id.forgotText);
                textView.setText(getResources().getString(R.string.generalsettings_applock_lockscreen_forgot));
                textView.setTextColor(AppLockTheme.getInstance().getIconColor());
                applyTypeface(textView);
            }
        }, 1500);

    }

    /**
     * With start code 149, back finishes and records BACK_PRESSED only outside lock-task mode; in
     * lock-task mode it is ignored. Every other code returns RESULT_OK with
     * FORGOTPASSCODE_STATUS_MESSAGE 0, calls requireLock or clearLockPending depending on
     * leaveReason, and switches startedFrom to 149 so that a repeat call takes the first branch.
     */
    @Override
    public void onBackPressed() {
        if(startedFrom == 149){
            if(!PasscodePrefs.isInLockTaskMode(this)) {
                PasscodePrefs.putIntPref("BACK_PRESSED", 1);
                finish();
            }
        }
        else {
            Intent resultIntent = new Intent();
            resultIntent.putExtra("FORGOTPASSCODE_STATUS_MESSAGE", 0);
            setResult(Activity.RESULT_OK, resultIntent);
            if (leaveReason == 1) {
                LockLifecycleCallbacks.requireLock();
            } else {
                LockLifecycleCallbacks.clearLockPending();
            }
            startedFrom = 149;
            super.onBackPressed();
        }
    }

    /**
     * Resets the failure count, marks the app as unlocked and finishes with a fade-out instead of
     * the default exit animation.
     */
    public void onUnlockSuccess(int from) {
        PasscodePrefs.putIntPref("ATTEMPTS", 0);
        LockLifecycleCallbacks.unlockAndSkip();
        PasscodePrefs.putLongPref("TIME_STATS", -1);
        finish();
        overridePendingTransition(0, android.R.anim.fade_out);
    }

    /**
     * Keys are prepared only for a 149 start with FINGERPRINT_ENABLED at 1 and canAuthenticate
     * returning 0. If key generation fails, fingerprint unlock is switched off in prefs and a
     * toast says so. The prompt itself waits for window focus.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (startedFrom == 149) {
            int biometricEnabled = PasscodePrefs.getIntPrefOrDefault("FINGERPRINT_ENABLED", -1);
            if (BiometricSupport.Companion.canAuthenticate(this) == 0 && biometricEnabled == 1) {
                initKeyStore();
                if(!keyInitFailed) {
                    biometricPending = true;
                }
                else{
                    PasscodePrefs.putIntPref("FINGERPRINT_ENABLED", 0);
                    Toast.makeText(this,getResources().getString(R.string.applock_biometric_oem_error_message), Toast.LENGTH_LONG).show();

                }
            }
        }
       // FLAG_SECURE keeps the lock screen out of screenshots and the recents preview unless
       // locking is skipped.
       if (!LockSettings.isSkipLock()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    /**
     * Runs on each focus gain, including after the prompt closes. Once biometricPending is
     * cleared, it only fades the overlay.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if (hasFocus) {
            if (biometricPending) {
                startBiometricAuth(fingerprintCipher, keyAlias);
            } else {
                hideOverlay();
            }
        }
    }

    /**
     * Leaving the screen under any start code other than 149 counts as a back press, which closes
     * it. Outside change mode, leaveReason 1 makes onBackPressed call requireLock.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (startedFrom != 149) {
            if (mode != 1) {
                leaveReason = 1;
            }
            onBackPressed();
        }
    }
    @Override

    public void onDestroy() {
        // Reports a limit reached in this instance whose flag the OK tap has not cleared. It is
        // skipped when onCreate already reported it.
        if (!resetNotifiedOnCreate && PasscodePrefs.getBooleanPref("ATTEMPTS_LIMIT_REACHED", false)) {
            LockSettings.lockCallbackInterface.onPasscodeReset(1);
        }
        super.onDestroy();
    }

    /**
     * Alpha is reset to 1 because hideOverlay leaves it at 0. Setting visibility alone would show
     * an invisible view.
     */
    public void showOverlay() {
        overlayView.setAlpha(1f);
        overlayView.setVisibility(View.VISIBLE);
    }

    /**
     * Fades to alpha 0 over 300 ms and only then sets GONE, so the overlay stays on top of the
     * keypad until the fade ends.
     */
    public void hideOverlay() {
        overlayView.animate()
                .alpha(0f)
                .setDuration(300)
                .setListener(new android.animation.Animator.AnimatorListener() {
                    @Override public void onAnimationStart(android.animation.Animator animation) {}
                    @Override public void onAnimationCancel(android.animation.Animator animation) {}
                    @Override public void onAnimationRepeat(android.animation.Animator animation) {}

                    @Override
                    public void onAnimationEnd(android.animation.Animator animation) {
                        overlayView.setVisibility(View.GONE);
                    }
                })
                .start();
    }
}
