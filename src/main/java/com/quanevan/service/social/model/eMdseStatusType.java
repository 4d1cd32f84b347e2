/*
 * Shelf state of an item, either shelve or unshelve.
 */
package com.quanevan.service.social.model;

public enum eMdseStatusType {
    shelve, unshelve
}
