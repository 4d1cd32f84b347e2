/*
 * Binds each SSubject into one of two row layouts chosen by its item type, filling icon, name, a
 * selected outline and counts looked up by instId in a shared map. setSchoolCounts and
 * updateSchoolCounts only replace that map (and the label flag), and convert reads it at bind
 * time, so new counts appear only when rows are rebound. After either binder runs, convert sets
 * the first row's top margin and routes taps on the subject layout to the adapter's item click
 * listener.
 */
package com.quanevan.tyty.qpinst.activity.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanevan.service.user.model.SSchoolCount;
import com.quanevan.service.user.model.SSubject;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.RoundImageView;
import com.quanevan.tyty.common.customView.ShadowLayout.AutoShadowLayout;
import com.quanevan.tyty.inst.R;

import java.util.HashMap;
import java.util.List;

public class SubjectAdapterPort extends BaseMultiItemQuickAdapter<SSubject, BaseViewHolder> {

    /**
     * Keyed by institution id and matched against item.instId; while null or missing an entry, the
     * count fields are blanked.
     */
    HashMap<String, SSchoolCount> schoolCounts;
    boolean showLabels; // when set, card items switch their labels to the "_sub" texts

    public SubjectAdapterPort(List<SSubject> data) {
        super(data);
        addItemType(0, R.layout.item_subject_switch_port);
        addItemType(1, R.layout.item_qp_subject_switch_port);
    }

    /**
     * Sets the map and the label flag together, whereas updateSchoolCounts keeps whatever flag was
     * set last.
     */
    public void setSchoolCounts(HashMap<String, SSchoolCount> schoolCounts, boolean showLabels) {
        this.schoolCounts = schoolCounts;
        this.showLabels = showLabels;
    }

    public void updateSchoolCounts(HashMap<String, SSchoolCount> schoolCounts) {
        this.schoolCounts = schoolCounts;
    }

    @Override
    protected void convert(BaseViewHolder holder, SSubject item) {
        // Type 1 uses the card layout; any other type falls back to the layout registered for type
        // 0.
        if (item.getItemType() == 1) {
            convertCard(holder, item);
        } else {
            convertDefault(holder, item);
        }
        final View subjectLayout = holder.getView(R.id.subject_layout);
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) subjectLayout.getLayoutParams();
        // The first bind of a view stores its layout top margin in a tag. A recycled view that
        // last sat at position 0 can then get its own margin back when it is bound elsewhere.
        if (subjectLayout.getTag(R.id.subject_layout) == null) {
            subjectLayout.setTag(R.id.subject_layout, marginLayoutParams.topMargin);
        }
        // Only the row at adapter position 0 gets the special top margin, and every other row
        // restores the stored one.
        if (holder.getAdapterPosition() == 0) {
            marginLayoutParams.topMargin = com.zhy.autolayout.c.b_2.d(10);
        } else {
            marginLayoutParams.topMargin = (Integer) subjectLayout.getTag(R.id.subject_layout);
        }
        subjectLayout.setLayoutParams(marginLayoutParams);
        subjectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the click happens rather than at bind time, so it
                // still matches after items move.
                getOnItemClickListener().onItemClick(SubjectAdapterPort.this, subjectLayout, holder.getAdapterPosition());
            }
        });

    }

    private void convertDefault(BaseViewHolder holder, SSubject item) {
        AutoShadowLayout autoShadowLayout = holder.getView(R.id.subject_layout);
        RoundImageView iconImg = holder.getView(R.id.iv_subject);
        TextView titleTv = holder.getView(R.id.tv_subject_name);
        TextView staffNumTv = holder.getView(R.id.tv_staff_count);
        TextView userNumTv = holder.getView(R.id.tv_user_count);
        TextView classNumTv = holder.getView(R.id.tv_class_count);
        AppContext.imageLoader.displayImage(item.photoUrl, iconImg, 0);
        titleTv.setText(item.courseName);

        // The outline shows only when the subject belongs to the current institution and main
        // entry has succeeded. Both branches set the selected state and the stroke width because
        // views are reused.
        if (AppContext.UserRole.institution.id.equals(item.instId)
                && AppContext.settings.enterMainSuccess) {
            autoShadowLayout.setSelected(true);
            autoShadowLayout.setStrokeWidth(2.0f);
        } else {
            autoShadowLayout.setSelected(false);
            autoShadowLayout.setStrokeWidth(0f);
        }

        // Counts come from the map entry for this subject's instId, and are cleared when there is none.
        if (schoolCounts != null && schoolCounts.get(item.instId) != null) {

            SSchoolCount sSchoolCount = schoolCounts.get(item.instId);

            // The count fields are strings and are shown as given.
            staffNumTv.setText(sSchoolCount.employCount);
            userNumTv.setText(sSchoolCount.studentCount);
            classNumTv.setText(sSchoolCount.classCount);
        } else {
            staffNumTv.setText("");
            userNumTv.setText("");
            classNumTv.setText("");
        }
    }

    private void convertCard(BaseViewHolder holder, SSubject item) {
        AutoShadowLayout autoShadowLayout = holder.getView(R.id.subject_layout);
        RoundImageView iconImg = holder.getView(R.id.iv_subject);
        TextView titleTv = holder.getView(R.id.tv_subject_name);
        TextView staffNumTv = holder.getView(R.id.tv_staff_count);
        TextView classNumTv = holder.getView(R.id.tv_class_count);
        TextView txtClass = holder.getView(R.id.tv_class);
        TextView txtStaff = holder.getView(R.id.tv_staff);
        AppContext.imageLoader.displayImage(item.photoUrl, iconImg, 0);
        titleTv.setText(item.courseName);

        if (AppContext.UserRole.institution.id.equals(item.instId)
                && AppContext.settings.enterMainSuccess) {
            autoShadowLayout.setSelected(true);
            autoShadowLayout.setStrokeWidth(2.0f);
        } else {
            autoShadowLayout.setSelected(false);
            autoShadowLayout.setStrokeWidth(0f);
        }

        // The card's original label texts are cached once per view so the no-counts branch can put
        // them back after the "_sub" labels were shown.
        if (txtClass.getTag(R.id.tv_class) == null) {
            txtClass.setTag(R.id.tv_class, txtClass.getText());
            txtStaff.setTag(R.id.tv_staff, txtStaff.getText());
        }
        if (schoolCounts != null && schoolCounts.get(item.instId) != null) {
            if (showLabels) {
                txtClass.setText(R.string.business_school_description_class_sub);
                txtStaff.setText(com.easemob.chatui.R.string.business_school_description_stu_sub);
            }

            SSchoolCount sSchoolCount = schoolCounts.get(item.instId);
            // Shows students plus employees as one number, e.g. "12" and "3" give "15". parseInt
            // throws NumberFormatException if either string is not an integer.
            staffNumTv.setText((Integer.parseInt(sSchoolCount.studentCount) + Integer.parseInt(sSchoolCount.employCount)) + "");
            classNumTv.setText(sSchoolCount.classCount);
        } else {
            staffNumTv.setText("");
            classNumTv.setText("");
            txtClass.setText((CharSequence) txtClass.getTag(R.id.tv_class));
            txtStaff.setText((CharSequence) txtStaff.getTag(R.id.tv_staff));
        }
    }


}
