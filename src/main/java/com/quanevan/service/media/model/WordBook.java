/*
 * Word book reference holding only its id string.
 */
package com.quanevan.service.media.model;

import java.io.Serializable;

public class WordBook implements Serializable {
    public String id;
}
