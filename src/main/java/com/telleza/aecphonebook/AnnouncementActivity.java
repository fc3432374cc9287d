package com.telleza.aecphonebook;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows one announcement from the extras tDate, tHeader and tBody; a settings entry sends only
 * tDate.
 */
public class AnnouncementActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_announcement);
        ((TextView) findViewById(R.id.announcement_date)).setText(getIntent().getStringExtra("tDate"));
        ((TextView) findViewById(R.id.announcement_header)).setText(getIntent().getStringExtra("tHeader"));
        ((TextView) findViewById(R.id.announcement_body)).setText(getIntent().getStringExtra("tBody"));
    }
}
