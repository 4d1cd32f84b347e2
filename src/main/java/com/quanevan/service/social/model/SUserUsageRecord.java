/*
 * One entry of a user's usage history: the media and its cover, open and content type, lesson
 * count, last lesson and modify date.
 */
package com.quanevan.service.social.model;

import com.quanevan.service.common.model.eContentType;
import java.io.Serializable;

public class SUserUsageRecord implements Serializable {
    public String paidBookType;
    public String mediaId;
    public eOpenType openType;
    public String lessonId;
    public String mediaTitle;
    public int lessonCount;
    public eContentType contentType;
    public String mediaCover;
    public String modifyDate;
    public String lessonTitle;
}
