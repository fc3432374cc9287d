/*
 * Base class for the app tests. Before each test it grants contact and call log permissions and
 * points the aecphonebook.server property either at a RegulatorStandIn serving files from
 * stubs/server/data or at the server given on the command line. It also installs an empty contacts
 * cursor. After each test it stops that server, closes and clears the DbHelper singleton, and
 * empties FragmentContact.numbersToImport, so no state carries into the next test. The static
 * helpers start MainActivity on a page, drain the main looper, poll conditions and lay out list
 * rows.
 */
package com.telleza.aecphonebook;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.telleza.aecphonebook.helper.DbHelper;
import com.telleza.aecphonebook.ui.main.FragmentContact;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;

import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import standin.RegulatorStandIn;

/**
 * Runs the app from MainActivity under Robolectric against the stand-in of the regulator's
 * services, started here unless -Daecphonebook.server names one already running.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Read once when the class loads, before any test overwrites the property, so tests that point
     * it at a MockWebServer do not change what later tests use.
     */
    private static final String EXTERNAL_SERVER = System.getProperty("aecphonebook.server");
    private RegulatorStandIn standIn;

    @Before
    public void startServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.READ_CALL_LOG);
        if (EXTERNAL_SERVER == null) {
            // The port actually listened on is read back through port() to build the base URL.
            standIn = new RegulatorStandIn(0, Paths.get("stubs/server/data"));
            System.setProperty("aecphonebook.server", "http://127.0.0.1:" + standIn.port());
        } else {
            System.setProperty("aecphonebook.server", EXTERNAL_SERVER);
        }
        // By default the contacts provider returns the two columns and no rows; ContactsTest
        // replaces this with its own rows.
        phoneData(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, new String[]{
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER});
    }

    /** What the phone's content provider at uri holds: the column names, then one row each. */
    static void phoneData(Uri uri, String[] columns, Object[]... rows) {
        RoboCursor cursor = new RoboCursor();
        cursor.setColumnNames(Arrays.asList(columns));
        // Each element of rows is one row, with its values in the order of columns.
        cursor.setResults(rows);
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).setCursor(uri, cursor);
    }

    @After
    public void closeDatabase() throws Exception {
        if (standIn != null)
            standIn.stop();
        // DbHelper keeps a static instance; closing it and setting it to null by reflection makes
        // the next test open a fresh database instead of reusing a closed one.
        Field instance = DbHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        if (instance.get(null) != null)
            ((DbHelper) instance.get(null)).close();
        instance.set(null, null);
        // numbersToImport is a static list the contacts page fills; replacing it keeps earlier
        // ticks from carrying over.
        FragmentContact.numbersToImport = new ArrayList<>();
    }

    static MainActivity startMain(int page) {
        // setup() drives the activity through create, start and resume; the pager then switches to
        // the page without smooth scrolling.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(page, false);
        // Idling runs the work posted by the page switch before the activity is returned.
        idle();
        return activity;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the app's threads and the main looper run until the condition holds, 20 s at most. */
    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // 1000 rounds with a 20 ms sleep give the 20 s limit. The condition is checked after each
        // idle, so results that background threads post to the main looper get run first.
        for (int i = 0; i < 1000; i++) {
            idle();
            if (condition.getAsBoolean())
                return;
            Thread.sleep(20);
        }
        fail("condition not reached in 20 s");
    }

    /** The row view at a position, laid out as on a tall screen. */
    static View row(RecyclerView recyclerView, int position) {
        // The 4000 px height makes the RecyclerView bind every row of the short lists used here,
        // so a holder exists. A position that is not laid out would give a null holder and throw.
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 480, 4000);
        return recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    static int count(View parent, int id) {
        return ((RecyclerView) parent.findViewById(id)).getAdapter().getItemCount();
    }
}
