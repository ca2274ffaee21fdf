package com.dorririx.netcode;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * Tells how the app is used. Initials opens it on a first start with extra "fin" = "final"; then
 * its button leads on to the network choice. Opened without that extra, the button only closes it.
 */
public class Help extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help);
        findViewById(R.id.help_done).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only an intent carrying "fin" = "final" leads on to the network choice. MenuHelp is
        // opened without that extra, so its button only closes it.
        if ("final".equals(getIntent().getStringExtra("fin"))) {
            startActivity(new Intent(getApplicationContext(), NetSelectionActivity.class));
        }
        // Help finishes in both cases, so it is not left on the back stack under the network
        // choice.
        finish();
    }
}
