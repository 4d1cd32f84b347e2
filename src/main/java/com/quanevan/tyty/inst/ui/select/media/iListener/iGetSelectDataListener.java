/*
 * Data source and cell binder for a generic picker of SelectObject. requestData fills an
 * ArrayReceiver one page at a time, by category tag, offset and page size. createCell and fillCell
 * build and bind the rows, and getSelectData receives the final picks. The interface extends
 * Serializable, so implementations are serializable types.
 */
package com.quanevan.tyty.inst.ui.select.media.iListener;

import android.view.View;
import android.view.ViewGroup;

import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.inst.ui.select.media.SelectObject;

import java.io.Serializable;
import java.util.List;

public interface iGetSelectDataListener extends Serializable {

    /**
     * 获取选中的数据
     */
    void getSelectData(List<SelectObject> selectedDataList);


    /**
     * pageOffset and pageSize arrive together with the category tag, and results are delivered
     * through receiver rather than returned.
     */
    void requestData(String categoryTag, int pageOffset, int pageSize, ArrayReceiver<SelectObject> receiver);

    /**
     * 获取cell的布局
     */
    View createCell(ViewGroup parent);


    /**
     * 填充数据
     */
    void fillCell(int position, View view, SelectObject selectObject);


    /**
     * 获取cell的Class
     */
    Class<?> getCellClass();

}
