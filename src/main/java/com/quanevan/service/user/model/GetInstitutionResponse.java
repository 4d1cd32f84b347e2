/*
 * Service reply carrying one SInstitution plus a web popup message string.
 */
package com.quanevan.service.user.model;

import com.quanevan.service.common.ServiceResponse;

public class GetInstitutionResponse extends ServiceResponse {
    public SInstitution institution;
    public String webPopupMessage;
}
