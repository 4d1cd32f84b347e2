/*
 * Pairs a user's live achievement with a lecture status of type eDataOper.
 */
package com.quanevan.service.social.model.course;

import java.io.Serializable;

public class LectureRemarkContent implements Serializable {
    public LectureUserAchieve userLiveAchieve;
    public eDataOper lectureStatus;
}
