package com.quanevan.service.media.model;

import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.social.model.Paper;

import java.util.List;

public class LearningWordResponse extends ServiceResponse {
    public boolean onlyOne;
    public List<Paper> papers;

    /** The word book has a single unit. */
    public boolean isOnlyOne() {
        return onlyOne;
    }
}
