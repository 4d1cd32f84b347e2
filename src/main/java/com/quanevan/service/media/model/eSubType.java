/*
 * Two subtype constants held by NgCodeInfoResponse.subType.
 */
package com.quanevan.service.media.model;

public enum eSubType {
    HMEighthGrade, HMNinthGrade;
}
