/*
 * Builds one row of a student list and fills it from an SUserStats: avatar, formatted name, class
 * name and a task-completion percentage. createView inflates a layout picked by VersionSelector
 * and keeps references to its views. bindData then writes a record into those views, and the views
 * are reused for each record bound to the same cell. All cells share one static CellCreator, which
 * getAdapter returns.
 */
package com.quanevan.tyty.inst.ui.homework.workcell;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanevan.service.social.model.SUserStats;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.CircleImageView;
import com.quanevan.tyty.common.ui.UserNameFormatter;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.common.ui.adapter.item.CellCreator;
import com.quanevan.tyty.common.ui.adapter.item.CellCreatorImpl;
import com.quanevan.tyty.commonqp.util.VersionSelector;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.customView.DisguiseImageView;
import com.quanevan.tyty.inst.ui.adapter.cell.BaseCell;
import com.zhy.autolayout.AutoLinearLayout;

public class StudentRankCell extends BaseCell {

    /**
     * A single creator, built once for the class and returned by every getAdapter call.
     */
    private static CellCreator<StudentRankCell> adapterCreator = new CellCreatorImpl<>(StudentRankCell.class);
    public TextView rankText, nicknameText, classNameText, pointRemarkText;
    public View photoView;
    public AutoLinearLayout container ;
    public StudentRankCell() {
        super(R.drawable.user_head);
    }

    public static CellCreator<StudentRankCell> getAdapter() {
        return adapterCreator;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {

        // With a null parent, the layout-params attributes on the layout's root are not applied
        // when inflating.
        View view = inflater.inflate(VersionSelector.chooseIntWhenL(
                R.layout.cell_list_examine_homework,
                R.layout.cell_list_examine_homework_port
        ), null);

        container = view.findViewById(R.id.exmaine_container);
        photoView = view.findViewById(R.id.cell_list_student_points_user_photo);
        rankText = view.findViewById(R.id.cell_list_student_points_rank_TV);
        nicknameText = view.findViewById(R.id.cell_list_student_points_nickname);
        classNameText = view.findViewById(R.id.cell_list_student_points_class_name);
        pointRemarkText = view.findViewById(R.id.cell_list_student_points_point_remark);

        // Stores the cell as its view's tag, so code holding only the view can get the cell back
        // with getTag.
        view.setTag(this);
        // Styling runs only outside the default app style; the four text views then get
        // ViewUtils.applyTypeface.
        if(!AppContext.isDefaultStyle()){
            solid.ren.skinlibrary.b.h.b(container, R.drawable.bg_btn_press);
            ViewUtils.applyTypeface(inflater.getContext(),rankText,nicknameText,classNameText,pointRemarkText);
        }
        return view;
    }

    @Override
    public void bindData(int pos, Object data,boolean isSelected) {

        // Any other data type is ignored, and the views keep whatever they last showed.
        if (data instanceof SUserStats) {
            SUserStats userStats = (SUserStats) data;

            bindStats(pos, userStats);
        }
    }

    public void bindStats(int pos, SUserStats userStats) {

        int total = Integer.valueOf(userStats.task.total);
        int done = Integer.valueOf(userStats.task.done);

        loadPhoto(userStats.user.photourl);
        nicknameText.setText(UserNameFormatter.format(userStats.user));
        // With no classes, the text is cleared so a reused row does not keep the previous
        // student's class.
        if (userStats != null && userStats.classes != null && userStats.classes.size() > 0) {
            classNameText.setText(userStats.getDisplayClassName());
        } else {
            classNameText.setText("");
        }

        // Integer math truncates: 3 done of 8 gives 300/8 = 37, shown as "37%". A total of 0 shows
        // "0%" and avoids dividing by zero.
        int rate = total > 0 ? done * 100 / total : 0;
        pointRemarkText.setText(rate + "%");

        // The avatar handling follows the view type the chosen layout provides; any other type
        // gets no avatar load here.
        if (photoView instanceof CircleImageView) {
            AppContext.avatarLoader.load(userStats.user.photourl, (CircleImageView) photoView, userStats.user.getShowName());
        } else if (photoView instanceof DisguiseImageView) {
            DisguiseImageView dv = (DisguiseImageView) photoView;
            // The head pendant shows only for members who have dress data; otherwise it is hidden,
            // so a reused row drops the previous pendant.
            if(userStats.user.dress!=null && userStats.user.isMember()){
                dv.setDisguise(userStats.user.dress.headPendant);
                dv.getDisguiseIv().setVisibility(View.VISIBLE);
            }else{
                dv.getDisguiseIv().setVisibility(View.GONE);
            }
            dv.setSourceUrl(userStats.user.photourl,userStats.user.getShowName());
        }
    }

    @Override
    public void onSelectedChanged(boolean selected) {

    }
}
