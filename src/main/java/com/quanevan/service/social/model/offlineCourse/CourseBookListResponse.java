/*
 * Response that nests units, each holding course lessons, each of which points through a
 * sourceHelper to an SSimpleLesson. Getters return the stored references as they are. A full walk
 * is getUnits().get(i).getCourseLessons().get(j).getSourceHelper().getLesson(), and any level left
 * null must be checked before the next call.
 */
package com.quanevan.service.social.model.offlineCourse;

import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.media.model.SSimpleLesson;
import java.io.Serializable;
import java.util.List;

public class CourseBookListResponse extends ServiceResponse implements Serializable {
    public List<CourseBookListResponse.Units> units;

    public List<CourseBookListResponse.Units> getUnits() {
        return units;
    }

    public static class Units implements Serializable {
        public List<CourseBookListResponse.Units.CourseLesson> courseLessons;

        public List<CourseBookListResponse.Units.CourseLesson> getCourseLessons() {
            return courseLessons;
        }

        /**
         * A lesson whose lock field was never set returns false from isLock, because the boolean
         * defaults to false.
         */
        public static class CourseLesson implements Serializable {

            public String id;
            public boolean lock;
            public SourceHelper sourceHelper;

            public String getId() {
                return id;
            }

            public boolean isLock() {
                return lock;
            }

            public SourceHelper getSourceHelper() {
                return sourceHelper;
            }

            /**
             * The lesson the course lesson was made from.
             */
            public static class SourceHelper implements java.io.Serializable {
                public SSimpleLesson lesson;

                public SSimpleLesson getLesson() {
                    return lesson;
                }
            }
        }
    }
}
