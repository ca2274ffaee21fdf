/*
 * Lists a fixed set of network short-code services in a RecyclerView and turns each row tap into a
 * phone call or a dialog. RecyclerAdapter reports taps back through itemClicked, which maps the
 * row position to a code: the info icon only shows the code text through originalCode, while a tap
 * elsewhere dials it, either straight through call or after a dialog that collects a PIN or phone
 * number and builds the code. call appends an encoded "#" and starts an ACTION_CALL intent, and if
 * that throws it shows a dialog that can open the app's settings screen. The CALL_PHONE permission
 * is checked once on creation, and again when a direct number call throws a SecurityException. The
 * back key needs two presses within two seconds to leave the app.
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
import android.widget.LinearLayout;
import android.widget.Toast;

import com.dorririx.netcode.adapter.RecyclerAdapter;
import com.dorririx.netcode.data.Information;

public class GloActivity extends AppCompatActivity implements RecyclerAdapter.ClickListener {

    /**
     * Holds the activity itself so the anonymous dialog listeners below, such as the "Grant"
     * button in call and the SecurityException handlers for positions 16 and 17, can reach an
     * activity context without qualifying this.
     */
    Context context = this;
    /**
     * Each dialog's OK handler overwrites this with its own prefix just before building the code,
     * so it only ever holds the prefix of the most recently confirmed dialog.
     */
    String shortCode;
    String scratchCard;
    /**
     * True only during the two-second window after a first back press; onBackPressed sets it and a
     * delayed Runnable clears it.
     */
    private boolean pressTwice;
    private Toolbar toolbar;
    private RecyclerView recyclerView;
    private RecyclerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_glo);

        toolbar = (Toolbar) findViewById(R.id.glo_app_bar);
        setSupportActionBar(toolbar);
        // The up arrow shown here arrives in onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Runs before the list is built and does not block it: if CALL_PHONE is missing it only
        // shows a dialog, and the list still appears underneath.
        checkPermissions(this);

        recyclerView=(RecyclerView)findViewById(R.id.codeList);
        // The array order fixes the row positions that itemClicked tests, so inserting, removing
        // or reordering an entry shifts every branch after it. For example, index 4 is "Borrow
        // Airtime", and itemClicked's position 4 branch asks for confirmation before dialing
        // *5321#.
        Information[] info= {

                new Information( "Top Up Airtime", "Enter pin only to recharge airtime"),
                new Information( "Balance Enquiry", "Check your remaining airtime"),
                new Information( "Bonus Balance Enquiry", "Check your bonus"),
                new Information( "Data Bundle", "Subscribe to a data bundle of choice"),
                new Information( "Borrow Airtime", "Borrow credit and pay back later"),
                new Information( "Glo Kpakpakpa", "Enjoy bonus and zero balance for calls and sms"),
                new Information( "Glo Bounce", "Zero Balance Bonus to make Calls to Glo & free 10 Mb"),
                new Information( "Friends and Family", "Register up to 5 Glo numbers & call them @ Gp5/minute"),
                new Information( "Modify Friends and Family", "Replace old glo number with a new one in the F & F list"),
                new Information( "Delete Friends and Family", "Delete an old glo number from the F & F list"),
                new Information( "Biiiiig 5 Extra", "5x instant credit of every recharge to call, SMS & browse"),
                new Information( "High Speed Internet Plans", "Buy affordable mini,monthly/quarterly internet plans"),
                new Information( "BlackBerry® Internet solution", "Buy any BIS plan for your needs and stay connected"),
                new Information( "Service Information", "Get network service information"),
                new Information( "Tariff Information", "Get information on tariffs (charges)"),
                new Information( "Registration Status", "Check if your number is registered and to who"),
                new Information( "Glo Call Center", "Talk to Glo customer care now"),
                new Information( "Voicemail", "Check and listen to your voicemails"),
                new Information( "Package and Charging Plan", "Choose from a host of plans that suites your needs"),
                new Information( "Share Data", "Show some love and share your data with other glo users"),


        };
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter=new RecyclerAdapter(getBaseContext(), info);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Registers this activity so that row and info-icon taps in the adapter are delivered to
        // itemClicked.
        adapter.setClickListener(this);


    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return super.onCreateView(parent, name, context, attrs);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The ids in R.menu.main are the ones matched in onOptionsItemSelected; returning true
        // makes the menu visible.
        this.getMenuInflater().inflate(R.menu.main, menu);

        return true;

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Stays true for every id handled here; only the default branch replaces it with the
        // superclass result.
        boolean ret = true;
        int id = item.getItemId();

        // Menu ids are tested first; anything left, including the up arrow, falls through to the
        // switch in the final else.
        if (id == R.id.network) {

            Intent intent = new Intent(getApplicationContext(), NetSelectionActivity.class);
            this.startActivity(intent);

        } else if (id == R.id.shareApp) {
            shareApp();
        } else if (id == R.id.about) {
            Intent intent = new Intent(getApplicationContext(), About.class);
            this.startActivity(intent);
        } else if (id == R.id.search) {

        } else if (id == R.id.help) {
        Intent intent = new Intent(getApplicationContext(), MenuHelp.class);
        this.startActivity(intent);
        } else {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Both steps run in order: the task navigates up to its parent, then
                // NetSelectionActivity is started explicitly as well.
                NavUtils.navigateUpFromSameTask(this);
                Intent intent = new Intent(getApplicationContext(), NetSelectionActivity.class);
                this.startActivity(intent);
            break;

        default:
            {

                // Ids not matched above, such as system items, are handed to the superclass so its
                // default handling still applies.
                ret = super.onOptionsItemSelected(item);
                break;
            }
        }
    }
        return ret;
    }



    /**
     * Each position has a pair of branches. An id equal to R.id.long_press (the row's info icon)
     * only shows the code text; tapping anywhere else runs it. Positions match the order of the
     * info array in onCreate.
     */
    @Override
    public void itemClicked(View view, int position, long id) {
        //items clicked; the info icon shows the raw code, otherwise it is dialled


            if (position == 0 && id==R.id.long_press) {

                // Only the info icon reaches this branch; the text keeps the placeholder "card
                // number" because nothing is dialed here.
                originalCode("Top Up Airtime", "*134*card number#");

            }
            else if (position == 0) {
                // Top-up needs the user's scratch-card PIN, so a tap opens reload's input dialog
                // instead of dialing directly.
                reload();
            }
            // The position checks are separate if/else pairs rather than one else-if chain, so
            // every pair is evaluated on each click, but only the pair whose position matches does
            // anything.
            if (position == 1 && id==R.id.long_press) {

                originalCode("Balance Enquiry", "*124#");
            }
            else if (position == 1) {
                // The code is passed without its "#"; call appends it, so this dials
                // "tel:*124%23", which the dialer reads as *124#.
                call("*124");
            }

            if (position == 2 && id==R.id.long_press) {

                originalCode("Bonus Balance Enquiry", "*124*1#");
            }
            else if (position == 2) {
                call("*124*1");
            }

            if (position == 3 && id==R.id.long_press) {

                originalCode("Data Bundle", "*127#");
            }
            else if (position == 3) {
                // Positions 3 and 11 dial the same code, *127, under two different row titles.
                call("*127");
            }
            if (position == 4 && id==R.id.long_press) {

                originalCode("Borrow Airtime", "*5321#");
            }
            else if (position == 4) {
                //confirm borrowing
                // build alert dialog
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
                // set message of alert dialog
                dialogBuilder.setTitle("Are you sure you want to borrow credit?");
                // set positive button: Yes message
                dialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    // This listener's id parameter shadows itemClicked's id; within the listener
                    // only the dialog button id is visible, and it is not used.
                    public void onClick(DialogInterface dialog, int id) {
                        call("*5321");
                    }
                });

                // set negative button: No message
                dialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        //cancel the alert box
                        dialog.cancel();
                    }
                });
                AlertDialog alertDialog = dialogBuilder.create();
                // show alert
                alertDialog.show();
            }
             if (position == 5 && id==R.id.long_press) {

                originalCode("Glo Kpakpakpa", "*2015#");
            }
            else if (position == 5) {
                call("*2015");
            }
             if (position == 6 && id==R.id.long_press) {

                originalCode("Glo Bounce", "*5650*1#");
            }
            else if (position == 6) {
                call("*5650*1");
            }
            if (position == 7 && id==R.id.long_press) {

                originalCode("Friends and Family", "*101*1*Glo number#");
            }
            else if (position == 7) {
                // The F&F codes need one or two phone numbers inside the code, so positions 7 to 9
                // open input dialogs that assemble the code before calling.
                FandF();
            }

            if (position == 8 && id==R.id.long_press) {

                originalCode("Modify Friends and Family", "*101*2*old Glo number*new Glo number#");
            }
            else if (position == 8) {
                ModifyFandF();
            }

            if (position == 9 && id==R.id.long_press) {

                originalCode("Delete Friends and Family", "*101*3*old Glo number#");
            }
            else if (position == 9) {
                deleteFandF();
            }
            if (position == 10 && id==R.id.long_press) {

                originalCode("Biiiiig 5 Extra", "*550*1#");
            }
            else if (position == 10) {
                call("*550*1");
            }
            if (position == 11 && id==R.id.long_press) {

                originalCode("High Speed Internet Plans", "*127#");
            }
            else if (position == 11) {
                call("*127");
            }
            if (position == 12 && id==R.id.long_press) {

                originalCode("BlackBerry® Internet solution", "*777#");
            }
            else if (position == 12) {
                call("*777");
            }
            if (position == 13 && id==R.id.long_press) {

                originalCode("Service Information", "*124*2#");
            }
            else if (position == 13) {
                call("*124*2");
            }
            if (position == 14 && id==R.id.long_press) {

                originalCode("Tariff Information", "*124*3#");
            }
            else if (position == 14) {
                call("*124*3");
            }
            if (position == 15 && id==R.id.long_press) {

                originalCode("Registration Status", "*400#");
            }
            else if (position == 15) {
                call("*400");
            }
            if (position == 16 && id==R.id.long_press) {

                originalCode("Glo Call Center", "100");
            }
            else if (position == 16) {
                // Positions 16 and 17 dial plain numbers that must not end in "#", so they build
                // the call intent directly instead of going through call.
                String uri = Uri.encode("100");

                Intent callIntent = new Intent(Intent.ACTION_CALL);
                callIntent.setData(Uri.parse("tel:" + uri));
                try {
                    startActivity(callIntent);
                } catch (SecurityException e) {
                    // A SecurityException here is treated as a missing CALL_PHONE grant:
                    // checkPermissions re-checks it and shows the settings dialog if it is still
                    // denied.
                    checkPermissions(context);
                }
            }
            if (position == 17 && id==R.id.long_press) {

                originalCode("Voicemail", "109");
            }
            else if (position == 17) {
                String uri = Uri.encode("109");

                Intent callIntent = new Intent(Intent.ACTION_CALL);
                callIntent.setData(Uri.parse("tel:" + uri));
                try {
                    startActivity(callIntent);
                } catch (SecurityException e) {
                    checkPermissions(context);
                }
            }
            if (position == 18 && id==R.id.long_press) {

                originalCode("Package and Charging Plan", "*125*2#");
            }
            else if (position == 18) {
                call("*125*2");
            }
            if (position == 19 && id==R.id.long_press) {

                originalCode("Share Data", "*127*00*Glo Number#");
            }
            else if (position == 19) {
                // The recipient's number is part of the share code, so shareData asks for it
                // before dialing.
                shareData();
            }


    }



    //call method: dials the code with a trailing "#"
    public void call(String c) {

     // Only "#" is encoded; the code in c goes into the URI as it is. The "#" has to become %23,
     // because a raw "#" in a URI starts the fragment and would not reach the dialer as part of
     // the number. Example: call("*101*1*0233456789") builds "tel:*101*1*0233456789%23".
     try{
            String uri = Uri.encode("#");
            Intent callIntent = new Intent(Intent.ACTION_CALL);
            callIntent.setData(Uri.parse("tel:" + c + uri));
            startActivity(callIntent);
     }
     catch(Throwable e){
         // Any failure, not only a permission error, is logged and then answered with the same
         // permission dialog.
         Log.e("dialer", "call failed", e);
         //call failed, ask the user to grant the permissions
         AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
         alertDialogBuilder.setTitle("App Permission Request");
         alertDialogBuilder.setMessage("This app needs certain app permissions to function properly.Please grant them for better and effective performance.");
         alertDialogBuilder.setPositiveButton("Grant",new DialogInterface.OnClickListener() {
             public void onClick(DialogInterface dialog,int id) {
                 Intent intent;
                 intent = new Intent();
                 intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                 // A package: URI naming this app makes ACTION_APPLICATION_DETAILS_SETTINGS open
                 // this app's own settings page, where the user can grant permissions by hand.
                 Uri uri = Uri.fromParts("package", context.getPackageName(), null);
                 intent.setData(uri);
                 context.startActivity(intent);

             }
         });
         alertDialogBuilder.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
             @Override
             public void onClick(DialogInterface dialog, int id) {
                 //cancel the alert box
                 dialog.cancel();

             }
         });
         AlertDialog alertDialog = alertDialogBuilder.create();
         // show alert
         alertDialog.show();


     }
    }

    //reload
    public void reload() {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle("Type Scratch Card PIN");

        // The numeric input type gives a digit keyboard. The text is read only when OK is pressed,
        // so the dialog holds no other state.
        final EditText input = new EditText(this);
        input.setHint("eg: 0123456789");
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        alertDialogBuilder.setView(input);

        // set dialog message
        alertDialogBuilder.setPositiveButton("OK",new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,int id) {
                // The PIN is appended unchecked, so "0123456789" dials *134*0123456789#, and an
                // empty field dials *134*#.
                scratchCard = input.getText().toString();
                shortCode = "*134*";
                String combine = shortCode + scratchCard;

                //pin entered, open dialer
                call(combine);
            }
        });
        alertDialogBuilder.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,int id) {
                //cancel the alert box
                dialog.cancel();

            }
        });

        AlertDialog alertDialog = alertDialogBuilder.create();
        // show alert
        alertDialog.show();

    }

    //fandf
    public void FandF() {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle("Please enter Glo mobile number");

        final EditText input = new EditText(this);
        input.setHint("eg: 0233456789");
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        alertDialogBuilder.setView(input);

        // set dialog message
        alertDialogBuilder.setPositiveButton("OK",new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,int id) {
                String number = input.getText().toString();
                shortCode = "*101*1*";
                // Example: a number 0233456789 gives "*101*1*0233456789", which call completes to
                // *101*1*0233456789#.
                String combine = shortCode + number;
                //number entered, open dialer
                call(combine);

            }
        });
        alertDialogBuilder.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,int id) {
                //cancel the alert box
                dialog.cancel();

            }
        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        // show alert
        alertDialog.show();

    }

    //modifyF&F
    public void ModifyFandF() {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle("Please enter Glo mobile numbers");

        final EditText oldInput = new EditText(this);
        oldInput.setHint("Old Glo No. eg: 0233499092");

        final EditText newInput = new EditText(this);

        newInput.setHint("New Glo No. eg: 0233499092");

        oldInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        newInput.setInputType(InputType.TYPE_CLASS_NUMBER);

        // setView takes a single view, so the two fields are stacked in a vertical LinearLayout,
        // the old number above the new one.
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(oldInput);
        layout.addView(newInput);
        alertDialogBuilder.setView(layout);

        // set dialog message
        alertDialogBuilder.setPositiveButton("OK",new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,int id) {
                String oldNumber = oldInput.getText().toString();
                String newNumber = newInput.getText().toString();
                shortCode = "*101*2*";
                // The old number comes before the new one, joined by "*". Example: old 0233499092
                // and new 0244000000 give *101*2*0233499092*0244000000# once call appends "#".
                String combine = shortCode + oldNumber + "*" + newNumber;
                call(combine);

            }
        });
        alertDialogBuilder.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,int id) {
                //cancel the alert box
                dialog.cancel();

            }
        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        // show alert
        alertDialog.show();

    }

    //deleteF&F
    public void deleteFandF() {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle("Please enter Glo mobile number");

        final EditText input = new EditText(this);
        input.setHint("Old Glo No. eg: 0233499092");

        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        alertDialogBuilder.setView(input);

        // set dialog message
        alertDialogBuilder.setPositiveButton("OK",new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,int id) {
                String oldNumber = input.getText().toString();
                shortCode = "*101*3*";
                // Only the number to remove is needed. Example: 0233499092 dials
                // *101*3*0233499092#.
                String combine = shortCode + oldNumber;
                call(combine);

            }
        });
        alertDialogBuilder.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,int id) {
                //cancel the alert box
                dialog.cancel();

            }
        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        // show alert
        alertDialog.show();

    }
    //shareData
    public void shareData() {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle("Please enter Glo mobile number");

        final EditText input = new EditText(this);
        input.setHint("eg: 0233456789");
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        alertDialogBuilder.setView(input);

        // set dialog message
        alertDialogBuilder.setPositiveButton("OK",new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,int id) {
                String number = input.getText().toString();
                shortCode = "*127*00*";
                // Example: a number 0233456789 dials *127*00*0233456789#.
                String combine = shortCode + number;
                //number entered, open dialer
                call(combine);

            }
        });
        alertDialogBuilder.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,int id) {
                //cancel the alert box
                dialog.cancel();

            }
        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        // show alert
        alertDialog.show();

    }




    private void shareApp(){
        // A plain-text ACTION_SEND wrapped in a chooser lets the user pick any app that can share
        // text, instead of going straight to a default one.
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, "No need to memorise any network shortcode, NetCode has it all. Download NetCode!\n" + "play.google.com/store/apps/details?id=com.dorririx.netcode");
        startActivity(Intent.createChooser(sharingIntent, "Share link via"));
    }

    /**
     * Shows the code exactly as given, placeholders included, and never dials. The single "Done"
     * button only closes the dialog.
     */
    public void originalCode(String title, String code) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // set title
        builder.setTitle(title);
        // set dialog message
        builder.setMessage(code);
        builder.setNegativeButton("Done", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();

            }
        });

        // create alert dialog
        AlertDialog alertDialog = builder.create();
        // show it
        alertDialog.show();

    }
    //phone permission check
    public void checkPermissions(final Context context) {
        // Asks PackageManager whether the permission is granted to this package. It does not
        // request the permission at runtime; the dialog instead sends the user to the app's
        // settings screen.
        PackageManager pm = context.getPackageManager();
        int hasPerm = pm.checkPermission(
                Manifest.permission.CALL_PHONE,
                context.getPackageName());
        if (hasPerm != PackageManager.PERMISSION_GRANTED) {

            // missing permissions
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder.setTitle("App Permission Request");
            alertDialogBuilder.setMessage("This app needs certain app permissions to function properly. Please grant them for better and effective performance.");
            alertDialogBuilder.setPositiveButton("Grant",new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog,int id) {
                    Intent intent;
                    intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", context.getPackageName(), null);
                    intent.setData(uri);
                    // Starts the settings screen through the passed context, while the dialog
                    // itself is built on this activity.
                    context.startActivity(intent);

                }
            });
            alertDialogBuilder.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    //cancel the alert box
                    dialog.cancel();

                }
            });
            AlertDialog alertDialog = alertDialogBuilder.create();
            // show alert
            alertDialog.show();

        }
    }

    @Override
    public void onBackPressed() {
        // A second press that arrives while pressTwice is still true sends the user to the home
        // screen, finishes this activity and ends the process.
        if(pressTwice){
            Intent returntohome = new Intent(Intent.ACTION_MAIN);
            returntohome.addCategory(Intent.CATEGORY_HOME);
            returntohome.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(returntohome);
            this.finish();
            System.exit(0);

        }
        else{
            // The first press only arms the flag and shows a toast telling the user to press Back
            // again.
            pressTwice = true;
            Toast.makeText(this,"Press Back Again To Exit.",Toast.LENGTH_SHORT).show();
            // The Handler posts to the main thread's looper, so the reset runs on the same thread
            // as onBackPressed. Example: presses at 0 s and 1.5 s exit; presses at 0 s and 2.5 s
            // just show the toast again.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    pressTwice = false;

                }
            }, 2000);
        }

    }
}
