/*
 * A backend reply giving the web entry URLs for the exercise pages, each in its own field of the
 * nested urlMap.
 */
package com.quanevan.service.social.model;

import com.quanevan.service.common.ServiceResponse;
import java.io.Serializable;

public class UrlEnterH5Reponse extends ServiceResponse implements Serializable {
    public UrlMap urlMap;

    /**
     * Web entry pages by name.
     */
    public static class UrlMap implements java.io.Serializable {
        public String webAllExercisesEnter;
        public String webClassroomPracticeEnter;
        public String webPunchPracticeEnter;
        public String webAmendPracticeEnter;
        public String webAddExerciseEnter;
    }
}
