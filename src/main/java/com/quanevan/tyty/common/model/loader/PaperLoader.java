/*
 * Adds nothing to MediaPaperRequester's paging but a type of its own; the constructor is private,
 * so instances come only from create.
 */
package com.quanevan.tyty.common.model.loader;

import android.content.Context;

import com.quanevan.service.social.model.eBookType;
import com.quanevan.tyty.common.manager.SearchKeyProvider;
import com.quanevan.tyty.common.model.SearchTypeProvider;
import com.quanevan.tyty.common.model.media.MediaPaperRequester;

/**
 * The portrait pages' paper loader: the same paging as MediaPaperRequester.
 */
public class PaperLoader extends MediaPaperRequester {

    private PaperLoader(Context context, eBookType bookType, SearchKeyProvider keyProvider, SearchTypeProvider typeProvider) {
        super(context, bookType, keyProvider, typeProvider);
    }

    /**
     * Hides the parent's static create of the same signature, so PaperLoader.create returns a
     * PaperLoader.
     */
    public static PaperLoader create(Context context, eBookType bookType, SearchKeyProvider keyProvider, SearchTypeProvider typeProvider) {
        return new PaperLoader(context, bookType, keyProvider, typeProvider);
    }
}
