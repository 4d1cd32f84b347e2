/*
 * Serializable holder for an audio URL and a breakpoint string.
 */
package com.quanevan.service.social.model;

import java.io.Serializable;

public class SAgcAudio implements Serializable {
    public String audioUrl;
    public String breakpoint;
}
