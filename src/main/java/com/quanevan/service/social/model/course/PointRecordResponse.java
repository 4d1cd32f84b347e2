/*
 * Response carrying a list of point records, each holding points, title, date and remark strings,
 * with getters for the list and for every field.
 */
package com.quanevan.service.social.model.course;

import com.quanevan.service.common.ServiceResponse;
import java.io.Serializable;
import java.util.List;

public class PointRecordResponse extends ServiceResponse implements Serializable {

    public List<PointRecordList> pointRecordList;

    /**
     * Returns the list itself, not a copy, so changes made through it alter this response.
     */
    public List<PointRecordList> getPointRecordList() {
        return pointRecordList;
    }

    /**
     * All four values are strings, so points must be parsed before any sum or comparison by size.
     */
    public static class PointRecordList implements java.io.Serializable {
        public String points;
        public String title;
        public String date;
        public String remark;

        /**
         * Declaring this constructor removes Java's implicit no-argument constructor, so code must
         * pass all four values, any of which may be null.
         */
        public PointRecordList(String points, String title, String date, String remark) {
            this.points = points;
            this.title = title;
            this.date = date;
            this.remark = remark;
        }

        public String getPoints() {
            return points;
        }

        public String getTitle() {
            return title;
        }

        public String getDate() {
            return date;
        }

        public String getRemark() {
            return remark;
        }
    }
}
