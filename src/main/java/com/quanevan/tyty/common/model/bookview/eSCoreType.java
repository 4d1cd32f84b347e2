package com.quanevan.tyty.common.model.bookview;

/**
 * eSCoreType: written from the members its callers use (generated-by-core).
 */
public enum eSCoreType {
    Custom, Dubbing, attachedAgc, Solvent, AgcShow, Practise, CustomTask, PlayVideo, Record, PlayAudio, Listen, Play, AiDialogue, followRead;
}
