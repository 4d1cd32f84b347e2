/*
 * Scored item with a title, a score kept as a string, and a list of Rate entries.
 */
package com.quanevan.service.social.model.evaluatecenter;

import java.io.Serializable;
import java.util.List;

public class Item implements Serializable {
    public String itemScore;
    public List<Rate> rates;
    public String itemTitle;
}
