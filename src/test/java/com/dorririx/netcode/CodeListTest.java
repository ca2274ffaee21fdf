/*
 * Robolectric tests of the network screens' code lists. Each test opens a screen through Screens,
 * taps a row or its info icon, and checks the call intent placed, the dialog shown or the row
 * animation. Rows are addressed by adapter position, so the tests pin down each network's list
 * length and which positions dial at once, ask for entries, ask for confirmation or report a
 * missing call permission. A refused call is produced in three ways: Robolectric's activity checks
 * are switched on, the package's requested permissions are emptied, or the screen's
 * Instrumentation is swapped for one that throws on calls.
 */
package com.dorririx.netcode;

import static com.dorririx.netcode.Screens.dialled;
import static com.dorririx.netcode.Screens.dialog;
import static com.dorririx.netcode.Screens.message;
import static com.dorririx.netcode.Screens.NETWORKS;
import static com.dorririx.netcode.Screens.next;
import static com.dorririx.netcode.Screens.open;
import static com.dorririx.netcode.Screens.press;
import static com.dorririx.netcode.Screens.row;
import static com.dorririx.netcode.Screens.tapInfo;
import static com.dorririx.netcode.Screens.tapRow;
import static com.dorririx.netcode.Screens.title;
import static com.dorririx.netcode.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;

/** Jobs 5-11: the code lists of the five network screens, dialling, showing codes and asking for input. */
@RunWith(RobolectricTestRunner.class)
public class CodeListTest {

    @Test
    public void rowTapDialsAndInfoIconShowsTheCode() {
        // These are the expected list lengths and balance-row titles, in NETWORKS order. Position
        // 1 is the balance row on every network.
        int[] rows = {24, 26, 31, 36, 20};
        String[] balance = {"Account Balance", "Account Balance", "Account Balance", "Balance Enquiry",
                "Balance Enquiry"};
        for (int i = 0; i < NETWORKS.length; i++) {
            Activity screen = open(NETWORKS[i]);
            assertEquals(rows[i], Screens.codeList(screen).getAdapter().getItemCount());
            View balanceRow = row(screen, 1);
            assertEquals(balance[i], ((TextView) balanceRow.findViewById(R.id.title)).getText().toString());
            // Only the first 20 characters are compared, the wording all five subtitles share.
            assertEquals("Check your remaining", ((TextView) balanceRow.findViewById(R.id.subtitle))
                    .getText().toString().substring(0, 20));

            tapRow(screen, 1);
            // The code's # is percent-encoded as %23 in the tel: URI.
            assertEquals("tel:*124%23", dialled(screen));

            tapInfo(screen, 1);
            AlertDialog shown = dialog();
            assertEquals(balance[i], title(shown));
            assertEquals("*124#", message(shown));
            assertEquals("Done", shown.getButton(BUTTON_NEGATIVE).getText().toString());
            // The info dialog offers only Done: its positive button exists but is hidden. Since
            // dialled already drained the queue up to the call, a null next means the info tap
            // started nothing.
            assertEquals(View.GONE, shown.getButton(BUTTON_POSITIVE).getVisibility());
            assertNull(next(screen));
        }
    }

