package com.quanevan.tyty.inst.Utils;

import com.quanevan.service.user.eStudentType;
import com.quanevan.service.user.model.SSubject;

import java.util.Iterator;
import java.util.List;

/**
 * Subject list helpers of the subject choosers.
 */
public class SubjectUtils {

    /**
     * In an institution with independent study, a student sees only the subjects in which he is a
     * formal student: subjects with another student type are taken out of the list in place (the
     * caller keeps indexing into the same list). Subjects with no student type (teachers' subjects)
     * stay.
     */
    public static void filterSubjects(List<SSubject> subjects) {
        if (subjects == null) return;
        Iterator<SSubject> it = subjects.iterator();
        while (it.hasNext()) {
            SSubject subject = it.next();
            if (subject == null || (subject.studentType != null && subject.studentType != eStudentType.formal)) {
                it.remove();
            }
        }
    }
}
