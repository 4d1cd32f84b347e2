/*
 * Holds the child views of one row in a user's today-homework list and fills them from an
 * SElement. newView inflates the row, finds each child into a new holder and stores that holder as
 * the view's tag, where TodayHomeworkList.bindCell reads it back before calling bind. bind sets
 * the type, cover, title and workcell texts, colours the status label by the key TaskStatusHelper
 * returns, and decides whether the action column shows a button or plain text.
 */
package com.quanevan.tyty.inst.ui.user.info.cell;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanevan.service.media.model.SElement;
import com.quanevan.tyty.common.customView.VerticalImageButton;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.commonqp.util.VersionSelector;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.Utils.TaskStatusHelper;
import com.quanevan.tyty.inst.ui.adapter.cell.BaseCell;

import solid.ren.skinlibrary.b.h;

public class TodayWorksCell extends BaseCell {
    public TextView statusText;
    public TextView nameText;
    public TextView workcellText;
    public VerticalImageButton actionButton;
    public TextView actionText;
    public TextView styleText;

    /**
     * Passes ls_book_default to BaseCell as the cover; TodayHomeworkList.bindCell replaces it per
     * element with setCoverRes before each bind.
     */
    public TodayWorksCell() {
        super(R.drawable.ls_book_default);
    }

    public static View newView(LayoutInflater layoutInflater, ViewGroup parent) {
        // chooseIntWhenL picks one of two row layouts; both need every id looked up below, since
        // each result is cast and used without a null check.
        View view = layoutInflater.inflate(VersionSelector.chooseIntWhenL(R.layout.cell_today_works, R.layout.cell_today_works_port), parent, false);
        TodayWorksCell holder = new TodayWorksCell();
        holder.styleText = (TextView) view.findViewById(R.id.tody_works_style_imgv);
        holder.photoView = (ImageView) view.findViewById(R.id.today_works_photo_imgv);
        holder.nameText = (TextView) view.findViewById(R.id.today_works_name_tv);
        holder.workcellText = (TextView) view.findViewById(R.id.today_works_mBeyoundWorkcell_tv);
        holder.statusText = (TextView) view.findViewById(R.id.today_works_status_tv);
        holder.actionButton = (VerticalImageButton) view.findViewById(R.id.today_works_action_imgv);
        holder.actionText = (TextView) view.findViewById(R.id.today_works_action_tv);
        holder.actionText.setVisibility(View.GONE);
        holder.actionButton.setStyle(h.c(R.string.button_d_ping));
        ViewUtils.applyTypeface(layoutInflater.getContext(), holder.nameText, holder.statusText, holder.actionText);
        view.setTag(holder);
        return view;
    }

    @Override
    public View getView(LayoutInflater layoutInflater, ViewGroup parent) {
        // Each call builds a new view with its own holder, so the instance getView is called on is
        // not the one bound to the returned view.
        return newView(layoutInflater, parent);
    }

    @Override
    public void bind(int index, Object o, boolean selected) {
        if (o instanceof SElement) {
            SElement ele = (SElement) o;
            styleText.setText(ele.task.taskType.getTypeName());
            loadPhoto(ele.task.snapShotUrl);
            nameText.setText(ele.task.title);
            workcellText.setText(ele.workcellTitle);
            //状态栏文字
            String[] strings = TaskStatusHelper.resolveTaskLabelStatus(ele, false);
            //按钮
            String[] buttonStatus = TaskStatusHelper.resolveTaskStatusSimple(ele);
            // strings[0] is the label text and strings[1] a status key: no_start and redo use
            // text_stress_color, while done, check, review and none use ls_color_gray; any other
            // key leaves the colour from the row's previous bind.
            statusText.setText(strings[0]);
            if (strings[1].equals("no_start")) {
                h.b(statusText, R.color.text_stress_color);
            }
            if (strings[1].equals("done")) {
                h.b(statusText, R.color.ls_color_gray);
            }
            if (strings[1].equals("check")) {
                h.b(statusText, R.color.ls_color_gray);
            }
            if (strings[1].equals("review")) {
                h.b(statusText, R.color.ls_color_gray);
            }
            if (strings[1].equals("redo")) {
                h.b(statusText, R.color.text_stress_color);
            }
            if (strings[1].equals("none")) {
                h.b(statusText, R.color.ls_color_gray);
            }

            // For key check the button replaces the text: when its label equals the button_c_kan
            // string it also gets ls_look_detail_icon, otherwise the label goes to setRail. For
            // key none the label shows as plain text instead.
            if (buttonStatus[1].equals("check")) {
                actionButton.setVisibility(View.VISIBLE);
                actionText.setVisibility(View.GONE);
                if (h.c(R.string.button_c_kan).equals(buttonStatus[0])) {
                    actionButton.setStyle(buttonStatus[0], com.quanevan.tyty.common.R.drawable.ls_look_detail_icon);
                } else {
                    actionButton.setRail(buttonStatus[0]);
                }
            } else if (buttonStatus[1].equals("none")) {
                actionButton.setVisibility(View.GONE);
                actionText.setVisibility(View.VISIBLE);
                actionText.setText(buttonStatus[0]);
            }
            // For done elements the choice above is overridden. The button shows only if the
            // element can be reviewed and its answer content id is valid. A reviewable element
            // with an invalid id shows the description_work_deleted text, and a non-reviewable one
            // keeps whatever text was set earlier.
            if (ele.isDone()) {
                boolean showCheckButton;
                if (ele.canReview()) {
                    if (ele.isAnswerContentIdValid()) {
                        showCheckButton = true;
                    } else {
                        showCheckButton = false;
                    }
                } else {
                    showCheckButton = false;
                }

                if (showCheckButton) {
                    //只有答案 内容id 有效, 且可以批阅的时候, 才能查看答案
                    actionButton.setVisibility(View.VISIBLE);
                    actionText.setVisibility(View.GONE);
                } else {
                    actionButton.setVisibility(View.GONE);
                    actionText.setVisibility(View.VISIBLE);

                    if (ele.canReview()) {
                        actionText.setText(h.c(R.string.description_work_deleted));
                    }
                }
            }
            // Applied on every bind so the button does not take taps itself; a tap on the row
            // reaches the list's item click handler.
            actionButton.setClickable(false);
        }
    }
}
