/*
 * Reward type enum holding only points.
 */
package com.quanevan.service.social.model;

public enum eRewardType {
    points
}
