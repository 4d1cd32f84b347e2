/*
 * Service reply with three separate unread counters: friends, workcell and other info.
 */
package com.quanevan.service.message.model;

import com.quanevan.service.common.ServiceResponse;

public class UnReadMsgResponse extends ServiceResponse {
    public int friendsCount;
    public int workcellCount;
    public int otherInfoCount;
}
