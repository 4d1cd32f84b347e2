/*
 * Writes the launch arguments into intent extras, and onCreate reads them back into a
 * MusicCourseGroupTabSubview.Parameter that builds the tab page in the content container. The keys
 * written in launch and read in onCreate must stay in step. A missing extra falls back to the
 * default given at each read, e.g. search on and back off.
 */
package com.quanevan.tyty.inst.ui.books;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.TitleHeader;
import com.quanevan.tyty.inst.ui.group.content.MusicCourseGroupTabSubview;

/**
 * The music and course materials of a class or of the user's own library: the music tab (when
 * showMusic) and the course tab, headed by the tab titles given. A class's materials are shown
 * with the class; the user's own (isMine) without class data.
 */
public class MusicCourseActivity extends ViewBaseActivity {

    private MusicCourseGroupTabSubview contentPage;

    public static void launch(BaseActivity activity, String[] titles, boolean showMusic, SGroupInfo groupInfo, boolean showSearch,
                              boolean showBack, boolean canAddFolder, boolean isMine) {
        Intent intent = new Intent(activity, MusicCourseActivity.class);
        intent.putExtra("kTitles", titles);
        intent.putExtra("kShowMusic", showMusic);
        intent.putExtra("kGroupInfo", groupInfo);
        intent.putExtra("kShowSearch", showSearch);
        intent.putExtra("kShowBack", showBack);
        intent.putExtra("kCanAddFolder", canAddFolder);
        intent.putExtra("kIsMine", isMine);
        activity.startActivity(intent);
    }

    public static void start(BaseActivity activity, String[] titles, boolean showMusic, SGroupInfo groupInfo, boolean showSearch,
                             boolean showBack, boolean canAddFolder, boolean isMine) {
        launch(activity, titles, showMusic, groupInfo, showSearch, showBack, canAddFolder, isMine);
    }

    /** The user's own or the school's materials, without a class. */
    public static void start(BaseActivity activity, String[] titles, boolean showMusic, boolean isMine) {
        // This entry turns search on, turns the back button and folder adding off, and gives no
        // group info, so class data is never shown from here.
        launch(activity, titles, showMusic, null, true, false, false, isMine);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] titles = getIntent().getStringArrayExtra("kTitles");
        // The titles are joined with a slash, so {"Music", "Course"} becomes "Music/Course". A
        // missing array gives an empty header.
        setHeader(new TitleHeader(titles == null ? "" : TextUtils.join("/", titles)));

        MusicCourseGroupTabSubview.Parameter parameter = new MusicCourseGroupTabSubview.Parameter();
        parameter.mClassGroupInfo = (SGroupInfo) getIntent().getSerializableExtra("kGroupInfo");
        parameter.mShowMusicTab = getIntent().getBooleanExtra("kShowMusic", false);
        // The course tab is always on; only the music tab depends on an extra.
        parameter.mShowCourseTab = true;
        parameter.mShowSearchBtn = getIntent().getBooleanExtra("kShowSearch", true);
        parameter.mShowStockBackBtn = getIntent().getBooleanExtra("kShowBack", false);
        parameter.mCanAddFolder = getIntent().getBooleanExtra("kCanAddFolder", false);
        // Class data shows only when the page is not the user's own and group info arrived. With
        // isMine true it stays hidden even when a group is passed, and a null group hides it
        // either way.
        parameter.mIsShowClassData = !getIntent().getBooleanExtra("kIsMine", false) && parameter.mClassGroupInfo != null;
        contentPage = new MusicCourseGroupTabSubview(this, parameter);
        contentPage.attachTo(getContentContainer());
    }
}
