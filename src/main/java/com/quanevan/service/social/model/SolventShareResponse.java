/*
 * A backend reply describing a solvent share: title, share URL, description, date and cover image.
 * The getters return the raw fields unchanged, nulls included.
 */
package com.quanevan.service.social.model;

import com.quanevan.service.common.ServiceResponse;
import java.io.Serializable;

public class SolventShareResponse extends ServiceResponse implements Serializable {
    public String title;
    public String shareUrl;
    public String desc;
    public String shareDate;
    public String snapshotUrl;

    public String getTitle() {
        return title;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getDesc() {
        return desc;
    }

    public String getShareDate() {
        return shareDate;
    }

    public String getSnapshotUrl() {
        return snapshotUrl;
    }
}
