package com.quanevan.tyty.common.model;

/* generated-by-core */
public class SearchTypeSupplier {
}
