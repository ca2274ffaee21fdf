package com.dorririx.netcode;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** What a user sees and touches on the app's screens, for the tests. */
final class Screens {

    private Screens() {
    }

    /**
     * The tests' per-network arrays all follow this order.
     */
    static final Class<?>[] NETWORKS = {MTNActivity.class, TigoActivity.class,
            VodafoneActivity.class, AirtelActivity.class, GloActivity.class};

    static Activity open(Class<?> screen) {
        return Robolectric.buildActivity(screen.asSubclass(Activity.class)).setup().get();
    }

    static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The class name of the next screen the activity opened. */
    static String opened(Activity activity) {
        return next(activity).getComponent().getClassName();
    }

    /** The tel: URI of the next call the activity placed, or null when it placed none. */
    static String dialled(Activity activity) {
        Intent intent;
        // Started intents are consumed up to and including the first call, so a later next() no
        // longer sees them.
        while ((intent = next(activity)) != null) {
            if (Intent.ACTION_CALL.equals(intent.getAction())) {
                return intent.getDataString();
            }
        }
        return null;
    }

    /** The code list, measured and laid out tall enough to hold every row. */
    static RecyclerView codeList(Activity activity) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.codeList);
        // The list is 100000 px tall so every row is bound. findViewHolderForAdapterPosition
        // returns null for a row that is not laid out.
        layOut(list, 1080, 100000);
        return list;
    }

    static void layOut(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }

    static View row(Activity activity, int position) {
        return codeList(activity).findViewHolderForAdapterPosition(position).itemView;
    }

    static void tapRow(Activity activity, int position) {
        row(activity, position).performClick();
    }

    static void tapInfo(Activity activity, int position) {
        row(activity, position).findViewById(R.id.info_icon).performClick();
    }

    static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static String title(AlertDialog dialog) {
        return text(dialog, android.support.v7.appcompat.R.id.alertTitle);
    }

    static String message(AlertDialog dialog) {
        return text(dialog, android.R.id.message);
    }

    private static String text(AlertDialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    static void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        // Runs the posted work so the button's handler, including any dismissal or start, has
        // finished.
        ShadowLooper.idleMainLooper();
    }

    /** Types each entry into the dialog's number fields, in order. */
    static void type(AlertDialog dialog, String... entries) {
        // Fields are collected depth first in view-tree order and filled in that order. Fields
        // left over stay empty; more entries than fields throws.
        List<EditText> fields = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), fields);
        for (int i = 0; i < entries.length; i++) {
            fields.get(i).setText(entries[i]);
        }
    }

    private static void collect(View view, List<EditText> fields) {
        if (view instanceof EditText) {
            fields.add((EditText) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), fields);
            }
        }
    }
}
