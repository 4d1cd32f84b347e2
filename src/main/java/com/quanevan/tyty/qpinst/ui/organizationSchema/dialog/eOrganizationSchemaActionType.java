/*
 * Lists the ten actions a sheet row can carry. handleItemAction maps each one to one
 * OnSchemaActionListener method.
 */
package com.quanevan.tyty.qpinst.ui.organizationSchema.dialog;

public enum eOrganizationSchemaActionType {
    addUserForMobile,

    departmentCode,

    addDepartment,         // 创建部门

    addUserForList,

    editDepartment,         // 编辑部门

    batchTransfer,          // 批量交接用户

    batchDelUser,           // 批量移除用户

    batchRemoveUserInDepartment, // 批量移除部门成员

    setPrincipal,         // 指定主要负责人

    delDepartment,         // 删除部门
}
