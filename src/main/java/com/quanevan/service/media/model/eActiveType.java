/*
 * Three activation kinds held by NgActiveCodeInfo.activeType.
 */
package com.quanevan.service.media.model;

public enum eActiveType {
    Level, Category, BindLecture;
}
