/*
 * Ranking measures: task, star, flower or thumb.
 */
package com.quanevan.service.social.model;

public enum eRankType {
    task, star, flower, thumb
}
