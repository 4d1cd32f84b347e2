/*
 * Response listing Series entries, each a seriesId and seriesTitle pair exposed through getters.
 * getSeriesList returns the stored list itself, so any change made to it changes the response.
 */
package com.quanevan.service.social.model.offlineCourse;

import com.quanevan.service.common.ServiceResponse;
import java.io.Serializable;
import java.util.List;

public class SeriesResponse extends ServiceResponse implements Serializable {
    public List<Series> seriesList;

    public List<Series> getSeriesList() {
        return seriesList;
    }

    public static class Series implements Serializable {
        public String seriesId;
        public String seriesTitle;

        public String getSeriesId() {
            return seriesId;
        }

        public String getSeriesTitle() {
            return seriesTitle;
        }
    }
}
