/*
 * Wraps the statistics, contact and RSS feed DAOs reached through DbHelper so that database work
 * runs on AsyncTask background threads. Writes are started with execute() and return at once, and
 * their failures are only logged. Reads call execute().get(), which blocks the caller until the
 * background query finishes and returns its result, or null when the wait throws. A repository
 * must be constructed before any method runs, because every task reads the static dbHelper that
 * the constructor sets.
 */
package com.telleza.aecphonebook.helper.db;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.telleza.aecphonebook.helper.DbHelper;
import com.telleza.aecphonebook.model.ListItem;
import com.telleza.aecphonebook.model.Month;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

public class DatabaseRepository {

    /**
     * Static, so all instances share it. Each constructor call reassigns it from
     * DbHelper.getInstance, and the tasks read it when they run, not when they are created.
     */
    private static DbHelper dbHelper;

    public DatabaseRepository(Context context) {
        dbHelper = DbHelper.getInstance(context);
    }

    /**
     * Returns before the row is written, so a read started right after this call may not see the
     * new row yet. A DAO exception is logged and dropped.
     */
    public void insertStatistic(Statistics stats) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    dbHelper.statisticsDao().insertStatistic(stats);
                } catch (Exception e) {
                    Log.e("ERROR INSERT STATISTICS", e.getMessage());
                }
                return null;
            }
        }.execute();
    }

    /**
     * Sets the provider on every statistics row that has this statistic's number, in all months.
     * No other field of the argument is written.
     */
    public void updateStatistic(final Statistics statistic) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    // The DAO takes (provider, celBroj).
                    dbHelper.statisticsDao().updateStatistics(statistic.getProvider(), statistic.getNumber());
                } catch (Exception e) {
                    Log.e("ERROR IN UPDATING STATS", e.getMessage());
                }
                return null;
            }
        }.execute();
    }

    /**
     * Returns immediately while the delete runs in the background. The try only covers scheduling
     * the task: an exception inside doInBackground is thrown on the worker thread, outside this
     * catch. The month must be in the two-digit form, such as '03'.
     */
    public void deleteStatsByMonth(final String month) {
        try {
            new AsyncTask<String, Void, Void>() {
                @Override
                protected Void doInBackground(String... voids) {
                    dbHelper.statisticsDao().deleteStatisticsByMonth(month);
                    return null;
                }
            }.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Blocks until the DAO returns one ListItem per provider and number pair for the month,
     * busiest first. Returns null if the wait is interrupted or the query throws; an empty list
     * means that no rows matched.
     */
    public List<ListItem> getStatsByMonth(final String month) {
        try {
            return new AsyncTask<String, Void, List<ListItem>>() {
                @Override
                protected List<ListItem> doInBackground(String... strings) {
                    return dbHelper.statisticsDao().getStatsByMonth(month);
                }
            }.execute().get();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same blocking pattern, with one row per provider for the month. A null result means the read
     * failed, not that the month is empty.
     */
    public List<ListItem> getProviderStatsByMonth(final String month) {
        try {
            return new AsyncTask<String, Void, List<ListItem>>() {
                @Override
                protected List<ListItem> doInBackground(String... strings) {
                    return dbHelper.statisticsDao().getProviderStatsByMonth(month);
                }
            }.execute().get();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Blocks for the provider names of the month, ordered by total call count. Returns null on
     * failure.
     */
    public String[] getProviderNamesSorted(final String month) {
        try {
            return new AsyncTask<String, Void, String[]>() {
                @Override
                protected String[] doInBackground(String... strings) {
                    return dbHelper.statisticsDao().getProviderNamesSorted(month);
                }
            }.execute().get();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Blocks for every statistics row. Returns null only when get() throws.
     */
    public List<Statistics> getAllStatistics() {
        try {
            return new AsyncTask<Void, Void, List<Statistics>>() {
                @Override
                protected List<Statistics> doInBackground(Void... voids) {
                    return dbHelper.statisticsDao().getAllStatistics();
                }
            }.execute().get();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the distinct two-digit month strings in the data, highest month number first. The
     * year is not part of the values, so the same month from different years appears once.
     */
    public String[] getMonthsFromCallLog() {
        try {
            return new AsyncTask<Void, Void, String[]>() {
                @Override
                protected String[] doInBackground(Void... voids) {
                    return dbHelper.statisticsDao().getMonthsFromCallLog();
                }
            }.execute().get();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Blocks for one Month per month value, with summed incoming and outgoing counts.
     */
    @SuppressLint("StaticFieldLeak")
    public List<Month> getMonthlyStats() {
        try {
            return new AsyncTask<Void, Void, List<Month>>() {
                @Override
                protected List<Month> doInBackground(Void... voids) {
                    return dbHelper.statisticsDao().getMonthlyStats();
                }
            }.execute().get();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Collapses all rows for the number in the month into a single Statistics whose incoming and
     * outgoing fields are the sums.
     */
    @SuppressLint("StaticFieldLeak")
    public Statistics getNumberStatisticsByMonth(final String number, final String month) {
        try {
            return new AsyncTask<String, Void, Statistics>() {
                @Override
                protected Statistics doInBackground(String... strings) {
                    return dbHelper.statisticsDao().getNumberStatisticsByMonth(number, month);
                }
            }.execute().get();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Blocks for each distinct number in the statistics table.
     */
    public List<String> getAllNumbers() {
        try {
            return new AsyncTask<Void, Void, List<String>>() {
                @Override
                protected List<String> doInBackground(Void... voids) {
                    return dbHelper.statisticsDao().getAllNumbers();
                }
            }.execute().get();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Unlike the other writes, this waits through get(), so the caller continues only after the
     * DAO call ends. The DAO query deletes every row but keeps the table. Any failure, including
     * one from the background that get() rewraps, is logged as a warning and swallowed.
     */
    @SuppressLint("StaticFieldLeak")
    public void dropStatisticsTable() {
        try{
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... voids) {
                    dbHelper.statisticsDao().dropStatisticsTable();
                    Log.w("DROP TABLE", "TABLE DROPPED");
                    return null;
                }
            }.execute().get();
        } catch (Exception e){
            Log.w("DROP TABLE", "EXCEPTION WHILE DROPPING TABLE");
        }
    }

    /**
     * Returns before the insert runs. A DAO exception is logged on the worker thread and the
     * caller never sees it.
     */
    @SuppressLint("StaticFieldLeak")
    public void insertContact(final Contact contact) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    dbHelper.contactDao().insertContact(contact);
                } catch (Exception e){
                    Log.e("ERROR IN INSERT CONTACT", e.getMessage());
                }
                return null;
            }
        }.execute();
    }

    /**
     * Passes the five values to the contact DAO in the same order, without any checks, and returns
     * before the update runs.
     */
    @SuppressLint("StaticFieldLeak")
    public void updateContact(final String celBroj, final String dodelenNa, final String prefrlenVo, final String prefrlenDatum, final int statusCode) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    dbHelper.contactDao().updateContact(celBroj, dodelenNa, prefrlenVo, prefrlenDatum, statusCode);
                } catch (Exception e) {
                    Log.e("Database EXCEPTION", e.getMessage());
                }
                return null;
            }
        }.execute();
    }

    /**
     * Returns null in three cases: the DAO finds no contact, the DAO throws (caught inside the
     * task), or the wait fails.
     */
    @SuppressLint("StaticFieldLeak")
    public Contact getContact(final String number) {
        try {
            return new AsyncTask<Void, Void, Contact>() {
                @Override
                protected Contact doInBackground(Void... voids) {
                    try {

                        return dbHelper.contactDao().findByNumber(number);
                    } catch (Exception e) {
                        Log.e("Error", "Error while getting data from database");
                    }
                    return null;
                }
            }.execute().get();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The cast works only if the DAO hands back an ArrayList. If it does not, the failure surfaces
     * through get() and the catch makes the method return null.
     */
    @SuppressLint("StaticFieldLeak")
    public ArrayList<Contact> getAllContacts() {
        try {
            return new AsyncTask<Void, Void, ArrayList<Contact>>() {
                @Override
                protected ArrayList<Contact> doInBackground(Void... voids) {
                    return (ArrayList<Contact>) dbHelper.contactDao().getAll();
                }
            }.execute().get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Unlike dropStatisticsTable, this does not wait, so the caller may continue before the DAO
     * call completes.
     */
    public void dropContactsTable() {
        try {
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... voids) {
                    dbHelper.contactDao().dropContactTable();
                    return null;
                }
            }.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The 'ADDED' log is written only after insertRSS returns. A rejected insert, such as a
     * duplicate id under the adapter's INSERT OR ABORT, lands in the catch instead.
     */
    @SuppressLint("StaticFieldLeak")
    public void insertRssFeed(final RSSFeed rssFeed) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    dbHelper.rssFeedDao().insertRSS(rssFeed);
                    Log.d("ADDED RSS FEED", "ADDED");
                } catch (Exception e) {
                    Log.e("IN CATCH", e.getMessage());
                }
                return null;
            }
        }.execute();
    }

    // Runs the query on the calling thread.
    public RSSFeed getRSSItem(final int id) {
        // Returns null when no feed has this id.
        return dbHelper.rssFeedDao().findById(id);
    }

    /**
     * Blocks for the whole feed table. Returns null on any exception, and an empty list when there
     * are no feeds.
     */
    @SuppressLint("StaticFieldLeak")
    public List<RSSFeed> getAllRSSFeeds() {
        try {
            return new AsyncTask<Void, Void, List<RSSFeed>>() {
                @Override
                protected List<RSSFeed> doInBackground(Void... voids) {
                    return dbHelper.rssFeedDao().getAll();
                }
            }.execute().get();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }


    /**
     * Removes the RSS feed row with this id in the background. An id with no row deletes nothing
     * and raises no error.
     */
    @SuppressLint("StaticFieldLeak")
    public void deleteAnnouncement(final int id) {
        try {
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... voids) {
                    dbHelper.rssFeedDao().deleteFeed(id);
                    Log.w("DELETED STAT", "STATS WITH ID " + id + " DELETED");
                    return null;
                }
            }.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private class GetStatsAsyncTask extends AsyncTask<Void, Void, List<Statistics>> {
        @Override
        protected List<Statistics> doInBackground(Void... voids) {
            return dbHelper.statisticsDao().getAllStatistics();
        }
    }

    private class GetContactsAsyncTask extends AsyncTask<Void, Void, List<Contact>> {

        @Override
        protected List<Contact> doInBackground(Void... voids) {
            return dbHelper.contactDao().getAll();
        }
    }

}
