/*
 * Operations to run on an item, either recovery or delete.
 */
package com.quanevan.service.social.model;

public enum eExecType {
    recovery, delete
}
