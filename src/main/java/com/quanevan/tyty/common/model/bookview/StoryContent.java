package com.quanevan.tyty.common.model.bookview;

import com.quanevan.service.common.model.eContentType;

/**
 * A story whose show (the explanation content) can be loaded: its content type and explanation id.
 */
public interface StoryContent {
    eContentType getContentType();

    String getExplainationId();
}
