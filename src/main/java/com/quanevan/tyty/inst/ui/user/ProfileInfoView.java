/*
 * Builds the profile info rows and keeps the mobile row up to date. bindViews must run first so
 * that recyclerView is set. setupList then fills it with name/value rows made from a MyProfile.
 * Later, updateMobile edits that same row list in place. The adapter colors and enables clicks on
 * the mobile row only while it still shows the bind-button text, and passes those taps to the
 * ProfileInfoListener.
 */
package com.quanevan.tyty.inst.ui.user;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.UserCenterInfo;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.model.user.MyProfile;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.customView.DisguiseImageView;
import com.quanevan.tyty.inst.ui.common.BaseListFragment;
import com.zhy.autolayout.AutoConstraintLayout;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.LinkedList;
import java.util.List;

import solid.ren.skinlibrary.b.h;

public class ProfileInfoView {
    public PullToRefreshListView baseInfoListView;
    public RecyclerView recyclerView;
    public AutoRelativeLayout leftLayout, editParent;
    public AutoConstraintLayout levelLayout;
    public View levelProgressContainer;
    public DisguiseImageView photoView;
    public TextView nicknameView, starView, flowerView, medalView, empiricView, levelNumberView,levelNameView;
    public AutoLinearLayout achievementLayout;
    public ProgressBar levelProgress;
    /**
     * Stays null until setupList runs, so updateMobile does nothing before that.
     */
    private InfoAdapter adapter;

    /**
     * Only stores views in fields and configures nothing; setupList depends on recyclerView being
     * set here.
     */
    public void bindViews(BaseListFragment baseListFragment) {
        baseInfoListView = baseListFragment.findView(R.id.baseinfo_listview);
        recyclerView = baseListFragment.findView(R.id.left_recycleView);
        leftLayout = baseListFragment.findView(R.id.left);
        nicknameView = baseListFragment.findView(R.id.user_info_nickname);
        photoView = baseListFragment.findView(R.id.user_info_photo_imgv);
        editParent = baseListFragment.findView(R.id.user_info_edit_parent);
        levelLayout = baseListFragment.findView(R.id.level_layout);
        levelProgress = baseListFragment.findView(R.id.level_progress);
        levelProgressContainer = baseListFragment.findView(R.id.student_level_progress_container);
        empiricView = baseListFragment.findView(R.id.empiric_tv);
        levelNumberView = baseListFragment.findView(R.id.student_lever_number);
        levelNameView = baseListFragment.findView(R.id.student_level_name);
        starView = baseListFragment.findView(R.id.baseinfo_star);
        flowerView = baseListFragment.findView(R.id.baseinfo_flower);
        medalView = baseListFragment.findView(R.id.baseinfo_medal);
        achievementLayout = baseListFragment.findView(R.id.llCj);
    }

