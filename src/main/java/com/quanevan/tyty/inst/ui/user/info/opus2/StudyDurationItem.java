package com.quanevan.tyty.inst.ui.user.info.opus2;

/**
 * One row of the study-duration table: the row's title (a day, or the total) and the seconds
 * spent on each kind of study.
 */
public class StudyDurationItem {

    public String title;
    public int listenDuration;
    public int readDuration;
    public int recordDuration;
    public int exerciseDuration;
    public int practiseDuration;
    public int examPaperDuration;
    public int videoRecordDuration;
    public int wordbookDuration;
}
