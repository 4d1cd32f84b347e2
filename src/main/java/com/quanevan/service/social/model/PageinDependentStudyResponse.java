/*
 * Response with a single hasPageinDependentStudy flag.
 */
package com.quanevan.service.social.model;

import com.quanevan.service.common.ServiceResponse;

public class PageinDependentStudyResponse extends ServiceResponse {
    public boolean hasPageinDependentStudy;
}
