/*
 * Service reply that carries only an array of active code strings.
 */
package com.quanevan.service.media.model;

import com.quanevan.service.common.ServiceResponse;

public class RazResponse extends ServiceResponse {
    public String[] activeCodes;
}
