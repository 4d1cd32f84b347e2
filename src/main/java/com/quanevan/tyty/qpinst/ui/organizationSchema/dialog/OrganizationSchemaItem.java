/*
 * Pairs a row title, stored in the inherited itemName, with the action the bottom sheet dispatches
 * when that row is tapped.
 */
package com.quanevan.tyty.qpinst.ui.organizationSchema.dialog;

import java.io.Serializable;

public class OrganizationSchemaItem extends BottomDialogItemData implements Serializable {
    public eOrganizationSchemaActionType actionType;

    public OrganizationSchemaItem(String title, eOrganizationSchemaActionType actionType){
        this.itemName = title;
        this.actionType = actionType;
    }

}
