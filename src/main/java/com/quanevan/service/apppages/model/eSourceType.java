/*
 * The source of a configured item; custom is its only value.
 */
package com.quanevan.service.apppages.model;

public enum eSourceType {
    custom;
}
