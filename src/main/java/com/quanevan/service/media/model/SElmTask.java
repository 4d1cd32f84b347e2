package com.quanevan.service.media.model;

import com.quanevan.service.common.model.eContentType;

import java.io.Serializable;
import java.util.List;

/**
 * The task of one element of a workcell: what to do, in which period, and how far it got.
 */
public class SElmTask implements Serializable {
    public String taskId;
    public String contentId;
    public eTaskType taskType;
    public String title;
    public eContentType contentType;
    public String snapShotUrl;
    public String examUrl;
    public String startDate;
    public String endDate;
    public String dateDone;
    public String dateRedo;
    public int done;
    public int total;
    /** How many times the task is to be done. */
    public int cycle;
    public List<ExtendConfig> workcellTaskExtendConfigs;

    public boolean dateDoneValid() {
        return dateDone != null && !dateDone.isEmpty();
    }

    public boolean dateRedoValid() {
        return dateRedo != null && !dateRedo.isEmpty();
    }
}
