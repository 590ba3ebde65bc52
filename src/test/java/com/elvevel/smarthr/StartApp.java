/*
 * Finds the manifest's launcher activity through the package manager, starts it under Robolectric
 * and prints the visible text of its view tree. When both sign-in properties are set, the launched
 * activity goes to the inherited signIn, and the onScreen override is the hook that prints each
 * screen.
 */
package com.elvevel.smarthr;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.elvevel.smarthr.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start (README): with the HR server stand-in running, launches the launcher activity of the
 * manifest and prints what its screen shows; given -Dstart.user and -Dstart.password it signs in
 * and prints each following screen. Not part of the test suite; it asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp extends ServerTestBase {

    @Test
    public void start() {
        // getLaunchIntentForPackage answers the manifest's MAIN/LAUNCHER entry; with none it
        // returns null and getComponent below fails.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // setup() takes the activity through create, start, resume and visible, so its views exist
        // before printing.
        Activity activity = Robolectric.buildActivity(activityClass(launch), launch).setup().get();
        onScreen(activity);

        // Both properties default to empty, so a missing user or password leaves only the first
        // screen printed.
        String user = System.getProperty("start.user", "");
        String password = System.getProperty("start.password", "");
        if (!user.isEmpty() && !password.isEmpty()) {
            // The cast holds only while the launcher activity is LoginActivity.
            signIn((LoginActivity) activity, user, password);
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            // A class name the classpath cannot load becomes an AssertionError, so start() needs
            // no throws clause.
            throw new AssertionError(e);
        }
    }

    @Override
    protected void onScreen(Activity activity) {
        settle();
        System.out.println("==== " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView());
    }

    /**
     * Walks the tree depth-first, printing a shown view before its children, in child order.
     */
    private static void print(View view) {
        // isShown is false when this view or any ancestor is not visible, so a hidden container
        // silences its whole subtree.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            String text = tv.getText().toString();
            // An empty field falls back to its hint in brackets: an empty box hinted Username
            // prints [Username]. With neither text nor hint, nothing prints.
            if (text.isEmpty() && tv.getHint() != null) {
                text = "[" + tv.getHint() + "]";
            }
            if (!text.isEmpty()) {
                // EditText extends TextView, so inputs get "  > " while labels and buttons get a
                // plain indent.
                System.out.println((view instanceof EditText ? "  > " : "  ") + text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }
}
