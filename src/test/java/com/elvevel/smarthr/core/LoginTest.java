/*
 * Drives LoginActivity as a user would, typing both fields and clicking sign-in. It then checks
 * the outcome in three places: the next activity started, the stored UserPreference values and the
 * server's tokens list.
 */
package com.elvevel.smarthr.core;

import android.widget.EditText;
import android.widget.TextView;

import com.elvevel.smarthr.R;
import com.elvevel.smarthr.ServerTestBase;
import com.elvevel.smarthr.activity.LoginActivity;
import com.elvevel.smarthr.activity.PinRegistrationActivity;
import com.elvevel.smarthr.data.UserPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends ServerTestBase {

    /**
     * Builds a new LoginActivity on each call and returns it right after the click, before any
     * response is handled.
     */
    private LoginActivity typeAndLogin(String username, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.etUsername)).setText(username);
        ((EditText) login.findViewById(R.id.etPassword)).setText(password);
        login.findViewById(R.id.btnLogin).performClick();
        return login;
    }

    @Test
    public void goodPasswordSignsInAndMovesOnToThePin() {
        LoginActivity login = typeAndLogin("jdelacruz", "Smart@123");
        // A good password leads to PIN registration, not to the main screen.
        next(login, PinRegistrationActivity.class);

        UserPreference pref = new UserPreference(login);
        assertTrue(pref.isLoggedIn());
        assertEquals("E-0001", pref.getEmpId());
        assertEquals("Juan", pref.getFirst_name());
        // The device token is awaited, since its record appears on the server apart from the
        // sign-in response.
        pump(() -> server.find("tokens", "emp_id", "E-0001") != null);
        assertFalse(server.find("tokens", "emp_id", "E-0001").get("token").getAsString().isEmpty());
    }

    @Test
    public void wrongPasswordStaysWithTheServersMessage() {
        LoginActivity login = typeAndLogin("jdelacruz", "wrong");
        TextView error = login.findViewById(R.id.tvErrorMessage);
        // The error view stays empty until the response is handled, so non-empty text marks its
        // arrival.
        pump(() -> error.getText().length() > 0);

        assertEquals("Invalid username or password.", error.getText().toString());
        // A null from getNextStartedActivity means no screen was started.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
        assertFalse(new UserPreference(login).isLoggedIn());
    }
}
