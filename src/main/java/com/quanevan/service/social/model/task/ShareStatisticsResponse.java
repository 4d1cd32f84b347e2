/*
 * Service response listing share statistics, each entry holding a label type and an int shareDone
 * count, with workCount held as text.
 */
package com.quanevan.service.social.model.task;

import com.quanevan.service.common.ServiceResponse;
import java.io.Serializable;
import java.util.List;

public class ShareStatisticsResponse extends ServiceResponse implements Serializable {
    public List<ShareStatistics> shareStatistics;

    public static class ShareStatistics implements Serializable {
        public String workCount;
        public eLabelType labelType;
        public int shareDone;
    }
}
