/*
 * Content kinds: music score, tutorial, practice or common.
 */
package com.quanevan.service.social.model;

public enum eAgcType {
    music_score, tutorial, practice, common
}
