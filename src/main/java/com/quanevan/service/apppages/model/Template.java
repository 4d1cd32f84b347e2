package com.quanevan.service.apppages.model;

import java.io.Serializable;

public class Template implements Serializable {
    /** Which template it is; changeTemplate sends the chosen one back. */
    public String id;
    public boolean hasUsing;
}
