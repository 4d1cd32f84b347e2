/*
 * Service reply wrapping one SShowDetails record of id, user and lesson.
 */
package com.quanevan.service.media.model;

import com.quanevan.service.common.ServiceResponse;

public class GetShowDetailResponse extends ServiceResponse {
    public SShowDetails showDetails;
}
