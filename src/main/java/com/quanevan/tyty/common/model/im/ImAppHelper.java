package com.quanevan.tyty.common.model.im;

/* generated-by-core */
public class ImAppHelper {
    public ImAppHelper(Object a0, Object a1) {
    }
}
