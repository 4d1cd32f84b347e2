/*
 * Serializable holder for a single childrenTitle string.
 */
package com.quanevan.service.social.model.evaluatecenter;

import java.io.Serializable;

public class Children implements Serializable {
    public String childrenTitle;
}
