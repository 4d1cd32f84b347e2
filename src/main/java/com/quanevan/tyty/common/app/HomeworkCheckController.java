package com.quanevan.tyty.common.app;

/* generated-by-core */
public class HomeworkCheckController {
    public HomeworkCheckController() {
    }
}
