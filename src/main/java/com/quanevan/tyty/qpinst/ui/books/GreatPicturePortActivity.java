/*
 * Declares a separate activity class that inherits all behavior from GreatPictureActivity.
 */
package com.quanevan.tyty.qpinst.ui.books;

import com.quanevan.tyty.inst.ui.books.GreatPictureActivity;

public class GreatPicturePortActivity extends GreatPictureActivity {

}
