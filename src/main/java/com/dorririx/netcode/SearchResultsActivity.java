package com.dorririx.netcode;

import android.app.SearchManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

/**
 * Shows the query of the search intent it is given.
 */
public class SearchResultsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView query = new TextView(this);
        query.setText(getIntent().getStringExtra(SearchManager.QUERY));
        setContentView(query);
    }
}
