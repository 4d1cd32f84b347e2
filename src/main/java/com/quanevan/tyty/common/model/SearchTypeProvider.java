/*
 * Supplies the eSearchType that applies, through getSeachType.
 */
package com.quanevan.tyty.common.model;

import com.quanevan.service.social.model.eSearchType;

public interface SearchTypeProvider {
    eSearchType getSeachType();
}
