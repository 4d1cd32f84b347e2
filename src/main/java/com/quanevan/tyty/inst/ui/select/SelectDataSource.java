/*
 * Joins cell callbacks with selection control so one object can feed a selection grid.
 */
package com.quanevan.tyty.inst.ui.select;

import com.quanevan.tyty.common.ui.base.CellCallback;

public interface SelectDataSource<DATA_TYPE> extends CellCallback<DATA_TYPE>, SelectController<DATA_TYPE> {
}
