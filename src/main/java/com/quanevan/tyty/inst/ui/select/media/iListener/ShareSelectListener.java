package com.quanevan.tyty.inst.ui.select.media.iListener;

import com.quanevan.tyty.common.ui.base.BaseListener;

/**
 * Combines BaseListener and ShareListener into one type with no members of its own.
 */
public interface ShareSelectListener extends BaseListener, ShareListener {
}
