/*
 * Serializable record for one user-center entry: its position index, its label text, an int image
 * value and the action type attached to it.
 */
package com.quanevan.tyty.qpinst.activity.main.mode;

import com.quanevan.service.apppages.model.eMineItemActionType;

import java.io.Serializable;

public class UserCenterItem implements Serializable {
    public int index;
    public String itemName;//item的文字
    public int itemImage;

    public eMineItemActionType actionType;

    public UserCenterItem(int index, String itemName, int itemImage, eMineItemActionType actionType) {
        this.index = index;
        this.itemName = itemName;
        this.itemImage = itemImage;

        this.actionType = actionType;
    }
}
