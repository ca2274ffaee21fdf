package com.dorririx.netcode;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.util.Log;

/**
 * Entry activity that opens the screen of the saved network, or opens help when none is saved. It
 * finishes itself in every case.
 */
public class Initials extends AppCompatActivity {

    SharedPreferences pref;
    boolean firstrun;
    Context context;
    AlertDialog.Builder builder;



    /**
     * Returns the string "Yes" or "No" rather than a boolean, so callers compare with
     * equals("No"). PHONE_TYPE_NONE means the device has no telephony radio.
     */
    public static String dialerCheck(Context context) {
        TelephonyManager manager
                = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (manager.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE) {
            return "No";
        } else {
            return "Yes";
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // An EXIT extra makes this activity finish straight away, with none of the checks below.
        boolean exit = getIntent().getBooleanExtra("EXIT", false);
         if (exit) {

            finish();
            return;

        }
        // we confirm if device has a dialer, unless the user already chose to go on without one
        if(dialerCheck(context).equals("No") && !getIntent().getBooleanExtra("proceed", false))
        {
            //build alert dialog
            builder = new AlertDialog.Builder(this);
            // The dialog only warns the user, and this activity waits for it. Both buttons let the
            // app carry on by starting this activity again past the check, and "Download a
            // Dialer" also searches the Play Store on top of it.
            final Intent proceed = new Intent(this, Initials.class).putExtra("proceed", true);
            builder.setTitle("No Dialer Found On Device");
            builder.setMessage("Your device does not have a Dialer, which is needed for this app to work.");
            //set the negative "Download a Dialer" button
            builder.setNegativeButton("Download a Dialer", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    startActivity(proceed);
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=dialer&c=apps"));
                    startActivity(intent);
                    dialog.dismiss();
                    finish();

                }
            });
            //set the positive "Proceed Anyway" button
            builder.setPositiveButton("Proceed Anyway", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    startActivity(proceed);
                    finish();

                }
            });
            builder.show();
            return;
        }

        //get default shared preference
       pref = PreferenceManager.getDefaultSharedPreferences(this);
       // "none" is the default used when no network has been saved yet.
       String netcheck = pref.getString("network", "none");
       firstrun = pref.getBoolean("firstrun", true);
            // if a network was saved before, open its screen


        if (!netcheck.equals("none")) {
                // Matching ignores case, so "mtn" and "MTN" both open the MTN screen. A saved
                // value that matches none of the networks opens nothing.
                String network = pref.getString("network", "none");

                if (network.equalsIgnoreCase("MTN")) {
                    Intent mtn = new Intent(this, MTNActivity.class);

                    Log.d("Initials", network);
                    startActivity(mtn);
                    if (firstrun) {
                        // commit() writes the flag synchronously before finish(), so the next
                        // launch sees firstrun as false.
                        pref.edit().putBoolean("firstrun", false).commit();
                    }
                    finish();
                }

                if (network.equalsIgnoreCase("Tigo")) {
                    Intent tigo = new Intent(this, TigoActivity.class);

                    Log.d("Initials", network);
                    startActivity(tigo);
                    if (firstrun) {
                        pref.edit().putBoolean("firstrun", false).commit();
                    }
                    finish();
                }

                if (network.equalsIgnoreCase("Vodafone")) {
                    Intent vodafone = new Intent(this, VodafoneActivity.class);

                    Log.d("Initials", network);
                    startActivity(vodafone);
                    if (firstrun) {
                        pref.edit().putBoolean("firstrun", false).commit();
                    }
                    finish();
                }

                if (network.equalsIgnoreCase("Airtel")) {
                    Intent airtel = new Intent(this, AirtelActivity.class);

                    Log.d("Initials", network);
                    startActivity(airtel);
                    if (firstrun) {
                        pref.edit().putBoolean("firstrun", false).commit();
                    }
                    finish();
                }

                if (network.equalsIgnoreCase("Glo")) {
                    Intent glo = new Intent(this, GloActivity.class);

                    Log.d("Initials", network);
                    startActivity(glo);
                    if (firstrun) {
                        pref.edit().putBoolean("firstrun", false).commit();
                    }
                    finish();
                }
        } else {
                Intent net = new Intent(this, Help.class);
                Log.d("Initials", "Starting netactivity");
                // Extra "fin" = "final" is passed to Help.
                net.putExtra("fin", "final");
                startActivity(net);
            }
        // Runs after both branches, so this activity never stays on the back stack, whichever
        // branch started the next screen.
        finish();


    }


}
