/*
 * Extends ServiceResponse with a single MyProfile.Dress field named dress.
 */
package com.quanevan.service.mall.model;

import com.quanevan.service.common.ServiceResponse;
import com.quanevan.tyty.common.model.user.MyProfile;

public class UseDisguiseResponse extends ServiceResponse {
    public MyProfile.Dress dress;
}
