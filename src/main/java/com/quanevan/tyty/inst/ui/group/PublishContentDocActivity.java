/*
 * Shows a fixed page of notice-content rules. The static launch helper starts it with no extras.
 * onCreate picks one of two layouts through VersionSelector.chooseIntWhenL, wires the back button,
 * then fills the title and four rule text views from string resources. The view fields are
 * assigned once, in onCreate, and nothing else reads them.
 */
package com.quanevan.tyty.inst.ui.group;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.commonqp.util.VersionSelector;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;

public class PublishContentDocActivity extends ViewBaseActivity {
    /**
     * Starts the page with a bare intent, since onCreate reads nothing from its intent.
     */
    public static void launch(BaseActivity activity) {
        Intent intent = new Intent(activity, PublishContentDocActivity.class);
        activity.startActivity(intent);
    }

    TextView titleView;

    TextView chargeNoteDescView;

    TextView chargeNoteView;

    TextView countTimeDescView;

    TextView countTimeView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the bindBackButton and findView calls below, because they
        // look up ids inside it.
        setContentView(VersionSelector.chooseIntWhenL(R.layout.activity_publish_content_doc,R.layout.activity_publish_content_doc_port));

        bindBackButton(R.id.back_iv);
        // The title field is assigned inside the argument, so it already holds the view when its
        // text is set.
        setTextRes(titleView=(TextView)findView(R.id.title_publish_content_dec),R.string.title_notice_content_rules);

        chargeNoteDescView=(TextView)findView(R.id.charge_note_desc_tv);
        chargeNoteView=(TextView)findView(R.id.charge_note_tv);
        countTimeDescView=(TextView)findView(R.id.count_time_desc_tv);
        countTimeView=(TextView)findView(R.id.count_time_tv);

        setTextRes(chargeNoteDescView,R.string.description_notice_content_rule_1);
        setTextRes(chargeNoteView,R.string.description_notice_content_rule_2);
        setTextRes(countTimeDescView,R.string.description_notice_content_rule_3);
        setTextRes(countTimeView,R.string.description_notice_content_rule_4);
    }
}
