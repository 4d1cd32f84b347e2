/*
 * Two media query kinds, favorites and ugc.
 */
package com.quanevan.service.media.model;

public enum eMyMediaQueryType {
    favorites, ugc;
}
