package com.quanevan.service.user.model;

import android.content.Context;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.quanevan.common.config.ConfigBase;
import com.quanevan.service.user.eStudentType;

import java.io.Serializable;

/**
 * A subject (course) of an institution the user belongs to; also the current subject kept in the
 * app's settings and a row of the subject list.
 */
public class SSubject extends ConfigBase implements Serializable, MultiItemEntity {
    public String title;
    public String instId;
    public String courseType;
    public String courseName;
    public String domain;
    public String serverId;
    public String photoUrl;
    public eStudentType studentType;
    public String role;

    /** Row type in a subject list. */
    public int itemType;

    public SSubject() {
        super(null);
    }

    public SSubject(Context context) {
        super(context);
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
