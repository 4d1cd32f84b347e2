/*
 * Service reply giving an int count next to a list of social model Paper entries.
 */
package com.quanevan.service.media.model;

import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.social.model.Paper;

import java.util.List;

public class WordBooksResponse extends ServiceResponse {
    public int count;
    public List<Paper> papers;
}
