/*
 * Shows a seven-row list of service entries and reacts to taps on the first two rows only. Row 0
 * dials the *124# code through call(), and row 1 shows a toast and opens SplashActivity. Every
 * tap, including on the other rows, is logged. The options menu handles search, help and the up
 * arrow, and back must be pressed twice within 2 seconds to exit, as in AirtelActivity.
 */
package com.dorririx.netcode;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.NavUtils;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.dorririx.netcode.adapter.RecyclerAdapter;
import com.dorririx.netcode.data.Information;

public class ExpressoActivity extends AppCompatActivity implements RecyclerAdapter.ClickListener{
    private RecyclerView recyclerView;
    private RecyclerAdapter adapter;
    private Toolbar toolbar;
    /**
     * True for 2000 ms after the first back press; a second press while it is set exits the app.
     */
    private boolean pressTwice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expresso);
		
        toolbar = (Toolbar) findViewById(R.id.expresso_app_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
        recyclerView = (RecyclerView) findViewById(R.id.codeList);
        // Row order gives the positions that itemClicked tests, so entry 0 is the row that dials
        // and entry 1 opens the splash screen.
        Information[] info = {
                new Information("Reload Airtime", "Enter pin only to recharge airtime"),
                new Information("Roaming Enquiry", "Information on Vodafone roaming"),
                new Information("Products and Services", "Information on Vodafone products and services"),
                new Information("Account Balance", "Check your remaining credit or airtime"),
                new Information("Bundle Information", "Check your remaining bundle"),
                new Information("SOS Credit", "Borrow credit and pay back later"),
                new Information("Data & SMS Value Packs", "Subscribe to a data and / sms value pack")
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RecyclerAdapter(getBaseContext(), info);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter.setClickListener(this);
    }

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
     * Search is consumed with no action; help opens MenuHelp; the up arrow navigates up and then
     * starts NetSelectionActivity. Other ids go to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.search) {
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

    @Override
    public void itemClicked(View view, int position, long longClicked) {
        // longClicked is ignored here, so a long press on row 0 dials just like a tap. Rows 2 to 6
        // fall through to the log line only.
        if (position == 0) {
            call("*124");
        }else  if (position == 1) {
            Toast.makeText(getApplicationContext(), "onClick" + position, Toast.LENGTH_SHORT).show();
            startActivity(new Intent(getApplicationContext(), SplashActivity.class));
        }
        Log.d("My Tag", "item clicked @" + position);
    }

    /**
     * Dials the code with an encoded # ("%23"), since a raw # would be read as a URI fragment. On
     * any failure, including a missing CALL_PHONE grant, it logs and shows a toast instead of the
     * settings dialog used by AirtelActivity.
     */
    public void call(String s) {
        try {
            String hash = Uri.encode("#");
            Intent intent = new Intent(Intent.ACTION_CALL);
            intent.setData(Uri.parse("tel:" + s + hash));
            startActivity(intent);
        } catch (Throwable t) {
            Log.e("dialer", "call failed", t);
            Toast.makeText(getBaseContext(), "Your Device Does Not Support This Function.", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onBackPressed() {
        // A second press within the window goes home, finishes and ends the whole process with
        // System.exit(0). A first press arms the flag and posts its reset 2000 ms later on the UI
        // thread.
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
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run(){
                    pressTwice = false;
                }
            }, 2000);
        }
    }
}
