package com.quanevan.service.social.model;

import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.user.model.SUser;
import java.io.Serializable;
import java.util.List;

public class UserListResponse extends ServiceResponse implements Serializable {
    public List<SUser> users;
    public int activated;
    public int unactivated;
    public int totalRecord;
}
