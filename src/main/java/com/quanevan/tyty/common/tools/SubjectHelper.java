package com.quanevan.tyty.common.tools;

/** Subjects (courses) a user can switch between. */
public class SubjectHelper {

    /** A subject: its id and title. */
    public static class Subject {
        public String id;
        public String title;

        public Subject(String id, String title) {
            this.id = id;
            this.title = title;
        }
    }
}
