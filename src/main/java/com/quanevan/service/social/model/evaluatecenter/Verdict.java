package com.quanevan.service.social.model.evaluatecenter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Verdict implements Serializable {
    public List<VerdictImg> verdictImgs;
    public List<String> rmMediaIds;

    /**
     * Ids of the media that were attached when editing started; the ones no longer attached are removed.
     */
    private transient List<String> tempMediaIds;
    private transient List<String> tempImgIds;

    public void initTempMediaIds() {
        tempMediaIds = new ArrayList<>();
        for (VerdictImg img : getFile("audio")) {
            tempMediaIds.add(img.mediaId);
        }
    }

    public void initTempImgIds() {
        tempImgIds = new ArrayList<>();
        for (VerdictImg img : getFile("image")) {
            tempImgIds.add(img.mediaId);
        }
    }

    /**
     * The attachments of one file type ("audio", "image").
     */
    public List<VerdictImg> getFile(String fileType) {
        List<VerdictImg> result = new ArrayList<>();
        if (verdictImgs != null) {
            for (VerdictImg img : verdictImgs) {
                if (img != null && fileType.equals(img.fileType)) {
                    result.add(img);
                }
            }
        }
        return result;
    }

    /**
     * Collects into rmMediaIds the ids noted at the start that are no longer attached.
     */
    public List<String> getRmMediaIds() {
        rmMediaIds = new ArrayList<>();
        List<String> kept = new ArrayList<>();
        if (verdictImgs != null) {
            for (VerdictImg img : verdictImgs) {
                kept.add(img.mediaId);
            }
        }
        for (List<String> ids : java.util.Arrays.asList(tempMediaIds, tempImgIds)) {
            if (ids == null) {
                continue;
            }
            for (String id : ids) {
                if (id != null && !id.isEmpty() && !kept.contains(id)) {
                    rmMediaIds.add(id);
                }
            }
        }
        return rmMediaIds;
    }
}
