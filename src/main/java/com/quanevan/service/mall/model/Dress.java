package com.quanevan.service.mall.model;

import java.io.Serializable;

/**
 * What a user's avatar wears: the pendant shown on the head.
 */
public class Dress implements Serializable {
    public String headPendant;
}
