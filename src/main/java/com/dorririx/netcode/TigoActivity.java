/*
 * Shows a fixed list of 26 mobile network services and turns taps on them into USSD dial requests.
 * onCreate builds the Information array, hands it to RecyclerAdapter and registers the activity as
 * its click listener. itemClicked then maps each list position either to a dialog that shows the
 * code text, or to a dial through call(), which builds an ACTION_CALL tel: URI ending in an
 * encoded "#". The CALL_PHONE permission is checked at creation, and failed dials can send the
 * user to the app's system settings page. The back key exits only on a second press within two
 * seconds, tracked by the pressTwice flag and a delayed reset.
 */
package com.dorririx.netcode;

import android.Manifest;
import android.annotation.SuppressLint;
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

public class TigoActivity extends AppCompatActivity implements RecyclerAdapter.ClickListener
{
    private RecyclerView recyclerView;
    private RecyclerAdapter adapter;
    /**
     * True only during the two seconds after a first back press; onBackPressed sets and reads it,
     * and a delayed Runnable clears it.
     */
    private boolean pressTwice;
    private Toolbar toolbar;
    /**
     * Written each time reload()'s OK handler runs, together with shortCode; no other method in
     * the class reads either field.
     */
    String scratchCard;
    String shortCode;
    /**
     * Holds the activity itself so the anonymous dialog listeners and the catch blocks in
     * itemClicked can reach it; inside checkPermissions the parameter of the same name shadows it.
     */
    Context context = this;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tigo);
        toolbar = (Toolbar) findViewById(R.id.tigo_app_bar);
        // getSupportActionBar() returns this toolbar only after setSupportActionBar has run, so
        // these two lines must stay in this order.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Runs on every creation of the activity, including recreation, and shows its dialog only
        // when CALL_PHONE is not granted.
        checkPermissions(this);

        recyclerView = (RecyclerView)findViewById(R.id.codeList);

        // Array index n here is list position n in itemClicked, so the order of these entries
        // decides which code each row dials.
        Information[] info =
                {
                        new Information("Reload Airtime","Enter pin only to recharge airtime"),
                        new Information("Account Balance","Check your remaining credit or airtime"),
                        new Information("Check Bonus","Check your bonus credit, data and SOS"),
                        new Information("Smart Pack Bundles","Packages that suit your unique lifestyle"),
                        new Information("Internet Bundles","Buy data bundles and unlimited music for your needs"),
                        new Information("Voice and Data Bundles","Buy voice and data bundles for your needs"),
                        new Information("Call Plans","Choose a comfortable call plan"),
                        new Information("SMS Bundles","Get the best SMS offers that suit your texting lifestyle"),
                        new Information("Tigo No. One Offers","Call your favorite Tigo number at a lower cost"),
                        new Information("Tigo Products & Services","Subscribe/Activate a host of Tigo products and services"),
                        new Information("Tigo SOS", "Borrow credit and pay later"),
                        new Information("Tigo Lend Me Data","Get internet data and pay later"),
                        new Information("Tigo Xtratime", "Get 1 minute extra time for calls"),
                        new Information("Check Number", "Check your Tigo Number"),
                        new Information("Tigo Insurance","Get information on your Tigo Family Care Insurance"),
                        new Information("Subscription Menu","Check out all your subscriptions"),
                        new Information("Tigo Cash", "Access your Tigo Cash Menu"),
                        new Information("Tigo Cash Services","Access extra options/services for Tigo cash"),
                        new Information("Tigo Call Center","Contact tigo customer care for free"),
                        new Information("International Call Packages","Make international calls with no worries"),
                        new Information("Blackberry Services","Choose the right B.B. plan for your needs"),
                        new Information("Registration Status","Check if your number is registered and to who"),
                        new Information("InstaVoice","Listen to your voice messages"),
                        new Information("Facebook Features","Use FB features (messages, status update, etc."),
                        new Information("Tigo Xtreme Value","Subscribe and get more for your credit"),
                        new Information("Tigo Color Ring","Treat your callers with a song, instead of the boring beep")
                };

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RecyclerAdapter(getBaseContext(),info);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Registers this activity so the adapter can report taps to itemClicked.
        adapter.setClickListener(this);

    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs)
    {
        return super.onCreateView(parent, name, context, attrs);
    }

    /*For Menu items*/
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        // Returning true lets the inflated menu be displayed.
        return true;
    }

    /**
     * Ids from the app menu are handled in the if chain and then reach the final return true. Any
     * other id, including the toolbar's up arrow, falls through to the switch.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        if (id == R.id.network) {
            Intent networkIcon = new Intent(
                    getApplicationContext(),
                    NetSelectionActivity.class);
            startActivity(networkIcon);

        } else if (id == R.id.shareApp) {
            shareApp();
        } else if (id == R.id.about) {
            Intent aboutIntent = new Intent(
                    getApplicationContext(),
                    About.class);
            startActivity(aboutIntent);
        } else if (id == R.id.search) {
        } else if (id == R.id.help) {
            Intent helpAppIntent = new Intent(
                    getApplicationContext(), MenuHelp.class);
            startActivity(helpAppIntent);
        } else {

            // The up arrow arrives as android.R.id.home. NavUtils navigates up, and then
            // NetSelectionActivity is started explicitly as well.
            switch (item.getItemId()) {
                case android.R.id.home:
                    NavUtils.navigateUpFromSameTask(this);
                    Intent i = new Intent(getApplicationContext(), NetSelectionActivity.class);
                    startActivity(i);
                    return true;

                default:
                    // Ids not recognised here go to the superclass, which decides whether the
                    // event counts as handled.
                    return super.onOptionsItemSelected(item);
            }
        }

        // Every app menu id, including the search id whose branch does nothing, is reported as
        // consumed.
        return true;
    }


    /**
     * Positions follow the order of the info array built in onCreate, so inserting, removing or
     * reordering an entry there shifts every branch here. When id equals R.id.long_press, the code
     * is only shown in a dialog; any other id dials it.
     */
    @Override // RecyclerView item click listener
    public void itemClicked(View view, final int position, final long id)
    {

        // Each position has its own if/else pair rather than one chain, so every test runs on
        // every click, but at most one branch fires because positions are distinct.
        if (position == 0 && id == R.id.long_press) {
            originalCode("Reload Credit/Airtime", "*134*card number#");
        } else if (position == 0) {
        	// Position 0 cannot dial directly because the code needs the card PIN; reload() asks
        	// for it first.
        	reload();
        }


        if (position == 1 && id == R.id.long_press) {
            originalCode("Account Balance", "*124#");
        } else if (position == 1) {
            call("*124");
        }

        if (position == 2 && id == R.id.long_press) {
            originalCode("Check Bonus", "*504#");
        } else if (position == 2) {
            call("*504");
        }

        if (position == 3 && id == R.id.long_press) {
            originalCode("Smart Pack Bundles", "*477#");
        } else if (position == 3) {
            call("*477");
        }

        if (position == 4 && id == R.id.long_press) {
            originalCode("Internet Bundles", "*500#");
        } else if (position == 4) {
            call("*500");
        }

        if (position == 5 && id == R.id.long_press) {
            originalCode("Voice and Data Bundles", "*555*3#");
        } else if (position == 5) {
            call("*555*3");
        }

        if (position == 6 && id == R.id.long_press) {
            originalCode("Call Plans", "*555*1#");
        } else if (position == 6) {
            call("*555*1");
        }

        if (position == 7 && id == R.id.long_press) {
            originalCode("SMS Bundles", "*555*2#");
        } else if (position == 7) {
            call("*555*2");
        }

        if (position == 8 && id == R.id.long_press) {
            originalCode("Tigo No. One Offers", "*555*4#");
        } else if (position == 8) {
            call("*555*4");
        }

        if (position == 9 && id == R.id.long_press) {
            originalCode("Tigo Products & Services", "*123#");
        } else if (position == 9) {
            call("*123");
        }

        if (position == 10 && id == R.id.long_press) {
            originalCode("Tigo SOS", "*588#");
        } else if (position == 10) {
        	// Position 10 asks for confirmation; only Yes dials "*588" through call(), and Cancel
        	// just closes the dialog.
        	AlertDialog.Builder builder = new AlertDialog.Builder(this);
        	builder.setTitle("Are you sure you want to borrow credit?");
        	builder.setPositiveButton("Yes", new DialogInterface.OnClickListener()
        	{
        		@Override
                public void onClick(DialogInterface dialog, int which)
                {                        
        			call("*588");
        		}
        	});                          
        	builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
        	{
                @Override
                public void onClick(final DialogInterface dialog, int which)
                {
                    dialog.cancel();
        		}
        	});
        	builder.show();
        }

        if (position == 11 && id == R.id.long_press) {
            originalCode("Tigo Lend Me Data", "*589#");
        } else if (position == 11) {
            call("*589");
        }

        if (position == 12 && id == R.id.long_press) {
            originalCode("Tigo Xtratime", "*587#");
        } else if (position == 12) {
            call("*587");
        }

        if (position == 13 && id == R.id.long_press) {
            originalCode("Check Number", "*505*4*2#");
        } else if (position == 13) {
            call("*505*4*2");
        }

        if (position == 14 && id == R.id.long_press) {
            originalCode("Tigo Insurance", "*550#");
        } else if (position == 14) {
            call("*550");
        }

        if (position == 15 && id == R.id.long_press) {
            originalCode("Subscription Menu", "*502#");
        } else if (position == 15) {
            call("*502");
        }

        if (position == 16 && id == R.id.long_press) {
            originalCode("Tigo Cash", "*110#");
        } else if (position == 16) {
            call("*110");
        }

        if (position == 17 && id == R.id.long_press) {
            originalCode("Tigo Cash Services", "*501#");
        } else if (position == 17) {
            call("*501");
        }

        if (position == 18 && id == R.id.long_press) {
            originalCode("Tigo Call Center", "*100#");
        } else if (position == 18) {
            // Position 18 dials a plain number with no trailing "#", so it builds the intent
            // itself instead of using call(). Digits pass Uri.encode unchanged, giving "tel:100".
            String uri = Uri.encode("100");
            Intent intent = new Intent(Intent.ACTION_CALL);
            intent.setData(Uri.parse("tel:" + uri));
            try {
                startActivity(intent);
            } catch (SecurityException e) {
                // checkPermissions shows its dialog again only if CALL_PHONE is still missing;
                // otherwise the failed dial passes silently.
                checkPermissions(context);
            }
        }

        if (position == 19 && id == R.id.long_press) {
            originalCode("International Call Packages", "*515#");
        } else if (position == 19) {
            call("*515");
        }

        if (position == 20 && id == R.id.long_press) {
            originalCode("Blackberry Services", "*540#");
        } else if (position == 20) {
            call("*540");
        }

        if (position == 21 && id == R.id.long_press) {
            originalCode("Registration Status", "*400#");
        } else if (position == 21) {
            call("*400");
        }

        if (position == 22 && id == R.id.long_press) {
            originalCode("InstaVoice", "*0*");
        } else if (position == 22) {
            // This code ends in "*" rather than "#", so it also bypasses call(). Uri.encode leaves
            // "*" intact, giving "tel:*0*".
            String uri = Uri.encode("*0*");
            Intent intent = new Intent(Intent.ACTION_CALL);
            intent.setData(Uri.parse("tel:" + uri));
            try {
                startActivity(intent);
            } catch (SecurityException e) {
                checkPermissions(context);
            }
        }

        if (position == 23 && id == R.id.long_press) {
            originalCode("Facebook Features", "*325#");
        } else if (position == 23) {
            call("*325");
        }

        if (position == 24 && id == R.id.long_press) {
            originalCode("Tigo Xtreme Value", "*510#");
        } else if (position == 24) {
            call("*510");
        }

        if (position == 25 && id == R.id.long_press) {
            originalCode("Tigo Color Ring", "*556#");
        } else if (position == 25) {
            call("*556");
        }
    }

    // Dialing shortcode implementation
    public void call(String s)
    {
        // A raw "#" in a URI string would start the fragment and be cut off the dialed number, so
        // it is appended as "%23". For example, call("*124") builds "tel:*124%23".
        try {
            String uri = Uri.encode("#");
            Intent intent = new Intent(Intent.ACTION_CALL);
            intent.setData(Uri.parse("tel:" + s + uri));
            // ACTION_CALL dials at once and needs CALL_PHONE; without it startActivity throws
            // SecurityException, which lands in the catch below.
            startActivity(intent);
        } catch (Throwable t) {
            Log.e("dialer", "call failed", t);

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("App Permission Request");
            builder.setMessage("This app needs certain app permissions to function properly."
                    + "Please grant them for better and effective performance.");
            builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent i = new Intent();
                    i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    // Builds a "package:" URI from the activity's own package name so the settings
                    // screen opens on this app's details page.
                    final Uri uri = Uri.fromParts("package", context.getPackageName(), null);
                    i.setData(uri);
                    context.startActivity(i);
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
    
    public void reload()
    {
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Type Scratch Card PIN");
		
		// Set up the input
		final EditText input = new EditText(this);
		// Specify the type of input expected;
		input.setHint("eg: 0123456789");
		// Limits the keyboard to digits, but the field can still be left empty.
		input.setInputType(InputType.TYPE_CLASS_NUMBER);
		builder.setView(input);       
		
		// Set up the buttons
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener()
		{
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
            	// The PIN is read when OK is pressed, not when the dialog is built, so it holds
            	// whatever was typed last.
            	scratchCard = input.getText().toString();
                  
            	shortCode = "*134*";
  	
                // For example, PIN 0123456789 gives "*134*0123456789", which call() turns into
                // "tel:*134*0123456789%23". An empty field dials just "*134*" plus the encoded
                // "#".
                String dial = shortCode + scratchCard;
                            
	    		call(dial);
	    	}
		});                          
		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
		{
	    	@Override
	    	public void onClick(final DialogInterface dialog, int which)
	    	{
	        	dialog.cancel();
	    	}
		});
		builder.show();
    }

    // Sharing app with friends implementation
    private void shareApp() {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, "No need to memorise any network " +
                "shortcode, NetCode has it all. Download NetCode!" +
                "\nplay.google.com/store/apps/details?id=com.dorririx.netcode"
        );
        // createChooser shows the app picker every time instead of reusing a default sharing
        // target.
        startActivity(Intent.createChooser(shareIntent, "Share link via"));
    }

    // Show the original shortcode of an item
    public void originalCode(String title, String message) {
        // Only shows the code text with a Done button and never dials. The message is shown as
        // given, so it includes the "#" that call() would add.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(message);

        builder.setNegativeButton("Done", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.cancel();
            }
        });
        builder.show();
    }
    
    public void checkPermissions(Context context)
    {
        // Only checks the state without making a runtime request; granting happens in the system
        // settings page that the Grant button opens.
        PackageManager pm = context.getPackageManager();
        int hasPerm = pm.checkPermission(Manifest.permission.CALL_PHONE, context.getPackageName());
        
        
        if(hasPerm != PackageManager.PERMISSION_GRANTED)
        {
        	// The dialog is always built on this activity, while the Grant handler starts settings
        	// through the context that was passed in.
        	AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("App Permission Request");
			builder.setMessage("This app needs certain app permissions to function properly. "
					+ "Please grant them for better and effective performance.");
			builder.setPositiveButton("Grant", new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(final DialogInterface dialog, final int which)
				{
					Intent i = new Intent();
					i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
					final Uri uri = Uri.fromParts("package", context.getPackageName(), null);
					i.setData(uri);
					context.startActivity(i);
					
				}				
			});
			builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(final DialogInterface dialog, int which)
				{
				    dialog.cancel();
				}
			});
			builder.show();
        }        
    }

    // Press back twice to exit
    @Override
    @SuppressLint("MissingSuperCall")
    public void onBackPressed()
    {
        // super.onBackPressed is never called, so the default back navigation never runs; the
        // @SuppressLint annotation silences lint's warning about this. On a second press within
        // the window, the home screen is launched, the activity finishes and System.exit ends the
        // process.
        if (pressTwice)
        {
            Intent i = new Intent(Intent.ACTION_MAIN);
            i.addCategory(Intent.CATEGORY_HOME);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            finish();
            System.exit(0);
        }
        else
        {
            // The first press only arms the flag and shows a hint, so a single press never leaves
            // the screen.
            pressTwice = true;
            Toast.makeText(TigoActivity.this, "Press Back Again To Exit.", Toast.LENGTH_SHORT).show();
            // The Handler posts to the main thread's looper and clears the flag after 2000 ms; a
            // press after that starts the two-press cycle over.
            new Handler().postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    pressTwice = false;
                }
            }, 2000);
        }
    }
}
