/*
 * The range of a main page module; teach is its only value.
 */
package com.quanevan.service.apppages.model;

public enum eMainModuleRangeType {
    teach;
}
