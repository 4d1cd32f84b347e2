package com.quanevan.tyty.common.model.event;

import com.quanevan.service.common.model.eContentType;

/**
 * Posted when an evaluation score of a work was saved: the work (task or file) id, its content
 * type and the score.
 */
public class ScoreSaved {
    public final String contentId;
    public final eContentType contentType;
    public final int score;

    public ScoreSaved(String contentId, eContentType contentType, int score) {
        this.contentId = contentId;
        this.contentType = contentType;
        this.score = score;
    }
}
