package com.quanevan.tyty.inst.ui.group;

import com.quanevan.tyty.qpinst.ui.msgcenter.NoticeDetailActivity;

/**
 * The detail screen of one moment: the same screen as a notice's detail (title, class, author,
 * time and cover).
 */
public class DynamicDetailActivity extends NoticeDetailActivity {
}
