package com.quanevan.tyty.qpinst.ui.books;

import com.quanevan.tyty.inst.ui.books.SchoolDubbingActivity;

/**
 * 学校配音
 */

public class SchoolDubbingPortActivity extends SchoolDubbingActivity {
}
