package com.elvevel.smarthr;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Looper;
import android.widget.EditText;

import com.elvevel.smarthr.activity.DbService;
import com.elvevel.smarthr.activity.LoginActivity;
import com.elvevel.smarthr.activity.MainActivity;
import com.elvevel.smarthr.activity.PinRegistrationActivity;
import com.elvevel.smarthr.data.AnnouncementDb;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.function.BooleanSupplier;

import hrserver.HrServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts a fresh HR server stand-in (seeded state) for each test, and runs the app's main thread
 * and DbService the way the device would while a test waits for a screen to change.
 */
public abstract class ServerTestBase {
    protected HrServer server;

    @Before
    public void startServer() throws Exception {
        server = new HrServer(new File("stubs/server/seed")).start();
        forgetTables();
    }

    /**
     * The local tables (data.*Db) are singletons that keep the first test's context and database:
     * each test starts with none, so the app opens them afresh on its own context.
     */
    private static void forgetTables() throws Exception {
        Class<?> baseDb = AnnouncementDb.class.getSuperclass();
        String pkg = baseDb.getPackage().getName();
        File dir = new File("target/classes", pkg.replace('.', '/'));
        for (String name : dir.list((d, n) -> n.endsWith(".class") && !n.contains("$"))) {
            Class<?> type = Class.forName(pkg + "." + name.replace(".class", ""));
            for (Field field : type.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && baseDb.isAssignableFrom(field.getType())) {
                    field.setAccessible(true);
                    if (field.get(null) != null) {
                        ((SQLiteOpenHelper) field.get(null)).close();
                    }
                    field.set(null, null);
                }
            }
        }
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper and the started DbService intents until the condition holds (10 s at most). */
    protected void pump(BooleanSupplier until) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            runServices();
            if (until.getAsBoolean()) {
                return;
            }
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the main looper and DbService for a short while, for calls whose result is not awaited. */
    protected void settle() {
        long end = System.currentTimeMillis() + 500;
        pump(() -> System.currentTimeMillis() > end);
    }

    /**
     * Signs in as a user does from the start: types username and password on LoginActivity, creates
     * the PIN 1234 on PinRegistrationActivity (finishing the fingerprint step when the device offers
     * it) and returns the MainActivity the app opens.
     */
    protected MainActivity signIn(String username, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        onScreen(login);
        return signIn(login, username, password);
    }

    /** signIn on a LoginActivity already open. */
    protected MainActivity signIn(LoginActivity login, String username, String password) {
        ((EditText) login.findViewById(R.id.etUsername)).setText(username);
        ((EditText) login.findViewById(R.id.etPassword)).setText(password);
        login.findViewById(R.id.btnLogin).performClick();
        PinRegistrationActivity pin = next(login, PinRegistrationActivity.class);
        onScreen(pin);
        EditText etPin = pin.findViewById(R.id.etPinInput);
        etPin.setText("1234");
        shadowOf(Looper.getMainLooper()).idle();
        onScreen(pin);
        ((EditText) pin.findViewById(R.id.etPinInput)).setText("1234");
        shadowOf(Looper.getMainLooper()).idle();
        if (shadowOf(pin).peekNextStartedActivity() == null) {
            onScreen(pin);
            pin.findViewById(R.id.btnDone).performClick();
        }
        MainActivity main = next(pin, MainActivity.class);
        onScreen(main);
        return main;
    }

    /** Opens the main screen as the app does once signed in (after signIn, or with a PIN). */
    protected MainActivity startMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        onScreen(main);
        return main;
    }

    /** Waits until the activity starts another, checks its class and creates it from the app's intent. */
    protected <T extends Activity> T next(Activity from, Class<T> type) {
        pump(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Called with each screen that signIn and startMain reach; StartApp prints it. */
    protected void onScreen(Activity activity) {
    }

    private void runServices() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Intent intent;
        while ((intent = app.getNextStartedService()) != null) {
            if (DbService.class.getName().equals(intent.getComponent().getClassName())) {
                Robolectric.buildIntentService(DbService.class, intent).create().handleIntent();
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
    }
}
