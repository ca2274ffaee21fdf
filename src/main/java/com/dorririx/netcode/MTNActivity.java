/*
 * Lists a fixed set of service entries in a RecyclerView and turns each tap into an action: a
 * short press dials a code or phone number through an ACTION_CALL intent, and a long press only
 * shows that code in a dialog. The adapter reports taps back through itemClicked, which maps the
 * row position to its code, sometimes after an input or confirmation dialog. Most codes go through
 * call(), which appends an encoded # and, on any failure, offers to open the app's settings page.
 * checkPermissions shows the same offer when the screen opens without CALL_PHONE granted. The
 * action bar menu handles navigation, sharing and search, and back must be pressed twice within
 * two seconds to leave.
 */
package com.dorririx.netcode;

import android.Manifest;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.NavUtils;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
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
 * Registered with the adapter in onCreate so that row taps arrive in itemClicked, whose position
 * numbers must match the order of the info array.
 */
public class MTNActivity extends AppCompatActivity implements
		RecyclerAdapter.ClickListener{

	/**
	 * Same object as this; the permission dialogs and the catch blocks in itemClicked use it.
	 */
	Context context = this;
	/**
	 * Written only by the reload dialog's OK button: the last typed PIN and the prefix it was
	 * dialled with.
	 */
	private String scratchCard, shortCode;

	private Toolbar toolbar;
	/**
	 * True only during the two seconds after a first back press; see onBackPressed.
	 */
	private boolean pressTwice;
	private RecyclerView recyclerView;
	private RecyclerAdapter adapter;
	/**
	 * Not assigned in this class; onCreateOptionsMenu works on a local variable of the same name.
	 */
	SearchView searchView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_mtn);

		toolbar = (Toolbar) findViewById(R.id.mtn_app_bar);

		setSupportActionBar(toolbar);
		// The up arrow arrives as android.R.id.home in onOptionsItemSelected.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// Runs before the list is built, so a missing CALL_PHONE grant shows the settings prompt
		// as soon as the screen opens.
		checkPermissions(this);

		recyclerView = (RecyclerView) findViewById(R.id.codeList);

		// Row order matters: itemClicked matches on the index into this array, so inserting,
		// removing or reordering an entry means renumbering the branches there as well.
		Information[] info = {
				new Information("Reload Airtime", "Enter pin only to recharge airtime"),
				new Information("Account Balance", "Check your remaining credit or airtime"),
				new Information("MTN Me2U", "Transfer/Share credit to other MTN users"),
				new Information("Cell Broadcast", "Receive cell broadcast messages"),
				new Information("Internet Bundles", "Subscribe to Data that suits your needs"),
				new Information("SMS Bundles", "Get SMS bundles that suits your texting style "),
				new Information("IDD Bundles", "Subscribe to SMS, Data and Voice Calls"),
				new Information("Super Saver Bundles", "Get affordable SMS, Data and Voice Calls packages"),
				new Information("Xtra Time (S.O.S)", "Make calls even after you’ve run out of credit"),
				new Information("Caller Tunez", "Treat your callers to a song"),
				new Information("MTN Pay4Me", "Make calls and make the recipient(s) pay"),
				new Information("MTN Self Service", "Take control of your MTN account"),
				new Information("MTN NKOMODE", "Pay for only the 1st min. of each call(s) made"),
				new Information("MTN Mobile Money", "Access your mobile money menu"),
				new Information("Blackberry Plans", "Choose the right bundle for your Blackberry."),
				new Information("WeChat Bundle", "Subscribe to WeChat monthly bundle"),
				new Information("MTN Zone", "Enjoy more talk-time with call discounts as high as 95%"),
				new Information("MTN Just4 U", "Know your unique offer for each week"),
				new Information("MTN Pulse", "Mash up your own unique bundle by choosing your voice and data offers."),
				new Information("Voice Mail", "Listen to all the messages you missed"),
				new Information("Registration Status", "Check if your number is registered and to who"),
				new Information("Customer Care", "Call MTN customer care for free"),
				new Information("MTN Corporate Sales Dept.", "Call MTN Corporate Sales Dept."),
				new Information("Mobile Ticketing Service", "Register or buy tickets(Pulse Turn-Up Concert / Silverbird)")
		};

		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		adapter = new RecyclerAdapter(getBaseContext(), info);
		recyclerView.setAdapter(adapter);
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		// Without this listener the rows still display but taps never reach itemClicked.
		adapter.setClickListener(MTNActivity.this);
	}

	@Override
	public View onCreateView(View parent, String name, Context context,
			AttributeSet attrs) {
		return super.onCreateView(parent, name, context, attrs);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_mtn, menu);

		// Puts hint into the search text view
		final MenuItem searchItem = menu.findItem(R.id.search);
		SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
		SearchView searchView = null;

		// Either lookup can come back null, when the menu has no search item or the item has no
		// action view, so each step is guarded and the menu is still shown.
		if (searchItem != null) {
			searchView = (SearchView) searchItem.getActionView();
		}
		if (searchView != null) {
			// Binds the SearchView to this activity's searchable configuration, so submitted
			// queries come back as ACTION_SEARCH intents, which handleIntent recognises when they
			// arrive through onNewIntent.
			searchView.setSearchableInfo(searchManager
					.getSearchableInfo(getComponentName()));
		}

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case android.R.id.home:
			// Up navigation is followed by an explicit start of the network selection screen.
			NavUtils.navigateUpFromSameTask(this);
			startActivity(new Intent(getApplicationContext(),
					NetSelectionActivity.class));
			return true;

		case R.id.network:
			// return to NetSelection
			startActivity(new Intent(getApplicationContext(),
					NetSelectionActivity.class));
			return true;

		case R.id.shareApp:
			shareApp();
			return true;

		case R.id.about:
			// go to about activity
			startActivity(new Intent(getApplicationContext(), About.class));
			return true;

		// Returns true with no action of its own; the search field is this item's action view.
		case R.id.search:
			return true;

		case R.id.help:
			// Go to menu help activity
			startActivity(new Intent(getApplicationContext(), MenuHelp.class));
			return true;

		default:
			// Any other id goes to the default handling and its result is returned.
			return super.onOptionsItemSelected(item);
		}

	}

	/**
	 * Called by the adapter for both short and long presses; an id equal to R.id.long_press marks
	 * a long press, any other id a short one. The per-position blocks are separate ifs, but
	 * position holds one value, so at most one pair can fire. Example: long-pressing row 1 shows a
	 * dialog titled Account Balance with *124#, while a short press dials *124 followed by an
	 * encoded #.
	 */
	@Override
	public void itemClicked(View view, int position, long id) {

		// Row 0 needs a PIN, so a short press opens reload's input dialog instead of dialling
		// directly.
		if (position == 0 && id == R.id.long_press) {
			originalCode("Reload Airtime", "*134*card number#");
		} else if (position == 0) {
			reload();
		}
		if (position == 1 && id == R.id.long_press) {
			originalCode("Account Balance", "*124#");
		} else if (position == 1) {
			call("*124");
		}
		if (position == 2 && id == R.id.long_press) {
			originalCode("MTN Me2U", "*198#");
		} else if (position == 2) {
			call("*198");
		}
		if (position == 3 && id == R.id.long_press) {
			originalCode("Cell Broadcast", "*135*4#");
		} else if (position == 3) {
			call("*135*4");
		}
		if (position == 4 && id == R.id.long_press) {
			originalCode("Internet Bundles", "*138*1#");
		} else if (position == 4) {
			call("*138*1");
		}
		if (position == 5 && id == R.id.long_press) {
			originalCode("SMS Bundles", "*138*2#");
		} else if (position == 5) {
			call("*138*2");
		}
		if (position == 6 && id == R.id.long_press) {
			originalCode("IDD Bundles", "*138*3#");
		} else if (position == 6) {
			call("*138*3");
		}
		if (position == 7 && id == R.id.long_press) {
			originalCode("Super Saver Bundles", "*138*4#");
		} else if (position == 7) {
			call("*138*4");
		}
		if (position == 8 && id == R.id.long_press) {
			originalCode("Xtra Time (S.O.S)", "*506#");
		} else if (position == 8) {

			// ask for confirmation(Xtratime shortcode) before making call
			AlertDialog.Builder builder = new AlertDialog.Builder(MTNActivity.this);
			builder.setTitle("Are you sure you want to borrow credit?");

			// Dialling happens only from the Yes button; Cancel or dismissing the dialog dials
			// nothing.
			builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					call("*506");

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
		if (position == 9 && id == R.id.long_press) {
			originalCode("Caller Tunez", "1355");
		} else if (position == 9) {
			// Plain numbers bypass call() so that no # is appended. A SecurityException from
			// ACTION_CALL, which is thrown when CALL_PHONE is missing, leads to the settings
			// prompt instead of a crash; other exceptions are not caught here.
			String encodedNumber = Uri.encode("1355");
			Intent intent = new Intent(Intent.ACTION_CALL);
			intent.setData(Uri.parse("tel:" + encodedNumber));
			try {
				startActivity(intent);
			} catch (SecurityException e) {
				checkPermissions(context);
			}
		}
		if (position == 10 && id == R.id.long_press) {
			originalCode("MTN Pay4Me", "154 + MTN Mobile Number");
		} else if (position == 10) {
			// Row 10 first asks for the recipient number; see payForMe.
			payForMe();
		}
		if (position == 11 && id == R.id.long_press) {
			originalCode("MTN Self Service", "1333");
		} else if (position == 11) {
			// Same direct-dial pattern as row 9, with no trailing #.
			String encodedNumber = Uri.encode("1333");
			Intent intent = new Intent(Intent.ACTION_CALL);
			intent.setData(Uri.parse("tel:" + encodedNumber));
			try {
				startActivity(intent);
			} catch (SecurityException e) {
				checkPermissions(context);
			}

		}
		if (position == 12 && id == R.id.long_press) {
			originalCode("MTN NKOMODE", "*315#");
		} else if (position == 12) {
			call("*315");
		}
		if (position == 13 && id == R.id.long_press) {
			originalCode("MTN Mobile Money", "*170#");
		} else if (position == 13) {
			call("*170");
		}
		if (position == 14 && id == R.id.long_press) {
			originalCode("Blackberry Plans", "*140#");
		} else if (position == 14) {
			call("*140");
		}
		if (position == 15 && id == R.id.long_press) {
			originalCode("WeChat Bundle", "*1552#");
		} else if (position == 15) {
			call("*1552");
		}
		if (position == 16 && id == R.id.long_press) {
			originalCode("MTN Zone", "*135#");
		} else if (position == 16) {
			call("*135");
		}
		if (position == 17 && id == R.id.long_press) {
			originalCode("MTN Just4 U", "*515#");
		} else if (position == 17) {
			call("*515");
		}
		if (position == 18 && id == R.id.long_press) {
			originalCode("MTN Pulse", "*567#");
		} else if (position == 18) {
			call("*567");
		}
		if (position == 19 && id == R.id.long_press) {
			originalCode("Voice Mail", "555");
		} else if (position == 19) {
			String encodedNumber = Uri.encode("555");
			Intent intent = new Intent(Intent.ACTION_CALL);
			intent.setData(Uri.parse("tel:" + encodedNumber));
			try {
				startActivity(intent);
			} catch (SecurityException e) {
				checkPermissions(context);
			}
		}
		if (position == 20 && id == R.id.long_press) {
			originalCode("Registration Status", "*400#");
		} else if (position == 20) {
			call("*400");
		}
		if (position == 21 && id == R.id.long_press) {
			originalCode("Customer Care", "100");
		} else if (position == 21) {
			String encodedNumber = Uri.encode("100");
			Intent intent = new Intent(Intent.ACTION_CALL);
			intent.setData(Uri.parse("tel:" + encodedNumber));
			try {
				startActivity(intent);
			} catch (SecurityException e) {
				checkPermissions(context);
			}

		}
		if (position == 22 && id == R.id.long_press) {
			originalCode("MTN Corporate Sales Dept.", "024-4300-000");
		} else if (position == 22) {
			String encodedNumber = Uri.encode("024-4300-000");
			Intent intent = new Intent(Intent.ACTION_CALL);
			intent.setData(Uri.parse("tel:" + encodedNumber));
			try {
				startActivity(intent);
			} catch (SecurityException e) {
				checkPermissions(context);
			}
		}if (position == 23 && id == R.id.long_press) {
			originalCode("Mobile Ticketing Service", "*777#");
		} else if (position == 23) {
			call("*777");
		}
	}

	// call method
	public void call(String code) {
		// Builds tel:<code>%23. The # is encoded because a raw # in a URI starts a fragment and
		// would be cut from the dialled number. Example: call("*138*1") starts ACTION_CALL with
		// tel:*138*1%23.
		try {
			String encodedHash = Uri.encode("#");
			Intent intent = new Intent(Intent.ACTION_CALL);
			intent.setData(Uri.parse("tel:" + code + encodedHash));
			startActivity(intent);
		} catch (Throwable e) {
			// Any Throwable ends here, not only a missing permission. It is logged under the tag
			// dialer and answered with a dialog whose Grant button opens this app's system details
			// page, where the user can grant permissions by hand.
			Log.e("dialer", "call failed", e);
			AlertDialog.Builder builder = new AlertDialog.Builder(MTNActivity.this);
			builder.setTitle("App Permission Request");
			builder.setMessage("This app needs certain app permissions to function properly." +
					"Please grant them for better and effective performance.");
			builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent();
					intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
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
	 * Asks for a scratch-card PIN and dials it behind the *134* prefix. With PIN 0123456789, call
	 * receives *134*0123456789 and dials tel:*134*0123456789%23. The numeric input type limits
	 * entry to digits; an empty entry still dials *134* followed by #.
	 */
	public void reload() {
		// alert dialog to accept pin
		AlertDialog.Builder builder = new AlertDialog.Builder(MTNActivity.this);
		builder.setTitle("Type Scratch Card PIN");
		// set up text input
		final EditText input = new EditText(MTNActivity.this);
		input.setHint("eg: 0123456789");
		input.setInputType(InputType.TYPE_CLASS_NUMBER);
		builder.setView(input);

		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// get input from alert dialog
				scratchCard = input.getText().toString();
				shortCode = "*134*";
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
	 * Asks for a recipient number and dials it behind 154 through call(), so the result also ends
	 * in an encoded #. For 0244444444 the URI is tel:1540244444444%23. The typed text is used as
	 * is, so an empty entry dials 154 followed by #.
	 */
	public void payForMe() {
		// alert dialog
		AlertDialog.Builder builder = new AlertDialog.Builder(MTNActivity.this);
		builder.setTitle("Type Recipient Number");
		// Set up the input
		final EditText input = new EditText(MTNActivity.this);
		// Specify the type of input expected
		input.setHint("eg: 0244444444");
		input.setInputType(InputType.TYPE_CLASS_NUMBER);
		builder.setView(input);

		builder.setPositiveButton("CALL", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				// get input from alert dialog
				String mobileNumber = input.getText().toString();
				String dial = "154" + mobileNumber;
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
	 * Sends a fixed plain-text message through the system chooser, which lets the user pick the
	 * receiving app.
	 */
	private void shareApp() {
		// Fire Intent to share app
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(
				Intent.EXTRA_TEXT,
				"No need to memorise any network shortcode," +
						" NetCode has it all. Download NetCode!"
						+ "\nplay.google.com/store/apps/details?id=com.dorririx.netcode");
		startActivity(Intent.createChooser(intent, "Share link via"));
	}

	/**
	 * Shows a title and a code in a dialog with only a "Done" button; nothing is dialled.
	 */
	public void originalCode(String title, String code) {
		AlertDialog.Builder alert = new AlertDialog.Builder(MTNActivity.this);
		alert.setTitle(title);
		alert.setMessage(code);
		alert.setNegativeButton("Done", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		alert.show();
	}

	/**
	 * Handles intents delivered to this already running activity; only search intents lead to any
	 * action.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		handleIntent(intent);
	}

	private void handleIntent(Intent intent) {
		// Any other action is ignored. A search query produces two toasts: a long one from
		// doMySearch and a short one here.
		if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
			String query = intent.getStringExtra(SearchManager.QUERY);
			doMySearch(query);
			Toast.makeText(getBaseContext(), query, Toast.LENGTH_SHORT).show();
		}
	}

	private void doMySearch(String query) {
		Toast.makeText(this, query, Toast.LENGTH_LONG).show();
	}

	/**
	 * Checks only CALL_PHONE, through PackageManager, for the given context's package. When it is
	 * not granted, the dialog sends the user to the app details settings screen rather than
	 * requesting the permission at runtime. When it is granted, nothing is shown.
	 */
	public void checkPermissions(final Context context) {
		PackageManager pm = context.getPackageManager();
		int hasPermission = pm.checkPermission(Manifest.permission.CALL_PHONE,
				context.getPackageName());
		if (hasPermission != PackageManager.PERMISSION_GRANTED) {
			AlertDialog.Builder builder = new AlertDialog.Builder(MTNActivity.this);
			builder.setTitle("App Permission Request");
			builder.setMessage("This app needs certain app permissions to function properly."
					+ " Please grant them for better and effective performance.");
			builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent();
					intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
					// The package: URI picks this app's own details page.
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

	// Implementation of double tap back to exit.
	@Override
	public void onBackPressed() {
		// Second press within the window: open the home screen, finish this activity, then end the
		// app's process with System.exit.
		if (pressTwice) {
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_HOME);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent); // go back to home screen
			finish();
			System.exit(0);
		} else {
			// A first press only sets the flag; the Handler posted below clears it after 2000 ms,
			// so a later press counts as a first press again.
			pressTwice = true;
			Toast.makeText(this, "Press Back Again To Exit.", Toast.LENGTH_SHORT).show();

			// Reset pressTwice to false after 2000 milliseconds
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					pressTwice = false;
				}
			}, 2000); // The gap between the two presses (2 seconds)
		}
	}

}
