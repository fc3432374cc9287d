/*
 * Tests the call statistics flow. Call log rows are imported when the statistics page's button is
 * pressed, summed per number and month, checked for their operators by the server, stored, and
 * shown as months. A month opens StatsActivity with a chart, operator rows and contact rows.
 * Further tests cover an empty call log, failed, refused and interrupted checks, a missing
 * network, deleting months through StatsDeleteActivity, the month queries of DatabaseRepository,
 * time formatting, Util.calculateStatistics and the SOAP request of StatisticsCommunication.
 */
package com.telleza.aecphonebook;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.CallLog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.github.mikephil.charting.charts.BarChart;
import com.telleza.aecphonebook.helper.StatisticsCommunication;
import com.telleza.aecphonebook.helper.db.DatabaseRepository;
import com.telleza.aecphonebook.helper.db.Statistics;
import com.telleza.aecphonebook.model.ListItem;
import com.telleza.aecphonebook.model.Month;
import com.telleza.aecphonebook.util.Util;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

public class StatsTest extends AppTest {

    /**
     * Returns UTC midnight on day 10 of the month in epoch milliseconds, as a string, the form the
     * DATE column holds here. Day 10 keeps the same month in any time zone.
     */
    private static String date(int year, int month) {
        return String.valueOf(LocalDate.of(year, month, 10).atStartOfDay().toInstant(ZoneOffset.UTC).toEpochMilli());
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Builds a Statistics row with the name "N" plus the number. The provider may be null, for
     * rows not yet checked.
     */
    private static Statistics call(String number, int incoming, int outgoing, int year, int month, String provider) {
        Statistics statistics = new Statistics();
        statistics.setNumber(number);
        statistics.setName("N" + number);
        statistics.setIncoming(incoming);
        statistics.setOutgoing(outgoing);
        statistics.setCallDate(Long.parseLong(date(year, month)));
        statistics.setProvider(provider);
        return statistics;
    }

    @Test
    public void importsTheCallLogPerMonthAndShowsAMonthsOperators() throws Exception {
        // TYPE 1 is an incoming, 2 an outgoing and 3 a missed call in CallLog.Calls. The last
        // row's number is one convertNumber rejects.
        phoneData(CallLog.Calls.CONTENT_URI, new String[]{CallLog.Calls.CACHED_NAME, CallLog.Calls.NUMBER,
                        CallLog.Calls.TYPE, CallLog.Calls.DATE, CallLog.Calls.DURATION},
                new Object[]{null, "075 111 222", "2", date(2026, 12), "90"},
                new Object[]{"Ана", "070 123 456", "2", date(2026, 11), "120"},
                new Object[]{"Ана", "070 123 456", "1", date(2026, 11), "60"},
                new Object[]{"Борис", "+38971555111", "1", date(2026, 11), "300"},
                new Object[]{null, "075 111 222", "3", date(2026, 11), "0"},
                new Object[]{"Борис", "+38971555111", "2", date(2026, 11), "0"},
                new Object[]{"Кирил", "+389 5 123 456", "2", date(2026, 11), "50"});
        MainActivity activity = startMain(1);
        activity.findViewById(R.id.button_stats).performClick();
        RecyclerView months = activity.findViewById(R.id.months_recyclerview);
        // The wait also requires a provider on every stored row, since the list can show before
        // the operator check has filled them in.
        waitUntil(() -> months.getAdapter().getItemCount() == 2
                && MainActivity.db.getAllStatistics().stream().allMatch(s -> s.getProvider() != null));

        // Four rows are expected because calls are summed per number and month, and the rejected
        // number adds no row.
        assertEquals(4, MainActivity.db.getAllStatistics().size());
        assertEquals("А1 Македонија", MainActivity.db.getAllStatistics().stream()
                .filter(s -> s.getNumber().equals("71555111")).findFirst().get().getProvider());
        assertEquals("Декември", text(row(months, 0), R.id.month_stats));
        // The single December outgoing call of 90 s is shown as 00:01:30.
        assertEquals("00:01:30", text(row(months, 0), R.id.outgoing));
        View november = row(months, 1);
        assertEquals("Ноември", text(november, R.id.month_stats));
        assertEquals("00:02:00", text(november, R.id.outgoing));
        // For November, outgoing is 120 s from the first contact's type 2 call, since the
        // zero-length call adds nothing and the rejected number's 50 s are not counted. Incoming
        // is 60 + 300 = 360 s.
        assertEquals("00:06:00", text(november, R.id.incoming));

        november.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The month is passed as the string extra monthNumber.
        assertEquals("11", intent.getStringExtra("monthNumber"));
        StatsActivity detail = Robolectric.buildActivity(StatsActivity.class, intent).setup().get();
        assertEquals("Ноември", detail.getTitle().toString());
        RecyclerView list = detail.findViewById(R.id.stats_recyclerview);
        // The five rows are the chart, then each operator followed by its contacts. The chart has
        // one color per operator and x values 0 and 1.
        assertEquals(5, list.getAdapter().getItemCount());
        BarChart chart = (BarChart) row(list, 0);
        assertEquals(2, chart.getData().getColors().length);
        assertEquals(1f, chart.getData().getXMax(), 0f);
        assertEquals("А1 Македонија", chart.getLegend().getEntries().get(0).label);
        assertEquals("А1 Македонија", text(row(list, 1), R.id.provider));
        // 300 s of incoming calls from 71555111 are shown as 00:05:00 under its operator.
        assertEquals("00:05:00", text(row(list, 1), R.id.provider_incoming));
        assertEquals("71555111", text(row(list, 2), R.id.contact_number));
        assertEquals("Македонски Телеком", text(row(list, 3), R.id.provider));
        assertEquals("00:02:00", text(row(list, 3), R.id.provider_outgoing));
        assertEquals("Ана", text(row(list, 4), R.id.contact_name));
        assertEquals("00:01:00", text(row(list, 4), R.id.contact_incoming));

        // a holder is built for the type asked for, whichever position's type was asked last
        RecyclerView.Adapter<?> adapter = list.getAdapter();
        // The chart's type is saved before other positions are queried.
        int chartType = adapter.getItemViewType(0);
        assertTrue(adapter.createViewHolder(list, adapter.getItemViewType(1)).itemView.findViewById(R.id.provider) != null);
        adapter.getItemViewType(2);
        assertTrue(adapter.createViewHolder(list, chartType).itemView instanceof BarChart);
    }

    /** The given calls in the call log, then the statistics page with its button pressed; the page's view. */
    private static View pressTheButton(ActivityController<MainActivity> main, Object[]... calls) {
        phoneData(CallLog.Calls.CONTENT_URI, new String[]{CallLog.Calls.CACHED_NAME, CallLog.Calls.NUMBER,
                CallLog.Calls.TYPE, CallLog.Calls.DATE, CallLog.Calls.DURATION}, calls);
        ((ViewPager) main.setup().get().findViewById(R.id.view_pager)).setCurrentItem(1, false);
        idle();
        View button = main.get().findViewById(R.id.button_stats);
        button.performClick();
        // The button's parent is returned as the page, whose progress bar, wait view, info text
        // and month list the callers check.
        return (View) button.getParent();
    }

    /**
     * One outgoing call of 120 s, enough for the import to send a number check.
     */
    private static final Object[] ONE_CALL = {"Ана", "070 123 456", "2", date(2026, 11), "120"};

    @Test
    public void anEmptyCallLogBringsTheButtonBack() throws Exception {
        // No call rows are passed, so the call log cursor is empty.
        View page = pressTheButton(Robolectric.buildActivity(MainActivity.class));
        waitUntil(() -> page.findViewById(R.id.progressBar).getVisibility() == View.GONE
                && page.findViewById(R.id.button_stats).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, page.findViewById(R.id.text_info).getVisibility());
    }

    /** A server that serves an empty feed and answers the number check with 500. */
    private static MockWebServer failingCheck() throws Exception {
        // The dispatcher answers by path rather than in queue order, so the announcements feed
        // fetch and the number check can arrive in either order.
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // "<rss/>" is a feed with no items, so only the check fails.
                return request.getPath().equals("/rss") ? new MockResponse().setBody("<rss/>") : new MockResponse().setResponseCode(500);
            }
        });
        server.start();
        System.setProperty("aecphonebook.server", server.url("").toString().replaceAll("/$", ""));
        return server;
    }

    @Test
    public void aFailedOrRefusedCheckShowsTheMonthsAgainWithItsToast() throws Exception {
        try (MockWebServer server = failingCheck()) {
            View page = pressTheButton(Robolectric.buildActivity(MainActivity.class), ONE_CALL);
            waitUntil(() -> ShadowToast.showedToast("Се случи грешка, ве молиме обидете се подоцна!"));
            assertEquals(View.GONE, page.findViewById(R.id.wait).getVisibility());
            assertEquals(View.VISIBLE, page.findViewById(R.id.months_recyclerview).getVisibility());

            // With the server shut down, the next check cannot connect, and the test expects the
            // connection toast instead of the error toast.
            server.shutdown();
            // Dropping the statistics table makes the second press start from no stored
            // statistics.
            MainActivity.db.dropStatisticsTable();
            View refused = pressTheButton(Robolectric.buildActivity(MainActivity.class), ONE_CALL);
            waitUntil(() -> ShadowToast.showedToast("Пресметувањето на статистиката бара активна податочна конекција!"));
            assertEquals(View.GONE, refused.findViewById(R.id.wait).getVisibility());
            assertEquals(View.VISIBLE, refused.findViewById(R.id.months_recyclerview).getVisibility());
        }
    }

    @Test
    public void leavingTheAppWhileTheCheckRunsCrashesNothing() throws Exception {
        try (MockWebServer server = failingCheck()) {
            ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class);
            pressTheButton(main, ONE_CALL);
            // the check is sent after the page's updates are posted; they run once the app is left
            while (server.takeRequest().getPath().equals("/rss"));
            // The activity is destroyed before the looper runs the posted updates; the toast must
            // still appear and nothing may throw.
            main.pause().stop().destroy();
            waitUntil(() -> ShadowToast.showedToast("Се случи грешка, ве молиме обидете се подоцна!"));
        }
    }

    @Test
    public void withoutANetworkTheButtonOnlyShowsItsToast() throws Exception {
        MainActivity activity = startMain(1);
        // The network is removed before the click, so the button's connectivity check fails.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        activity.findViewById(R.id.button_stats).performClick();
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Пресметувањето на статистиката бара активна податочна конекција!", ShadowToast.getTextOfLatestToast());
        // Nothing is imported without a network.
        assertEquals(0, MainActivity.db.getAllStatistics().size());
    }

    @Test
    public void deletesTheCheckedMonthsOnly() throws Exception {
        MainActivity activity = startMain(3);
        MainActivity.db.insertStatistic(call("70123456", 10, 0, 2026, 11, "T"));
        MainActivity.db.insertStatistic(call("70123456", 0, 20, 2026, 12, "T"));
        activity.findViewById(R.id.button_delete_stats).performClick();
        StatsDeleteActivity delete = Robolectric.buildActivity(StatsDeleteActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        RecyclerView months = delete.findViewById(R.id.delete_months_recyclerview);
        assertEquals("Декември", text(row(months, 0), R.id.month_delete));
        row(months, 0).findViewById(R.id.checkbox_delete).performClick();
        delete.findViewById(R.id.delete_months_button).performClick();
        waitUntil(() -> MainActivity.db.getMonthsFromCallLog().length == 1);
        assertArrayEquals(new String[]{"12"}, MainActivity.db.getMonthsFromCallLog());
    }

    @Test
    public void monthQueriesJoinTheYearsOfAMonth() {
        DatabaseRepository db = new DatabaseRepository(RuntimeEnvironment.getApplication());
        db.insertStatistic(call("70123456", 100, 0, 2025, 11, "T"));
        db.insertStatistic(call("70123456", 0, 50, 2026, 11, "T"));
        db.insertStatistic(call("75111222", 0, 400, 2026, 11, "A1"));
        db.insertStatistic(call("75111222", 10, 0, 2026, 12, "A1"));

        // Months are grouped by month number alone, so month 11 of two years sums to incoming 100
        // and outgoing 50 + 400 = 450. Month 12 comes first.
        List<Month> months = db.getMonthlyStats();
        assertEquals("12", months.get(0).getMonth());
        assertEquals("11", months.get(1).getMonth());
        assertEquals(100, (int) months.get(1).getIncoming());
        assertEquals(450, (int) months.get(1).getOutgoing());
        // Per-number rows for month 11 list 75111222 first with 400 outgoing, then 70123456 with
        // 100 incoming and 50 outgoing summed across years.
        List<ListItem> november = db.getStatsByMonth("11");
        assertEquals(2, november.size());
        assertEquals("75111222", november.get(0).getNumber());
        assertEquals(100, (int) november.get(1).getIncoming());
        assertEquals(50, (int) november.get(1).getOutgoing());
        // Operator names are sorted; A1's 400 outgoing is the first operator row of month 11.
        assertArrayEquals(new String[]{"A1", "T"}, db.getProviderNamesSorted("11"));
        assertEquals(400, (int) db.getProviderStatsByMonth("11").get(0).getOutgoing());
        assertArrayEquals(new String[]{"12", "11"}, db.getMonthsFromCallLog());
    }

    @Test
    public void convertSecondsToTimeShowsHoursMinutesSeconds() {
        // 3725 s is 1 h, 2 min and 5 s; each part is padded to two digits.
        assertEquals("01:02:05", Month.convertSecondsToTime(3725));
        assertEquals("00:00:59", Month.convertSecondsToTime(59));
    }

    @Test
    public void calculateStatisticsSumsEachNumbersCalls() {
        // Keys are numbers only, not months, so 70123456's three calls over two months give
        // incoming 10 + 5 = 15 and outgoing 20.
        Map<String, Statistics> sums = Util.calculateStatistics(Arrays.asList(call("70123456", 10, 0, 2026, 11, null),
                call("70123456", 0, 20, 2026, 11, null), call("70123456", 5, 0, 2026, 12, null), call("75111222", 1, 0, 2026, 11, null)));
        assertEquals(2, sums.size());
        assertEquals(15, sums.get("70123456").getIncoming());
        assertEquals(20, sums.get("70123456").getOutgoing());
    }

    @Test
    public void statisticsCommunicationSendsTheNumbersInOneSoapRequest() throws Exception {
        Set<Statistics> set = new LinkedHashSet<>(Arrays.asList(call("70123456", 1, 0, 2026, 11, null), call("75111222", 1, 0, 2026, 11, null)));
        // Only the built request is inspected; nothing here executes it.
        okhttp3.Request request = new StatisticsCommunication(set).call().request();
        Buffer body = new Buffer();
        // writeTo copies the body into an okio Buffer so it can be read as UTF-8 text.
        request.body().writeTo(body);
        assertEquals("application/soap+xml; charset=utf-8", request.body().contentType().toString());
        // The numbers are joined with commas in the set's order, which the LinkedHashSet keeps as
        // inserted.
        assertTrue(body.readUtf8().contains("<numbers>70123456,75111222</numbers>"));
    }
}
