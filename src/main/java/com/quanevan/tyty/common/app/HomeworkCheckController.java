package com.quanevan.tyty.common.app;

import java.util.HashSet;
import java.util.Set;

/**
 * Which homework the teacher has checked in this run, so lists can mark them without a reload.
 */
public class HomeworkCheckController {
    private final Set<String> checked = new HashSet<>();

    public void markChecked(String homeworkId) {
        if (homeworkId != null) {
            checked.add(homeworkId);
        }
    }

    public boolean isChecked(String homeworkId) {
        return homeworkId != null && checked.contains(homeworkId);
    }

    public void clear() {
        checked.clear();
    }
}
