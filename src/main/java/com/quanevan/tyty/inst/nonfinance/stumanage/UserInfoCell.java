/*
 * Builds and fills one table row per SUser in a management list. createView lays out the columns
 * with CellBuilder, using weights from getColumnWeights, and bindData writes the row number and
 * the user's fields into them. bindUser sets the avatar, selection, validity dates or duration,
 * name, contact, role label, lesson counts and course. updateStatus sets the status column either
 * from a fixed query type or, for the "all" type, from the user's own validity. createView must
 * run before bindData or updateStatus, since those write to views that createView assigns.
 */
package com.quanevan.tyty.inst.nonfinance.stumanage;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.quanevan.service.social.model.eQueryActiveType;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.VerticalImageButton;
import com.quanevan.tyty.common.model.eValidityType;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.common.ui.UserNameFormatter;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.customView.DisguiseImageView;
import com.quanevan.tyty.inst.ui.adapter.cell.BaseCell;
import com.quanevan.tyty.inst.ui.adapter.cell.CellBuilder;
import com.quanevan.tyty.inst.ui.manage.validily.ValidilyChecker;

import solid.ren.skinlibrary.b.h;

public class UserInfoCell extends BaseCell {
    /**
     * These view fields stay null until createView assigns them.
     */
    public CheckBox     checkBox;
    public DisguiseImageView headView;
    public TextView          indexView;
    public TextView          nameView;
    public TextView          phoneView;
    public TextView          roleView;
    public TextView          statusView;
    public View              lessonPeriodRow;
    public TextView          lessonPeriodView;
    public TextView          courseView;
    public VerticalImageButton editLessonPeriodButton;
    public TextView          startDateView;
    public TextView          endDateView;
    public VerticalImageButton actionButton;

    public UserInfoCell() {
        super(R.drawable.user_head);
    }

    /**
     * Returns a new array on each call; createView reads entries 1 to 7 and uses entry 3 for both
     * the course column and the lesson-period column.
     */
    public static int[] getColumnWeights() {
        return new int[]{3, 2, 10, 6, 7, 7, 7, 4};
    }


    /**
     * The type string is compared with each eQueryActiveType's toString; a type that matches none
     * leaves the status text and color unchanged.
     */
    public void updateStatus(String type, SUser user)
    {
        // Only "all" works the status out per user; the other types show a fixed label and color,
        // because the query already picked users of that status.
        if (eQueryActiveType.all.toString().equals(type)) {
            updateValidityStatus(user);
        } else if (eQueryActiveType.inUse.toString().equals(type)) {
            statusView.setText(h.c(R.string.description_syz));
            statusView.setTextColor(h.a(R.color.ls_color_gray));
        } else if (eQueryActiveType.notActive.toString().equals(type)) {
            statusView.setText(h.c(R.string.description_wjh));
            statusView.setTextColor(h.a(R.color.text_stress_color));
        } else if (eQueryActiveType.inWeek.toString().equals(type)) {
            statusView.setText(h.c(R.string.description_yzndq));
            statusView.setTextColor(h.a(R.color.text_stress_color));
        } else if (eQueryActiveType.overdue.toString().equals(type)) {
            statusView.setText(h.c(R.string.description_ygq));
            statusView.setTextColor(h.a(R.color.text_stress_color));
        }
    }

