package com.quanevan.tyty.common.ui.activitystarter;

import com.quanevan.tyty.common.model.bookview.eSCoreType;

import java.io.Serializable;

/**
 * What the crown screen (CrownActivity) shows and submits: the crown won (0 to 2), the score
 * reached, and for an AI dialogue the dialogue and its book.
 */
public class CrownParament implements Serializable {

    public enum CrownType {
        aiDialogue
    }

    public CrownType crownType;
    public eSCoreType scoreType;
    /** Which crown image is shown, 0 to 2. */
    public int crownIndex;
    /** The score reached; null shows no score line. */
    public Integer score;
    public String dialogueId;
    public String bookId;
    public boolean needSubmitScore;
}
