/*
 * A mutable holder filled one field at a time through setters. Every field stays null until its
 * setter is called, so getPage_txt returns null for a page whose text was never set.
 */
package com.belrolin.symbol.Object;

/**
 * The text of one part, as the reading screen shows it.
 */
public class Page {
    String page_part_id;
    String part_name;
    String page_txt;

    public void setPage_part_id(String page_part_id) {
        this.page_part_id = page_part_id;
    }

    public void setPart_name(String part_name) {
        this.part_name = part_name;
    }

    public String getPage_txt() {
        return page_txt;
    }

    public void setPage_txt(String page_txt) {
        this.page_txt = page_txt;
    }
}
