/*
 * Declares the Room operations on the rssfeed table: read all feeds, several by id or one by id,
 * insert one or a list, and delete by entity or by raw id.
 */
package com.telleza.aecphonebook.helper.db;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

@Dao
public interface RSSFeedDao {
    @Query("SELECT * FROM rssfeed")
    List<RSSFeed> getAll();

    @Query("SELECT * FROM rssfeed WHERE rssFeedID IN (:rssFeedIds)")
    List<RSSFeed> loadAllByIds(int[] rssFeedIds);

    @Query("SELECT * FROM rssfeed WHERE rssFeedID = :rssFeedId")
    RSSFeed findById(final int rssFeedId);

    @Insert
    void insertAll(List<RSSFeed> rssFeedArray);

    @Insert
    void insertRSS(RSSFeed rssFeed);

    @Delete
    void delete(RSSFeed rssFeed);

    /**
     * Deletes by id alone, so callers need no RSSFeed object.
     */
    @Query("DELETE FROM RSSFeed WHERE rssFeedID = :id")
    void deleteFeed(int id);
}