    /**
     * Users who are not validated always show as not activated; validated users are judged by
     * their end date when it passes isValidDate, and show as in use otherwise.
     */
    private void updateValidityStatus(SUser user) {
        if (!user.isvalidate) {
            // (1)未激活
            statusView.setText(h.c(R.string.description_wjh));
            statusView.setTextColor(h.a(R.color.text_stress_color));
        } else {
            // (2)有期限
            if (ValidilyChecker.isValidDate(user.endDate)) {
                // Adds one to the day difference. If daysFromToday returns 6, day is 7 and the row
                // shows the expiring-within-a-week label. A return of 7 gives 8 and the in-use
                // label, and -1 gives 0, which shows as expired.
                int day = DateUtils.instance.daysFromToday(user.endDate) + 1;
                if (day > 0 && day <= 7) {
                    // 有效期内但在一周内到期
                    statusView.setTextColor(h.a(R.color.text_stress_color));
                    statusView.setText(h.c(R.string.description_yzndq));
                } else if (day <= 0) {
                    // 已过期
                    statusView.setTextColor(h.a(R.color.text_stress_color));
                    statusView.setText(h.c(R.string.description_ygq));
                } else if (user.isvalidate) {
                    // 使用中
                    statusView.setTextColor(h.a(R.color.ls_color_gray));
                    statusView.setText(h.c(R.string.description_syz));
                }
            } else {
                // 使用中
                statusView.setTextColor(h.a(R.color.ls_color_gray));
                statusView.setText(h.c(R.string.description_syz));
            }
        }
    }
    public void bindUser(SUser user) {
        // The head pendant is shown only for members that have a dress; every other user has the
        // disguise image hidden.
        if (user.dress != null && user.isMember()) {
            headView.setDisguise(user.dress.headPendant);
            headView.getDisguiseIv().setVisibility(View.VISIBLE);
        } else {
            headView.getDisguiseIv().setVisibility(View.GONE);
        }

        if (user.isMember()) {
            // Members get a level badge, and the second argument is false only when the row is the
            // current user; non-members get an empty level and false.
            headView.setLevelIv(user.level, !AppContext.UserRole.isCurrentUser(user.userId));
        } else {
            headView.setLevelIv("", false);
        }
        headView.setSourceUrl(user.photourl);

        // The checkbox mirrors the user's isSelected flag each time the row is bound.
        checkBox.setChecked(user.isSelected);

        // 时间显示
        if (ValidilyChecker.isValidDate(user.endDate)) {
            // A valid end date uses the normal content font for the two date lines; the other
            // branch uses the smaller rect-button font.
            int textSize = startDateView.getResources().getDimensionPixelOffset(R.dimen.text_content_normal_font);
            startDateView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.scaleSize(textSize));
            endDateView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.scaleSize(textSize));

            // The start date line shows only for validated users whose start and end dates pass
            // isValidPeriod; otherwise only the end date line remains.
            startDateView.setVisibility(
                    user.isvalidate && ValidilyChecker.isValidPeriod(user.startDate, user.endDate) ? View.VISIBLE : View.GONE);
            startDateView.setText(DateUtils.instance.format(user.startDate, "yyyy/MM/dd"));

