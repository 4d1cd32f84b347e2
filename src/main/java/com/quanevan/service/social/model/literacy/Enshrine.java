/*
 * Response whose only added field is the hasEnshrine flag, which is false by default.
 */
package com.quanevan.service.social.model.literacy;

import com.quanevan.service.common.ServiceResponse;
import java.io.Serializable;

public class Enshrine extends ServiceResponse implements Serializable {
    public boolean hasEnshrine;
}
