/*
 * Wraps the nested SIntendTrace, which holds one trace record; the outer class has no fields of
 * its own. A trace converts into TraceManageList.TraceDetail by copying five of its fields, and
 * the subjects, pictures, descriptions and the other fields are left behind.
 */
package com.quanevan.service.social.model;

import java.io.Serializable;
import java.util.List;

public class SIntendTraceList implements Serializable {

    public static class SIntendTrace implements Serializable {
        public String content;
        public List<String> subjectList;
        public List<String> pictureList;
        public String traceStatus;
        public String tracerNickname;
        public String traceModeDesc;
        public String traceStageDesc;
        public String courseName;
        public String planTime;
        public String tmCreate;
        public String traceStatusDesc;
        public String cancelContent;
        public boolean isFirstItem;

        public String id;
        public String intendedStudentId;

        /**
         * The trace as the detail the add-trace popup edits.
         */
        public TraceManageList.TraceDetail toTraceDetail() {
            // Each call builds a fresh detail; the copied values are Strings, so reassigning the
            // detail's fields leaves this trace unchanged.
            TraceManageList.TraceDetail detail = new TraceManageList.TraceDetail();
            detail.id = id;
            detail.intendedStudentId = intendedStudentId;
            detail.traceStatus = traceStatus;
            detail.planTime = planTime;
            detail.content = content;
            return detail;
        }
    }
}
