package com.quanevan.service.social.model;

import java.io.Serializable;
import java.util.ArrayList;

public class TextBookAreaModel implements Serializable {

    /**
     * One row of the textbook-area picker: a module and, once loaded, its categories.
     */
    public String moduleId;
    public String moduleName;
    /**
     * Whether the row is expanded.
     */
    public boolean isPullDown;
    /**
     * Filled lazily when the row is first opened, so it starts empty.
     */
    public ArrayList<LSCategory> categories = new ArrayList<>();
}
