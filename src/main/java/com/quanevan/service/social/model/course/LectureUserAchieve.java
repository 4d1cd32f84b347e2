/*
 * One user's results in a lecture: check flag, operation type, ranking and speak count as ints,
 * and flower, answer rate and study minutes as strings.
 */
package com.quanevan.service.social.model.course;

import com.quanevan.service.user.model.SUser;
import java.io.Serializable;

public class LectureUserAchieve implements Serializable {
    public SUser user;
    public boolean isChecked;
    public eDataOper operateType;
    public int ranking;
    public String flower;
    public String answerRightRate;
    public String studyMinute;
    public int speakCount;
}
