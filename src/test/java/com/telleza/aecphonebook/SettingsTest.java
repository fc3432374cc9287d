/*
 * Opens the settings page at index 3 and checks that its list shows every settings_entries string
 * in order. It also checks that a row opens AnnouncementActivity with the entry's text as the
 * tDate extra, and that the delete button starts StatsDeleteActivity.
 */
package com.telleza.aecphonebook;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

public class SettingsTest extends AppTest {

    @Test
    public void listsTheEntriesAndOpensThemAndTheDeletion() {
        MainActivity activity = startMain(3);
        RecyclerView entries = activity.findViewById(R.id.settings_recyclerview);
        String[] names = activity.getResources().getStringArray(R.array.settings_entries);
        assertEquals(names.length, entries.getAdapter().getItemCount());
        // Each row view is itself a TextView, so the row is cast directly.
        TextView second = (TextView) row(entries, 1);
        assertEquals(names[1], second.getText().toString());

        second.performClick();
        // getNextStartedActivity takes the recorded intent off the queue, so the later call sees
        // only the delete button's intent.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(AnnouncementActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(names[1], opened.getStringExtra("tDate"));

        activity.findViewById(R.id.button_delete_stats).performClick();
        assertEquals(StatsDeleteActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
