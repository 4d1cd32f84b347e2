/*
 * A lesson reference by lesson and media id, plus its video url.
 */
package com.quanevan.service.media.model;

import java.io.Serializable;

public class RelatedLesson implements Serializable {
    public String videoUrl;
    public String lessonId;
    public String mediaId;
}
