/*
 * A backend reply carrying a list of shares.
 */
package com.quanevan.service.social.model;

import com.quanevan.service.common.ServiceResponse;
import java.io.Serializable;
import java.util.List;

public class SharesResponse extends ServiceResponse implements Serializable {
    public List<SShare> shares;
}
