package com.telleza.aecphonebook.model;

/**
 * One row of StatisticsDao.getMonthlyStats: the month ("01".."12") with its summed incoming and
 * outgoing seconds.
 */
public class Month {

    private String month;
    private Integer incoming;
    private Integer outgoing;

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public Integer getIncoming() {
        return incoming;
    }

    public void setIncoming(Integer incoming) {
        this.incoming = incoming;
    }

    public Integer getOutgoing() {
        return outgoing;
    }

    public void setOutgoing(Integer outgoing) {
        this.outgoing = outgoing;
    }

    /**
     * Formats seconds as hours, minutes and seconds, e.g. 3725 gives "01:02:05".
     */
    public static String convertSecondsToTime(Integer seconds) {
        return String.format("%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }
}
