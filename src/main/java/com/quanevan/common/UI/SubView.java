package com.quanevan.common.UI;

/**
 * A part shown by a PageSwitcher.
 */
public interface SubView extends TabItem {
}
