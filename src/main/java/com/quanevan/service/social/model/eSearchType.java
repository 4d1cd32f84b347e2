/*
 * Search targets: book, lesson, student or the_class.
 */
package com.quanevan.service.social.model;

public enum eSearchType {
    book, lesson, student, the_class
}
