package com.quanevan.service.apppages.model;

public enum eMainItemActionType {
    seriesCourses, amuseLearn, instMoment, actionFamousTeacherCourses, actionSalesStrategy, actionSellingSkills, actionTelemarketingSkills, actionThinkingManagement, actionCommunicationTechniques, actionTargetManagement, actionStressAndNegative, actionCommunityMarking, actionMarketingSkills, course, NGBook, oxfordInterestingReadingCourse, mall, listenMusic, teachOrLearn, metronome, reciteWord, hulalaBook, homework, studentCount, prize, messageCenter, workShow, course_progress, lecture_remark, arrange_course, enAmuseLearn, chAmuseLearn, publicContent, loveWithWord, attainment, Mathematical, recommendRead, championBook, haiMaCourse, aiReadTogether, readArea, classes;
}
