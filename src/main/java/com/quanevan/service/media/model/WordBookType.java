/*
 * Word book type entry: title, type string, category flag and school-book flag.
 */
package com.quanevan.service.media.model;

import java.io.Serializable;

public class WordBookType implements Serializable {
    public boolean hasSchoolBook;
    public String title;
    public boolean wordBookCategory;
    public String wordBookType;

    /**
     * Java lets a method share its field's name; this one just returns that field.
     */
    public boolean hasSchoolBook() {
        return hasSchoolBook;
    }
}
