/*
 * Record mode sent with getDialogueHistory and saveDialogue.
 */
package com.quanevan.service.ai.model;

public enum eMatchRecordType {
    PracticeMode, LearningModel;
}
