/*
 * Shows the about screen by inflating its layout when created, and adds no behaviour of its own.
 */
package com.dorririx.netcode;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Says what the app is.
 */
public class About extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about);
    }
}
