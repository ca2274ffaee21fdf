/*
 * Lists Vodafone service codes in a RecyclerView and turns each row tap into a phone action
 * through the ClickListener callback itemClicked. A plain tap does one of three things: it dials a
 * USSD code through call(), which appends an encoded "#"; it dials a plain number directly; or it
 * first opens a dialog whose input is appended to a code prefix before call() dials it. A tap on
 * the info icon only shows the code text through originalCode(). Dialling needs the CALL_PHONE
 * permission, so checkPermissions() runs in onCreate and again when a call fails, offering a jump
 * to the app's settings page. Back must be pressed twice within two seconds to leave.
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
import android.telephony.gsm.SmsManager;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dorririx.netcode.adapter.RecyclerAdapter;
import com.dorririx.netcode.data.Information;

/**
 * The activity is its own click listener, so the adapter calls back into itemClicked with the
 * tapped position and the id of the tapped view.
 */
public class VodafoneActivity extends AppCompatActivity implements RecyclerAdapter.ClickListener{

    private RecyclerView recyclerView;
    private RecyclerAdapter adapter;
    private Toolbar toolbar;
    /**
     * Holds the activity itself; the dialog button callbacks use it to read the package name and
     * to start the settings screen.
     */
    Context context = this;
    /**
     * Set on the first back press and cleared by a delayed runnable two seconds later; a second
     * press while it is true exits.
     */
    private boolean pressTwice;
    /**
     * Hold the last number, scratch card PIN and code prefix. They are written inside the OK
     * handlers of the input dialogs and read only right after, within the same handler.
     */
    String mobile, scratchCard, shortCode;
    ImageView moreInfo;
    RelativeLayout customRow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vodafone);
        toolbar = (Toolbar) findViewById(R.id.vodafone_app_bar);

        // Installs the toolbar as the support action bar so that getSupportActionBar() on the next
        // line refers to it; the up arrow it enables reaches onOptionsItemSelected as
        // android.R.id.home.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Runs before the list is built; it shows a dialog only when CALL_PHONE is not granted and
        // does not stop the rest of onCreate.
        checkPermissions(context);

        moreInfo=(ImageView)findViewById(R.id.info_icon);
        customRow=(RelativeLayout)findViewById(R.id.custom_row);

        recyclerView = (RecyclerView)findViewById(R.id.codeList);

        // The order of this array fixes each row's position, and itemClicked maps positions 0 to
        // 30 to actions by number, so inserting, removing or reordering an entry here needs the
        // same change in itemClicked. For example, "SOS Credit" is index 5, which itemClicked
        // handles with a confirmation dialog before dialling *505#.
        Information[] information = {
            new Information("Reload Airtime", "Enter pin only to recharge airtime"),
            new Information("Account Balance", "Check your remaining credit or airtime"),
            new Information("Data & SMS Value Packs", "Subscribe to a data and / sms value pack"),
            new Information("Check Bundle Information", "Check your remaining bundle"),
            new Information("Products and Services", "Information on Vodafone products and services"),
            new Information("SOS Credit", "Borrow credit and pay back later"),
            new Information("Roaming Enquiry", "Information on Vodafone roaming"),
            new Information("Vodafone Red Offers", "Buy or deregister a 'red' package"),
            new Information("Check Mobile Number", "Check your mobile number"),
            new Information("Registration Info","To know if your number is registered"),
            new Information("Sim Registration", "Register your sim or any sim card"),
            new Information("Blackberry Service", "Buy a blackberry bundle that suites your needs"),
            new Information("Family & Friends", "Add, Remove or Modify your family and friends list"),
            new Information("Call Me Back Service", "Send a call me back text to any vodafone number for free"),
            new Information("Current Date and Time", "Check the current date and time (Ghana)"),
            new Information("I Share (P2P Transfer)", "Share credit with other vodafone users"),
            new Information("Transfer from Retailer", "Transfer credit as a level 3 retailer to other vodafone subscribers"),
            new Information("Customer Care", "Contact Vodafone customer care today"),
            new Information("Vodafone Caller Tunez","Treat your callers with an exciting song/tune"),
            new Information("Retrieve Voicemail","Check your voice messages or mails"),
            new Information("Deposit Voicemail","Send voice messages to friends and loved ones"),
            new Information("Vodafone Cash","Access the Vodafone cash menu or options"),
            new Information("Vodafone X", "Buy an 'X' bundle that suites your browsing style"),
            new Information("Weekend Offer","Get the same value of your spend during the week on weekends"),
            new Information("Supreme Lite", "Free mins to call Vodafone numbers & 100% Bonus Credit on GH¢ 2 and above"),
            new Information("Vodafone 2 Ghana", "Enjoy amazing offers and package with only GH¢ 2"),
            new Information("Double Value Daily", "100% Bonus Credit and SMS on top up of Gh¢ 2 and above"),
            new Information("Double Value Monthly","Enjoy 100% Bonus Credit and package on top up of Gh¢ 2 and above (30 days)"),
            new Information("Supreme Value", "Free mins to call Vodafone numbers & 100% Bonus Credit on GH¢ 2 and above (30 days)"),
            new Information("Deregister Subscriptions","Supreme & Double Value Monthly, Double Value Daily, 2 Ghana, Supreme Lite & Weekend Offer"),
            new Information("Vodafone Contact","Call Vodafone customer care as a Non Vodafone User")
    };

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RecyclerAdapter(getBaseContext(), information);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Registers this activity so that row taps reach itemClicked.
        adapter.setClickListener(this);
    }

    /**
     * Only delegates to the superclass, so view inflation behaves exactly as in AppCompatActivity.
     */
    @Override
    public View onCreateView(View parent,String name,Context context,AttributeSet attrs){
        return super.onCreateView(parent, name, context, attrs);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        // Menu ids are checked in this if chain first. Each match consumes the event by returning
        // true, and only ids that none of them match fall through to the switch below.
        int id = item.getItemId();

        if (id == R.id.network) {
            startActivity(new Intent(getApplicationContext(), NetSelectionActivity.class));
            return true;
        }else if (id == R.id.shareApp) {
            shareApp();
            return true;
        } else if (id == R.id.about){
            startActivity(new Intent(getApplicationContext(), About.class));
            return true;
        } else if (id == R.id.search){
            // Search consumes the tap without starting anything.
            return true;
        } else if (id == R.id.help){
            startActivity(new Intent(getApplicationContext(), MenuHelp.class));
            return true;
        }

        switch (item.getItemId()) {
            // The toolbar's up arrow navigates up in the task and then also starts the network
            // selection screen explicitly.
            case android.R.id.home:
                NavUtils.navigateUpFromSameTask(this);
                startActivity(new Intent(getApplicationContext(), NetSelectionActivity.class));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Dispatches a row tap by position. An id equal to R.id.long_press means the info icon was
     * tapped, which only shows the code text; any other id on the same row dials or opens an input
     * dialog. Only one branch matches a given position.
     */
    @Override
    public void itemClicked(View view, int position, long id) {

        if (position == 0 && id == R.id.long_press) {
            originalCode("Reload Airtime", "*134*card number#");
        }else if (position == 0) {
            // Row 0 needs the scratch card PIN inside the code, so reload() collects it in a
            // dialog before anything is dialled.
            reload();
        }

        if (position == 1 && id == R.id.long_press) {
            originalCode("Account Balance", "*124#");
        }else if (position == 1) {
            // The code is passed without its final "#" because call() adds it, so "*124" is
            // dialled as *124#.
            call("*124");
        }

        if (position == 2 && id == R.id.long_press) {
            originalCode("Data & SMS Value Packs", "*700#");
        }else if (position == 2) {
            call("*700");
        }

        if (position == 3 && id == R.id.long_press) {
            originalCode("Check Bundle Information", "*126#");
        }else if (position == 3) {
            call("*126");
        }

        if (position == 4 && id == R.id.long_press) {
            originalCode("Products and Services", "*151#");
        }else if (position == 4) {
            call("*151");
        }

        if (position == 5 && id == R.id.long_press) {
            originalCode("SOS Credit", "*505#");
        }else if (position == 5) {
            // Among the rows that dial a code directly, only this one asks for confirmation. *505
            // is dialled only from the Yes button, and Cancel just closes the dialog.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Are you sure you want to borrow credit?");

            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    call("*505");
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
        if (position == 6 && id == R.id.long_press) {
            // The text shown here is what is dialled, with the "#" that call() appends.
            originalCode("Roaming Enquiry", "*150#");
        }else if (position == 6) {
            call("*150");
        }
        if (position == 7 && id == R.id.long_press) {
            originalCode("Vodafone Red Offers", "*200#");
        }else if (position == 7) {
            call("*200");
        }
        if (position == 8 && id == R.id.long_press) {
            originalCode("Check Mobile Number", "*127#");
        }else if (position == 8) {
            call("*127");
        }
        if (position == 9 && id == R.id.long_press) {
            originalCode("Registration Info", "*400#");
        }else if (position == 9) {
            call("*400");
        }
        if (position == 10 && id == R.id.long_press) {
            originalCode("Sim Registration","*127*11*6#");
        }else if (position == 10) {
            // Nested codes are passed whole, so "*127*11*6" is dialled as *127*11*6#.
            call("*127*11*6");
        }
        if (position == 11 && id == R.id.long_press) {
            originalCode("Blackberry Service", "*500#");
        }else if (position == 11) {
            call("*500");
        }
        if (position == 12 && id == R.id.long_press) {
            originalCode("Family & Friends", "*127*11*7#");
        }else if (position == 12) {
            call("*127*11*7");
        }
        if (position == 13 && id == R.id.long_press) {
            originalCode("Call Me Back Service","119 + recipient's number");
        }else if (position == 13) {
            // callBack() collects a mobile number and dials it after the *119* prefix.
            callBack();
        }
        if (position == 14 && id == R.id.long_press) {
            originalCode("Current Date and Time", "*127*11*1*5#");
        }else if (position == 14) {
            call("*127*11*1*5");
        }
        if (position == 15 && id == R.id.long_press) {
            originalCode("I Share (P2P Transfer)","*516* + recipient's number + amount + pin #");
        }else if (position == 15) {
            // transfer() collects recipient, amount and PIN in one dialog and dials them under the
            // *516* prefix.
            transfer();
        }
        if (position == 16 && id == R.id.long_press) {
            originalCode("Transfer from Retailer","*111* + recipient's number + amount + pin #");
        }else if (position == 16) {
            // retailTransfer() uses the same three-field dialog as transfer() and differs only in
            // its *111* prefix.
            retailTransfer();
        }

        if (position == 17 && id == R.id.long_press) {
            originalCode("Customer Care", "100");
        }else if (position == 17) {
            // Rows 17 to 20 and 23 to 30 dial plain numbers rather than USSD codes, so they build
            // the tel: URI here without call() and without a trailing "#". Uri.encode leaves
            // digits unchanged, so "100" is dialled as tel:100.
            String encodedNumber = Uri.encode("100");
            Intent intent = new Intent(Intent.ACTION_CALL);
            intent.setData(Uri.parse("tel:" + encodedNumber));
            try {
                startActivity(intent);
            } catch (SecurityException e) {
                // A SecurityException from ACTION_CALL is answered by re-running the permission
                // check, which shows the settings dialog only if CALL_PHONE is not granted. Only
                // this exception type is caught here, unlike call(), which catches any Throwable.
                checkPermissions(context);
            }
        }
        if (position == 18 && id == R.id.long_press) {
            originalCode("Vodafone Caller Tunez", "585");
        }else if (position == 18) {
            String encodedNumber = Uri.encode("585");
            Intent intent = new Intent(Intent.ACTION_CALL);
            intent.setData(Uri.parse("tel:" + encodedNumber));
            try {
                startActivity(intent);
            } catch (SecurityException e) {
                checkPermissions(context);
            }
        }

        if (position == 19 && id == R.id.long_press) {
            originalCode("Retrieve Voicemail", "109");
        }else if (position == 19) {
            String encodedNumber = Uri.encode("109");
            Intent intent = new Intent(Intent.ACTION_CALL);
            intent.setData(Uri.parse("tel:" + encodedNumber));
            try {
                startActivity(intent);
            } catch (SecurityException e) {
                checkPermissions(context);
            }
        }
        if (position == 20 && id == R.id.long_press) {
            originalCode("Deposit Voicemail", "108");
        }else if (position == 20) {
            String encodedNumber = Uri.encode("108");
            Intent intent = new Intent(Intent.ACTION_CALL);
            intent.setData(Uri.parse("tel:" + encodedNumber));
            try {
                startActivity(intent);
            } catch (SecurityException e) {
                checkPermissions(context);
            }
        }
        if (position == 21 && id == R.id.long_press) {
            originalCode("Vodafone Cash", "*110#");
        }else if (position == 21) {
            call("*110");
        }
        if (position == 22 && id == R.id.long_press) {
            originalCode("Vodafone X", "*5888#");
        }else if (position == 22) {
            call("*5888");
        }
        if (position == 23 && id == R.id.long_press) {
            originalCode("Weekend Offer", "525");
        }else if (position == 23) {
            String encodedNumber = Uri.encode("525");
            Intent intent = new Intent(Intent.ACTION_CALL);
            intent.setData(Uri.parse("tel:" + encodedNumber));
            try {
                startActivity(intent);
            } catch (SecurityException e) {
                checkPermissions(context);
            }
        }
        if (position == 24 && id == R.id.long_press) {
            originalCode("Supreme Lite","7171");
        }else if (position == 24) {
            String encodedNumber = Uri.encode("7171");
            Intent intent = new Intent(Intent.ACTION_CALL);
            intent.setData(Uri.parse("tel:" + encodedNumber));
            try {
                startActivity(intent);
            } catch (SecurityException e) {
                checkPermissions(context);
            }
        }
        if (position == 25 && id == R.id.long_press) {
            originalCode("Vodafone 2 Ghana", "5544");
        }else if (position == 25) {
            String encodedNumber = Uri.encode("5544");
            Intent intent = new Intent(Intent.ACTION_CALL);
            intent.setData(Uri.parse("tel:" + encodedNumber));
            try {
                startActivity(intent);
            } catch (SecurityException e) {
                checkPermissions(context);
            }
        }
        if (position == 26 && id == R.id.long_press) {
            originalCode("Double Value Daily", "5151");
        }else if (position == 26) {
            String encodedNumber = Uri.encode("5151");
            Intent intent = new Intent(Intent.ACTION_CALL);
            intent.setData(Uri.parse("tel:" + encodedNumber));
            try {
                startActivity(intent);
            } catch (SecurityException e) {
                checkPermissions(context);
            }
        }
        if (position == 27 && id == R.id.long_press) {
            originalCode("Double Value Monthly", "5050");
        }else if (position == 27) {
            String encodedNumber = Uri.encode("5050");
            Intent intent = new Intent(Intent.ACTION_CALL);
            intent.setData(Uri.parse("tel:" + encodedNumber));
            try {
                startActivity(intent);
            } catch (SecurityException e) {
                checkPermissions(context);
            }
        }
        if (position == 28 && id == R.id.long_press) {
            originalCode("Supreme Value","7070");
        }else if (position == 28) {
            String encodedNumber = Uri.encode("7070");
            Intent intent = new Intent(Intent.ACTION_CALL);
            intent.setData(Uri.parse("tel:" + encodedNumber));
            try {
                startActivity(intent);
            } catch (SecurityException e) {
                checkPermissions(context);
            }
        }
        if (position == 29 && id == R.id.long_press) {
            originalCode("Deregister Subscriptions", "9090");
        }else if (position == 29) {
            String encodedNumber = Uri.encode("9090");
            Intent intent = new Intent(Intent.ACTION_CALL);
            intent.setData(Uri.parse("tel:" + encodedNumber));
            try {
                startActivity(intent);
            } catch (SecurityException e) {
                checkPermissions(context);
            }
        }
        if (position == 30 && id == R.id.long_press) {
            // This row dials a full ten-digit number rather than a short number or code.
            originalCode("Vodafone Contact", "0505555111");
        }else if (position == 30) {
            String encodedNumber = Uri.encode("0505555111");
            Intent intent = new Intent(Intent.ACTION_CALL);
            intent.setData(Uri.parse("tel:" + encodedNumber));
            try {
                startActivity(intent);
            } catch (SecurityException e) {
                checkPermissions(context);
            }
        }
    }

    /**
     * Asks for confirmation, then sends the message to the number through the default SmsManager
     * with no sent or delivery intents. The toast therefore confirms only that the send call
     * returned, not that the message arrived. Any Throwable from the send is logged and reported
     * to the user as an unsupported device.
     */
    public void sendSMS(final String number, final String message, final String toastMessage) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Are you sure you want to activate this service?");

        builder.setPositiveButton("Send", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    SmsManager smsManager = SmsManager.getDefault();
                    smsManager.sendTextMessage(number, null, message, null, null);
                    // The toast text comes from the caller, so each service can word its own
                    // confirmation.
                    Toast.makeText(getApplicationContext(), toastMessage, Toast.LENGTH_LONG).show();
                } catch (Throwable t) {
                    Log.e("smsMessage", "SMS sending failed");
                    Toast.makeText(getBaseContext(), "Your Device Does Not Support This Function.", Toast.LENGTH_SHORT).show();
                } }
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
     * Shows a numeric input dialog for the scratch card PIN; nothing is dialled unless OK is
     * tapped.
     */
    public void reload() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Type Scratch Card PIN");

        final EditText input = new EditText(this);
        input.setHint("eg: 0123456789");
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        builder.setView(input);

        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                scratchCard = input.getText().toString();
                shortCode = "*134*";
                // For example, a PIN of 0123456789 gives "*134*0123456789", which is dialled as
                // *134*0123456789#. An empty field is not rejected and dials "*134*#".
                String shortResult = shortCode + scratchCard;
                call(shortResult);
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
     * Stacks three numeric fields vertically in one LinearLayout used as the dialog view, so all
     * three inputs are read together when OK is tapped. No field is checked for being empty; an
     * empty one leaves two adjacent "*" in the code.
     */
    public void transfer() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Please enter details below;");

        final EditText recipientInput = new EditText(this);
        recipientInput.setHint("Recipient's Number");

        final EditText amountInput = new EditText(this);
        amountInput.setHint("Amount to transfer");

        final EditText pinInput = new EditText(this);
        pinInput.setHint("Enter Pin");

        // The numeric input class brings up a digit keyboard for all three fields.
        recipientInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        amountInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        pinInput.setInputType(InputType.TYPE_CLASS_NUMBER);

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(recipientInput);
        layout.addView(amountInput);
        layout.addView(pinInput);
        builder.setView(layout);

        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                String recipient = recipientInput.getText().toString();
                String amount = amountInput.getText().toString();
                String pin = pinInput.getText().toString();

                shortCode = "*516*";
                // The three fields are joined in the order recipient, amount, PIN with a "*"
                // between them. For example, 0201234567, 5 and 1234 give
                // "*516*0201234567*5*1234", which call() dials with a trailing "#".
                String shortResult = shortCode + recipient + "*" + amount + "*" + pin;
                call(shortResult);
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
     * Builds the same layout and reads the fields in the same order as transfer(); only the prefix
     * differs.
     */
    public void retailTransfer() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Please enter details below;");

        final EditText recipientInput = new EditText(this);
        recipientInput.setHint("Recipient's Number");

        final EditText amountInput = new EditText(this);
        amountInput.setHint("Amount to transfer");

        final EditText pinInput = new EditText(this);
        pinInput.setHint("Enter Pin");

        recipientInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        amountInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        pinInput.setInputType(InputType.TYPE_CLASS_NUMBER);

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(recipientInput);
        layout.addView(amountInput);
        layout.addView(pinInput);
        builder.setView(layout);

        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                String recipient = recipientInput.getText().toString();
                String amount = amountInput.getText().toString();
                String pin = pinInput.getText().toString();

                shortCode = "*111*";
                // For example, 0201234567, 10 and 1234 give "*111*0201234567*10*1234" before
                // call() appends "#".
                String shortResult = shortCode + recipient + "*" + amount + "*" + pin;
                call(shortResult);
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
     * Asks for the Vodafone number that should receive the call-me-back request.
     */
    public void callBack() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Enter Vodafone Mobile Number");

        final EditText input = new EditText(this);
        input.setHint("eg: 0201234567");
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        builder.setView(input);

        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                mobile = input.getText().toString();
                shortCode = "*119*";
                // For example, 0201234567 gives "*119*0201234567", which is dialled as
                // *119*0201234567#.
                String shortResult = shortCode + mobile;
                call(shortResult);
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
     * Dials s as a USSD code. The "#" is percent-encoded to %23 because a raw "#" in a tel: URI
     * starts the fragment and would be cut off from the number. For example, call("*124") sets the
     * data to tel:*124%23, which the dialler reads as *124#. Callers therefore pass codes without
     * their final "#".
     */
    public void call(String s) {
        try {
            String hash = Uri.encode("#");
            Intent callIntent = new Intent(Intent.ACTION_CALL);
            callIntent.setData(Uri.parse("tel:" + s+hash));
            startActivity(callIntent);
        } catch (Throwable t) {
            // Any failure, including the SecurityException thrown without CALL_PHONE, is logged
            // and answered with a dialog whose Grant button opens this app's details page in
            // system settings, where the permission can be switched on.
            Log.e("dialer", "call failed", t);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("App Permission Request");
            builder.setMessage("This app needs certain app permissions to function properly.Please grant them for better and effective performance.");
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

    /**
     * Lets the user pick any app that accepts plain text and hands it a fixed message containing
     * the store link.
     */
    private void shareApp() {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        String shareBody = "No need to memorise any network shortcode, NetCode has it all. Download NetCode!\n" + "play.google.com/store/apps/details?id=com.dorririx.netcode";
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        startActivity(Intent.createChooser(sharingIntent, "Share link via"));
    }

    /**
     * Shows the title and code in a read-only dialog with only a Done button, so viewing a code
     * never dials it.
     */
    public void originalCode(String title, String code) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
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
     * Asks the PackageManager whether CALL_PHONE is granted to this package. If it is not, shows a
     * dialog whose Grant button opens the app details settings page. It does not request the
     * permission itself, so the state changes only when the user toggles it there. Nothing is
     * shown when the permission is already granted.
     */
    public void checkPermissions(final Context context){
        PackageManager pm = context.getPackageManager();
        int hasPerm = pm.checkPermission(Manifest.permission.CALL_PHONE, context.getPackageName());
        if (hasPerm != PackageManager.PERMISSION_GRANTED) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("App Permission Request");
            builder.setMessage("This app needs certain app permissions to function properly. Please grant them for better and effective performance.");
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

    @Override
    public void onBackPressed() {
        // A second press within the two-second window sends the user to the home screen, finishes
        // this activity and ends the process with System.exit(0).
        if (pressTwice) {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
            System.exit(0);
        } else {
            // On the first press, arms the flag, warns with a toast and posts a runnable on a
            // Handler for the calling main thread that disarms the flag after 2000 ms. As a
            // result, two presses further apart each count as a first press.
            this.pressTwice = true;
            Toast.makeText(this, "Press Back Again To Exit.", Toast.LENGTH_SHORT).show();
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    pressTwice = false;
                }
            }, 2000L);
        }
    }
}
