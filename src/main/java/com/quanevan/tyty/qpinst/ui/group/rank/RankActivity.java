/*
 * Opening screens go through start, which puts the class into the intent under KEY_GROUP_INFO;
 * onCreate reads it back under the same key and builds the rank subview for that class's id.
 */
package com.quanevan.tyty.qpinst.ui.group.rank;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.eCrowdScope;
import com.quanevan.tyty.commonqp.ui.base.SubviewSplitActivityPort;
import com.quanevan.tyty.inst.ui.group.rank.RankPresenter;

/**
 * The rank of one class's students, titled with the class name. The class comes in the intent;
 * without it the screen closes.
 */
public class RankActivity extends SubviewSplitActivityPort {

    /**
     * The one key shared by start and onCreate; changing it in one place alone would make every
     * screen close.
     */
    private static final String KEY_GROUP_INFO = "group_info";

    public static void start(Context context, SGroupInfo groupInfo) {
        Intent intent = new Intent(context, RankActivity.class);
        intent.putExtra(KEY_GROUP_INFO, groupInfo);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SGroupInfo groupInfo = (SGroupInfo) getIntent().getSerializableExtra(KEY_GROUP_INFO);
        if (groupInfo == null) {
            // The return is needed: finish does not end onCreate, and without it groupInfo.title
            // would throw on null.
            finish();
            return;
        }
        setTitle(groupInfo.title);
        addSubview(new RankFragment(this, RankPresenter.eFrom.eClass, groupInfo.id, eCrowdScope.students));
    }
}
