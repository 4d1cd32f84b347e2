/*
 * Keys an ExtendConfig entry can carry: studyCount or contentScore.
 */
package com.quanevan.service.media.model;

public enum eWorkcellExtendConfigType {
    studyCount, contentScore;
}
