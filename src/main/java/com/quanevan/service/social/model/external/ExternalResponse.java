/*
 * Response that adds a single token string to the ServiceResponse base.
 */
package com.quanevan.service.social.model.external;

import com.quanevan.service.common.ServiceResponse;
import java.io.Serializable;

public class ExternalResponse extends ServiceResponse implements Serializable {
    public String token;
}
