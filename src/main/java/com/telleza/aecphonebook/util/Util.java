/*
 * Loads the device call log into a statistics table reached through MainActivity.db, turns phone
 * numbers into integers, sums call durations per number, and formats months and dates with
 * Cyrillic names. getCallLogs empties the table when it has rows, then walks calls newest first
 * and stores one Statistics row per call with a long enough number and a nonzero duration.
 * calculateStatistics folds such rows into one entry per number. convertNumber runs isValidNumber
 * first, then stripNumber, then the same prefix removal before parsing.
 */
package com.telleza.aecphonebook.util;

import android.content.Context;
import android.database.Cursor;
import android.provider.CallLog;
import android.util.Log;

import com.telleza.aecphonebook.MainActivity;
import com.telleza.aecphonebook.helper.db.Statistics;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class Util {

    public static void getCallLogs(Context context) {

        // The table is dropped only when it already holds rows; an empty table is left as is
        // before the inserts below.
        if(MainActivity.db.getAllStatistics().size() > 0)
            MainActivity.db.dropStatisticsTable();

        // A null projection returns every column, and sorting by DATE descending puts the newest
        // calls first.
        Cursor cursor = context.getContentResolver().query(CallLog.Calls.CONTENT_URI, null, null, null, CallLog.Calls.DATE + " DESC");

        int name = cursor.getColumnIndex(CallLog.Calls.CACHED_NAME);
        int number = cursor.getColumnIndex(CallLog.Calls.NUMBER);
        int type = cursor.getColumnIndex(CallLog.Calls.TYPE);
        int date = cursor.getColumnIndex(CallLog.Calls.DATE);
        int duration = cursor.getColumnIndex(CallLog.Calls.DURATION);

        while (cursor.moveToNext()) {

            String statName = cursor.getString(name);
            String statType = cursor.getString(type);
            String statNumber = cursor.getString(number);
            String statDuration = cursor.getString(duration);
            String statDir = null;
            int statTypeInt = Integer.parseInt(statType);
            Long statCallDate = Long.parseLong(cursor.getString(date));

            // Call types other than incoming and outgoing leave statDir null, so such a row is
            // still inserted but with neither incoming nor outgoing set.
            switch (statTypeInt) {
                case CallLog.Calls.INCOMING_TYPE:
                    statDir = "INCOMING";
                    break;
                case CallLog.Calls.OUTGOING_TYPE:
                    statDir = "OUTGOING";
                    break;
                default:
                    break;
            }

            //Convert phone number to int
            if(statNumber != null && statNumber.length() > 5) {
                // Calls with zero duration are skipped, so only calls that lasted are recorded.
                int statInt = Integer.parseInt(statDuration);

                if(statInt > 0) {
                    int num = convertNumber(statNumber);

                    // A result of 0 means the number failed validation or could not be parsed, so
                    // the call is dropped.
                    if(num == 0)
                        continue;

                    Statistics stat = new Statistics();

                    // Without a cached contact name, the normalised number is used as the display
                    // name.
                    if(statName != null)
                        stat.setName(statName);
                    else
                        stat.setName(String.valueOf(num));

                    stat.setNumber(String.valueOf(num));

                    if ("INCOMING".equals(statDir))
                        stat.setIncoming(statInt);

                    if("OUTGOING".equals(statDir))
                        stat.setOutgoing(statInt);

                    stat.setCallDate(statCallDate);

                    MainActivity.db.insertStatistic(stat);
                }
            }
        }
        cursor.close();
    }

    public static Map<String, Statistics> calculateStatistics(List<Statistics> stats) {

        Map<String, Statistics> struct = new HashMap<String, Statistics>();

        Iterator<Statistics> itr = stats.iterator();
        while(itr.hasNext()) {
            Statistics s = itr.next();

            // Rows are keyed by number string: the first row for a number is stored as is, and
            // later rows add their incoming and outgoing values into it. The stored object is the
            // one from the input list, so it is changed in place, and its name and date come from
            // the first row in list order.
            if(struct.containsKey(s.getNumber())) {
                Statistics update = struct.get(s.getNumber());

                if(s.getIncoming() > 0) {
                    update.setIncoming(update.getIncoming() + s.getIncoming());
                }
                if(s.getOutgoing() > 0) {
                    update.setOutgoing(update.getOutgoing() + s.getOutgoing());
                }


            } else {
                struct.put(s.getNumber(), s);
            }
        }

        return struct;
    }

    public static String stripNumber(String number) {

        // Removes hyphens, whitespace, backslashes, slashes and parentheses, so "(02) 123-456"
        // becomes "02123456".
        return number.replaceAll("[\\-\\s\\\\/\\(\\)]", "");
    }

    public static boolean isValidNumber(String number) {

        // Only spaces are removed here, not hyphens or parentheses, so those still count toward
        // the length check below.
        number = number.replaceAll(" ", "");

        if(number.startsWith("00"))
            number = number.replaceFirst("00", "");

        if(number.startsWith("+"))
            number = number.replace("+", "");

        if(number.startsWith("389"))
            number = number.replaceFirst("389", "");

        if(number.startsWith("0"))
            number = number.replaceFirst("0", "");

        // Example: "+389 70 123 456" becomes "+38970123456", then "38970123456", then "70123456",
        // which starts with "7".
        boolean validPrefix = number.startsWith("07")
                || number.startsWith("7")
                || number.startsWith("2")
                || number.startsWith("31")
                || number.startsWith("32")
                || number.startsWith("33")
                || number.startsWith("34")
                || number.startsWith("42")
                || number.startsWith("43")
                || number.startsWith("44")
                || number.startsWith("45")
                || number.startsWith("46")
                || number.startsWith("47")
                || number.startsWith("48");

        // Length is measured after the prefixes are removed, so "70123456" (8 characters) passes.
        if(number.length() < 7)
            return false;

        return validPrefix;
    }

    public static int convertNumber(String number) {

        if(number.startsWith("00")) {
            Log.w("FF", "FF");
        }

        boolean valid = Util.isValidNumber(number);

        if(!valid)
            return 0;

        Log.w("BOOLEAN", number + ": " +valid);
        // Stripping happens only after validation, so separators were still present when validity
        // was judged.
        number = stripNumber(number);

        if(number == null)
            return 0;

        number = number.replaceAll(" ", "");

        //Remove 00*
        if(number.startsWith("00"))
            number = number.replaceFirst("00", "");


        //Remove +
        if(number.startsWith("+"))
            number = number.replaceFirst("\\+", "");

        //Remove 389
        if(number.startsWith("389"))
            number = number.replaceFirst("389", "");

        //Remove 0
        if(number.startsWith("0"))
            number = number.replaceFirst("0", "");

        //Now parse the fixed number
        try {
            // Example: "+389 70 123 456" parses to 70123456. Values above the int range throw and
            // fall into the catch, which returns 0.
            return Integer.parseInt(number);
        } catch (Exception e) {
            Log.w("NUMBER CONVERT ERROR:", "CANNOT CONVERT NUMBER" + number);

            return 0;
        }
    }

    /**
     * Maps a two-digit month "01" to "12" to a Cyrillic month name. Any other string, such as "1",
     * returns an empty string.
     */
    public static String parseMonth(String month) {

        String val = "";
        
        switch(month) {
            case "01":
                val = "Јануари";
                break;
            case "02":
                val = "Февруари";
                break;
            case "03":
                val = "Март";
                break;
            case "04":
                val = "Април";
                break;
            case "05":
                val = "Мај";
                break;
            case "06":
                val = "Јуни";
                break;
            case "07":
                val = "Јули";
                break;
            case "08":
                val = "Август";
                break;
            case "09":
                val = "Септември";
                break;
            case "10":
                val = "Октомври";
                break;
            case "11":
                val = "Ноември";
                break;
            case "12":
                val = "Декември";
                break;
            default:
                break;
        }

        return val;
    }
    
    public static String parseDate(String date) {

        // The string is parsed with the deprecated Date(String) constructor, which throws
        // IllegalArgumentException when it cannot parse the text.
        Date oldDate = new Date(date);

        // The locale only seeds the symbols; the month and weekday names are replaced below.
        Locale locale = new Locale("en", "UK");
        String pattern = "EEEE dd MMMM yyyy";

        DateFormatSymbols dfs = new DateFormatSymbols(locale);

        final String[] MONTHS = { "Јануари", "Февруари", "Март", "Април", "Мај", "Јуни", "Јули", "Август", "Септември", "Октомври", "Ноември", "Декември" };
        // DateFormatSymbols indexes weekdays by the Calendar constants, Sunday = 1 to Saturday =
        // 7, so slot 0 is never used.
        final String[] DAYS = { "UNKNOWN", "Недела", "Понеделник", "Вторник", "Среда", "Четврток", "Петок", "Сабота" };

        dfs.setWeekdays(DAYS);

        dfs.setMonths(MONTHS);

        // Output takes the form: full weekday name, two-digit day, full month name, four-digit
        // year.
        SimpleDateFormat format = new SimpleDateFormat(pattern, dfs);

        return format.format(oldDate);
    }
}
