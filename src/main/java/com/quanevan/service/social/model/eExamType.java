/*
 * Exam type enum with the single constant topic.
 */
package com.quanevan.service.social.model;

public enum eExamType {
    topic
}
