/*
 * Holds only the choice of content style: a pull list, a pull grid or a simple list.
 */
package com.quanevan.tyty.inst.ui.common;

public interface iRightBaseViewListener {
    enum eContentStyle { ePullToRefreshList, ePullToRefreshGrid, eSimpleList }
}
