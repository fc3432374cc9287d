/*
 * Tests the number check of contacts. tickAndCheck fills the phone's contacts with three entries,
 * ticks chosen rows and presses the check button. The ticked numbers are then normalized, sent to
 * the server, and the answers are shown with their operators, stored, and opened in
 * ContactViewActivity. Other tests cover the error text on a 503 answer, NumberCheckCommunication
 * parsing a SOAP reply, CheckedContactsAdapter.removeDuplicates and Util.convertNumber.
 */
package com.telleza.aecphonebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telleza.aecphonebook.adapter.CheckedContactsAdapter;
import com.telleza.aecphonebook.helper.NumberCheckCommunication;
import com.telleza.aecphonebook.helper.NumberCheckParser;
import com.telleza.aecphonebook.helper.db.Contact;
import com.telleza.aecphonebook.ui.main.CheckedContactsFragment;
import com.telleza.aecphonebook.ui.main.FragmentContact;
import com.telleza.aecphonebook.util.Util;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

public class ContactsTest extends AppTest {

    /**
     * The contacts must be installed before startMain so the contacts page reads them when it is
     * created; positions refer to these three rows in order.
     */
    private MainActivity tickAndCheck(int... positions) {
        phoneData(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, new String[]{
                        ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
                new Object[]{"Ана", "+389 71 555 111"},
                new Object[]{"Борис", "070-123-456"},
                new Object[]{"Весна", "02 3 123 45"});
        MainActivity activity = startMain(0);
        RecyclerView contacts = activity.findViewById(R.id.contacts_recyclerview);
        // Each row is laid out before its click, because a row without a view holder cannot be
        // found.
        for (int position : positions)
            row(contacts, position).findViewById(R.id.checkbox).performClick();
        activity.findViewById(R.id.button_check).performClick();
        // Idling runs the click's posted work; callers still wait for the server's answer
        // themselves.
        idle();
        return activity;
    }

    @Test
    public void checksTheTickedContactsAndShowsTheirOperators() throws Exception {
        MainActivity activity = tickAndCheck(0, 1);
        // Ticking rows 0 and 1 turns "+389 71 555 111" into 71555111 and "070-123-456" into
        // 70123456: the country code, the leading zero and the separators are dropped.
        assertEquals(Arrays.asList(71555111, 70123456), FragmentContact.numbersToImport);
        RecyclerView checked = activity.findViewById(R.id.checked_recyclerview);
        waitUntil(() -> checked.getAdapter().getItemCount() == 2);

        TextView ported = row(checked, 0).findViewById(R.id.operator);
        assertEquals("А1 Македонија", ported.getText().toString());
        // Row 0's number is stored as assigned to one operator but shown with another, in red; row
        // 1 is shown with its assigned operator in #32CD32.
        assertEquals(Color.RED, ported.getCurrentTextColor());
        TextView own = row(checked, 1).findViewById(R.id.operator);
        assertEquals("Македонски Телеком", own.getText().toString());
        assertEquals(Color.parseColor("#32CD32"), own.getCurrentTextColor());
        assertEquals("Македонски Телеком", MainActivity.db.getContact("71555111").getDodelenNa());
        assertEquals("03/15/2021", MainActivity.db.getContact("71555111").getPrefrlenDatum());

        row(checked, 0).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The recorded intent is replayed into ContactViewActivity to check what it displays.
        ContactViewActivity details = Robolectric.buildActivity(ContactViewActivity.class, intent).setup().get();
        assertEquals("Ана", ((TextView) details.findViewById(R.id.view_name)).getText().toString());
        assertEquals("71555111", ((TextView) details.findViewById(R.id.view_number)).getText().toString());
        assertEquals("А1 Македонија", ((TextView) details.findViewById(R.id.view_transferred)).getText().toString());

        // rows moved by a DiffUtil update open the contact they show
        List<Contact> swapped = MainActivity.db.getAllContacts();
        // Reversing the stored list makes DiffUtil move rows; row 0 must then open the contact it
        // now shows, not the one first bound there.
        Collections.reverse(swapped);
        ((CheckedContactsAdapter) checked.getAdapter()).updateData(swapped);
        row(checked, 0).performClick();
        assertEquals("Борис", shadowOf(activity).getNextStartedActivity().getStringExtra("name"));
    }

    @Test
    public void anErrorAnswerShowsTheErrorText() throws Exception {
        try (MockWebServer server = new MockWebServer()) {
            // There is only one 503 answer; the request count of 1 checks that the failed check is
            // sent once.
            server.enqueue(new MockResponse().setResponseCode(503));
            server.start();
            System.setProperty("aecphonebook.server", server.url("").toString().replaceAll("/$", ""));
            // Only row 1 is ticked, so a single number is sent.
            tickAndCheck(1);
            waitUntil(() -> CheckedContactsFragment.textView.getVisibility() == View.VISIBLE);
            assertEquals(1, server.getRequestCount());
        }
    }

    @Test
    public void parsesAPortedAndAnUnknownNumber() throws Exception {
        String answer = "<soap12:Envelope xmlns:soap12=\"http://www.w3.org/2003/05/soap-envelope\"><soap12:Body>"
                + "<checknumbersstringResponse><checknumbersstringResult>"
                + "<Number><FullNumber>71555111</FullNumber><AssignedTo>T</AssignedTo><TransferredTo>A1</TransferredTo>"
                + "<TransferDate>03/15/2021</TransferDate><StatusCode>1</StatusCode></Number>"
                + "<Number><FullNumber>73111222</FullNumber><AssignedTo></AssignedTo><StatusCode>0</StatusCode></Number>"
                + "</checknumbersstringResult></checknumbersstringResponse></soap12:Body></soap12:Envelope>";
        // getResponse gets the body text plus an okhttp Response built here with code 200, so no
        // network call is made.
        List<NumberCheckParser.Contact> contacts = NumberCheckCommunication.getResponse(answer,
                new okhttp3.Response.Builder().code(200).message("OK").protocol(okhttp3.Protocol.HTTP_1_1)
                        .request(new okhttp3.Request.Builder().url("http://127.0.0.1/").build()).build());
        assertEquals(2, contacts.size());
        assertEquals("71555111", contacts.get(0).fullNumber);
        assertEquals("T", contacts.get(0).assignedTo);
        assertEquals("A1", contacts.get(0).transferredTo);
        assertEquals("03/15/2021", contacts.get(0).prefrlenDatum);
        assertEquals(1, contacts.get(0).getStatusCode());
        // An empty AssignedTo and an absent TransferredTo are both expected to come out as null,
        // not as empty strings.
        assertNull(contacts.get(1).assignedTo);
        assertNull(contacts.get(1).transferredTo);
        assertEquals(0, contacts.get(1).getStatusCode());
    }

    /**
     * Builds a parsed answer with only the number, transferred operator and transfer date set, the
     * fields these expectations use.
     */
    private static NumberCheckParser.Contact answer(String number, String operator, String date) {
        NumberCheckParser.Contact contact = new NumberCheckParser.Contact();
        contact.fullNumber = number;
        contact.transferredTo = operator;
        contact.prefrlenDatum = date;
        return contact;
    }

    @Test
    public void removeDuplicatesKeepsTheLatestTransfer() {
        // For 71555111 the expected winner is B, whose month/day/year date is the newest of the
        // three dated answers, while D has no date. For 70123456 the answer with no operator or
        // date loses to E.
        Map<String, NumberCheckParser.Contact> unique = CheckedContactsAdapter.removeDuplicates(new ArrayList<>(Arrays.asList(
                answer("71555111", "A", "01/10/2019"), answer("71555111", "B", "03/15/2021"),
                answer("71555111", "C", "05/01/2020"), answer("71555111", "D", null), answer("70123456", null, null),
                answer("70123456", "E", "01/10/2019"))));
        // The map is keyed by number, so six answers collapse to two entries.
        assertEquals(2, unique.size());
        assertEquals("B", unique.get("71555111").transferredTo);
        assertEquals("E", unique.get("70123456").transferredTo);
    }

    @Test
    public void convertNumberDropsPrefixesAndRejectsWhatItCannotPlace() {
        // "+389 70 389 123" gives 70389123: only the leading 389 is removed, not the 389 inside
        // the number.
        assertEquals(70389123, Util.convertNumber("+389 70 389 123"));
        assertEquals(70123456, Util.convertNumber("00389 70-123-456"));
        // Zero marks a number that cannot be placed. The cases are a one-digit code after 389, a
        // too short local number, and a foreign number.
        assertEquals(0, Util.convertNumber("+389 5 123 456"));
        assertEquals(0, Util.convertNumber("070 123"));
        assertEquals(0, Util.convertNumber("+44 20 7946 0958 12"));
    }
}
