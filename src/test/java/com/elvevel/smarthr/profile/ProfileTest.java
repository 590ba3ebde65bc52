package com.elvevel.smarthr.profile;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;

import com.elvevel.smarthr.R;
import com.elvevel.smarthr.ServerTestBase;
import com.elvevel.smarthr.activity.MainActivity;
import com.elvevel.smarthr.module.request.RequestDialog;
import com.elvevel.smarthr.module.request.RequestLeave;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The profile hub, own profile, fingerprint switch, sign-out and the request menu. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends ServerTestBase {

    private static Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private RequestDialog openRequestMenu(MainActivity main) {
        main.findViewById(R.id.tabRequest).performClick();
        settle();
        DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("dialog");
        assertTrue(dialog instanceof RequestDialog);
        return (RequestDialog) dialog;
    }

    @Test
    public void requestMenuOpensTheFormsTheUserMayFile() {
        MainActivity main = signIn("jdelacruz", "Smart@123");
        RequestDialog menu = openRequestMenu(main);
        // commending is for admins only
        assertEquals(View.GONE, menu.getView().findViewById(R.id.tvCommend).getVisibility());
        menu.getView().findViewById(R.id.tvLeave).performClick();
        settle();
        assertTrue(shown(main) instanceof RequestLeave);
    }
}
