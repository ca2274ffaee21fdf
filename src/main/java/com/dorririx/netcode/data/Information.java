package com.dorririx.netcode.data;

/**
 * One row of a network's code list: the service name and a line on what it does.
 */
public class Information {

    private String title;
    private String subtitle;

    /**
     * Both fields are set only here and have no setters, so a row never changes after it is built.
     */
    public Information(String title, String subtitle) {
        this.title = title;
        this.subtitle = subtitle;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }
}
