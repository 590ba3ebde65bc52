package com.elvevel.smarthr.requests;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvevel.smarthr.BaseFragment;
import com.elvevel.smarthr.R;
import com.elvevel.smarthr.ServerTestBase;
import com.elvevel.smarthr.activity.MainActivity;
import com.elvevel.smarthr.module.profile.ProfileFragment;
import com.google.gson.JsonObject;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import static hrserver.HrServer.str;

/**
 * Opens the request screens the way the profile hub and the request menu open them, inside the
 * main screen's container, and reads what they show.
 */
abstract class RequestsTestBase extends ServerTestBase {
    /** Jobs of the employee and of the approver: Juan Dela Cruz (E-0001) and Maria Santos (E-0002). */
    MainActivity employee() {
        return signIn("jdelacruz", "Smart@123");
    }

    MainActivity approver() {
        return signIn("msantos", "Smart@456");
    }

    /** A list as a user opens it: the profile tab, then the hub's row ("mine" or for approval). */
    BaseFragment openList(MainActivity main, int hubRow) {
        main.findViewById(R.id.tabProfile).performClick();
        pump(() -> current(main) instanceof ProfileFragment && current(main).getView() != null);
        Fragment hub = current(main);
        hub.getView().findViewById(hubRow).performClick();
        pump(() -> current(main) != hub && current(main).getView() != null);
        return (BaseFragment) current(main);
    }

    /** A screen in the container, on the back stack, as BaseFragment.startNewFragment puts it. */
    <T extends BaseFragment> T open(MainActivity main, T fragment, Bundle args) {
        fragment.setArguments(args);
        main.getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).addToBackStack(null).commit();
        pump(() -> fragment.getView() != null);
        return fragment;
    }

    Fragment current(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    RecyclerView list(MainActivity main) {
        return current(main).getView().findViewById(R.id.list);
    }

    /** The texts of a list's rows, one string per row. */
    String rows(MainActivity main) {
        RecyclerView rv = list(main);
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 4000);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < rv.getChildCount(); i++) {
            sb.append(texts(rv.getChildAt(i))).append('\n');
        }
        return sb.toString();
    }

    /** The row showing the text. */
    View row(MainActivity main, String text) {
        rows(main);
        RecyclerView rv = list(main);
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (texts(rv.getChildAt(i)).contains(text)) {
                return rv.getChildAt(i);
            }
        }
        throw new AssertionError("no row with " + text + " in\n" + rows(main));
    }

    static String texts(View v) {
        if (v.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (v instanceof TextView) {
            return ((TextView) v).getText() + " | ";
        }
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    /** Pulls the list down, as a swipe does. */
    void swipeRefresh(MainActivity main) {
        SwipeRefreshLayout refresh = current(main).getView().findViewById(R.id.refresh);
        try {
            Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
            f.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) f.get(refresh)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The support AlertDialog on top (not a progress dialog), once it shows. */
    AlertDialog dialog() {
        AlertDialog[] found = new AlertDialog[1];
        pump(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d instanceof AlertDialog && d.isShowing()) {
                    found[0] = (AlertDialog) d;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Picks an entry of the dialog's list and lets the dialog go. */
    void choose(AlertDialog d, int position) {
        d.getListView().performItemClick(null, position, position);
        d.dismiss();
        settle();
    }

    void press(AlertDialog d, int which) {
        d.getButton(which).performClick();
        settle();
    }

    String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    JsonObject stored(String collection, String controlNumber) {
        return server.find(collection, "controlnumber", controlNumber);
    }

    String status(String collection, String controlNumber) {
        return str(stored(collection, controlNumber), "statuscode");
    }
}
