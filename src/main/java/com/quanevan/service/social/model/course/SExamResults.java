/*
 * One exam result with channel, exam URL, content type, task, titles, score and date.
 */
package com.quanevan.service.social.model.course;

import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.social.model.eChannel;
import java.io.Serializable;

public class SExamResults implements Serializable {
    public eChannel channel;
    public String examUrl;
    public eContentType contentType;
    public String taskId;
    public String title;
    public String lessonTitle;
    public String score;
    public String date;
    public String snapshotUrl;
    /**
     * Score, right-answer count and question count are strings, so any ratio needs parsing first;
     * a question count of "0" must be handled before dividing.
     */
    public String rightAnswerCounts;
    public String questionCounts;
}
