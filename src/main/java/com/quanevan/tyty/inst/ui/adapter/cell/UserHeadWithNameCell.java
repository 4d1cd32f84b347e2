/*
 * Builds and fills one row of a user table. createView assembles the columns once with a
 * CellBuilder and keeps the inner views in public fields. bindData then writes a user into those
 * fields each time the row is shown. bindUser fills the avatar, validity period, name, contact,
 * role and course columns. updateStatusText fills the status column separately, either from the
 * selected filter or, for the all filter, from the user's own validity. createView must run before
 * any bind call, because every bind writes into the fields it sets.
 */
package com.quanevan.tyty.inst.ui.adapter.cell;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.quanevan.common.app.eLan;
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
import com.quanevan.tyty.inst.ui.manage.validily.ValidilyChecker;

import solid.ren.skinlibrary.b.h;

public class UserHeadWithNameCell extends BaseCell {
    public CheckBox checkBox;
    public TextView indexText, nameText, phoneText, roleText, courseText, auditionTag;
    public DisguiseImageView headImage;
    public VerticalImageButton vipButton;
    public TextView statusText;
    public TextView validFromText, validToText;
    public VerticalImageButton actionButton;

    public UserHeadWithNameCell() {
        super(R.drawable.user_head);
    }


    /**
     * Widths are read by createView at indices 1 through 7, in the order the columns are added,
     * and index 4 is shared by the VIP button and the role column. Changing a value only resizes
     * its column, but reordering entries would also need createView to change.
     */
    public static int[] getColumnWidths(){
        return new int[] {3, 2, 10, 6, 7, 7, 7, 4};
    }

    /**
     * When the list is filtered to one state, every row shows that state's label whatever the
     * user's dates are; only the all filter asks updateValidity to work it out per user. Matching
     * is by the enum's toString, so a null or unknown filter matches nothing and leaves the
     * previous status text in place.
     */
    public  void updateStatusText(String selectedFilter, SUser user){
        if (eQueryActiveType.all.toString().equals(selectedFilter)){
            updateValidity(user);
            return;
        }else if (eQueryActiveType.inUse.toString().equals(selectedFilter)){
            statusText.setText(h.c(R.string.description_syz));
            statusText.setTextColor(h.a(R.color.ls_color_gray));
        }else if (eQueryActiveType.notActive.toString().equals(selectedFilter)){
            statusText.setText(h.c(R.string.description_wjh));
            statusText.setTextColor(h.a(R.color.text_stress_color));
        }else if (eQueryActiveType.inWeek.toString().equals(selectedFilter)){
            statusText.setText(h.c(R.string.description_yzndq));
            statusText.setTextColor(h.a(R.color.text_stress_color));
        }else if (eQueryActiveType.overdue.toString().equals(selectedFilter)){
            statusText.setText(h.c(R.string.description_ygq));
            statusText.setTextColor(h.a(R.color.text_stress_color));
        }
    }

    /**
     * A user that is not validated is shown as not active before any date is looked at.
     */
    private void updateValidity(SUser user) {
        if (user.isvalidate == false) {
            // 未激活
            statusText.setText(h.c(R.string.description_wjh));
            statusText.setTextColor(h.a(R.color.text_stress_color));
        } else if (ValidilyChecker.hasEndDate(user.endDate)) {
            // The result of daysUntil is shifted by one so the end day itself still counts: a raw
            // 6 gives 7 and shows expiring within a week, a raw 7 gives 8 and shows in use, and a
            // raw -1 gives 0 and shows expired.
            int days = DateUtils.instance.daysFromToday(user.endDate) + 1;
            if (days > 0 && days <= 7) {
                // 7天内（含7天）到期
                statusText.setTextColor(h.a(R.color.text_stress_color));
                statusText.setText(h.c(R.string.description_yzndq));
            } else if (days <= 0){
                // 已过期。
                statusText.setTextColor(h.a(R.color.text_stress_color));
                statusText.setText(h.c(R.string.description_ygq));
            }else if (user.isvalidate){
                statusText.setTextColor(h.a(R.color.ls_color_gray));
                statusText.setText(h.c(R.string.description_syz));
            }
        }else{
            // No end date is treated as an open-ended service and shown as in use.
            statusText.setTextColor(h.a(R.color.ls_color_gray));
            statusText.setText(h.c(R.string.description_syz));
        }

    }

