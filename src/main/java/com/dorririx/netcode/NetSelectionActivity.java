/*
 * Shows the network choices as five tappable layouts. A tap stores the chosen network name under
 * the key network in the default shared preferences, starts the matching activity and finishes
 * this one. The firstrun flag is read once in onCreate, with a default of true, and set to false
 * after the first choice. Back must be pressed twice within two seconds to leave, timed by a
 * Handler runnable that onDestroy removes.
 */
package com.dorririx.netcode;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

public class NetSelectionActivity extends AppCompatActivity implements
		View.OnClickListener {

	LinearLayout mtn, tigo, vodafone, airtel, glo;
	SharedPreferences nets;
	/**
	 * Editor taken once in onCreate and reused for every network write.
	 */
	SharedPreferences.Editor editor;
	Context context;
	private Toolbar toolbar;
	/**
	 * Value read in onCreate and not refreshed after being cleared; each click finishes the
	 * activity anyway.
	 */
	boolean firstrun;
	private boolean doubleBackToExitPressedOnce;

	private Handler mHandler = new Handler();

	/**
	 * Clears the back-press flag; onBackPressed posts it and onDestroy removes it.
	 */
	private final Runnable mRunnable = new Runnable() {
		@Override
		public void run() {
			doubleBackToExitPressedOnce = false;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.network_list);

		context = NetSelectionActivity.this;
		nets = PreferenceManager.getDefaultSharedPreferences(this);
		editor = nets.edit();
		// A missing key reads as true, so a fresh install counts as a first run.
		firstrun = nets.getBoolean("firstrun", true);

		// Instantiating Toolbar
		toolbar = (Toolbar) findViewById(R.id.app_bar);
		setSupportActionBar(toolbar);

		// Use logo for App
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setLogo(R.drawable.logo);

		mtn = (LinearLayout) findViewById(R.id.mtn);
		tigo = (LinearLayout) findViewById(R.id.tigo);
		vodafone = (LinearLayout) findViewById(R.id.vodafone);
		airtel = (LinearLayout) findViewById(R.id.airtel);
		glo = (LinearLayout) findViewById(R.id.glo);

		// Set onClick Listeners
		mtn.setOnClickListener(this);
		tigo.setOnClickListener(this);
		vodafone.setOnClickListener(this);
		airtel.setOnClickListener(this);
		glo.setOnClickListener(this);

	}

	@Override
	public View onCreateView(View parent, String name, Context context,
			AttributeSet attrs) {
		return super.onCreateView(parent, name, context, attrs);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.net_main, menu);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.

		int id = item.getItemId();

		// The search item is consumed with no action. Any id not listed goes to the default
		// handling; every handled branch falls through to return true.
		if (id == R.id.shareApp) {
			shareApp();
		} else if (id == R.id.about) {
			//LAUNCH NEW ACTIVITY
			startActivity(new Intent(getApplicationContext(), About.class));

		} else if (id == R.id.search) {

		} else if (id == R.id.help) {
			startActivity(new Intent(getApplicationContext(), MenuHelp.class));
		} else {
			return super.onOptionsItemSelected(item);
		}

		return true;
	}

	@Override
	public void onClick(View v) {

		// transfers control if view id is MTN
		if (v.getId() == R.id.mtn) {
			// Store String in SharedPreferences
			editor.putString("network", "MTN");
			// commit writes synchronously, so the choice is stored before the next activity is
			// started.
			editor.commit();

			startActivity(new Intent(getApplicationContext(),
					MTNActivity.class));

			// A separate editor clears firstrun; once it is cleared, later runs skip this write.
			if (firstrun) {
				nets.edit().putBoolean("firstrun", false).commit();
			}
			// Finishing keeps this screen from staying underneath the started activity.
			finish();
		}

		else if (v.getId() == R.id.tigo) {

			// Store String in SharedPreferences(Tigo)
			editor.putString("network", "TIGO");
			editor.commit();
			// Each remaining branch repeats the same steps with its own stored name and target
			// activity.
			startActivity(new Intent(getApplicationContext(),
					TigoActivity.class));

			if (firstrun) {
				nets.edit().putBoolean("firstrun", false).commit();
			}

			finish();
		}

		else if (v.getId() == R.id.vodafone) {

			// Store String in SharedPreferences(Vodafone)
			editor.putString("network", "VODAFONE");
			editor.commit();
			startActivity(new Intent(getApplicationContext(),
					VodafoneActivity.class));

			if (firstrun) {
				nets.edit().putBoolean("firstrun", false).commit();
			}

			finish();
		}

		else if (v.getId() == R.id.airtel) {

			// Store String in SharedPreferences(Airtel)
			editor.putString("network", "AIRTEL");
			editor.commit();
			startActivity(new Intent(getApplicationContext(),
					AirtelActivity.class));

			if (firstrun) {
				nets.edit().putBoolean("firstrun", false).commit();
			}

			finish();
		}

		else if (v.getId() == R.id.glo) {

			// Store String in SharedPreferences(Glo)
			editor.putString("network", "GLO");
			editor.commit();
			startActivity(new Intent(getApplicationContext(),
					GloActivity.class));

			if (firstrun) {
				nets.edit().putBoolean("firstrun", false).commit();
			}

			finish();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (mHandler != null) {
			// Removes a pending reset so the runnable never runs after the activity is gone.
			mHandler.removeCallbacks(mRunnable);
		}
	}

	@Override
	public void onBackPressed() {
		if (doubleBackToExitPressedOnce) {
			// A second press inside the window gets the default back behaviour, which finishes the
			// activity.
			super.onBackPressed();
			return;
		}

		this.doubleBackToExitPressedOnce = true;
		Toast.makeText(this, "Please click BACK again to exit",
				Toast.LENGTH_SHORT).show();

		// After 2000 ms, mRunnable clears the flag, so a later press counts as a first press
		// again.
		mHandler.postDelayed(mRunnable, 2000);
	}

	/**
	 * Same fixed plain-text share through the system chooser as the service list screen.
	 */
	private void shareApp() {
		// Fire Intent to share app
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(
				Intent.EXTRA_TEXT,
				"No need to memorise any network shortcode,"
						+ " NetCode has it all. Download NetCode!"
						+ "\nplay.google.com/store/apps/details?id=com.dorririx.netcode");
		startActivity(Intent.createChooser(intent, "Share link via"));
	}

}
