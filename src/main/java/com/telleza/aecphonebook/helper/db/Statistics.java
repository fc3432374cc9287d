/*
 * Room entity holding one row per logged call, mapped column by column through its getters and
 * setters.
 */
package com.telleza.aecphonebook.helper.db;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One call of the call log: durations in seconds, callDate in epoch milliseconds, provider as the
 * number-check service answered it.
 */
@Entity
public class Statistics {

    /**
     * Room assigns the id when it is 0 on insert, so new rows should leave it unset.
     */
    @PrimaryKey(autoGenerate = true)
    private int statisticsID;

    private String number;
    private String name;
    /**
     * Plain int columns, so an unset duration is stored as 0 rather than NULL.
     */
    private int incoming;
    private int outgoing;
    /**
     * A boxed Long, so this column may be NULL where incoming and outgoing cannot.
     */
    private Long callDate;
    private String provider;

    public int getStatisticsID() {
        return statisticsID;
    }

    public void setStatisticsID(int statisticsID) {
        this.statisticsID = statisticsID;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIncoming() {
        return incoming;
    }

    public void setIncoming(int incoming) {
        this.incoming = incoming;
    }

    public int getOutgoing() {
        return outgoing;
    }

    public void setOutgoing(int outgoing) {
        this.outgoing = outgoing;
    }

    public Long getCallDate() {
        return callDate;
    }

    public void setCallDate(Long callDate) {
        this.callDate = callDate;
    }

    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }
}
