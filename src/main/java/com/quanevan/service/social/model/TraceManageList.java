/*
 * The trace list: each trace detail names its intended student, status, planned time and content,
 * with ownership, sale and regular flags, and the quick-chosen options come alongside.
 */
package com.quanevan.service.social.model;

import com.quanevan.service.user.model.QuickChosen;
import java.io.Serializable;
import java.util.List;

public class TraceManageList implements Serializable {

    public List<TraceDetail> list;
    public List<QuickChosen> quickChosenList;

    public static class TraceDetail implements Serializable {
        public String id;
        public String traceStatus;
        public boolean isSale;
        public boolean isMine;
        public int isRegular;
        public String intendedStudentId;
        public String planTime;
        public String content;
    }
}
