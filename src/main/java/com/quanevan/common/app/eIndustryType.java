/*
 * Industry types: Education, EnterpriseTraining, and All as a third value.
 */
package com.quanevan.common.app;

public enum eIndustryType {
    All,
    Education,
    EnterpriseTraining
}
