/*
 * Score entry keyed by lesson id, listed by ScoresResponse.
 */
package com.quanevan.service.media.model;

import java.io.Serializable;

public class SScore implements Serializable {
    public String lessonId;
}