            // The formatted end date is placed into a string resource template.
            endDateView.setText(String.format(h.c(R.string.description_zhi_sub_enq_s), 
            		DateUtils.instance.format(user.endDate, "yyyy/MM/dd")));
        } else {
            int textSize = startDateView.getResources().getDimensionPixelOffset(
                    R.dimen.text_button_content_rect_font);
            startDateView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.scaleSize(textSize));
            endDateView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.scaleSize(textSize));

            startDateView.setVisibility(View.GONE);

            // With no valid end date, the no-limit label is shown when the user is validated, has
            // no duration type or has a zero duration, so only unvalidated users with a set
            // duration see the formatted duration.
            if (user.isvalidate || user.timeDurType == null || user.duration == 0) {
                endDateView.setText(eValidityType.noLimit.getName()); // 无限期
            } else {
                endDateView.setText(ValidilyChecker.formatDuration(user.timeDurType, user.duration));
            }
        }

        // A null display name clears the previous text.
        if (UserNameFormatter.format(user) != null) {
            nameView.setText(UserNameFormatter.format(user));
        } else {
            nameView.setText("");
        }

        // 用户名
        phoneView.setVisibility(View.VISIBLE);
        // The mobile number is preferred; an empty or null one falls back to the username.
        if (!TextUtils.isEmpty(user.mobile)) {
            phoneView.setText(user.mobile);
        } else {
            phoneView.setText(user.username);
        }

        // 用户角色
        String role = "";
        // A null role, or a role the switch does not list, leaves the role column empty.
        if (user.role != null) {
            switch (user.role) {
                case groupAdmin:
                    // Admin labels are tried in order: super admin, then campus admin, then
                    // subject admin, then the plain admin label.
                    boolean isSuperAdmin = user.isSuperAdmin();
                    if (isSuperAdmin) {
                        role = h.c(R.string.title_cjgly);
                    } else {
                        boolean isXqAdmin = user.isCampusAdmin();
                        if (isXqAdmin) {
                            role = h.c(R.string.title_xqgly);
                        } else {
                            boolean isXkAdmin = user.isSubjectAdmin();
                            if (isXkAdmin) {
                                role = h.c(R.string.title_xkgly);
                            } else {
                                role = h.c(R.string.description_gly);
                            }
                        }
                    }

                    break;
                case groupHeadTeacher:
                    role = h.c(R.string.description_fgly);
                    break;
                case saler:
                    role = h.c(R.string.description_x_shou);
                    break;
                case groupTeacher:
                    role = h.c(R.string.description_l_shi);
                    break;
                case groupMember:
                    role = h.c(R.string.description_x_yuan);
                    break;
                case groupTrial:
                    role = h.c(R.string.description_syyh);
                    break;
                case groupUGC:
                    role = h.c(R.string.description_tsgly);
                    break;
                case groupEducator:
                    role = h.c(R.string.description_role_jiaowu);
                    break;
            }
        }
        roleView.setText(role);

        // 剩余课时数/总课时数
        StringBuilder sbLessonPeriod = null;
        // Builds "available/total". Available 3 with total 10 gives "3/10", available 3 without a
        // total gives "3", and a missing available gives "0/0" even when total is set.
        if (user.available != null) {
            sbLessonPeriod = new StringBuilder(String.valueOf(user.available.intValue()));
        }
        if (sbLessonPeriod != null) {
            if (user.total != null) {
                sbLessonPeriod.append("/");
                sbLessonPeriod.append(user.total.intValue());
            }
        }
        // Non-members always show "0/0", whatever counts they carry.
        if (user.isMember() && !TextUtils.isEmpty(sbLessonPeriod)) {
            lessonPeriodView.setText(sbLessonPeriod.toString());
        } else {
            lessonPeriodView.setText("0/0");
        }

        // 课程
        courseView.setText(user.course != null ? user.course.courseName : "");
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        // Every column below is added to this builder in display order, and then build is called
        // once at the end.
        CellBuilder builder = new CellBuilder(parent.getContext());
        builder.setShowDivider(false);

        // Column 1 is the row number that bindData writes.
        indexView = builder.addTextColumn(getColumnWeights()[1]);

        // The head-and-name column inflates a layout, and the checkbox, head, name and phone views
        // are taken out of it.
        View headAndName = builder
                .addLayoutColumn(getColumnWeights()[2], R.layout.user_head_with_name);
        checkBox = (CheckBox) ViewUtils.findView(headAndName, R.id.hn_checkbox);
        headView = (DisguiseImageView) ViewUtils.findView(headAndName, R.id.hn_head);
        nameView = (TextView) ViewUtils.findView(headAndName, R.id.hn_name_tv);
        phoneView = (TextView) ViewUtils.findView(headAndName, R.id.hm_phone_tv);

        courseView = builder.addTextColumn(getColumnWeights()[3]);

        // The lesson-period column carries both the count text and the edit button taken from its
        // layout.
        lessonPeriodRow = builder.addLayoutColumn(getColumnWeights()[3], R.layout.user_lesson_period);
        lessonPeriodView = (TextView) lessonPeriodRow.findViewById(R.id.lesson_period_tv);
        editLessonPeriodButton = (VerticalImageButton) lessonPeriodRow.findViewById(R.id.edit_lesson_period_btn);

        roleView = builder.addMultiLineTextColumn(getColumnWeights()[4], 2);
        statusView = builder.addTextColumn(getColumnWeights()[5]);

        View linesView = builder
                .addLayoutColumn(getColumnWeights()[6], R.layout.lines_2tv);
        startDateView = (TextView) ViewUtils.findView(linesView, R.id.top_tv);
        endDateView = (TextView) ViewUtils.findView(linesView, R.id.bottom_tv);

        actionButton = builder.addImageButtonColumn(getColumnWeights()[7], 5);

        // Role and status text sizes are set to the rect-button font after their columns are
        // created.
        roleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.getDimension(parent.getContext(), R.dimen.text_button_content_rect_font));
        statusView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.getDimension(parent.getContext(), R.dimen.text_button_content_rect_font));
        // Tagging the row view with this cell lets code that holds the view reach the cell through
        // getTag.
        builder.getView().setTag(this);
        builder.getView().setPadding(0, 0, 0, 0);

        // build runs after every column has been added and before the view is returned.
        builder.build();
        return builder.getView();
    }

    @Override
    public void bindData(int index, Object dataObject, boolean isSeclected) {
        if (dataObject instanceof SUser) {
            indexView.setText(String.valueOf(index + 1));
            bindUser((SUser) dataObject);
        }
    }
}
