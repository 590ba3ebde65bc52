/*
 * Exercises PIN registration and PIN sign-in, each starting from LoginActivity: creating a PIN
 * after a mismatch, wrong and right PINs, logout from the PIN screen, and fingerprint sign-in.
 * type() sets the whole PIN at once and idles the main looper, so the activity has reacted before
 * the next assertion. The fingerprint test installs FakeAndroidKeyStore and BouncyCastle as JCA
 * providers and sets Robolectric's fingerprint and keyguard shadows before any activity starts.
 */
package com.elvevel.smarthr.core;

import android.Manifest;
import android.app.KeyguardManager;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elvevel.smarthr.R;
import com.elvevel.smarthr.ServerTestBase;
import com.elvevel.smarthr.activity.LoginActivity;
import com.elvevel.smarthr.activity.MainActivity;
import com.elvevel.smarthr.activity.PinLoginActivity;
import com.elvevel.smarthr.activity.PinRegistrationActivity;
import com.elvevel.smarthr.data.UserPreference;
import com.suke.widget.SwitchButton;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

import java.security.Security;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PinTest extends ServerTestBase {

    private static void type(android.app.Activity activity, String text) {
        ((EditText) activity.findViewById(R.id.etPinInput)).setText(text);
        // Idling runs everything already posted to the main thread, so the screen has reacted to
        // the digits when type returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ShadowFingerprintManager fingerprint(Context app) {
        // Shadow.extract yields Robolectric's shadow of the app's FingerprintManager, whose
        // setters decide what the app sees.
        return Shadow.extract(app.getSystemService(FingerprintManager.class));
    }

    /** Opens the app again as the launcher does, which hands over to the PIN sign-in. */
    private PinLoginActivity reopen() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        return next(login, PinLoginActivity.class);
    }

    @Test
    public void createPinAfterAMismatchOpensTheMainScreen() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.etUsername)).setText("jdelacruz");
        ((EditText) login.findViewById(R.id.etPassword)).setText("Smart@123");
        login.findViewById(R.id.btnLogin).performClick();
        PinRegistrationActivity pin = next(login, PinRegistrationActivity.class);
        TextView label = pin.findViewById(R.id.tvDirectionLabel);
        View error = pin.findViewById(R.id.tvErrorMessage);

        type(pin, "1234");
        // The first four digits move the screen to the confirm step.
        assertEquals(pin.getString(R.string.confirm_pin), label.getText().toString());
        type(pin, "4321");
        // The mismatch shows the error and returns to the create step with nothing saved.
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(pin.getString(R.string.create_pin), label.getText().toString());
        assertFalse(new UserPreference(pin).isPinRegistered());

        type(pin, "2580");
        type(pin, "2580");
        next(pin, MainActivity.class);
        assertTrue(new UserPreference(pin).isPinRegistered());
        // The PIN is stored as a number: "2580" reads back as 2580.
        assertEquals(2580, new UserPreference(pin).getUserPin());
    }

    @Test
    public void pinSignInWrongShowsTheErrorAndRightOpensTheMainScreen() {
        // After this sign-in, 1234 is the PIN the later step accepts.
        signIn("jdelacruz", "Smart@123");
        PinLoginActivity pin = reopen();
        assertEquals("Juan Dela Cruz", ((TextView) pin.findViewById(R.id.tvName)).getText().toString());
        assertEquals("Version 1.0 | Build 1", ((TextView) pin.findViewById(R.id.vVersionBuild)).getText().toString());

        type(pin, "1111");
        assertEquals(View.VISIBLE, pin.findViewById(R.id.tvErrorMessage).getVisibility());
        // peek leaves the started-activity queue untouched; null means the wrong PIN started
        // nothing.
        assertNull(shadowOf(pin).peekNextStartedActivity());

        type(pin, "1234");
        next(pin, MainActivity.class);
    }

    @Test
    public void logoutFromThePinScreenClearsThePinAndTheDeviceToken() {
        signIn("jdelacruz", "Smart@123");
        // Waiting for the token first means the empty token checked at the end comes from logout,
        // not from a registration still under way.
        pump(() -> !server.find("tokens", "emp_id", "E-0001").get("token").getAsString().isEmpty());
        PinLoginActivity pin = reopen();

        pin.findViewById(R.id.ivBtnLogout).performClick();
        next(pin, LoginActivity.class);
        UserPreference pref = new UserPreference(pin);
        assertFalse(pref.isLoggedIn());
        assertFalse(pref.isPinRegistered());
        // The server's token is emptied apart from the screen change, hence the pump.
        pump(() -> server.find("tokens", "emp_id", "E-0001").get("token").getAsString().isEmpty());
    }

    @Test
    public void fingerprintTurnedOnAtRegistrationSignsIn() {
        // Security.addProvider appends after the installed providers and returns -1 without adding
        // when the name is already present, so repeated runs in one JVM keep one copy.
        Security.addProvider(new FakeAndroidKeyStore());
        Security.addProvider(new BouncyCastleProvider());
        Context app = RuntimeEnvironment.getApplication();
        // Hardware, one enrolled fingerprint, a secure keyguard and the permission are all set
        // before LoginActivity is built.
        fingerprint(app).setIsHardwareDetected(true);
        fingerprint(app).setDefaultFingerprints(1);
        shadowOf(app.getSystemService(KeyguardManager.class)).setIsKeyguardSecure(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.USE_FINGERPRINT);

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.etUsername)).setText("jdelacruz");
        ((EditText) login.findViewById(R.id.etPassword)).setText("Smart@123");
        login.findViewById(R.id.btnLogin).performClick();
        PinRegistrationActivity registration = next(login, PinRegistrationActivity.class);
        type(registration, "1234");
        type(registration, "1234");
        ((SwitchButton) registration.findViewById(R.id.swBtnEnableFingerprint)).toggle();
        // Advancing the clock one second runs delayed main-thread work from the toggle before the
        // preference is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(new UserPreference(registration).isFingerprintEnabled());
        registration.findViewById(R.id.btnDone).performClick();
        next(registration, MainActivity.class);

        PinLoginActivity pin = reopen();
        // With fingerprint enabled, reopening shows the dialog tagged DIALOG_FRAGMENT.
        assertTrue(pin.getSupportFragmentManager().findFragmentByTag("DIALOG_FRAGMENT").isVisible());
        // The shadow reports a successful scan to the app's callback, after which the main screen
        // opens.
        fingerprint(app).authenticationSucceeds();
        next(pin, MainActivity.class);
    }
}
