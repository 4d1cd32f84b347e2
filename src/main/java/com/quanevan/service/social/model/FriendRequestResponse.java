/*
 * Extends the common service response with a list of SRequest entries in reqList.
 */
package com.quanevan.service.social.model;

import com.quanevan.service.common.ServiceResponse;
import java.io.Serializable;
import java.util.List;

public class FriendRequestResponse extends ServiceResponse implements Serializable {
    public List<SRequest> reqList;
}
