/*
 * Modes for opening content: lectureBook, oxford_task or oxford_preview.
 */
package com.quanevan.service.social.model;

public enum eOpenMode {
    lectureBook, oxford_task, oxford_preview
}
