package com.quanevan.tyty.common.model.record;

/* generated-by-core */
public interface RecordTouchListener {
}
