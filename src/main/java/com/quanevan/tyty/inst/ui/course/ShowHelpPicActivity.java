/*
 * Shows a help image chosen by the fromCourse extra. For 1 a local drawable id is handed to h.a;
 * for 2 an image is loaded through the app image loader; for 3 the drawable depends on the
 * whiteboard permission and VersionSelector. Any other value, including the default 0 when the
 * extra is missing, leaves the image view as the layout defines it, and the close button just
 * finishes.
 */
package com.quanevan.tyty.inst.ui.course;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.ColorFiltImageView;
import com.quanevan.tyty.commonqp.util.VersionSelector;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.qpinst.ui.course.ShowHelpPicPortActivity;

import solid.ren.skinlibrary.b.h;

/**
 * 根据 fromCourse 参数显示对应的帮助图片
 */
public class ShowHelpPicActivity extends BaseActivity{
    private final String helpPicUrl="http://res.example/appRes/default_teacher_help.png";

    public static void start(BaseActivity ctx, int fromCourse) {
        // The landscape or portrait class is chosen by VersionSelector, and onCreate picks the
        // matching layout the same way.
        Intent intent = new Intent(ctx, com.quanevan.tyty.commonqp.util.VersionSelector.chooseClassWhenL(ShowHelpPicActivity.class, ShowHelpPicPortActivity.class));
        intent.putExtra("fromCourse", fromCourse);
        ctx.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.quanevan.tyty.commonqp.util.VersionSelector.chooseIntWhenL(R.layout.activity_show_help_pic, R.layout.activity_show_help_pic_port));

        ((ColorFiltImageView) findView(R.id.help_pic_close_btn)).setOnClickListener(this::onCloseClicked);

        ImageView imageView = (ImageView) findView(R.id.pic_img);

        // A missing extra reads as 0, which matches none of the branches below.
        int fromCourse = getIntent().getIntExtra("fromCourse", 0);

        if (fromCourse == 1) {
            h.a(imageView, R.drawable.ls_course_teaching_instruction);
        }
        else if(fromCourse==2){
            AppContext.imageLoader.displayImage(helpPicUrl,imageView, 0);
        }
        else if(fromCourse==3){
            // With the whiteboard on by default, chooseIntWhenN picks between two drawables;
            // otherwise a third drawable is used.
            h.a(imageView,
                    AppContext.PermissionConfig.isLiveOpenWhiteboardByDefault()
                            ? com.quanevan.tyty.commonqp.util.VersionSelector.chooseIntWhenN(R.drawable.ls_live_layout_help_img, R.drawable.ls_live_layout_help_img_qp)
                            : R.drawable.ls_live_layout_help_img_art);
        }
    }


    private void onCloseClicked(View v) {
        finish();
    }


}
