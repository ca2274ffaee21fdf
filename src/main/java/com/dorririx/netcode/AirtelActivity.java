/*
 * Shows the Airtel service codes as a tappable list and turns each tap into a phone call to the
 * matching code. A long press instead shows the code in a dialog. onCreate builds the Information
 * array, gives it to a RecyclerAdapter and registers the activity as its click listener.
 * itemClicked then maps the row position to an action: call() dials a short code with an encoded
 * trailing #, and plain numbers are dialled as tel: URIs. reload and callBack first ask for digits
 * before calling call(). checkPermissions runs at start and after a refused call. Back must be
 * pressed twice within 2 seconds to leave.
 */
package com.dorririx.netcode;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.NavUtils;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.dorririx.netcode.adapter.RecyclerAdapter;
import com.dorririx.netcode.data.Information;

/**
 * Implementing RecyclerAdapter.ClickListener lets itemClicked receive the row position and a
 * long-press marker from the adapter.
 */
public class AirtelActivity extends AppCompatActivity implements RecyclerAdapter.ClickListener {

    /**
     * Holds the digits typed in the last input dialog: a scratch card PIN from reload, or a phone
     * number from callBack, since both write to this field.
     */
    String scratchCard;
    /**
     * Prefix for the last input dialog's code, either "*134*" or "*701*"; it is overwritten on
     * every OK press and only read right after being set.
     */
    String shortCode;
    /**
     * Lets the anonymous listeners and catch blocks reach the activity; it is assigned during
     * construction, so it refers to this same instance.
     */
    Context context = this;
    private Toolbar toolbar;
    /**
     * True for 2000 ms after a first back press; onBackPressed reads it to decide between warning
     * and exiting.
     */
    private boolean pressTwice;
    private RecyclerView recyclerView;
    private RecyclerAdapter adapter;


