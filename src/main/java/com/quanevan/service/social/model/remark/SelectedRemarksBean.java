/*
 * Serializable wrapper around a list of RecommendRemarkDet entries.
 */
package com.quanevan.service.social.model.remark;

import java.io.Serializable;
import java.util.List;

public class SelectedRemarksBean implements Serializable {
    public List<RecommendRemarkDet> remarkList;
}
