/*
 * Bundles the options for the organization selection screens and is passed whole as the
 * "selectConfig" intent extra. By default selection is multiple and preselected items can be
 * deselected.
 */
package com.quanevan.tyty.qpinst.ui.organizationSchema;

import com.quanevan.service.social.model.eQueryType;
import com.quanevan.tyty.inst.ui.manage.validily.AddToQPInst;

import java.io.Serializable;

public class OrganizationSchemaSelectConfig implements Serializable {

    public enum eSelectType {
        all,
        user,
        department,
        group
    }

    /**
     * In SelectOrganizationSchemaActivity.onDestroy, exitPortType sets portrait and any other
     * non-zero value sets landscape.
     */
    public static final int exitPortType = 1;
    public static final int exitLandType = 2;

    public String title;
    //是否是多选 true为多选 false为单选 默认多选
    public boolean isMultSelect = true;
    //是否可以取消默认选中的数据
    public boolean canCancelDefaultSelected = true;
    //退出页面时的屏幕方向 取值为exitPortType或exitLandType 0为默认方向
    public int exitPortraitConfig;
    //query类型
    public eQueryType queryType;
    //选择类型
    public eSelectType selectType;
    //默认选中的部门
    public AddToQPInst.DepartmentItems defaultSelectedDepartments;
    //默认选中的用户
    public AddToQPInst.UserItems defaultSelectedUsers;


}
