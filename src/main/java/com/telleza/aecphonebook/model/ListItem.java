package com.telleza.aecphonebook.model;

/**
 * A row of the month detail: a number's or a provider's call times in one month. An item whose
 * provider, incoming and outgoing are all null stands for the chart.
 */
public class ListItem {

    private String name;
    private String number;
    private String provider;
    private Integer incoming;
    private Integer outgoing;
    private String month;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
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

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }
}
