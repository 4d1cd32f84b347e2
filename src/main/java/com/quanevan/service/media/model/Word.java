/*
 * One word with its audio and photo url strings, listed by WordsResponse.
 */
package com.quanevan.service.media.model;

import java.io.Serializable;

public class Word implements Serializable {
    public String audio;
    public String photourl;
    public String word;
}
