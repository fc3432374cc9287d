package com.telleza.aecphonebook;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.telleza.aecphonebook.helper.db.DatabaseRepository;
import com.telleza.aecphonebook.ui.main.SectionsPagerAdapter;

/**
 * Start of the app: opens the database that every page reads through the static db, then shows
 * the four pages (contacts, statistics, announcements, settings) in a ViewPager.
 */
public class MainActivity extends AppCompatActivity {

    public static DatabaseRepository db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, which may already restore the pages.
        db = new DatabaseRepository(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        SectionsPagerAdapter sectionsPagerAdapter = new SectionsPagerAdapter(this, getSupportFragmentManager());
        ViewPager viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(sectionsPagerAdapter);
    }
}
