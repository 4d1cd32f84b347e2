/*
 * Extends the common service response with a list of Paper entries.
 */
package com.quanevan.service.social.model;

import com.quanevan.service.common.ServiceResponse;
import java.io.Serializable;
import java.util.List;

public class PapersResponse extends ServiceResponse implements Serializable {
    public List<Paper> papers;
}
