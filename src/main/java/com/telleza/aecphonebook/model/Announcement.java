package com.telleza.aecphonebook.model;

/**
 * One announcement of the regulator's feed; date is the feed's pubDate as given.
 */
public class Announcement {

    private String header;
    private String body;
    private String date;

    public Announcement(String header, String body, String date) {
        this.header = header;
        this.body = body;
        this.date = date;
    }

    public String getHeader() {
        return header;
    }

    public String getBody() {
        return body;
    }

    public String getDate() {
        return date;
    }
}
