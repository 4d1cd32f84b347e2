/*
 * Two toll book kinds, RAZ and NationalGeographic.
 */
package com.quanevan.service.media.model;

public enum eTollBookType {
    RAZ, NationalGeographic;
}
