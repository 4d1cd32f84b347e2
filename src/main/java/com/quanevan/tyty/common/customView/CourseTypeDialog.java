/*
 * A course-type picker built on CommonDialog. After the base onCreate, it inflates a four-option
 * layout into the content stub and binds each radio button to an eLectureType in a
 * RadioGroupBinder. The group's listener stores the latest choice, and getSelectedType returns it;
 * the value is null until the binder reports one. The overrides only widen the base setters to
 * public, so code outside subclasses can set the title, close control and buttons.
 */
package com.quanevan.tyty.common.customView;

import android.os.Bundle;
import android.view.View;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.course.eLectureType;
import com.quanevan.tyty.common.R;
import com.quanevan.tyty.common.customView.LayoutRadioButton.CustomLayoutRadioButton;
import com.quanevan.tyty.common.customView.LayoutRadioButton.RadioGroupBinder;
import com.quanevan.tyty.common.ui.ViewUtils;

/**
 *
 * 课程类别选择Dialog
 *
 */

public class CourseTypeDialog extends CommonDialog {
    /**
     * Created in onCreate; it maps each radio button to the eLectureType reported on check.
     */
    private RadioGroupBinder<eLectureType> typeGroup;

    private CustomLayoutRadioButton radioOffline;
    private CustomLayoutRadioButton radioOneToOne;
    private CustomLayoutRadioButton radioOneToMany;
    private CustomLayoutRadioButton radioPublic;

    private eLectureType selectedType;

    public CourseTypeDialog(BaseActivity context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must follow super.onCreate, which finds the content ViewStub. ViewUtils.setupDialog
        // runs again here after the content is inflated.
        inflateContent(R.layout.dialog_schedule_layout);
        ViewUtils.setupDialog(this);
        typeGroup = new RadioGroupBinder<>();
        setTitle(solid.ren.skinlibrary.b.h.c(R.string.dialog_title_course_type));
        initRadioButtons();
    }

    private void initRadioButtons() {
        // findView casts to the variable's type, so these ids must name CustomLayoutRadioButton
        // views in dialog_schedule_layout.
        radioOffline = findView(R.id.dialog_radio_btn1);
        radioOneToOne = findView(R.id.dialog_radio_btn2);
        radioOneToMany = findView(R.id.dialog_radio_btn3);
        radioPublic = findView(R.id.dialog_radio_btn4);

        typeGroup.addButton(radioOffline, eLectureType.offline);
        typeGroup.addButton(radioOneToOne, eLectureType.one_to_one_live);
        typeGroup.addButton(radioOneToMany, eLectureType.one_to_many_live);
        typeGroup.addButton(radioPublic, eLectureType.public_course);
        // Each check overwrites selectedType at once, with no confirm step, so the getter returns
        // whatever was checked last.
        typeGroup.setOnTypeSelectedListener(new RadioGroupBinder.OnTypeSelectedListener<eLectureType>() {
            @Override
            public void onCheckedChanged(eLectureType type) {
                selectedType = type;
            }
        });
    }

    @Override
    public void setTitle(String title) {
        super.setTitle(title);
    }

    public eLectureType getSelectedType() {
        return selectedType;
    }

    @Override
    public void setCloseVisible(boolean visible) {
        super.setCloseVisible(visible);
    }

    @Override
    public void setRightButtonWithDivider(String text, View.OnClickListener listener) {
        super.setRightButtonWithDivider(text, listener);
    }

    @Override
    public void setLeftButtonStyled(String text, View.OnClickListener listener) {
        super.setLeftButtonStyled(text, listener);
    }

    @Override
    public void setRightButton(String text, View.OnClickListener listener) {
        super.setRightButton(text, listener);
    }

    @Override
    public void setLeftButton(String text, View.OnClickListener listener) {
        super.setLeftButton(text, listener);
    }

    @Override
    public void setButtonTextSize(int size) {
        super.setButtonTextSize(size);
    }
}
