/*
 * Seven kinds of share link, each name ending in _share.
 */
package com.quanevan.service.social.model;

public enum eShareUrlType {
    annual_report_share, lesson_share, content_share, home_page_share, invite_share, solvent_share, registration_share
}
