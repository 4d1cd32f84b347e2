/*
 * Menu contract the subviews rely on: visibility toggles for three menu sections, access to the
 * previous, next and page-label views, and the default next-button image.
 */
package com.quanevan.tyty.qpinst.ui.newBookDetail.menu;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

public interface BookMenuView {
    void setBottomMenuVisible(boolean b);
    void setRootVisible(boolean b);
    void setFullScreenVisible(boolean b);
    ImageView getPrevButton();
    ImageView getNextButton();
    TextView getPageText();
    Drawable getNextDrawable();
}
