package com.quanevan.tyty.inst.ui.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.ui.base.BaseHeader;

/**
 * A fragment shown in the right-hand panel of a page, built from a PageFrame: a header, the
 * content (a list of a style or a layout) and a bottom area. Subclasses read their arguments in
 * readArguments and fill the frame in onCreateContent.
 */
public class RightBaseFragment extends com.quanevan.common.UI.TabFragment {

    protected PageFrame frame;
    /** The search keyword typed by the user, or null. */
    protected String searchText;
    /** A keyword given directly for the next fetch, or null. */
    protected String directInput;
    /** The content filter sent with the fetches, or null for all. */
    protected String contentFilter;
    private boolean userVisible;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initArguments();
        readArguments();
    }

    protected void initArguments() {
    }

    protected void readArguments() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        frame = new PageFrame(getActivity());
        onCreateContent(savedInstanceState);
        return frame.root;
    }

    /**
     * Fills the frame; called from onCreateView.
     */
    public void onCreateContent(Bundle savedInstanceState) {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        setUserVisible(isVisibleToUser);
    }

    /**
     * Told when the fragment is shown to or hidden from the user.
     */
    public void setUserVisible(boolean visible) {
        userVisible = visible;
        onUserVisible(visible);
    }

    public void onUserVisible(boolean visible) {
    }

    public boolean isUserVisible() {
        return userVisible;
    }

    public BaseActivity getBaseActivity() {
        return (BaseActivity) getActivity();
    }

    public BaseActivity getHostActivity() {
        return (BaseActivity) getActivity();
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        View root = getView() != null ? getView() : (frame != null ? frame.root : null);
        return root == null ? null : (T) root.findViewById(id);
    }

    public <T extends View> T findViewById(int id) {
        return findView(id);
    }

    // ---- frame ----

    public void setHeader(BaseHeader header) {
        frame.setHeader(header);
    }

    public <T extends View> T setHeaderLayout(int layoutId) {
        frame.headerContainer.removeAllViews();
        View view = LayoutInflater.from(getActivity()).inflate(layoutId, frame.headerContainer, false);
        frame.headerContainer.addView(view);
        return (T) view;
    }

    /**
     * The header layout is put in place (the header area is shared by the tabs that show it).
     */
    public void shareSelectedHeaderPlaceholder(int layoutId) {
        setHeaderLayout(layoutId);
    }

    public <T extends View> T createContentView(iRightBaseViewListener.eContentStyle style) {
        return frame.createContentView(style);
    }

    public FrameLayout getContentContainer() {
        return frame.contentContainer;
    }

    public ViewStub inflateBottomStub(int layoutId) {
        return frame.addBottomStub(layoutId);
    }

    /**
     * Gives the content the height in pixels.
     */
    public void setListHeight(int height) {
        ViewGroup.LayoutParams params = frame.contentContainer.getLayoutParams();
        params.height = height;
        if (params instanceof android.widget.LinearLayout.LayoutParams) {
            ((android.widget.LinearLayout.LayoutParams) params).weight = 0;
        }
        frame.contentContainer.setLayoutParams(params);
    }
}
