/*
 * Response carrying a course's SCourseArgu detail and a list of SGroupInfo, which getGroupNames
 * joins into one string.
 */
package com.quanevan.service.social.model.course;

import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.social.model.SGroupInfo;
import java.io.Serializable;
import java.util.List;

public class CourseArgResponse extends ServiceResponse implements Serializable {
    public SCourseArgu courseDetail;
    public List<SGroupInfo> data;

    /**
     * The names of the classes the course is bound to, joined for a message.
     */
    public String getGroupNames() {
        // Names are built in list order, skipping null entries and null titles; a null or empty
        // data list gives the empty string.
        StringBuilder sb = new StringBuilder();
        if (data != null) {
            for (com.quanevan.service.social.model.SGroupInfo g : data) {
                if (g == null || g.title == null) {
                    continue;
                }
                // The separator goes in only once a name is already present, so titles A, null, B
                // give "A、B" with no leading separator.
                if (sb.length() > 0) {
                    sb.append("、");
                }
                sb.append(g.title);
            }
        }
        return sb.toString();
    }
}
