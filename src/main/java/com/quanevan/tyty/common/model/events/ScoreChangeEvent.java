package com.quanevan.tyty.common.model.events;

import com.quanevan.service.common.model.eContentType;
import com.quanevan.tyty.common.model.event.ScoreSaved;

/**
 * The portrait score screen's name for the score-saved event (see ScoreSaved).
 */
public class ScoreChangeEvent extends ScoreSaved {
    public ScoreChangeEvent(String contentId, eContentType contentType, int score) {
        super(contentId, contentType, score);
    }
}
