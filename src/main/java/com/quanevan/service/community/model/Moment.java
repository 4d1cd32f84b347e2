package com.quanevan.service.community.model;

import com.quanevan.service.user.model.SUser;

import java.io.Serializable;
import java.util.List;

public class Moment implements Serializable {
    public String title;
    /** The text: content is its first 700 characters, fullContent all of it. */
    public String content;
    public String fullContent;
    public SUser user;
    public String id;
    public String groupName;
    public String date;
    public List<String> pictureUrls;

    public boolean hasImgs() {
        return pictureUrls != null && !pictureUrls.isEmpty();
    }
}
