/*
 * Shows the splash layout, then after 1.5 seconds, through a main-thread Handler, opens Initials
 * and finishes itself. Destroying the screen before then withdraws the pending hand-over.
 */
package com.dorririx.netcode;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

/**
 * Shows the logo for a moment, then hands over to Initials and finishes.
 */
public class SplashActivity extends AppCompatActivity {

    private final Handler handler = new Handler();

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            startActivity(new Intent(getApplicationContext(), Initials.class));
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        handler.postDelayed(next, 1500);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the callback keeps a screen that is already gone from starting Initials later.
        handler.removeCallbacks(next);
    }
}
