/*
 * Audience scopes: all, group, students or friends.
 */
package com.quanevan.service.social.model;

public enum eCrowdScope {
    all, group, students, friends
}
