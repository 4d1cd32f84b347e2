/*
 * Four courseware content kinds declared in the order audioPPT, audio, video, none, which
 * ordinal() follows.
 */
package com.quanevan.service.social.model.agc;

public enum eCoursewareContentType {
    audioPPT, audio, video, none
}
