package com.quanevan.tyty.common.app.subjectmodel;

import com.quanevan.service.user.model.eSubjectType;

/**
 * The subject model of the science (mathematics) subject.
 */
public class MathSubjectModel extends SubjectModelConfig {
    public MathSubjectModel() {
        super(eSubjectType.science);
    }
}
