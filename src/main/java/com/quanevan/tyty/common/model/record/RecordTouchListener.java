package com.quanevan.tyty.common.model.record;

/**
 * RecordTouchListener: written from the members its callers use (generated-by-core).
 */
public interface RecordTouchListener {
}
