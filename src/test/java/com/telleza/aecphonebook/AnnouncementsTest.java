/*
 * Exercises the announcements page end to end. Feed rows are fetched from the server AppTest sets
 * up, stored in MainActivity.db, shown with shortened headers and formatted dates, opened in
 * AnnouncementActivity, and listed again from the database when no network is active. A second
 * test points the app at a MockWebServer that answers 500 to check the error path. A third parses
 * a fixed feed with FeedParser directly. Each test relies on AppTest resetting the database and
 * the server property between runs.
 */
package com.telleza.aecphonebook;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telleza.aecphonebook.helper.FeedParser;
import com.telleza.aecphonebook.helper.db.DatabaseRepository;
import com.telleza.aecphonebook.helper.db.RSSFeed;
import com.telleza.aecphonebook.model.Announcement;
import com.telleza.aecphonebook.ui.main.FragmentAnnouncement;
import com.telleza.aecphonebook.util.Util;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

public class AnnouncementsTest extends AppTest {

    /**
     * Two items: the first has no link, and the second's title holds an escaped ampersand that the
     * parser must turn back into a plain one.
     */
    private static final String FEED = "<rss version=\"2.0\"><channel><title>t</title>"
            + "<item><title>Прва</title><description>Опис</description><pubDate>Mon, 07 Dec 2026 09:00:00 +0100</pubDate></item>"
            + "<item><title>Втора &amp; трета</title><link>http://127.0.0.1/</link><description>Д</description>"
            + "<pubDate>Thu, 19 Nov 2026 12:30:00 +0100</pubDate></item></channel></rss>";

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void listsStoresAndOpensTheFeedThenShowsItOffline() throws Exception {
        MainActivity activity = startMain(2);
        RecyclerView list = activity.findViewById(R.id.announcements_recyclerview);
        // Both conditions are polled because the later steps read the stored rows as well as the
        // list.
        waitUntil(() -> list.getAdapter().getItemCount() == 2 && MainActivity.db.getAllRSSFeeds().size() == 2);
        View first = row(list, 0);
        String header = text(first, R.id.header_announcement);
        // The header is expected cut to 73 characters plus an ellipsis, 76 in all, so this relies
        // on the served first title being longer than 73 characters.
        assertEquals(76, header.length());
        assertEquals("...", header.substring(73));
        assertEquals("Понеделник 07 Декември 2026", text(first, R.id.date_announcement));
        assertEquals(View.GONE, FragmentAnnouncement.progressBar.getVisibility());

        // Robolectric records the started intent instead of launching it, so the test builds
        // AnnouncementActivity from that intent itself.
        first.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        AnnouncementActivity opened = Robolectric.buildActivity(AnnouncementActivity.class, intent).setup().get();
        assertEquals(header, text(opened.getWindow().getDecorView(), R.id.announcement_header));
        assertEquals("Понеделник 07 Декември 2026", text(opened.getWindow().getDecorView(), R.id.announcement_date));
        // The body shown must equal the description of stored row 0, so the clicked first row and
        // the first stored row must be the same item.
        assertEquals(MainActivity.db.getAllRSSFeeds().get(0).getDescription(),
                text(opened.getWindow().getDecorView(), R.id.announcement_body));

        // a second fetch stores no item twice
        RecyclerView again = startMain(2).findViewById(R.id.announcements_recyclerview);
        waitUntil(() -> again.getAdapter().getItemCount() == 2);
        assertEquals(2, MainActivity.db.getAllRSSFeeds().size());

        // With no active network, the next start is expected to list the stored rows without
        // fetching.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MainActivity offline = startMain(2);
        RecyclerView stored = offline.findViewById(R.id.announcements_recyclerview);
        // There is no wait here: the stored rows must already be shown once startMain has idled
        // the looper.
        assertEquals(2, stored.getAdapter().getItemCount());
        // Row 1 comes from the server's data, not from FEED, which only parseXmlReadsEachItem
        // uses.
        assertEquals("Нов ценовник за услуги", text(row(stored, 1), R.id.header_announcement));
    }

    @Test
    public void anErrorAnswerKeepsTheStoredFeedAndShowsTheToast() throws Exception {
        // try-with-resources shuts this server down at the end of the test.
        try (MockWebServer server = new MockWebServer()) {
            // Two 500 answers are queued, one for each of the two startMain calls below.
            server.enqueue(new MockResponse().setResponseCode(500));
            server.enqueue(new MockResponse().setResponseCode(500));
            server.start();
            // The trailing slash of the server URL is removed so the value has the same form as
            // the base AppTest sets.
            System.setProperty("aecphonebook.server", server.url("").toString().replaceAll("/$", ""));
            // with nothing stored, the info text shows
            startMain(2);
            waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
            // With nothing stored, the info text is expected to be visible alongside the toast.
            assertEquals(View.VISIBLE, FragmentAnnouncement.infoTextView.getVisibility());
            // Resetting clears the latest toast, so the next wait sees only the toast of the
            // second start.
            ShadowToast.reset();

            // One stored row with only a title is added; the failed fetch must neither add to it
            // nor remove it.
            RSSFeed feed = new RSSFeed();
            feed.setTitle("Стара");
            new DatabaseRepository(RuntimeEnvironment.getApplication()).insertRssFeed(feed);
            MainActivity activity = startMain(2);
            waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals("Се случи грешка, ве молиме обидете се подоцна!", ShadowToast.getTextOfLatestToast());
            assertEquals(View.GONE, FragmentAnnouncement.progressBar.getVisibility());
            assertEquals(View.GONE, FragmentAnnouncement.infoTextView.getVisibility());
            // The test expects an empty list even though one row is stored: after a failed fetch
            // with a network present, the page does not show the stored rows.
            assertEquals(0, ((RecyclerView) activity.findViewById(R.id.announcements_recyclerview)).getAdapter().getItemCount());
            assertEquals(1, MainActivity.db.getAllRSSFeeds().size());
        }
    }

    @Test
    public void parseXmlReadsEachItem() throws Exception {
        // parseXML is called directly, so no server or activity is involved.
        List<Announcement> items = new FeedParser().parseXML(FEED);
        assertEquals(2, items.size());
        assertEquals("Прва", items.get(0).getHeader());
        assertEquals("Опис", items.get(0).getBody());
        assertEquals("Втора & трета", items.get(1).getHeader());
        assertEquals("Thu, 19 Nov 2026 12:30:00 +0100", items.get(1).getDate());
        // Util.parseDate turns the pubDate text into the weekday, day, month name and year form
        // the rows display.
        assertEquals("Четврток 19 Ноември 2026", Util.parseDate(items.get(1).getDate()));
    }
}
