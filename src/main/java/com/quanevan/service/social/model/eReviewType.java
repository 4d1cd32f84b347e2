/*
 * Review type enum with the single constant text.
 */
package com.quanevan.service.social.model;

public enum eReviewType {
    text
}
