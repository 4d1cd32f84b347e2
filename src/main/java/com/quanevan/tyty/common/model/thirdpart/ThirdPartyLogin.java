package com.quanevan.tyty.common.model.thirdpart;

/* generated-by-core */
public class ThirdPartyLogin {
    public ThirdPartyLogin(Object a0) {
    }
}
