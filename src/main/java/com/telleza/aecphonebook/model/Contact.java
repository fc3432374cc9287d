package com.telleza.aecphonebook.model;

/**
 * A contact of the phone's address book as listed for checking; selected mirrors its checkbox.
 */
public class Contact {

    private String name;
    private String celBroj;
    private boolean selected;

    public Contact(String name, String celBroj) {
        this.name = name;
        this.celBroj = celBroj;
    }

    public String getName() {
        return name;
    }

    public String getCelBroj() {
        return celBroj;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
