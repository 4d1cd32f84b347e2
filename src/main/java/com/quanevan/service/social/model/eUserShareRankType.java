/*
 * Share ranking order, either latest or flower.
 */
package com.quanevan.service.social.model;

public enum eUserShareRankType {
    latest, flower
}
