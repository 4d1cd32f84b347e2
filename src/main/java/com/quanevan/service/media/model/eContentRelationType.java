/*
 * Two content relation kinds, nationalGeographicExplain and nationalGeographicInterestingGuide.
 */
package com.quanevan.service.media.model;

public enum eContentRelationType {
    nationalGeographicExplain, nationalGeographicInterestingGuide;
}
