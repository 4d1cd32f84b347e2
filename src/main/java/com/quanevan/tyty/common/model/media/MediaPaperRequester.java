/*
 * Fetches papers page by page from the media service for one book type, sending the current search
 * key and search type with each request. parseResponse picks the papers list out of each
 * PapersResponse, and setBookType changes the type used by later pages.
 */
package com.quanevan.tyty.common.model.media;

import android.content.Context;

import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.social.model.Paper;
import com.quanevan.service.social.model.PapersResponse;
import com.quanevan.service.social.model.eBookType;
import com.quanevan.tyty.common.manager.SearchKeyProvider;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.SearchTypeProvider;
import com.quanevan.tyty.common.model.requester.BaseRequester;

import java.util.List;

/**
 * Pages the papers of one book type (MediaService.getPapers), with the search key and search type
 * read from the page each time a page loads.
 */
public class MediaPaperRequester extends BaseRequester<PapersResponse, Paper> {
    protected eBookType bookType;
    protected final SearchKeyProvider keyProvider;
    protected final SearchTypeProvider typeProvider;

    /**
     * Protected, so code outside the package or subclasses builds it through create.
     */
    protected MediaPaperRequester(Context context, eBookType bookType, SearchKeyProvider keyProvider, SearchTypeProvider typeProvider) {
        super(context, null);
        this.bookType = bookType;
        this.keyProvider = keyProvider;
        this.typeProvider = typeProvider;
    }

    public static MediaPaperRequester create(Context context, eBookType bookType, SearchKeyProvider keyProvider, SearchTypeProvider typeProvider) {
        return new MediaPaperRequester(context, bookType, keyProvider, typeProvider);
    }

    /**
     * A new type takes effect at the next onRequesterData call; pages already loaded keep the
     * papers of the old type.
     */
    public void setBookType(eBookType bookType) {
        this.bookType = bookType;
    }

    @Override
    protected List<Paper> parseResponse(PapersResponse response) {
        // Hands the response's list through unchanged.
        return response.papers;
    }

    @Override
    public void onRequesterData(int pos, int pageCount, ArrayReceiver<Paper> receiver) {
        // The key is read per page, so one typed after the first page applies from the next page
        // on; a missing provider sends null.
        String key = keyProvider == null ? null : keyProvider.getSearchKey();
        ServiceApi.mediaService.getPapers(bookType, pos, pageCount, key,
                typeProvider == null ? null : typeProvider.getSeachType(), wrapReceiver(receiver));
    }
}
