package com.quanevan.tyty.common.model;

/* generated-by-core */
public interface SearchTypeSupplier {
    void onSearchTypeChanged();
}
