package com.quanevan.tyty.common.model.integration;

/**
 * IntegrationHistorySource: written from the members its callers use (generated-by-core).
 */
public class IntegrationHistorySource {
    public IntegrationHistorySource(Object a0, Object a1) {
    }
}
