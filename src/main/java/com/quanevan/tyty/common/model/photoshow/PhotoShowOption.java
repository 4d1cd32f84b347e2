package com.quanevan.tyty.common.model.photoshow;

/**
 * PhotoShowOption: written from the members its callers use (generated-by-core).
 */
public class PhotoShowOption {
}
