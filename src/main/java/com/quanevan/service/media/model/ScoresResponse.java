/*
 * Service reply listing SScore entries, each keyed by a lesson id.
 */
package com.quanevan.service.media.model;

import com.quanevan.service.common.ServiceResponse;

import java.util.List;

public class ScoresResponse extends ServiceResponse {
    public List<SScore> scores;
}
