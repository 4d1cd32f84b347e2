/*
 * Service reply listing WordBookType entries.
 */
package com.quanevan.service.media.model;

import com.quanevan.service.common.ServiceResponse;

import java.util.List;

public class WordBookTypesResponse extends ServiceResponse {
    public List<WordBookType> wordBookTypes;
}
