package com.quanevan.service.media.model;

import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.social.model.Paper;

public class LearningWordResponse extends ServiceResponse {
    public boolean onlyOne;
    public Paper papers;

    /** The word book has a single unit. */
    public boolean isOnlyOne() {
        return onlyOne;
    }
}
