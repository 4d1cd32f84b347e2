/*
 * Pairs a free-form type string with an eActiveType of Level, Category or BindLecture.
 */
package com.quanevan.service.media.model;

import java.io.Serializable;

public class NgActiveCodeInfo implements Serializable {
    public String type;
    public eActiveType activeType;
}
