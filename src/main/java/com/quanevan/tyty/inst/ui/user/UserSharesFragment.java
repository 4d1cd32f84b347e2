/*
 * Fragment that shows one user's works. setUser stores the user in the arguments, and
 * readArguments restores it. onCreateContent then attaches a UserWorksTabFragment for that user
 * into the content container.
 */
package com.quanevan.tyty.inst.ui.user;

import android.os.Bundle;

import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.inst.ui.common.RightBaseFragment;

public class UserSharesFragment extends RightBaseFragment {

    public SUser user;

    public void setUser(SUser user) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("kUserSharesFragmentUser", user);
        this.setArguments(bundle);
    }

    @Override
    protected void readArguments() {
        super.readArguments();
        // getArguments must be non-null, so setUser has to be called before this fragment is
        // shown.
        this.user = (SUser) this.getArguments().getSerializable("kUserSharesFragmentUser");
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        // The arguments are read again here so user is set before the works view is built.
        readArguments();
        new UserWorksTabFragment(getHostActivity(), user).attachTo(getContentContainer());
    }
}
