/*
 * Apply type of a module or item: teaching or link.
 */
package com.quanevan.service.apppages.model;

public enum eApplyType {
    teaching, link;
}
