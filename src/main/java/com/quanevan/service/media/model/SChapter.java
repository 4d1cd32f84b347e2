/*
 * Chapter entry holding only a chapterId string, listed by ChaptersResponse.
 */
package com.quanevan.service.media.model;

import java.io.Serializable;

public class SChapter implements Serializable {
    public String chapterId;
}
