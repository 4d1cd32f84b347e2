package com.quanevan.service.ai.model;

import java.io.Serializable;

/**
 * One line of an AI dialogue, or a scene switch with its description. Lines sort by their index
 * in the dialogue.
 */
public class DialogueItemInfo implements Serializable, Comparable<DialogueItemInfo> {
    public int index;
    public String desc;
    public boolean sceneSwitching;

    @Override
    public int compareTo(DialogueItemInfo other) {
        return Integer.compare(index, other.index);
    }
}
