package com.quanevan.tyty.inst.ui.opw.util;

import com.quanevan.service.social.model.offlineCourse.SeriesResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * The series of a series answer as a list of their own; a missing list gives an empty one and
 * missing entries are left out.
 */
public class SeriesListConverter {

    public static List<SeriesResponse.Series> toSeriesList(List<SeriesResponse.Series> series) {
        List<SeriesResponse.Series> list = new ArrayList<>();
        if (series != null) {
            for (SeriesResponse.Series s : series) {
                if (s != null) {
                    list.add(s);
                }
            }
        }
        return list;
    }
}
