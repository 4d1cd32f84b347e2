package com.quanevan.tyty.common.app.subjectmodel;

/* generated-by-core */
public class MathSubjectModel {
}
