/*
 * Serializable response with paging values kept as strings (start position, count, total) and the
 * list of InstSubject entries.
 */
package com.quanevan.service.social.model;

import com.quanevan.service.common.ServiceResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 机构面向学科信息
 */

public class InstSubjectsInfoRes extends ServiceResponse implements Serializable {
    public String startPos;//开始位置
    public String count;//返回个数
    public String total;//总条数
    public List<InstSubject> subjects;//学科列表
}
