/*
 * Holds one header entry as a mutable pair of title and value strings, set in the constructor and
 * replaceable through the setters, with no checks for null.
 */
package com.vallerio.modifyheader.model;

public class RowData {
    private String headerTitle, headerValue;

    public RowData(String headerTitle, String headerValue) {
        this.headerTitle = headerTitle;
        this.headerValue = headerValue;
    }

    public String getHeaderTitle() {
        return this.headerTitle;
    }

    public void setHeaderTitle(String headerTitle) {
        this.headerTitle = headerTitle;
    }

    public String getHeaderValue() {
        return this.headerValue;
    }

    public void setHeaderValue(String headerValue) {
        this.headerValue = headerValue;
    }
}