    /**
     * Each call builds a fresh row list from the profile and replaces the adapter, which drops any
     * value updateMobile had written.
     */
    public void setupList(BaseActivity activity, MyProfile profile, final ProfileInfoListener listener) {
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new InfoAdapter(buildInfoList(profile), listener);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Only the first row whose name matches the mobile label and whose value still equals the
     * bind-button text gets the new number, and only that position is redrawn. A row that already
     * shows a number is not matched, and an empty list skips everything.
     */
    public void updateMobile(String mobile){

        if (adapter != null && adapter.getItems().size() > 0){

            int index = 0;
            for (int i = 0; i < adapter.getItems().size(); i++){

                if (h.c(R.string.description_sjh_sub).equals(adapter.getItems().get(i).getName())){

                    if (h.c(R.string.button_to_bind_a_mobile_nummber).equals(adapter.getItems().get(i).getValue())){

                        adapter.getItems().get(i).setValue(mobile);
                        index = i;
                        break;
                    }

                }

            }

            adapter.notifyItemChanged(index);

        }

    }

    /**
     * Keeps the rows in buildInfoList order with one view type and one layout per row.
     */
    private class InfoAdapter extends RecyclerView.Adapter {
        private List<UserCenterInfo> items;
        private ProfileInfoListener listener;

        public InfoAdapter(List<UserCenterInfo> items, ProfileInfoListener listener) {
            this.items = items;
            this.listener = listener;
        }

        public List<UserCenterInfo> getItems() {
            return items;
        }

        @Override
        public InfoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new InfoViewHolder(parent);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            InfoViewHolder vHolder = (InfoViewHolder) holder;

            // The mobile row is styled and made clickable only while its value equals the
            // bind-button text; once updateMobile changes the value, the row falls into the else
            // branch.
            if (h.c(R.string.description_sjh_sub)
                    .equals(items.get(position).getName()) &&
                    h.c(R.string.button_to_bind_a_mobile_nummber)
                    .equals(items.get(position).getValue())){

                h.b(vHolder.valueView, R.color.ls_color_theme);

                vHolder.valueView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (listener != null){
                            // The listener may be null, and the tap is then ignored.
                            listener.onMobileClick();
                        }

                    }
                });

            }else {

                // Holders are recycled, so this branch must reset the gray color and remove the
                // click listener; otherwise a holder that once showed the clickable mobile row
                // would keep its handler.
                h.b(vHolder.valueView, R.color.ls_color_gray);

                vHolder.valueView.setOnClickListener(null);

            }

            vHolder.titleView.setText(items.get(position).getName());
            // isLineFeed shows exactly one value view and hides the other with GONE. The color and
            // click handler above are set on valueView, so they have no visible effect on a
            // line-fed row.
            vHolder.wrappedValueView.setVisibility(items.get(position).isLineFeed() ? View.VISIBLE : View.GONE);
            vHolder.valueView.setVisibility(items.get(position).isLineFeed() ? View.GONE : View.VISIBLE);
            if (items.get(position).isLineFeed()){
                vHolder.wrappedValueView.setText(items.get(position).getValue());
            }else{
                vHolder.valueView.setText(items.get(position).getValue());
            }
        }

        @Override
        public int getItemCount() {
            // A null list shows no rows instead of throwing.
            return this.items == null ? 0 : this.items.size();
        }

        class InfoViewHolder extends RecyclerView.ViewHolder {
            public TextView titleView, valueView, wrappedValueView;

            public InfoViewHolder(ViewGroup parent) {
                // attachToRoot is false because RecyclerView adds the item view itself; passing
                // parent still lets the layout params resolve.
                this(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_info, parent, false));
            }

            public InfoViewHolder(View view) {
                super(view);
                this.titleView = view.findViewById(R.id.user_info_title);
                this.valueView = view.findViewById(R.id.user_info_value);
                this.wrappedValueView = view.findViewById(R.id.user_info_value2);
            }
        }
    }

    /**
     * Rows come out in a fixed order: user name, mobile and gender. Students then get grade
     * (unless school info is hidden) and age. Everyone gets birthday and city. Students then get
     * school (unless hidden), home address and, with the achievement permission, the receiving
     * address. Missing values show description_wsz.
     */
    private List<UserCenterInfo> buildInfoList(MyProfile profile) {
        List<UserCenterInfo> result = new LinkedList<>();
        result.add(new UserCenterInfo(h.c(R.string.description_yhm_sub), profile.username));
        // A value that fails isPhoneNumber becomes the bind-button text, which is what the adapter
        // and updateMobile look for.
        String mobile = IntentExtras.isPhoneNumber(profile.mobile) ? profile.mobile :
                h.c(R.string.button_to_bind_a_mobile_nummber);

        result.add(new UserCenterInfo(h.c(R.string.description_sjh_sub), mobile));
        // Null or empty becomes "0"; only "1" picks button_nv, so any other value shows
        // button_nan.
        String gender = TextUtils.isEmpty(profile.gender) ? "0" : profile.gender;

        result.add(new UserCenterInfo(h.c(R.string.description_x_bie_sub),
                h.c(gender.equals("1") ? R.string.button_nv : R.string.button_nan)));
        boolean isStudent = AppContext.UserRole.isStudent();
        if (isStudent) {
            if (!AppContext.isSchoolInfoHidden()) {
                String grade = profile.grade != null ? profile.grade : h.c(R.string.description_wsz);
                result.add(new UserCenterInfo(h.c(R.string.button_nian_ji_sub), grade));
            }
            int age=IntentExtras.getAge(profile.birthday);
            String ageStr = profile.birthday != null ? (age+"" ): h.c(R.string.description_wsz);
            result.add(new UserCenterInfo(h.c(R.string.description_n_ling_mh), ageStr));
        }

        // Dashes become slashes, so yyyy-MM-dd shows as yyyy/MM/dd.
        String dateString = TextUtils
                .isEmpty(profile.birthday) ? h
                .c(R.string.description_wsz) : profile.birthday.replace("-", "/");
        result.add(new UserCenterInfo(h.c(R.string.description_birthday),
                dateString));

        // A null location and an empty city both fall back to description_wsz.
        String city = (profile.location != null && !TextUtils
                .isEmpty(profile.location.city)) ? profile.location.city : h.c(R.string.description_wsz);
        result.add(new UserCenterInfo(h.c(R.string.description_c_shi_sub),
                city));


        if (isStudent) {
            if (!AppContext.isSchoolInfoHidden()) {
                String classOfSchool = TextUtils.isEmpty(profile.school) ? h
                        .c(R.string.description_wsz) : profile.school;
                result.add(new UserCenterInfo(h.c(R.string.button_jzxx_sub), classOfSchool));
            }
            String homeAddress = TextUtils.isEmpty(profile.homeAddress) ? h
                    .c(R.string.description_wsz) : profile.homeAddress;
            result.add(new UserCenterInfo(h.c(R.string.button_jtzz_sub), homeAddress, true));

            if (AppContext.PermissionConfig.isHasAchievement()) {
                // Null and the literal string "null" both become a single space, so the dashes
                // remain. For example, province "A", city "B", a missing district and receiver "C"
                // join to "A-B-  C".
                String receiver = ((profile.receiveAddress == null || profile.receiveAddress.equals("null")) ? " " : profile.receiveAddress);
                String oneAdd = ((profile.province == null || profile.province.equals("null")) ? " " : profile.province);
                String twoAdd = ((profile.city == null || profile.city.equals("null")) ? " " : profile.city);
                String threeAdd = ((profile.district == null || profile.district.equals("null")) ? " " : profile.district);
                StringBuffer buffer = new StringBuffer();
                String address = buffer.append(oneAdd + "-").append(twoAdd + "-").append(threeAdd + " ").append(receiver).toString();
                // The joined address shows only when receiveAddress is non-empty; otherwise the
                // row shows description_wsz even if province, city or district are set.
                result.add(new UserCenterInfo(h.c(R.string.description_shdz_sub),
                        TextUtils.isEmpty(profile.receiveAddress) ? h
                                .c(R.string.description_wsz) : address, true));
            }

        }

        return result;
    }

    /**
     * onMobileClick fires only from the mobile row while it shows the bind-button text.
     */
    public interface ProfileInfoListener{

        void onMobileClick();
    }
}
