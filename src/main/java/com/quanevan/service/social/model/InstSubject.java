package com.quanevan.service.social.model;

import java.io.Serializable;

/**
 * 机构下所属面向的学科
 */

public class InstSubject implements Serializable {

    public String instId;//机构ID
    public String userId;//管理员ID
    public String headAccount;//主账号
    public String password;//密码
    public String subject;//面向学科
    public String subjectEnglishName;//面向学科英文名称
    public String code;//级别
    public String domain;//域名
    public String logoUrl;//logoUrl
    public String openingTime;//开通时间
    public String subjectType;//面向学科
    public String enumSubjectType;//面向学科类型
    public String message;//消息
    public String serverId;//服务器ID
    public String deleted;//删除
    public String paused;//暂停
    /**
     * Counts arrive as Strings, so parse them before comparing or adding. For example, "12"
     * becomes 12.
     */
    public String activatedUserCount;//激活用户数（实激）
    public String teacherCount;//激活教师账号数（实激）

    /**
     * The only boolean field, and false until set.
     */
    public boolean isSelected;//选中状态
}
