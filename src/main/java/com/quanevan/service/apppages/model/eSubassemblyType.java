/*
 * The two parts of a frame: its corner and its side.
 */
package com.quanevan.service.apppages.model;

public enum eSubassemblyType {
    corner_of_the_frame, side_of_the_frame;
}
