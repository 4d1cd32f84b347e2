/*
 * Category scopes for music and courseware listings.
 */
package com.quanevan.service.social.model;

public enum eCategoryType {
    music_inst_all, courseware_inst_all, courseware_all
}
