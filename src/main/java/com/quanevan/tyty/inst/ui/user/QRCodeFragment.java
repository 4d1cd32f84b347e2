/*
 * Builds a centered vertical column with the user's avatar, display name and mobile number, and
 * places it inside the base fragment's content container. onCreateContent calls readArguments
 * itself before building anything. The page therefore depends on a serializable SUser stored in
 * the fragment arguments under "user".
 */
package com.quanevan.tyty.inst.ui.user;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.inst.ui.common.RightBaseFragment;

/**
 * "Contact by WeChat" page of a teacher's profile: the teacher's photo, name and mobile. The user
 * comes in the fragment arguments under "user".
 */
public class QRCodeFragment extends RightBaseFragment {

    /**
     * Null until readArguments finds a "user" argument, and stays null when the fragment has no
     * arguments.
     */
    private SUser user;

    @Override
    protected void readArguments() {
        super.readArguments();
        if (getArguments() != null) {
            user = (SUser) getArguments().getSerializable("user");
        }
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        readArguments();
        // Without a user the content container is left empty rather than showing blank views.
        if (user == null) {
            return;
        }
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        ImageView photoView = new ImageView(getActivity());
        layout.addView(photoView);
        // The display name is passed to displayAvatar together with the photo URL and the target
        // view.
        AppContext.imageLoader.displayAvatar(user.photourl, photoView, user.getShowName());
        TextView nameView = new TextView(getActivity());
        nameView.setText(user.getShowName());
        layout.addView(nameView);
        TextView mobileView = new TextView(getActivity());
        mobileView.setText(user.mobile);
        layout.addView(mobileView);
        getContentContainer().addView(layout);
    }
}
