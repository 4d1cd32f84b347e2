/*
 * Enumerates action kinds, from doing nothing, playing, recording and looping to sharing,
 * uploading and checking a report; the constants carry no data or behaviour.
 */
package com.quanevan.tyty.common.model.bookview;

public enum eScoreActionType {

    DoNothing,
    PlayLesson,
    PlayRecord,
    Record,
    GoNext,
    ShareRecord,
    BackToBookView,
    UploadRecord,
    LoopPlay,
    ShareDubbing,
    ShareCustom,
    shareExplainToStory,
    shareExplainToclass,
    PlayAudio,
    SharePunchCard,
    ShareProduction,
    ShareAiDialogue,
    shareMyMaterialToSchool,
    shareMyCourseToSchool,
    shareToMaterialArea,
    CheckReport
}
