package com.elvevel.smarthr;

import android.content.Intent;
import android.os.Looper;

import com.elvevel.smarthr.activity.DbService;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;
import java.util.function.BooleanSupplier;

import hrserver.HrServer;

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
