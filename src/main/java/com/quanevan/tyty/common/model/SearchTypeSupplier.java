package com.quanevan.tyty.common.model;

/**
 * Supplies the search type a list loads with (the portrait pages' name for SearchTypeProvider).
 */
public interface SearchTypeSupplier extends SearchTypeProvider {
}
