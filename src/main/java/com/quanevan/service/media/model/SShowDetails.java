/*
 * Detail of one show: its id, its SUser and the Lesson model from the bookview book package.
 */
package com.quanevan.service.media.model;

import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.model.bookview.book.Lesson;

import java.io.Serializable;

public class SShowDetails implements Serializable {
    public String id;
    public SUser user;
    public Lesson lesson;
}
