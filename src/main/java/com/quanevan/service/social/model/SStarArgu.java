/*
 * Builds the request to award stars for a piece of content. Every factory goes through the private
 * create, which fills starType, contentId, contentType and isHomework; only createDialogue also
 * sets bookId. Some factories fix values themselves: createCustom uses AgcShow and not homework,
 * createCustomTask always marks homework, createSolvent uses the Solvent type, and createDialogue
 * leaves contentType null.
 */
package com.quanevan.service.social.model;

import com.quanevan.service.common.model.eContentType;
import java.io.Serializable;

public class SStarArgu implements Serializable {

    /**
     * What is being scored: record, read, dubbing, listen, practice, attachAgc, custom, customTask,
     * solvent or dialogue.
     */
    public String starType;
    public String contentId;
    public eContentType contentType;
    public boolean isHomework;
    public String bookId;

    /**
     * Private, so outside callers go through the named factories, each of which passes its own
     * fixed starType string.
     */
    private static SStarArgu create(String starType, String contentId, eContentType contentType, boolean isHomework) {
        SStarArgu argu = new SStarArgu();
        argu.starType = starType;
        argu.contentId = contentId;
        argu.contentType = contentType;
        argu.isHomework = isHomework;
        return argu;
    }

    public static SStarArgu createRecord(String contentId, eContentType contentType, boolean isHomework) {
        return create("record", contentId, contentType, isHomework);
    }

    public static SStarArgu createRead(String contentId, eContentType contentType, boolean isHomework) {
        return create("read", contentId, contentType, isHomework);
    }

    public static SStarArgu createDubbing(String contentId, eContentType contentType, boolean isHomework) {
        return create("dubbing", contentId, contentType, isHomework);
    }

    public static SStarArgu createListen(String contentId, eContentType contentType, boolean isHomework) {
        return create("listen", contentId, contentType, isHomework);
    }

    public static SStarArgu createPractice(String contentId, eContentType contentType, boolean isHomework) {
        return create("practice", contentId, contentType, isHomework);
    }

    public static SStarArgu createAttachAgc(String contentId, eContentType contentType, boolean isHomework) {
        return create("attachAgc", contentId, contentType, isHomework);
    }

    public static SStarArgu createCustom(String contentId) {
        // Ignores any type or homework choice: always AgcShow and not homework.
        return create("custom", contentId, eContentType.AgcShow, false);
    }

    public static SStarArgu createCustomTask(String contentId, eContentType contentType) {
        // Always homework; the content type still comes from the caller.
        return create("customTask", contentId, contentType, true);
    }

    public static SStarArgu createSolvent(String contentId, boolean isHomework) {
        return create("solvent", contentId, eContentType.Solvent, isHomework);
    }

    public static SStarArgu createDialogue(String dialogueId, String bookId) {
        // A dialogue carries no content type; the book id travels in its own field instead.
        SStarArgu argu = create("dialogue", dialogueId, null, false);
        argu.bookId = bookId;
        return argu;
    }
}
