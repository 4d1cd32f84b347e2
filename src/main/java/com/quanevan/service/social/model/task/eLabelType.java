/*
 * The two label kinds each share statistics entry can carry.
 */
package com.quanevan.service.social.model.task;

public enum eLabelType {
    internalTrainingCourse, ai
}