    public void bindUser(SUser user) {
        // The head pendant is shown only for members that carry dress data; for everyone else it
        // is hidden, so a reused row never keeps another user's pendant.
        if (user.dress != null && user.isMember()) {
            headImage.setDisguise(user.dress.headPendant);
            headImage.getDisguiseIv().setVisibility(View.VISIBLE);
        } else headImage.getDisguiseIv().setVisibility(View.GONE);

        if (user.isMember()) {
            // The second argument is false for the signed-in user and true for everyone else;
            // non-members get an empty level.
            headImage.setLevelIv(user.level, !AppContext.UserRole.isCurrentUser(user.userId));
        } else {
            headImage.setLevelIv("", false);
        }
        headImage.setSourceUrl(user.photourl);
        auditionTag.setVisibility(user.isAudition() ? View.VISIBLE : View.GONE);
        checkBox.setChecked(user.isSelected);

        // With an end date both dates use the normal font. The start date is shown only when the
        // user is validated and the range passes isValidRange.
        if (ValidilyChecker.hasEndDate(user.endDate)){
            // 有服务期
            int txVal = validFromText.getResources().getDimensionPixelOffset(R.dimen.text_content_normal_font);
            // The pixel offset read above is applied as pixels after scaling.
            validFromText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.scaleSize(txVal));
            validToText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.scaleSize(txVal));
            validFromText.setVisibility((user.isvalidate && ValidilyChecker.isValidRange(user.startDate, user.endDate))? View.VISIBLE:View.GONE);
            validFromText.setText(DateUtils.instance.format(user.startDate, "yyyy/MM/dd"));
            validToText.setText(String.format(h.c(R.string.description_zhi_sub_enq_s), DateUtils.instance.format(user.endDate, "yyyy/MM/dd")));
        }else {
            // 无服务期
            int txVal = validFromText.getResources().getDimensionPixelOffset(R.dimen.text_button_content_rect_font);
            validFromText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.scaleSize(txVal));
            validToText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.scaleSize(txVal));
            validFromText.setVisibility(View.GONE);
            // Without an end date, a validated user, or one lacking a duration type or with a zero
            // duration, shows the no-limit label. Only an unvalidated user with a set duration
            // gets the formatted duration.
            if (user.isvalidate || user.timeDurType == null  || user.duration == 0){
                // 不限期
                validToText.setText(eValidityType.noLimit.getName());
            }else {
                // 未激活：按激活规则显示时长
                validToText.setText(ValidilyChecker.formatDuration(user.timeDurType, user.duration));
            }
        }

        // When no display name is available, nameText keeps whatever text it held before.
        if (UserNameFormatter.format(user) != null) {
            nameText.setText(UserNameFormatter.format(user));
        }

        phoneText.setVisibility(View.VISIBLE);
        // TextUtils.isEmpty treats null and empty alike, so either case falls back to the
        // username.
        if (!TextUtils.isEmpty(user.mobile)) {
            phoneText.setText(user.mobile);
        } else {
            phoneText.setText(user.username);
        }

        // A null role, or a role not listed below, leaves the role column blank.
        String role = "";
        if (user.role != null) {
            switch (user.role) {
                case groupMember:
                    role = h.c(R.string.description_x_yuan);
                    break;
                case groupHeadTeacher:
                    role = h.c(R.string.description_fgly);
                    break;
                case groupTeacher:
                    role = h.c(R.string.description_l_shi);
                    break;
                case groupTrial:
                    role = h.c(R.string.description_syyh);
                    break;
                case saler:
                    role = h.c(R.string.description_x_shou);
                    break;
                case groupAdmin:
                    // Admin checks run super, then campus, then subject; the first match wins, so
                    // a user flagged as more than one gets the earliest title in that order.
                    if (user.isSuperAdmin()) {
                        role = h.c(R.string.title_cjgly);
                    } else if (user.isCampusAdmin()) {
                        role = h.c(R.string.title_xqgly);
                    } else if (user.isSubjectAdmin()) {
                        role = h.c(R.string.title_xkgly);
                    } else role = h.c(R.string.description_gly);
                    break;

                case groupEducator:
                    role = h.c(R.string.description_role_jiaowu);
                    break;
                case groupUGC:
                    role = h.c(R.string.description_tsgly);
                    break;
            }
        }
        roleText.setText(role);

        StringBuilder sb = null;
        if (user.available != null) {
            sb = new StringBuilder(String.valueOf(user.available.intValue()));
        }
        if (sb != null && user.total != null) {
            sb.append("/").append(user.total.intValue());
        }
        // A user without a course gets an empty course column rather than the previous row's
        // value.
        courseText.setText(user.course != null ? user.course.courseName : "");

    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        Context context = parent.getContext();
        CellBuilder layout = new CellBuilder(context);

        layout.setShowDivider(false);
        indexText = layout.addTextView(UserHeadWithNameCell.getColumnWidths()[1]);

        View userHead = layout.addLayout(getColumnWidths()[2], R.layout.user_head_with_name);
        checkBox = (CheckBox) ViewUtils.findView(userHead, R.id.hn_checkbox);
        headImage = (DisguiseImageView) ViewUtils.findView(userHead, R.id.hn_head);
        nameText = (TextView) ViewUtils.findView(userHead, R.id.hn_name_tv);

        phoneText = (TextView) ViewUtils.findView(userHead, R.id.hm_phone_tv);
        auditionTag = (TextView) ViewUtils.findView(userHead, R.id.hn_tag);

        courseText = layout.addTextView(UserHeadWithNameCell.getColumnWidths()[3]);
        // English uses font_text_t10 for the audition tag and every other language uses
        // font_text_t6.
        auditionTag.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.getDimension(parent.getContext(), AppContext.settings.language == eLan.en ?
                R.dimen.font_text_t10 : R.dimen.font_text_t6));

        // When VIP is disabled no VIP column is added and vipButton stays null, so callers must
        // check it before use.
        if (!AppContext.isVipDisabled()) {
            vipButton = layout.addImageButton(UserHeadWithNameCell.getColumnWidths()[4], 22);
        }

        roleText = layout.addMultiLineTextView(getColumnWidths()[4], 2);
        statusText = layout.addTextView(getColumnWidths()[5]);
        View llview = layout.addLayout(getColumnWidths()[6], R.layout.lines_2tv);
        validFromText = (TextView) ViewUtils.findView(llview, R.id.top_tv);
        validToText = (TextView) ViewUtils.findView(llview, R.id.bottom_tv);
        actionButton = layout.addImageButton(UserHeadWithNameCell.getColumnWidths()[7], 5);


        roleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.getDimension(parent.getContext(), R.dimen.text_button_content_rect_font));
        statusText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.getDimension(parent.getContext(), R.dimen.text_button_content_rect_font));
        // Tagging the row view with this cell lets code that holds only the view get back to these
        // fields.
        layout.getView().setTag(this);
        layout.getView().setPadding(0, 0, 0, 0);
        h.a(layout.getView(), R.drawable.bg_btn_white_press);
        layout.build();

        return layout.getView();
    }

    @Override
    public void bindData(int index, Object item, boolean selected) {
        if (item instanceof SUser) {
            indexText.setText(String.valueOf(index + 1));
            bindUser((SUser) item);
        }
    }

}
