/*
 * Service reply listing Word entries plus one word question url string.
 */
package com.quanevan.service.media.model;

import com.quanevan.service.common.ServiceResponse;

import java.util.List;

public class WordsResponse extends ServiceResponse {
    public String wordQuestionUrl;
    public List<Word> words;
}
