/*
 * Room entity for one cached feed announcement; Room maps each private field to a column through
 * its getter and setter.
 */
package com.telleza.aecphonebook.helper.db;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A stored announcement of the regulator's RSS feed, shown when there is no network.
 */
@Entity
public class RSSFeed {

    /**
     * When it is left at 0 on insert, Room lets SQLite assign the next id.
     */
    @PrimaryKey(autoGenerate = true)
    private int rssFeedID;

    private String title;
    private String link;
    /**
     * Stored as a String, so any ordering by this column is textual rather than by date.
     */
    private String pubDate;
    private String description;

    public int getRssFeedID() {
        return rssFeedID;
    }

    public void setRssFeedID(int rssFeedID) {
        this.rssFeedID = rssFeedID;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getPubDate() {
        return pubDate;
    }

    public void setPubDate(String pubDate) {
        this.pubDate = pubDate;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
