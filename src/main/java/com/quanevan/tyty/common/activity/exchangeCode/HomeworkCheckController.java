package com.quanevan.tyty.common.activity.exchangeCode;

/* generated-by-core */
public class HomeworkCheckController {
    public HomeworkCheckController(Object a0, Object a1, Object a2) {
    }
}
