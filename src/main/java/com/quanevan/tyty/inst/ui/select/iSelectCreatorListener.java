/*
 * Serializable factory, so it can travel in an Intent extra and build a selection data source
 * inside the started activity.
 */
package com.quanevan.tyty.inst.ui.select;

import com.quanevan.common.UI.activity.BaseActivity;

import java.io.Serializable;

public interface iSelectCreatorListener<DATA_TYPE> extends Serializable{
    SelectDataSource<DATA_TYPE> creator(BaseActivity baseActivity);
}
