package com.quanevan.service.apppages.model;

import java.io.Serializable;

public class Template implements Serializable {
    public boolean hasUsing;
}
