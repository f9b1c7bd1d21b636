package com.evvetia.axus.fragments;

/**
 * A cell of a booking table: its content under its title.
 */
public class TableCell {
    private final String content;
    private final String title;

    public TableCell(String content, String title) {
        this.content = content;
        this.title = title;
    }

    public String getContent() { return content; }

    public String getTitle() { return title; }
}
