package com.quanevan.tyty.common.model;

/**
 * PagedSource: written from the members its callers use (generated-by-core).
 */
public class PagedSource {
}
