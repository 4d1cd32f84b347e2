/*
 * Arguments for creating or editing a prize; the constructor turns the putaway flag into a shelve
 * or unshelve status and leaves snapshotUrl null until assigned.
 */
package com.quanevan.service.social.model;

import java.io.Serializable;

public class SMdseArgu implements Serializable {
    public String snapshotUrl;

    public String title;
    public String desc;
    /**
     * Whether the prize is put on the shelf.
     */
    public eMdseStatusType status;

    public SMdseArgu(String title, String desc, boolean putaway) {
        this.title = title;
        this.desc = desc;
        this.status = putaway ? eMdseStatusType.shelve : eMdseStatusType.unshelve;
    }
}
