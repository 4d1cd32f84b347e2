/*
 * One rating level: an int score with a title and a description.
 */
package com.quanevan.service.social.model.evaluatecenter;

import java.io.Serializable;

public class Rate implements Serializable {
    public int rateScore;
    public String rateTitle;
    public String rateDescription;
}
