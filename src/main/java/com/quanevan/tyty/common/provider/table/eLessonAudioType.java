package com.quanevan.tyty.common.provider.table;

/**
 * The kind of a lesson audio kept on this device.
 */
public enum eLessonAudioType {
    EduShow;
}
