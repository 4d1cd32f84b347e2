package com.quanevan.tyty.common.model;

/**
 * SearchTypeSupplier: written from the members its callers use (generated-by-core).
 */
public interface SearchTypeSupplier {
    void onSearchTypeChanged();
}
