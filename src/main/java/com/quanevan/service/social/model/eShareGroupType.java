/*
 * Share group type enum whose only constant is myFolder.
 */
package com.quanevan.service.social.model;

public enum eShareGroupType {
    myFolder
}
