package com.quanevan.service.apppages.model;

import com.quanevan.service.common.ServiceResponse;

import java.util.List;

/** The common functions of the main page's drawer, for each mode of the page. */
public class CustomNoveltyCommonResponse extends ServiceResponse {
    public List<CommonFunctionBean> adminFuncs;
    public List<CommonFunctionBean> teachFuncs;
    public List<CommonFunctionBean> memberFuncs;
}
