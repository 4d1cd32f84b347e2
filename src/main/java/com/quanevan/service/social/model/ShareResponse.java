/*
 * A backend reply carrying one share.
 */
package com.quanevan.service.social.model;

import com.quanevan.service.common.ServiceResponse;
import java.io.Serializable;

public class ShareResponse extends ServiceResponse implements Serializable {
    public SShare share;
}
