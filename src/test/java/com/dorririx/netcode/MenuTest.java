/*
 * Robolectric tests of the toolbar menus, Up navigation, the back key, the search intent and the
 * extra code screen outside NETWORKS. Menu items are chosen through each toolbar's Menu, and what
 * they start is read back from the started-activity queue through Screens. Each read consumes one
 * intent, so the checks must follow the order in which the screen started them.
 */
package com.dorririx.netcode;

import static com.dorririx.netcode.Screens.dialled;
import static com.dorririx.netcode.Screens.NETWORKS;
import static com.dorririx.netcode.Screens.next;
import static com.dorririx.netcode.Screens.open;
import static com.dorririx.netcode.Screens.opened;
import static com.dorririx.netcode.Screens.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Intent;
import android.support.v4.app.NavUtils;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** Jobs 12-16: the menus, the Up arrow, the back key, MTN search and the Expresso screen. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    /**
     * This is the exact message the wrapped SEND intent must carry, store link and line break
     * included.
     */
    private static final String SHARE_TEXT = "No need to memorise any network shortcode, NetCode has it all."
            + " Download NetCode!\nplay.google.com/store/apps/details?id=com.dorririx.netcode";

    /** Picks the item from the menu that the screen's toolbar shows. */
    private static void choose(Activity activity, int toolbar, int item) {
        Menu menu = ((Toolbar) activity.findViewById(toolbar)).getMenu();
        // performIdentifierAction returns false when no item with that id performs an action, so a
        // missing menu item fails here.
        assertTrue(menu.performIdentifierAction(item, 0));
    }

    private static void sharedMenuItemsWork(Activity screen, int toolbar) {
        choose(screen, toolbar, R.id.shareApp);
        // Sharing goes through a chooser, with the SEND intent wrapped inside it as EXTRA_INTENT.
        Intent chooser = next(screen);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(SHARE_TEXT, share.getStringExtra(Intent.EXTRA_TEXT));

        choose(screen, toolbar, R.id.about);
        // Each opened call consumes the next started intent, so About must be in the queue before
        // help.
        assertEquals(About.class.getName(), opened(screen));
        choose(screen, toolbar, R.id.help);
        assertEquals(MenuHelp.class.getName(), opened(screen));
    }

    @Test
    public void networkScreenMenuAndUpArrow() {
        // These are the app bar ids in NETWORKS order; each network screen has its own toolbar.
        int[] toolbars = {R.id.mtn_app_bar, R.id.tigo_app_bar, R.id.vodafone_app_bar, R.id.airtel_app_bar,
                R.id.glo_app_bar};
        for (int i = 0; i < NETWORKS.length; i++) {
            Activity screen = open(NETWORKS[i]);
            choose(screen, toolbars[i], R.id.network);
            assertEquals(NetSelectionActivity.class.getName(), opened(screen));
            sharedMenuItemsWork(screen, toolbars[i]);

            // Every network screen's declared parent is the selection screen, and the Up arrow,
            // android.R.id.home, must open it.
            assertEquals(NetSelectionActivity.class.getName(),
                    NavUtils.getParentActivityIntent(screen).getComponent().getClassName());
            assertTrue(shadowOf(screen).clickMenuItem(android.R.id.home));
            assertEquals(NetSelectionActivity.class.getName(), opened(screen));
        }
    }

    @Test
    public void selectionScreenMenu() {
        sharedMenuItemsWork(open(NetSelectionActivity.class), R.id.app_bar);
    }

    @Test
    public void backTwiceWithinTwoSecondsLeavesTheSelectionScreen() {
        NetSelectionActivity choice = (NetSelectionActivity) open(NetSelectionActivity.class);
        // The first press only warns with a toast.
        choice.onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(choice.isFinishing());

        // After two seconds the first press no longer counts. The next press warns again, and only
        // a third press inside the new window finishes the screen.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        choice.onBackPressed();
        assertFalse(choice.isFinishing());
        choice.onBackPressed();
        assertTrue(choice.isFinishing());
    }

    @Test
    public void firstBackOnACodeScreenOnlyWarns() {
        // Unlike the selection screen, a single back press on any code screen must leave it open.
        for (Class<?> network : new Class<?>[] {MTNActivity.class, TigoActivity.class,
                VodafoneActivity.class, AirtelActivity.class, GloActivity.class, ExpressoActivity.class}) {
            Activity screen = open(network);
            screen.onBackPressed();
            assertEquals("Press Back Again To Exit.", ShadowToast.getTextOfLatestToast());
            assertFalse(screen.isFinishing());
        }
    }

    @Test
    public void mtnSearchShowsTheQuery() {
        ActivityController<MTNActivity> controller = Robolectric.buildActivity(MTNActivity.class).setup();
        Menu menu = ((Toolbar) controller.get().findViewById(R.id.mtn_app_bar)).getMenu();
        assertTrue(menu.findItem(R.id.search).getActionView() instanceof SearchView);

        // ACTION_SEARCH delivered as a new intent to the running screen must toast the query text.
        controller.newIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "balance"));
        assertEquals("balance", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void expressoDialsRowZeroAndOpensTheSplashFromRowOne() {
        Activity expresso = open(ExpressoActivity.class);
        // There are seven rows: row 0 dials a code, and row 1 toasts and opens the splash screen.
        assertEquals(7, Screens.codeList(expresso).getAdapter().getItemCount());
        tapRow(expresso, 0);
        assertEquals("tel:*124%23", dialled(expresso));
        tapRow(expresso, 1);
        assertEquals("onClick1", ShadowToast.getTextOfLatestToast());
        assertEquals(SplashActivity.class.getName(), opened(expresso));
    }
}
