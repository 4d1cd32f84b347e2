/*
 * Service reply carrying an NgActiveCodeInfo with two activation flags, an eSubType and an element
 * name.
 */
package com.quanevan.service.media.model;

import com.quanevan.service.common.ServiceResponse;

public class NgCodeInfoResponse extends ServiceResponse {
    public NgActiveCodeInfo activeCodeInfo;
    public boolean paidLectureHasActive;
    public eSubType subType;
    public boolean hasActiveContent;
    public String elementName;
}
