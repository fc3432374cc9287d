/*
 * Checks that MainActivity sets the static database and a ViewPager whose FragmentPagerAdapter has
 * four pages: contacts, statistics, announcements and settings, in that order. The other tests
 * rely on these indexes when calling startMain.
 */
package com.telleza.aecphonebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.telleza.aecphonebook.ui.main.FragmentAnnouncement;
import com.telleza.aecphonebook.ui.main.FragmentContact;
import com.telleza.aecphonebook.ui.main.FragmentSettings;
import com.telleza.aecphonebook.ui.main.FragmentStats;

import org.junit.Test;

public class MainActivityTest extends AppTest {

    @Test
    public void startsWithTheDatabaseAndFourPages() {
        MainActivity activity = startMain(0);
        // db is a static field, so it is set as a side effect of creating the activity.
        assertNotNull(MainActivity.db);
        FragmentPagerAdapter pages = (FragmentPagerAdapter) ((ViewPager) activity.findViewById(R.id.view_pager)).getAdapter();
        assertEquals(4, pages.getCount());
        assertEquals(FragmentContact.class, pages.getItem(0).getClass());
        assertEquals(FragmentStats.class, pages.getItem(1).getClass());
        assertEquals(FragmentAnnouncement.class, pages.getItem(2).getClass());
        assertEquals(FragmentSettings.class, pages.getItem(3).getClass());
    }
}
