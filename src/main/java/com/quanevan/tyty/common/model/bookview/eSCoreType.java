package com.quanevan.tyty.common.model.bookview;

/**
 * What a score screen scores.
 */
public enum eSCoreType {
    Custom, Dubbing, attachedAgc, Solvent, AgcShow, Practise, CustomTask, PlayVideo, Record, PlayAudio, Listen, Play, AiDialogue, followRead;
}
