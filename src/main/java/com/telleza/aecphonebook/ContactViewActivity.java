/*
 * Fills the contact detail screen from the launching intent's string extras number, name, operator
 * and transferred, one TextView each. It reads nothing else, so any extra the sender leaves out
 * shows as an empty field, because TextView treats null text as empty.
 */
package com.telleza.aecphonebook;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows a checked contact from the extras number, name, operator and transferred.
 */
public class ContactViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_view);
        ((TextView) findViewById(R.id.view_number)).setText(getIntent().getStringExtra("number"));
        ((TextView) findViewById(R.id.view_name)).setText(getIntent().getStringExtra("name"));
        ((TextView) findViewById(R.id.view_operator)).setText(getIntent().getStringExtra("operator"));
        ((TextView) findViewById(R.id.view_transferred)).setText(getIntent().getStringExtra("transferred"));
    }
}
