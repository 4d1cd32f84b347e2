package com.quanevan.tyty.common.model.photoshow;

/**
 * PhotoCell: written from the members its callers use (generated-by-core).
 */
public class PhotoCell {
}
