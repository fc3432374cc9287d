/*
 * Defines the Room database over the Contact, Statistics and RSSFeed tables, stored in
 * aecphonebook.db. getInstance builds it once under the class lock and hands the same object to
 * every caller. The statistics DAO comes from Room, while the contact and RSS feed DAOs are
 * created together with the database and returned unchanged by their getters.
 */
package com.telleza.aecphonebook.helper;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.telleza.aecphonebook.helper.db.Contact;
import com.telleza.aecphonebook.helper.db.ContactDao;
import com.telleza.aecphonebook.helper.db.ContactDao_Impl;
import com.telleza.aecphonebook.helper.db.RSSFeed;
import com.telleza.aecphonebook.helper.db.RSSFeedDao;
import com.telleza.aecphonebook.helper.db.RSSFeedDao_Impl;
import com.telleza.aecphonebook.helper.db.Statistics;
import com.telleza.aecphonebook.helper.db.StatisticsDao;

/**
 * The app's Room database, one instance per process. Room generates the StatisticsDao
 * implementation; the contact and RSS feed DAOs are the hand-kept implementations beside them.
 */
@Database(entities = {Contact.class, Statistics.class, RSSFeed.class}, version = 1, exportSchema = false)
public abstract class DbHelper extends RoomDatabase {

    private static DbHelper instance;

    // Built during construction with this database, so each database instance owns exactly one of
    // each DAO.
    private final ContactDao contactDao = new ContactDao_Impl(this);
    private final RSSFeedDao rssFeedDao = new RSSFeedDao_Impl(this);

    public abstract StatisticsDao statisticsDao();

    public ContactDao contactDao() {
        return contactDao;
    }

    public RSSFeedDao rssFeedDao() {
        return rssFeedDao;
    }

    public static synchronized DbHelper getInstance(Context context) {
        if (instance == null)
            instance = Room.databaseBuilder(context.getApplicationContext(), DbHelper.class, "aecphonebook.db").build();
        return instance;
    }
}
