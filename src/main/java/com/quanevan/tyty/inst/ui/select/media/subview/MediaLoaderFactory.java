/*
 * Builds a PagedRequester that rebuilds the recent-content list for one use type from
 * ContentUseRecorder's keys. The first page holds all matching contents. loadNext fetches them one
 * after another in the order getRecent yields them. Each finished request starts the next one, and
 * the receiver is called once, after the last.
 */
package com.quanevan.tyty.inst.ui.select.media.subview;

import android.content.Context;

import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.social.model.Paper;
import com.quanevan.service.social.model.eUseType;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.PagedRequester;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The contents used lately for one use (a course or a homework), as ContentUseRecorder recorded
 * them, latest first: each recorded content is loaded as its paper, one after another, and the
 * list comes in one page.
 */
public class MediaLoaderFactory {

    public static PagedRequester<Paper> create(Context context, eUseType useType) {
        return (pageOffset, pageSize, receiver) -> {
            // Every item comes in the first call, so any later offset gets an empty page and
            // paging stops.
            if (pageOffset > 0) {
                receiver.receiveArray(new ArrayList<>(), null);
                return;
            }
            List<String[]> contents = new ArrayList<>();
            for (String key : ContentUseRecorder.getRecent()) {
                // A key must split on "|" into exactly three parts: id, content type and use type.
                // With key "p1|Book|course" and useType course, parts[2] equals "course" and the
                // entry is kept.
                String[] parts = key.split("\\|");
                if (parts.length == 3 && String.valueOf(useType).equals(parts[2])) {
                    contents.add(parts);
                }
            }
            loadNext(context, contents.iterator(), new ArrayList<>(), receiver);
        };
    }

    private static void loadNext(Context context, Iterator<String[]> iterator, List<Paper> papers, ArrayReceiver<Paper> receiver) {
        if (!iterator.hasNext()) {
            receiver.receiveArray(papers, null);
            return;
        }
        String[] content = iterator.next();
        // An unknown type name leaves contentType null instead of aborting the load.
        eContentType contentType = null;
        try {
            contentType = eContentType.valueOf(content[1]);
        } catch (IllegalArgumentException ignored) {
        }
        // Failed or empty answers are skipped silently; only the first paper of each answer is
        // kept, and the chain goes on either way.
        ServiceApi.socialService.getPapers(content[0], contentType, (response, e) -> {
            if (ResponseChecker.check(context, response, e) && response.papers != null && !response.papers.isEmpty()) {
                papers.add(response.papers.get(0));
            }
            loadNext(context, iterator, papers, receiver);
        });
    }
}
