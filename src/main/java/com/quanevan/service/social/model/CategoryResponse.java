/*
 * Extends the common service response with one LSCategory and a list of LSCategory entries.
 */
package com.quanevan.service.social.model;

import com.quanevan.service.common.ServiceResponse;
import java.io.Serializable;
import java.util.List;

public class CategoryResponse extends ServiceResponse implements Serializable {
    public LSCategory category;
    public List<LSCategory> categories;
}
