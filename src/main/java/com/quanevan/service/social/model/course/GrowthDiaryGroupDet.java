/*
 * A category date with records typed as Object, so readers must cast.
 */
package com.quanevan.service.social.model.course;

import java.io.Serializable;
import java.util.List;

public class GrowthDiaryGroupDet implements Serializable {
    public String categoryDate;
    public List<Object> records;
}
