// The device's screen lock (a PIN) and its enrolled fingerprint: the keyguard and biometric managers
// report a secure lock and a fingerprint (settings that Robolectric's shadows keep), and the user
// answers the system's two screens: the fingerprint prompt (androidx.biometric shows the framework's
// BiometricPrompt, whose authentication Robolectric's ShadowBiometricPrompt holds; its callback hears
// the answer) and the confirm-credential screen that the app starts for a result.
package device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.biometrics.BiometricManager;
import android.hardware.biometrics.BiometricPrompt;

import java.util.concurrent.Executor;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.util.ReflectionHelpers;

/**
 * Keeps the state of the confirm-credential screen, which confirm records from an intent started
 * for a result and pin answers by sending RESULT_OK or RESULT_CANCELED back to the calling
 * activity. finger and back drive the fingerprint prompt that ShadowBiometricPrompt holds. A
 * non-null mCaller means the PIN screen is up: finger then refuses to act, and back cancels that
 * screen before it looks at the prompt. shown describes whichever screen is up. install has to run
 * first, because it marks the keyguard secure and biometrics available on the shadows.
 */
public class DeviceLock {

    /** The device's screen-lock PIN, a fixed setting of this device. */
    public static final String PIN = "1234";

    private static final String CONFIRM_CREDENTIAL = "android.app.action.CONFIRM_DEVICE_CREDENTIAL";

    /** The confirm-credential screen shown: the activity that started it for a result, and how. */
    private Activity mCaller;
    private Intent mIntent;
    private int mRequestCode;
    /** The message the shown screen gives after a wrong answer. */
    private String mMessage;

    /** Sets the device's secure screen lock and enrolled fingerprint; says what it has. */
    static String install(Context context) {
        KeyguardManager keyguard = context.getSystemService(KeyguardManager.class);
        shadowOf(keyguard).setIsKeyguardSecure(true);
        shadowOf(keyguard).setIsDeviceSecure(true);
        ((ShadowBiometricManager) Shadow.extract(context.getSystemService(BiometricManager.class))).setCanAuthenticate(true);
        return "device lock: PIN " + PIN + ", one fingerprint enrolled";
    }

    /** True, and the screen is shown, when the intent started for a result asks for the confirm-credential screen. */
    boolean confirm(Activity caller, Intent intent, int requestCode) {
        if (requestCode < 0 || !CONFIRM_CREDENTIAL.equals(intent.getAction())) return false;
        mCaller = caller;
        mIntent = intent;
        mRequestCode = requestCode;
        mMessage = null;
        return true;
    }

    /** The confirm-credential screen's answer: the right PIN confirms, cancel goes back; a wrong PIN leaves it shown. */
    void pin(String answer) {
        if (mCaller == null) throw new IllegalStateException("no confirm-credential screen is shown");
        if (!answer.equals(PIN) && !answer.equals("cancel")) {
            mMessage = "Wrong PIN";
            return;
        }
        Activity caller = mCaller;
        mCaller = null;
        if (!caller.isFinishing()) shadowOf(caller).receiveResult(mIntent, answer.equals(PIN) ? Activity.RESULT_OK : Activity.RESULT_CANCELED, null);
    }

    /** A finger on the prompt's sensor (match or nomatch), or its Cancel button tapped (cancel). */
    void finger(String answer) {
        BiometricPrompt prompt = ShadowBiometricPrompt.getCurrentPrompt();
        if (mCaller != null || prompt == null) throw new IllegalStateException("no fingerprint prompt is shown");
        mMessage = null;
        switch (answer) {
            case "match":
                ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
                break;
            case "nomatch":
                // The prompt stays for another try, as the system's does.
                mMessage = "Not recognized";
                ShadowBiometricPrompt.failCurrentSessionOnce();
                break;
            case "cancel":
                // The system closes its dialog and tells the app through the Cancel button's listener.
                Object button = ReflectionHelpers.getField(prompt, "mNegativeButtonInfo");
                Executor executor = ReflectionHelpers.getField(button, "executor");
                DialogInterface.OnClickListener listener = ReflectionHelpers.getField(button, "listener");
                executor.execute(() -> listener.onClick(null, DialogInterface.BUTTON_NEGATIVE));
                break;
            default:
                throw new IllegalArgumentException("finger:match, finger:nomatch or finger:cancel");
        }
    }

    /** The back key on the shown screen: it goes as the user's cancel (false when neither shows). */
    boolean back() {
        if (mCaller != null) {
            pin("cancel");
        } else if (ShadowBiometricPrompt.getCurrentPrompt() != null) {
            ShadowBiometricPrompt.authenticateCurrentSessionWithError(BiometricPrompt.BIOMETRIC_ERROR_USER_CANCELED, "Authentication canceled by user");
        } else {
            return false;
        }
        return true;
    }

    /** What the system shows over the app, with the steps that answer it; null when neither screen shows. */
    String shown() {
        if (mCaller != null) {
            return "system screen: confirm your PIN \"" + mIntent.getCharSequenceExtra(KeyguardManager.EXTRA_TITLE) + "\" \""
                    + mIntent.getCharSequenceExtra(KeyguardManager.EXTRA_DESCRIPTION) + "\"" + (mMessage == null ? "" : " \"" + mMessage + "\"")
                    + " (pin:PIN or pin:cancel; the device's PIN is " + PIN + ")";
        }
        BiometricPrompt prompt = ShadowBiometricPrompt.getCurrentPrompt();
        if (prompt == null) return null;
        return "system dialog: fingerprint prompt \"" + prompt.getTitle() + "\"" + (prompt.getSubtitle() == null ? "" : " \"" + prompt.getSubtitle() + "\"")
                + (mMessage == null ? "" : " \"" + mMessage + "\"") + " [" + prompt.getNegativeButtonText() + "]"
                + " (finger:match, finger:nomatch or finger:cancel)";
    }
}
