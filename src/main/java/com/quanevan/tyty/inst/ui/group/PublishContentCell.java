/*
 * Holds the views of one publish-content cell: the content image, video flag, delete button and an
 * add view. The layout is chosen through VersionSelector, and addView is looked up only in
 * portrait, so elsewhere it stays null and users of the cell must check it.
 */
package com.quanevan.tyty.inst.ui.group;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.ui.base.ViewHolderBase;
import com.quanevan.tyty.commonqp.util.VersionSelector;
import com.quanevan.tyty.inst.R;

public class PublishContentCell extends ViewHolderBase {

    // 素材图片
    public ImageView contentImage;

    // 视频标记
    public View videoFlag;
    // 删除按钮
    public View deleteButton;

    //add
    public View addView;

    public PublishContentCell(ViewGroup parent, int layoutId) {
        super(VersionSelector.chooseIntWhenL(R.layout.cell_publish_content,R.layout.cell_publish_content_port), parent, layoutId);

        contentImage = (ImageView) findView(R.id.cell_pulish_content_imgv);

        videoFlag = findView(R.id.cell_pulish_content_videoflag);
        deleteButton = findView(R.id.cell_pulish_content_delete);
        if(AppContext.isPortrait()){
            this.addView = findView(R.id.cell_add_view);
        }
    }

}
