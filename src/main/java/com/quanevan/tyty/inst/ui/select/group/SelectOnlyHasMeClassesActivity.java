/*
 * Shows the classes of the user passed in the intent, through a SearchClassList built with that
 * user's id and the listener from the serialized creator. A tapped class goes to the listener
 * through SearchClassList. A header button opens ScheduleCourseDialog for that single user. This
 * activity closes when the dialog reports result code 171 or 12, and passes the data on only for
 * 12.
 */
package com.quanevan.tyty.inst.ui.select.group;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.quanevan.common.UI.TabItem;
import com.quanevan.common.UI.activity.ActivityLauncher;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.common.ui.common.iActivityListenerCreator;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.header.HeaderTopMenuActivity;
import com.quanevan.tyty.inst.ui.course.dialog.ScheduleCourseDialog;
import com.quanevan.tyty.inst.ui.select.user.SelectUserParameter;

import java.util.ArrayList;

import solid.ren.skinlibrary.b.h;

public class SelectOnlyHasMeClassesActivity extends HeaderTopMenuActivity {

    private SearchClassList searchList;
    GroupSelectListener listener;

    private ColorFiltButton chooseButton;

    /**
     * Stores the user and the schedule parameter through IntentExtras and the creator as a plain
     * extra. It then starts for a result, so callback receives whatever result this activity sets.
     */
    public static void a(ActivityLauncher activityLauncher, SUser user, SelectUserParameter.SchduleCourseParameter schduleCourseParameter, iActivityListenerCreator<GroupSelectListener> creator, ActivityLauncher.ActivityResultCallback callback) {
        Intent intent = new Intent(activityLauncher.getActivity(), SelectOnlyHasMeClassesActivity.class);
        IntentExtras.put(intent, user, "kUserId");
        // This key, leading dot included, must match the one read in onCreate.
        IntentExtras.put(intent, schduleCourseParameter, ".kSchduleCourseParameter");
        intent.putExtra("kActivityLisstenerCreator", creator);

        activityLauncher.startForResult(intent, callback);
    }


    private SUser user;
    private SelectUserParameter.SchduleCourseParameter parameter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // The header and choose button are created before the creator check. They appear even when
        // onCreate returns early, but the button then has no click handler.
        setupHeader(h.c(R.string.title_select_classes_which_im_in));
        chooseButton = getHeader().addTextButton(R.string.button_c_jian);

        iActivityListenerCreator<GroupSelectListener> listenerCreator = (iActivityListenerCreator<GroupSelectListener>) getIntent().getSerializableExtra("kActivityLisstenerCreator");


        if (listenerCreator == null) {
            return;
        }

        listener = listenerCreator.create(activityLauncher);
        // user.userId is read below without a null check, so the kUserId extra is required.
        user = IntentExtras.get(getIntent(), SUser.class, "kUserId");
        parameter = IntentExtras.get(getIntent(), SelectUserParameter.SchduleCourseParameter.class, ".kSchduleCourseParameter");

        searchList = new SearchClassList(this, user.userId, listener);

        addSubview((TabItem) searchList);

        this.getHeader().setLeftButtonIcon(R.drawable.ls_new_style_back_btn);

        chooseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<SUser> users = new ArrayList<>();
                users.add(user);
                // The dialog gets this activity's launcher and a list holding only the passed
                // user.
                ScheduleCourseDialog.show(SelectOnlyHasMeClassesActivity.this.activityLauncher, users, parameter, new ActivityLauncher.ActivityResultCallback() {
                    @Override
                    public void onActivityForResult(int resultCode, Intent data) {
                        // Both codes close this activity. Only 12 is forwarded with its data as
                        // this activity's result; 171, the code SearchClassList sets on a pick,
                        // finishes without setting one here. Any other code keeps the picker open.
                        if (resultCode == 171 || resultCode == 12) {
                            if (resultCode == 12) {
                                activityLauncher.getActivity().setResult(resultCode, data);
                            }

                            activityLauncher.getActivity().finish();
                        }
                    }
                });
            }
        });
    }
}
