/*
 * Immutable record of what a share is counted under; the three shorter constructors all delegate
 * to the full one, leaving unset fields null and isProduction false.
 */
package com.quanevan.tyty.common.tools;

import com.quanevan.service.common.model.eContentType;

/**
 * What a share is counted under: the shared content (and the item or lesson it belongs to).
 */
public class UpdateShareCount {

    public final String contentId;
    public final String itemId;
    public final eContentType contentType;
    public final boolean isProduction;

    public UpdateShareCount(String contentId, eContentType contentType) {
        this(contentId, null, contentType, false);
    }

    /**
     * For a share that belongs to an item or lesson but has no content type, so contentType stays
     * null.
     */
    public UpdateShareCount(String contentId, String itemId) {
        this(contentId, itemId, null, false);
    }

    public UpdateShareCount(eContentType contentType, String contentId, String itemId) {
        this(contentId, itemId, contentType, false);
    }

    public UpdateShareCount(String contentId, String itemId, eContentType contentType, boolean isProduction) {
        this.contentId = contentId;
        this.itemId = itemId;
        this.contentType = contentType;
        this.isProduction = isProduction;
    }
}
