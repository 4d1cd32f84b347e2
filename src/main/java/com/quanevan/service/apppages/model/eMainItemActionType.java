/*
 * Action types shared by main page items, modules and drawer functions. The rules the existing
 * comment names go by ordinal, so the order of the constants is part of their meaning. Inserting,
 * removing or moving a constant shifts every ordinal after it, and a rule would then match a
 * different action.
 */
package com.quanevan.service.apppages.model;

/**
 * Declared in the order whose ordinals MainDataHelper.isSubassemblyVisible names (0 classes,
 * 4 listenMusic ... 67 greatPicture, 73 classesManage, 75 readAreaManage); the constants whose
 * ordinal no rule names follow.
 */
public enum eMainItemActionType {
    /**
     * classes is ordinal 0 and listenMusic 4, counting from the start of this line.
     */
    classes, course, teachOrLearn, homework, listenMusic, contour, palette, metronome, instMoment, prize,
    workShow, webPage, mall, settingMiddleBtn, employeeCount, studentCount, schedule, recommendRead,
    educationalCentre, marketCentre, dataStatistics, school_schedule, renewWarning, actionAISparring,
    arrange_course, course_progress, lecture_remark, mineCommonCourse, personalized, cluesManage,
    followToday, followManage, reciteWord, dubing, realDialogue, examPaper, RAZ, NGBook, aiReadTogether,
    classBook, readArea, publicContent, syncTeachMaterial, allContent, dictation, championBook, hulalaBook,
    createWork, creationCourseware, school_common_course, school_common_materail, schoolCourseware,
    levelTest, haiMaCourse, Chinese, Mathematical, English, Mentalarithmetic, seriesCourses, amuseLearn,
    enAmuseLearn, chAmuseLearn, bigCat, HaiMaKnight, evaluationCenter, loveWithWord, attainment,
    /**
     * greatPicture is ordinal 67, the last one a rule names before classesManage (73) and
     * readAreaManage (75) on the next line.
     */
    greatPicture, backgroundMakeCourse, teacherShareContent, messageCenter, systemSetting,
    mineCommonMaterail, classesManage, courseManage, readAreaManage, member_period,
    /**
     * The constants from here on hold ordinals 77 to 88, and no rule names any of them; adding new
     * constants after dim leaves every named ordinal where it is.
     */
    oxfordInterestingReadingCourse, actionFamousTeacherCourses, actionSellingSkills, actionSalesStrategy,
    actionTelemarketingSkills, actionThinkingManagement, actionTargetManagement,
    actionCommunicationTechniques, actionStressAndNegative, actionCommunityMarking, actionMarketingSkills,
    /**
     * dim is the last constant, ordinal 88.
     */
    dim;
}
