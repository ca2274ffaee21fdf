/*
 * Robolectric tests of the start-up path. Initials chooses between help, a saved network's screen,
 * a no-dialer warning and exit; the selection screen saves the choice; and the splash, About and
 * help screens open and close. State passes between screens through the default SharedPreferences
 * keys network and firstrun and through intent extras. Tests therefore write the preferences they
 * need before building Initials.
 */
package com.dorririx.netcode;

import static com.dorririx.netcode.Screens.dialog;
import static com.dorririx.netcode.Screens.next;
import static com.dorririx.netcode.Screens.open;
import static com.dorririx.netcode.Screens.opened;
import static com.dorririx.netcode.Screens.press;
import static com.dorririx.netcode.Screens.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Jobs 1-4, 17 and 18: the start, the network choice, the splash, About and the help screens. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * These are the test application's default preferences, the store Initials and the selection
     * screen are expected to read and write.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    @Test
    public void firstStartOpensHelpThenTheNetworkChoice() {
        Initials initials = Robolectric.buildActivity(Initials.class).setup().get();
        // With nothing saved, Initials is expected to open Help with fin set to final, so Help's
        // button leads on to the network choice, and to finish itself.
        Intent help = next(initials);
        System.out.println("Initials on a fresh install opened " + help.getComponent().getClassName());
        assertEquals(Help.class.getName(), help.getComponent().getClassName());
        assertEquals("final", help.getStringExtra("fin"));
        assertTrue(initials.isFinishing());

        Help screen = Robolectric.buildActivity(Help.class, help).setup().get();
        screen.findViewById(R.id.help_done).performClick();
        assertEquals(NetSelectionActivity.class.getName(), opened(screen));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void savedNetworkOpensItsScreenInAnyCase() {
        // Saved names come in mixed case, each paired with the screen it must open, so the lookup
        // is expected to ignore case.
        String[][] saved = {{"GLO", "GloActivity"}, {"mtn", "MTNActivity"}, {"Tigo", "TigoActivity"},
                {"VODAFONE", "VodafoneActivity"}, {"airtel", "AirtelActivity"}};
        for (String[] network : saved) {
            // firstrun is set true first so the test can see Initials clear it.
            prefs.edit().putString("network", network[0]).putBoolean("firstrun", true).commit();
            Initials initials = Robolectric.buildActivity(Initials.class).setup().get();
            assertEquals("com.dorririx.netcode." + network[1], opened(initials));
            // Only one screen is started per launch.
            assertNull(next(initials));
            assertFalse(prefs.getBoolean("firstrun", true));
            assertTrue(initials.isFinishing());
        }
        // A saved name outside these five opens nothing.
        prefs.edit().putString("network", "Expresso").commit();
        assertNull(next(Robolectric.buildActivity(Initials.class).setup().get()));
    }

    @Test
    public void deviceWithoutDialerIsWarned() {
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // PHONE_TYPE_NONE makes the device look as if it has no telephony; Initials is expected to
        // answer with a dialog instead of starting anything.
        shadowOf(telephony).setPhoneType(TelephonyManager.PHONE_TYPE_NONE);
        Initials initials = Robolectric.buildActivity(Initials.class).setup().get();
        assertNull(next(initials));
        assertFalse(initials.isFinishing());
        AlertDialog dialog = dialog();
        assertEquals("No Dialer Found On Device", title(dialog));
        // The negative button starts two intents in order: a store search for dialer apps, then
        // one that relaunches Initials, kept as proceed.
        press(dialog, DialogInterface.BUTTON_NEGATIVE);
        Intent market = next(initials);
        Intent proceed = next(initials);
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://search?q=dialer&c=apps", market.getDataString());
        assertFalse(dialog.isShowing());
        assertTrue(initials.isFinishing());

        // Relaunching Initials with that intent skips the warning and opens Help.
        Initials past = Robolectric.buildActivity(Initials.class, proceed).setup().get();
        assertEquals(Help.class.getName(), opened(past));
        assertFalse(dialog().isShowing());

        Initials again = Robolectric.buildActivity(Initials.class).setup().get();
        // The positive button restarts Initials and finishes the current one.
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(Initials.class.getName(), opened(again));
        assertTrue(again.isFinishing());
    }

    @Test
    public void exitExtraOpensNothing() {
        prefs.edit().putString("network", "MTN").commit();
        // EXIT set true makes Initials finish without opening anything, even though a network is
        // saved.
        Intent exit = new Intent(app, Initials.class).putExtra("EXIT", true);
        Initials initials = Robolectric.buildActivity(Initials.class, exit).setup().get();
        assertNull(next(initials));
        assertTrue(initials.isFinishing());
    }

    @Test
    public void choosingNetworkSavesItAndOpensItsScreen() {
        // These are parallel arrays: each choice's view id, the name it saves under network, and
        // the screen it opens.
        int[] rows = {R.id.mtn, R.id.tigo, R.id.vodafone, R.id.airtel, R.id.glo};
        String[] names = {"MTN", "TIGO", "VODAFONE", "AIRTEL", "GLO"};
        Class<?>[] screens = {MTNActivity.class, TigoActivity.class, VodafoneActivity.class,
                AirtelActivity.class, GloActivity.class};
        for (int i = 0; i < rows.length; i++) {
            prefs.edit().putBoolean("firstrun", true).commit();
            NetSelectionActivity choice = Robolectric.buildActivity(NetSelectionActivity.class).setup().get();
            choice.findViewById(rows[i]).performClick();
            assertEquals(names[i], prefs.getString("network", null));
            assertEquals(screens[i].getName(), opened(choice));
            assertFalse(prefs.getBoolean("firstrun", true));
            assertTrue(choice.isFinishing());
        }
    }

    @Test
    public void splashShowsTheLogoThenOpensInitials() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNull(next(splash));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(Initials.class.getName(), opened(splash));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void aboutAndMenuHelpShowTheirTextAndClose() {
        About about = Robolectric.buildActivity(About.class).setup().get();
        // About's content view is a single TextView holding the about text.
        assertEquals(app.getString(R.string.about_text),
                ((TextView) shadowOf(about).getContentView()).getText().toString());
        about.onBackPressed();
        assertTrue(about.isFinishing());

        MenuHelp help = Robolectric.buildActivity(MenuHelp.class).setup().get();
        // MenuHelp's content view is a group whose first child holds the help text.
        TextView text = (TextView) ((ViewGroup) shadowOf(help).getContentView()).getChildAt(0);
        assertEquals(app.getString(R.string.help_text), text.getText().toString());
        help.findViewById(R.id.help_done).performClick();
        // Without the fin extra, the done button opens nothing and only closes the help.
        assertNull(next(help));
        assertTrue(help.isFinishing());
    }

    @Test
    public void everyScreenStarts() {
        // Every activity class, opened through setup, must create and resume without throwing.
        Class<?>[] all = {Initials.class, NetSelectionActivity.class, MTNActivity.class, TigoActivity.class,
                VodafoneActivity.class, AirtelActivity.class, GloActivity.class, ExpressoActivity.class,
                Help.class, MenuHelp.class, About.class, SplashActivity.class};
        for (Class<?> screen : all) {
            open(screen);
        }
    }
}
