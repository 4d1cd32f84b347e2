/*
 * Serializable set of values for a preview: workcell id, title, start and end dates, and a map
 * from string keys to lists of strings, all passed straight through the constructor.
 */
package com.quanevan.tyty.qpinst.ui.task;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class PreviewParam implements Serializable {
    public String workcellId;
    public String title;
    public String startDate;
    public String endDate;
    public Map<String, List<String>> targetMap;

    public PreviewParam(String workcellId, String title, String startDate,
                                String endDate, Map<String, List<String>> targetMap) {
        this.workcellId = workcellId;
        this.title = title;
        this.startDate = startDate;
        this.endDate = endDate;
        this.targetMap = targetMap;
    }

}
