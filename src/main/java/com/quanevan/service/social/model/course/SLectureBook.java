/*
 * Serializable holder that links a Paper, its creator SUser, a lectureBookId and the ableStuView
 * flag; it has no methods.
 */
package com.quanevan.service.social.model.course;

import com.quanevan.service.social.model.Paper;
import com.quanevan.service.user.model.SUser;
import java.io.Serializable;

public class SLectureBook implements Serializable {
    public Paper papers;
    public boolean ableStuView;
    public String lectureBookId;
    public SUser creator;
}
