package com.quanevan.tyty.qpinst.ui.books;

import com.quanevan.tyty.inst.ui.books.SelectWordBookActivity;

/**
 *  认读单词绘本
 */

public class SelectWordBookPortActivity extends SelectWordBookActivity {
}
