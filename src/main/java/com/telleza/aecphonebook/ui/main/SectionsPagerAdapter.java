package com.telleza.aecphonebook.ui.main;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * A [FragmentPagerAdapter] that returns a fragment corresponding to
 * one of the sections/tabs/pages.
 */
public class SectionsPagerAdapter extends FragmentPagerAdapter {

    private final Context mContext;

    /**
     * The context is stored but not used by any method shown here.
     */
    public SectionsPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        mContext = context;
    }

    /**
     * Pages: 0 contacts, 1 statistics, 2 announcements, 3 settings. A position outside 0 to 3
     * returns null.
     */
    @Override
    public Fragment getItem(int position) {
        // getItem is called to instantiate the fragment for the given page.
        switch (position) {
            case 0:
                return FragmentContact.newInstance(0);
            case 1:
                return FragmentStats.newInstance(1);
            case 2:
                return FragmentAnnouncement.newInstance(2);
            case 3:
                return FragmentSettings.newInstance(3);
            default:
                return null;
        }

    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // Every tab gets an empty title.
        return "";
    }

    /**
     * Must stay equal to the number of cases in getItem, or the pager will ask for a page that
     * returns null.
     */
    @Override
    public int getCount() {
        // Show 4 total pages.
        return 4;
    }

}
