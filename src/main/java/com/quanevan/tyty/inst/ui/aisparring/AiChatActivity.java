/*
 * Opens an AI chat session for one scenario and practice mode, and reports back to the caller
 * through a result callback. Both start methods pack their arguments into the launching intent
 * under fixed string keys. onCreate reads them back by the same keys to build the chat controller,
 * so the keys on both sides must stay identical.
 */
package com.quanevan.tyty.inst.ui.aisparring;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import com.quanevan.common.UI.activity.ActivityLauncher;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.ai.model.eMatchRecordType;
import com.quanevan.tyty.common.model.bookview.AIChatParameter;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;

import solid.ren.skinlibrary.b.h;

public class AiChatActivity extends ViewBaseActivity {

    private HomeworkCheckController chatView;

    public static void start(BaseActivity context, String scenario,
                             eMatchRecordType practiceMode, ActivityLauncher.ActivityResultCallback callback) {
        Intent intent = new Intent(context, AiChatActivity.class);
        intent.putExtra("key_scenario", scenario);
        intent.putExtra("key_practice_mode", practiceMode);
        context.startForResult(intent, callback);
    }

    public static void startWithParameter(BaseActivity context, String scenario,
                                          eMatchRecordType practiceMode, AIChatParameter parameter, ActivityLauncher.ActivityResultCallback callback) {
        Intent intent = new Intent(context, AiChatActivity.class);
        intent.putExtra("key_scenario", scenario);
        intent.putExtra("key_practice_mode", practiceMode);
        intent.putExtra("ai_chat_parameter", parameter);
        context.startForResult(intent, callback);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView root = (ImageView) this.getViewById(R.id.base_root_img);
        h.a(root, R.drawable.img_bg_ai_talking_review);
        String scenario = getIntent().getStringExtra("key_scenario");
        // The mode travels as a Serializable extra, which an enum supports. A missing extra gives
        // null here, and that null is passed straight to the controller.
        eMatchRecordType practiceMode = (eMatchRecordType) getIntent().getSerializableExtra("key_practice_mode");
        chatView = new HomeworkCheckController(getBaseActivity(), scenario, practiceMode);
        chatView.attachTo(getContentContainer());
    }

    @Override
    public void onBackPressed() {
        // The controller is told of the back press before the default handling closes the screen.
        chatView.onBack();
        super.onBackPressed();
    }
}
