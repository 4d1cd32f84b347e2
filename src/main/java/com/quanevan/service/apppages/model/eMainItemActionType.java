package com.quanevan.service.apppages.model;

public enum eMainItemActionType {
    seriesCourses, amuseLearn, instMoment, actionFamousTeacherCourses, actionSalesStrategy,
    actionSellingSkills, actionTelemarketingSkills, actionThinkingManagement, actionCommunicationTechniques,
    actionTargetManagement, actionStressAndNegative, actionCommunityMarking, actionMarketingSkills, course,
    NGBook, oxfordInterestingReadingCourse, mall, listenMusic, teachOrLearn, metronome, reciteWord,
    hulalaBook, homework, studentCount, prize, messageCenter, workShow, course_progress, lecture_remark,
    arrange_course, enAmuseLearn, chAmuseLearn, publicContent, loveWithWord, attainment, Mathematical,
    recommendRead, championBook, haiMaCourse, aiReadTogether, readArea, classes, Chinese, English,
    HaiMaKnight, Mentalarithmetic, RAZ, actionAISparring, allContent, backgroundMakeCourse, bigCat, classBook,
    classesManage, cluesManage, contour, courseManage, createWork, creationCourseware, dataStatistics,
    dictation, dim, dubing, educationalCentre, employeeCount, evaluationCenter, examPaper, followManage,
    followToday, greatPicture, levelTest, marketCentre, member_period, mineCommonCourse, mineCommonMaterail,
    palette, personalized, readAreaManage, realDialogue, renewWarning, schedule, schoolCourseware,
    school_common_course, school_common_materail, school_schedule, settingMiddleBtn, syncTeachMaterial,
    systemSetting, teacherShareContent, webPage;
}
