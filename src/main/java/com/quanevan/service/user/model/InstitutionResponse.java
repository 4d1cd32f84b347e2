/*
 * Service reply carrying a MyInstitution, unlike GetInstitutionResponse, which carries an
 * SInstitution.
 */
package com.quanevan.service.user.model;

import com.quanevan.service.common.ServiceResponse;
import com.quanevan.tyty.common.model.user.MyInstitution;

public class InstitutionResponse extends ServiceResponse {
    public MyInstitution institution;
}
