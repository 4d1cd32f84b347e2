/*
 * Voice assessment flag with two values, ok and none, held by SSimpleLesson.
 */
package com.quanevan.service.media.model;

public enum eVoiceAssessType {
    ok, none;
}
