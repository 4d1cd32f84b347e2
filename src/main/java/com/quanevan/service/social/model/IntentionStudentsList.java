/*
 * A page of SIntentionStudent entries, with pageSize kept as text, int total and page number, and
 * a QuickChosen filter list; IntentionStudentsListResponse wraps it.
 */
package com.quanevan.service.social.model;

import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.user.model.QuickChosen;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取意向付费学生
 */

public class IntentionStudentsList extends ServiceResponse {
    public String pageSize;
    public int total;//总数量
    public int page;//页数
    public ArrayList<SIntentionStudent> list;
    public List<QuickChosen> quickChosenList;//筛选条件
}
