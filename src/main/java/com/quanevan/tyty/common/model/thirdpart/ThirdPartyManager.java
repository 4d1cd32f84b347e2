package com.quanevan.tyty.common.model.thirdpart;

/* generated-by-core */
public class ThirdPartyManager {
    public ThirdPartyManager(Object a0) {
    }
}
