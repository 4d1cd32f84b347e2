package com.quanevan.tyty.qpinst.ui.group.content;

import com.quanevan.tyty.inst.ui.group.content.SelectClassRoomActivity;

/**
 * Adds nothing; all behaviour comes from SelectClassRoomActivity.
 */
public class SelectClassRoomPortActivity extends SelectClassRoomActivity {
}
