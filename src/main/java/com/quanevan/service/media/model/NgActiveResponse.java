/*
 * Service reply with an array of active book ids and an element name.
 */
package com.quanevan.service.media.model;

import com.quanevan.service.common.ServiceResponse;

public class NgActiveResponse extends ServiceResponse {
    public String[] activeBookIds;
    public String elementName;
}
