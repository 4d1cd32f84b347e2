/*
 * Search text and confirmation calls a selection screen makes on its data source.
 */
package com.quanevan.tyty.inst.ui.select;

public interface SelectController<DATA_TYPE> {

    String getSearchText();

    void setSearchText(String text);

    void clearSearch();

    void confirm();

}
