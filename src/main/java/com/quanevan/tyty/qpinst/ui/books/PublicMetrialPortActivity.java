package com.quanevan.tyty.qpinst.ui.books;

import com.quanevan.tyty.inst.ui.books.PublicMetrialActivity;

/**
 * 公共教材
 */

public class PublicMetrialPortActivity extends PublicMetrialActivity {
}