    /**
     * Scrolls to the position and lays the list out again at its own size so that position's
     * holder is bound, then returns its row view.
     */
    private static View scrollTo(RecyclerView list, int position) {
        list.scrollToPosition(position);
        Screens.layOut(list, list.getWidth(), list.getHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void rowsSlideInFromTheSideTheListMoves() {
        RecyclerView list = (RecyclerView) open(MTNActivity.class).findViewById(R.id.codeList);
        // Scrolling down binds row 23 with goesDown true. Before the looper advances, it is
        // expected at the slide's start, 200 pixels below its place.
        assertEquals(200f, scrollTo(list, 23).getTranslationY(), 0f);
        View first = scrollTo(list, 0);
        // Scrolling back up binds row 0 while the list moves up, so it starts 200 pixels above its
        // place.
        assertEquals(-200f, first.getTranslationY(), 0f);
        // One second covers the 500 ms slide, after which the row rests at 0.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(0f, first.getTranslationY(), 0f);
    }

    @Test
    public void plainNumberDialsWithoutTheEncodedHash() {
        Activity screen = open(MTNActivity.class);
        tapRow(screen, 9);
        // A code with no # dials as it stands, with no %23 appended.
        assertEquals("tel:1355", dialled(screen));
    }

    /** Opens the row's input dialog, types the entries and presses OK; returns what was dialled. */
    private static String enter(Activity screen, int row, String... entries) {
        tapRow(screen, row);
        AlertDialog asked = dialog();
        type(asked, entries);
        // press idles the looper, so the OK handler has placed its call before dialled reads the
        // queue.
        press(asked, BUTTON_POSITIVE);
        return dialled(screen);
    }

    /**
     * Types a number into the row's dialog and cancels it; the dialog must close without any call
     * intent.
     */
    private static void cancelDialsNothing(Activity screen, int row) {
        tapRow(screen, row);
        AlertDialog asked = dialog();
        type(asked, "0244444444");
        press(asked, BUTTON_NEGATIVE);
        assertFalse(asked.isShowing());
        assertNull(dialled(screen));
    }

    @Test
    public void reloadAsksForThePinOnEveryNetwork() {
        for (Class<?> network : NETWORKS) {
            Activity screen = open(network);
            // Row 0 on every network puts the typed PIN between the code's prefix and the encoded
            // #.
            assertEquals("tel:*134*0123456789%23", enter(screen, 0, "0123456789"));
            assertEquals("Type Scratch Card PIN", title(dialog()));
            // OK with the field left empty still dials, with nothing between the prefix's trailing
            // * and %23.
            assertEquals("tel:*134*%23", enter(screen, 0));
            cancelDialsNothing(screen, 0);
        }
    }

    @Test
    public void gloModifyTakesOldAndNewNumbers() {
        Activity glo = open(GloActivity.class);
        // The two fields are joined with *, old number first, then new.
        assertEquals("tel:*101*2*0233499092*0233000000%23", enter(glo, 8, "0233499092", "0233000000"));
        // With both fields empty the separators stay, giving two stars side by side.
        assertEquals("tel:*101*2**%23", enter(glo, 8));
        cancelDialsNothing(glo, 8);
    }

    @Test
    public void vodafoneTransferJoinsNumberAmountAndPin() {
        Activity vodafone = open(VodafoneActivity.class);
        // Three entries in order, number, amount and PIN, each preceded by *.
        assertEquals("tel:*516*0201234567*5*1234%23", enter(vodafone, 15, "0201234567", "5", "1234"));
        assertEquals("tel:*516***%23", enter(vodafone, 15));
        cancelDialsNothing(vodafone, 15);
        // Row 16 takes the same three fields under a different prefix.
        assertEquals("tel:*111*0201234567*10*1234%23", enter(vodafone, 16, "0201234567", "10", "1234"));
        cancelDialsNothing(vodafone, 16);
    }

    @Test
    public void otherInputCodesDialTheirPrefixAndEntry() {
        // Each case is a screen class, a row position and the expected URI. In the first case the
        // prefix has no trailing *, so the entry follows the digits directly.
        Object[][] cases = {
                {MTNActivity.class, 10, "tel:1540244444444%23"},
                {AirtelActivity.class, 4, "tel:*701*0244444444%23"},
                {GloActivity.class, 7, "tel:*101*1*0244444444%23"},
                {GloActivity.class, 9, "tel:*101*3*0244444444%23"},
                {GloActivity.class, 19, "tel:*127*00*0244444444%23"},
                {VodafoneActivity.class, 13, "tel:*119*0244444444%23"},
        };
        for (Object[] c : cases) {
            Activity screen = open((Class<?>) c[0]);
            assertEquals(c[2], enter(screen, (Integer) c[1], "0244444444"));
            cancelDialsNothing(screen, (Integer) c[1]);
        }
    }

    @Test
    public void borrowingCreditDialsOnlyOnYes() {
        // These are the borrow-credit row of each network and the code it dials once confirmed,
        // both in NETWORKS order.
        int[] rows = {8, 10, 5, 5, 4};
        String[] codes = {"tel:*506%23", "tel:*588%23", "tel:*505%23", "tel:*130%23", "tel:*5321%23"};
        for (int i = 0; i < NETWORKS.length; i++) {
            Activity screen = open(NETWORKS[i]);
            tapRow(screen, rows[i]);
            AlertDialog confirm = dialog();
            assertEquals("Are you sure you want to borrow credit?", title(confirm));
            // The negative answer must close the dialog without a call. The row is then tapped
            // again to get a fresh dialog for the positive answer.
            press(confirm, BUTTON_NEGATIVE);
            assertNull(dialled(screen));
            tapRow(screen, rows[i]);
            press(dialog(), BUTTON_POSITIVE);
            assertEquals(codes[i], dialled(screen));
        }
    }

    /**
     * Checks the permission dialog that follows a refused call, then that its positive button
     * opens this package's page in the system app settings.
     */
    private static void grantOpensAppDetails(Activity screen) {
        AlertDialog ask = dialog();
        assertEquals("App Permission Request", title(ask));
        assertEquals("Cancel", ask.getButton(BUTTON_NEGATIVE).getText().toString());
        press(ask, BUTTON_POSITIVE);
        Intent settings = next(screen);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.dorririx.netcode", settings.getDataString());
    }

    @Test
    public void refusedCallOffersTheAppSettings() {
        for (Class<?> network : NETWORKS) {
            Activity screen = open(network);
            // With activity checks on, the call intent resolves to no handler and starting it
            // fails; the screen is expected to answer with the permission dialog. Checks go off
            // again so the settings intent is simply recorded.
            shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
            tapRow(screen, 1);
            shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
            grantOpensAppDetails(screen);
        }
    }

    private static void withoutCallPermission() {
        // An empty requestedPermissions array makes the package appear to request no permissions,
        // CALL_PHONE included.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.dorririx.netcode").requestedPermissions = new String[0];
    }

    @Test
    public void missingCallPermissionIsReportedOnOpening() {
        withoutCallPermission();
        for (Class<?> network : NETWORKS) {
            // The permission dialog is expected as soon as the screen opens, without any tap.
            grantOpensAppDetails(open(network));
        }
    }

    /** Makes the screen's calls fail as a phone fails them when CALL_PHONE is not granted. */
    private static void refuseCalls(Activity screen) {
        final Instrumentation phone = ReflectionHelpers.getField(screen, "mInstrumentation");
        // Call intents throw SecurityException; every other start goes through the saved
        // Instrumentation, so it is still recorded.
        ReflectionHelpers.setField(screen, "mInstrumentation", new Instrumentation() {
            @Override
            public ActivityResult execStartActivity(Context who, IBinder thread, IBinder token,
                    Activity target, Intent intent, int requestCode, Bundle options) {
                if (Intent.ACTION_CALL.equals(intent.getAction())) {
                    throw new SecurityException("Permission Denial: CALL_PHONE");
                }
                return phone.execStartActivity(who, thread, token, target, intent, requestCode, options);
            }
        });
    }

    @Test
    public void plainNumberWithoutCallPermissionAsksForIt() {
        withoutCallPermission();
        // A plain-number row for each network, in NETWORKS order.
        int[] rows = {9, 18, 17, 12, 16};
        for (int i = 0; i < NETWORKS.length; i++) {
            Activity screen = open(NETWORKS[i]);
            AlertDialog onOpening = dialog();
            // The dialog raised on opening is dismissed first, so the next check can tell a new
            // dialog from it.
            onOpening.dismiss();
            refuseCalls(screen);
            tapRow(screen, rows[i]);
            // assertNotSame shows the tap raised a dialog of its own, rather than leaving the
            // opening one as the latest.
            assertNotSame(onOpening, dialog());
            grantOpensAppDetails(screen);
        }
    }
}
