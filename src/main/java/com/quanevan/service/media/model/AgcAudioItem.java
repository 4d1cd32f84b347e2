/*
 * Holds one audio url string; SSimpleLesson keeps a list of these in playing order.
 */
package com.quanevan.service.media.model;

import java.io.Serializable;

public class AgcAudioItem implements Serializable {
    public String audioUrl;
}
