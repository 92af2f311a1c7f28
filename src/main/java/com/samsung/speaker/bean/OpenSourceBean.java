/*
 * Holds immutable name, author and license strings for one open-source entry, which
 * OpenSourceAdapter reads to fill a row.
 */
package com.samsung.speaker.bean;

public class OpenSourceBean {
    private String name;
    private String author;
    private String license;

    public OpenSourceBean(String name, String author, String license) {
        this.name = name;
        this.author = author;
        this.license = license;
    }

    public String getName() {
        return name;
    }

    public String getAuthor() {
        return author;
    }

    public String getLicense() {
        return license;
    }
}
