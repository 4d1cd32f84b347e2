package com.quanevan.tyty.common.model.integration;

/* generated-by-core */
public class IntegrationHistorySource {
    public IntegrationHistorySource(Object a0, Object a1) {
    }
}
