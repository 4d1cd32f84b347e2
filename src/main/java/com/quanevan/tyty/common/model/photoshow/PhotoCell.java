package com.quanevan.tyty.common.model.photoshow;

/**
 * What a photo show recorder plays (no member of it is used yet).
 */
public class PhotoCell {
}
