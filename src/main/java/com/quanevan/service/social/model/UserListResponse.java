/*
 * Response carrying a list of SUser entries with activated and unactivated counts and a total
 * record count.
 */
package com.quanevan.service.social.model;

import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.user.model.SUser;
import java.io.Serializable;
import java.util.ArrayList;

public class UserListResponse extends ServiceResponse implements Serializable {
    public ArrayList<SUser> users;
    public int activated;
    public int unactivated;
    public int totalRecord;
}
