package com.telleza.aecphonebook.model;

/**
 * An entry of the settings page.
 */
public class Settings {

    private String name;

    public Settings(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
