/*
 * Six display modes, each constant name starting with e.
 */
package com.quanevan.service.social.model;

public enum eShowType {
    eShare, eNormal, eCollect, eDelete, eSort, eMove
}
