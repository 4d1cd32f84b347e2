/*
 * Service reply listing active codes with the paid book type, a bound-lecture flag and two titles.
 */
package com.quanevan.service.media.model;

import com.quanevan.service.common.ServiceResponse;

public class NgCodeResponse extends ServiceResponse {
    public String[] activeCodes;
    public String paidBookType;
    public boolean hasBindPaidLecture;
    public String contentTitle;
    public String typeTitle;
}
