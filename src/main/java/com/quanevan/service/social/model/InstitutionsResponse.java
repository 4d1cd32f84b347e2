/*
 * Response carrying an ArrayList of SInstitution entries from the user model package.
 */
package com.quanevan.service.social.model;

import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.user.model.SInstitution;

import java.util.ArrayList;

public class InstitutionsResponse extends ServiceResponse {
    public ArrayList<SInstitution> institutions;
}
