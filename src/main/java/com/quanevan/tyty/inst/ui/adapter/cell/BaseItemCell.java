package com.quanevan.tyty.inst.ui.adapter.cell;

/**
 * A list cell made by createView and filled by bindData, kept as its view's tag.
 */
public class BaseItemCell extends BaseCell {
}