    @Override
    public void onBackPressed() {
        // A second press inside the window sends the user to the home screen, finishes this
        // activity and then ends the whole process with System.exit(0), not just this screen.
        if(pressTwice)
        {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
            System.exit(0);
        }
        else {
            pressTwice= true;
            Toast.makeText(this, "Press Back Again To Exit.", Toast.LENGTH_SHORT).show();
            // The Handler is created on the UI thread that runs onBackPressed, so the reset
            // Runnable runs there too. For example, a press at t=0 and another at t=1.5 s exits,
            // but a press at t=2.5 s only shows the toast again.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run(){
                    pressTwice = false;
                }
            }, 2000);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_airtel);

        toolbar = (Toolbar) findViewById(R.id.airtel_app_bar);

        setSupportActionBar(toolbar);
        // The action bar exists here because setSupportActionBar was just given the toolbar; the
        // up arrow it enables is handled as android.R.id.home in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Runs before the list is built, so a missing CALL_PHONE grant shows the settings dialog
        // at once, while the list still loads behind it.
        checkPermissions(AirtelActivity.this);

        recyclerView = (RecyclerView) findViewById(R.id.codeList);
        // The array order is the contract with itemClicked: index n here is matched by "position
        // == n" there. For example, "Borrow Credit" is index 5 and reaches the confirmation
        // dialog. Inserting or removing an entry shifts every later row, so itemClicked must
        // change with it.
        Information[] info = {
                new Information("Recharge Airtime", "Enter pin only to recharge airtime"),
                new Information("Balance Enquiry", "Check your remaining credit or airtime"),
                new Information("Balance Enquiry (Postpaid)", "Check your remaining postpaid credit or airtime"),
                new Information("Data Subscription", "Subscribe to one of our available internet bundles"),
                new Information("Call Me Back", "Send alert to friends and loved ones to call you"),
                new Information("Borrow Credit", "Borrow credit and pay back later"),
                new Information("DataKredit\u2122", "Request for a data package and pay back later"),
                new Information("Check Bonus", "Know your bonus received or used"),
                new Information("Airtel Hello Tunes", "Share the latest beat every time your friends call"),
                new Information("Airtel Products & Services", "Access all the wonderful Airtel products and services"),
                new Information("IDD Bundles", "Buy IDD packs to call China, Naija, W. Africa, US, UK, etc."),
                new Information("Bonch SMS", "Save more on SMS by subscribing to SMS bundles"),
                new Information("Airtel InstaVoice", "Send or Receive Voicemail"),
                new Information("Airtel Classifieds", "Subscribe to Jobs, Automobiles & Property alerts"),
                new Information("Airtel Football", "Receive football alerts & live updates during matches"),
                new Information("Blackberry Services", "Activate a B.B Plan that suites your needs"),
                new Information("Airtel Money", "Access the airtel money menu"),
                new Information("Airtel mHealth", "Subscribe to a host of health tips eg: sexual, fitness,etc."),
                new Information("Check Number", "Check your airtel mobile number"),
                new Information("Airtel Video Search", "Search for videos the airtel way"),
                new Information("Registration Status", "Check if your number is registered and to who"),
                new Information("Airtel Radio", "Listen to the latest music on the go without any breaks"),
                new Information("FriendzChat", "Chat with other users without revealing your identity."),
                new Information("Airtel ChawChaw","Get back all you spend, instantly! -Voice,Data and SMS"),
                new Information("Kasa Saa","Enjoy 300% talk time by simply topping up!"),
                new Information("Airtel SMART ZONE","Get into the Zone and enjoy affordable call rates in GH."),
                new Information("Airtel Insurance","Sign-up to Airtel Insurance and get FREE insurance cover -hospital, accident and life"),
                new Information("Airtel Packs","Select an offer for your kind of conversation -Too Much & Premier Packs"),
                new Information("FRNDZ UNLIMITED","Enjoy reduced on & off net calls and sms to friends"),
                new Information("Airtel Rewardz","Enroll & redeem amazing gifts on Airtel\u2019s Loyalty Program"),
                new Information("Talk Chaw Ankasa","Reach your daily target & enjoy 5 times bonus each day."),
                new Information("Talk Chaw Ankasa Bonus","Check your Talk Chaw Ankasa call credit bonus"),
                new Information("Dedicate-a-Song Service","Communicate to family and friends through music"),
                new Information("Dedicate-a Prayer Service","Describe yourself to family and friends through prayers."),
                new Information("Call Center","Contact Airtel Support"),
                new Information("Premier Helpline","Enjoy priority calling to our call centre"),
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter takes the base context rather than the activity; the click listener is
        // attached afterwards on the next lines.
        adapter = new RecyclerAdapter(getBaseContext(), info);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter.setClickListener(this);
    }

    /**
     * Only delegates to the superclass, so view inflation behaves as in AppCompatActivity.
     */
    @Override
    public View onCreateView(View parent, String name,
                             Context context, AttributeSet attrs) {
        return super.onCreateView(parent, name, context, attrs);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    /**
     * Menu ids are checked one by one. Search is consumed with no action, and the up arrow both
     * navigates up and then starts NetSelectionActivity. Any id that matches nothing falls through
     * to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.network) {
            startActivity(new Intent(getApplicationContext(), NetSelectionActivity.class));
            return true;
        }else if (id == R.id.shareApp) {
            shareApp();
            return true;
        }else if (id == R.id.about) {
            startActivity(new Intent(getApplicationContext(), About.class));
            return true;
        }else if (id == R.id.search) {
            return true;
        }else if (id == R.id.help) {
            startActivity(new Intent(getApplicationContext(), MenuHelp.class));
            return true;
        } else {
            switch (item.getItemId()) {
                case android.R.id.home:
                    NavUtils.navigateUpFromSameTask(this);
                    startActivity(new Intent(getApplicationContext(), NetSelectionActivity.class));
                    return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    // An id equal to R.id.long_press shows the code instead of dialling it.
    @Override
    public void itemClicked(View view, int position,long longClicked) {
        // Each position has a pair of branches: a long press (longClicked equal to
        // R.id.long_press) shows the code, and any other value performs the action. The blocks are
        // separate ifs, so all are evaluated, but a position matches at most one block. For
        // example, a tap on position 1 skips block 0 and then calls call("*124"), which dials
        // *124#.
        if(position == 0 && longClicked == R.id.long_press){
            // The text shows a placeholder where the user's card number goes; the real code is
            // built in reload from the typed PIN.
            originalCode("Recharge Airtime", "*134*card number#");
        }else if (position == 0) {
            reload();
        }

        if(position == 1 && longClicked == R.id.long_press){
            originalCode("Balance Enquiry", "*124#");
        }else if (position == 1) {
            call("*124");
        }

        if(position == 2 && longClicked == R.id.long_press){
            originalCode("Balance Enquiry (Postpaid)", "*444#");
        }else if (position == 2) {
            call("*444");
        }

        if(position == 3 && longClicked == R.id.long_press){
            originalCode("Data Subscription", "*125#");
        }else if (position == 3) {
            call("*125");
        }

        if(position == 4 && longClicked == R.id.long_press){
            originalCode("Call Me Back", "*701*mobile number#");
        }else if (position == 4) {
            callBack();
        }

        // Unlike most rows, a tap here does not dial at once: *130 is only dialled when Yes is
        // pressed, and Cancel just closes the dialog.
        if(position == 5 && longClicked == R.id.long_press){
            originalCode("Borrow Credit", "*130#");
        }else if (position == 5) {
            AlertDialog.Builder builder = new AlertDialog.Builder(AirtelActivity.this);
            builder.setTitle("Are you sure you want to borrow credit?");

            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    call("*130");
                }
            });

            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            builder.show();

        }

        if(position == 6 && longClicked == R.id.long_press){
            originalCode("DataKredit\u2122", "*554#");
        }else if (position == 6) {
            call("*554");
        }

        if(position == 7 && longClicked == R.id.long_press){
            originalCode("Check Bonus", "*133*33#");
        }else if (position == 7) {
            call("*133*33");
        }

        if(position == 8 && longClicked == R.id.long_press){
            originalCode("Airtel Hello Tunes", "*606#");
        }else if (position == 8) {
            call("*606");
        }

        if(position == 9 && longClicked == R.id.long_press){
            originalCode("Airtel Products & Services", "*121#");
        }else if (position == 9) {
            call("*121");
        }
        if(position == 10 && longClicked == R.id.long_press){
            originalCode("IDD Bundles", "*151#");
        }else if (position == 10) {
            call("*151");
        }

        if(position == 11 && longClicked == R.id.long_press){
            originalCode("Bonch SMS", "*595#");
        }else if (position == 11) {
            call("*595");
        }

        if(position == 12 && longClicked == R.id.long_press){
            // Plain numbers such as this one are dialled directly as tel: URIs without the
            // trailing # that call() appends; a refused call shows the permission dialog of
            // checkPermissions.
            originalCode("Airtel InstaVoice", "108");
        }else if (position == 12) {
            String dial = "tel:" + "108";
            // Only SecurityException is caught, which is the case where CALL_PHONE is not granted;
            // the user is then shown checkPermissions' settings dialog.
            try {
                startActivity(new Intent(Intent.ACTION_CALL, Uri.parse(dial)));
            } catch (SecurityException e) {
                checkPermissions(context);
            }
        }

        // This row dials the USSD code *108#, while position 12 dials the plain number 108; the
        // two must not be merged.
        if(position == 13 && longClicked == R.id.long_press){
            originalCode("Airtel Classifieds", "*108#");
        }else if (position == 13) {
            call("*108");
        }

        if(position == 14 && longClicked == R.id.long_press){
            originalCode("Airtel Football", "*888#");
        }else if (position == 14) {
            call("*888");
        }

        if(position == 15 && longClicked == R.id.long_press){
            originalCode("Blackberry Services", "*440#");
        }else if (position == 15) {
            call("*440");
        }
        if(position == 16 && longClicked == R.id.long_press){
            originalCode("Airtel Money", "*500#");
        }else if (position == 16) {
            call("*500");
        }

        if(position == 17 && longClicked == R.id.long_press){
            originalCode("Airtel mHealth", "*109#");
        }else if (position == 17) {
            call("*109");
        }

        if(position == 18 && longClicked == R.id.long_press){
            originalCode("Check Number", "*703#");
        }else if (position == 18) {
            call("*703");
        }

        if(position == 19 && longClicked == R.id.long_press){
            originalCode("Airtel Video Search", "*467#");
        }else if (position == 19) {
            call("*467");
        }

        if(position == 20 && longClicked == R.id.long_press){
            originalCode("Registration Status", "*400#");
        }else if (position == 20) {
            call("*400");
        }

        if(position == 21 && longClicked == R.id.long_press){
            // Plain-number rows show the number without # here and dial it directly, because
            // call() would append an encoded #.
            originalCode("Airtel Radio", "5060");
        }else if (position == 21) {
            String dial = "tel:" + "5060";
            try {
                startActivity(new Intent(Intent.ACTION_CALL, Uri.parse(dial)));
            } catch (SecurityException e) {
                checkPermissions(context);
            }
        }

        if(position == 22 && longClicked == R.id.long_press){
            originalCode("FriendzChat", "4040");
        }else if (position == 22) {
            String dial = "tel:" + "4040";
            try {
                startActivity(new Intent(Intent.ACTION_CALL, Uri.parse(dial)));
            } catch (SecurityException e) {
                checkPermissions(context);
            }

        }

        if(position == 23 && longClicked == R.id.long_press){
            originalCode("Airtel ChawChaw", "*520#");
        }else if (position == 23) {
            call("*520");

        }
        if(position == 24 && longClicked == R.id.long_press){
            originalCode("Kasa Saa", "*335*3#");
        }else if (position == 24) {
            call("*335*3");
        }

        if(position == 25 && longClicked == R.id.long_press){
            originalCode("Airtel SMART ZONE", "*311#");
        }else if (position == 25) {
            call("*311");
        }
        if(position == 26 && longClicked == R.id.long_press){
            originalCode("Airtel Insurance", "*580#");
        }else if (position == 26) {
            call("*580");
        }
        if(position == 27 && longClicked == R.id.long_press){
            originalCode("Airtel Packs", "*202#");
        }else if (position == 27) {
            call("*202");
        }
        if(position == 28 && longClicked == R.id.long_press){
            originalCode("FRNDZ UNLIMITED", "*700#");
        }else if (position == 28) {
            call("*700");
        }
        if(position == 29 && longClicked == R.id.long_press){
            originalCode("Airtel Rewardz", "566");
        }else if (position == 29) {
            String dial = "tel:" + "566";
            try {
                startActivity(new Intent(Intent.ACTION_CALL, Uri.parse(dial)));
            } catch (SecurityException e) {
                checkPermissions(context);
            }
        }
        if(position == 30 && longClicked == R.id.long_press){
            originalCode("Talk Chaw Ankasa", "*171#");
        }else if (position == 30) {
            call("*171");
        }
        if(position == 31 && longClicked == R.id.long_press){
            originalCode("Talk Chaw Ankasa Bonus", "*133*10#");
        }else if (position == 31) {
            call("*133*10");
        }
        if(position == 32 && longClicked == R.id.long_press){
            originalCode("Dedicate-a-Song Service", "2500");
        }else if (position == 32) {
            String dial = "tel:" + "2500";
            try {
                startActivity(new Intent(Intent.ACTION_CALL, Uri.parse(dial)));
            } catch (SecurityException e) {
                checkPermissions(context);
            }
        }
        if(position == 33 && longClicked == R.id.long_press){
            originalCode("Dedicate-a Prayer Service", "2600");
        }else if (position == 33) {
            String dial = "tel:" + "2600";
            try {
                startActivity(new Intent(Intent.ACTION_CALL, Uri.parse(dial)));
            } catch (SecurityException e) {
                checkPermissions(context);
            }
        }
        if(position == 34 && longClicked == R.id.long_press){
            originalCode("Call Center", "100");
        }else if (position == 34) {
            String dial = "tel:" + "100";
            try {
                startActivity(new Intent(Intent.ACTION_CALL, Uri.parse(dial)));
            } catch (SecurityException e) {
                checkPermissions(context);
            }
        }
        if(position == 35 && longClicked == R.id.long_press){
            originalCode("Premier Helpline", "303");
        }else if (position == 35) {
            String dial = "tel:" + "303";
            try {
                startActivity(new Intent(Intent.ACTION_CALL, Uri.parse(dial)));
            } catch (SecurityException e) {
                checkPermissions(context);
            }
        }

    }

    /**
     * Builds the tel: URI from the code plus an encoded #, then starts a direct call. For example,
     * call("*133*33") dials "tel:*133*33%23", which the dialer reads as *133*33#. Any failure is
     * logged and answered with the permission dialog rather than a crash.
     */
    public void call(String s) {
        try {
            // Uri.encode("#") gives "%23". A raw # in the URI string would be parsed as the start
            // of a fragment and cut from the number.
            String hash = Uri.encode("#");
            Intent intent = new Intent(Intent.ACTION_CALL);
            intent.setData(Uri.parse("tel:" + s + hash));
            startActivity(intent);
        } catch (Throwable t) {
            Log.e("dialer", "call failed", t);

            AlertDialog.Builder builder = new AlertDialog.Builder(AirtelActivity.this);
            builder.setTitle("App Permission Request");
            builder.setMessage("This app needs certain app permissions to function properly."
                    + "Please grant them for better and effective performance.");

            builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    // ACTION_APPLICATION_DETAILS_SETTINGS expects a package: URI naming the app
                    // whose settings page should open.
                    Uri uri = Uri.fromParts("package", context.getPackageName(), null);
                    intent.setData(uri);
                    context.startActivity(intent);
                }
            });
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            builder.show();
        }
    }

    /**
     * Asks for a scratch card PIN on a numeric keyboard and dials the recharge code only when OK
     * is pressed. For example, PIN 0123456789 becomes "*134*0123456789", which call() dials as
     * *134*0123456789#. An empty field still dials "*134*#".
     */
    public void reload(){
        AlertDialog.Builder builder = new AlertDialog.Builder(AirtelActivity.this);
        builder.setTitle("Type Scratch Card PIN");
        final EditText input = new EditText(AirtelActivity.this);
        input.setHint("eg: 0123456789");
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        builder.setView(input);

        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                scratchCard = input.getText().toString();
                shortCode = "*134*";
                String dial = shortCode + scratchCard;
                // call() appends the #, so the string built here must not end with one.
                call(dial);
            }
        });

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();
    }

    /**
     * Same flow as reload, but with prefix "*701*" and a phone number. For example, 0260000000
     * dials *701*0260000000#. The number is stored in scratchCard because both dialogs share that
     * field.
     */
    public void callBack(){
        AlertDialog.Builder builder = new AlertDialog.Builder(AirtelActivity.this);
        builder.setTitle("Enter Airtel Number");
        final EditText input = new EditText(AirtelActivity.this);
        input.setHint("eg: 0260000000");
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        builder.setView(input);

        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                scratchCard = input.getText().toString();
                shortCode = "*701*";
                String dial = shortCode + scratchCard;
                call(dial);
            }
        });

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();
    }

    /**
     * Sends plain text through the system chooser, so the user picks which app shares the message.
     */
    private void shareApp(){
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, "No need to memorise any network shortcode, NetCode has it all. Download NetCode!\n" +
                "play.google.com/store/apps/details?id=com.dorririx.netcode");
        sendIntent.setType("text/plain");
        startActivity(Intent.createChooser(sendIntent, "Share link via"));
    }

    /**
     * Shows a code for reading only: the single Done button closes the dialog, and nothing is
     * dialled.
     */
    public void originalCode(String title, String code){
        AlertDialog.Builder builder = new AlertDialog.Builder(AirtelActivity.this);
        builder.setTitle(title);
        builder.setMessage(code);

        builder.setNegativeButton("Done", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        builder.show();
    }

    /**
     * Checks the CALL_PHONE grant through PackageManager for this package. It never requests the
     * permission itself; the Grant button only opens the app's system settings page, where the
     * user can turn it on. Callers always pass this activity, once as AirtelActivity.this and
     * otherwise through the context field.
     */
    public void checkPermissions(final Context context) {
        final PackageManager pm = context.getPackageManager();
        int hasPerm = pm.checkPermission(Manifest.permission.CALL_PHONE,
                context.getPackageName());

        // When the permission is already granted, the method returns without showing anything, so
        // calling it repeatedly is harmless.
        if (hasPerm != PackageManager.PERMISSION_GRANTED) {
            AlertDialog.Builder builder = new AlertDialog.Builder(AirtelActivity.this);
            builder.setTitle("App Permission Request");
            builder.setMessage("This app needs certain app permissions to function properly."
                    +
                    " Please grant them for better and effective performance.");

            builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", context.getPackageName(), null);
                    intent.setData(uri);
                    context.startActivity(intent);
                }
            });
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            builder.show();
        }
    }

}
