package com.quanevan.tyty.inst.ui.live.room;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanevan.common.UI.activity.ActivityLauncher;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.ilive.LiveEngine;
import com.quanevan.ilive.LiveIm;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.social.model.course.SLecture;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.model.user.MyProfile;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.live.answercard.AnswerCardController;
import com.quanevan.tyty.inst.ui.live.answercard.AnswerCardFloatView;
import com.quanevan.tyty.inst.ui.live.im.ImController;

import solid.ren.skinlibrary.b.h;

/**
 * The live room of a lecture, in its plainest form: it names the lecture and holds what the app gives a room. The
 * picture and sound (the live engine) and the class's IM channel are hosts below it (LiveEngine, LiveIm). The
 * lecture's teacher or assistant holds the answer card (the card id is the lecture's): a question published, the
 * answers that arrive over the IM, the card ended. "Class over" leaves the room; the teacher's leaving closes it (the
 * live service ends the lecture and keeps its recording). The caller hears RESULT_OK once the room is left.
 */
public class LiveRoomActivity extends BaseActivity {

    private static final String KEY_LECTURE = "lecture";

    private SLecture lecture;
    private LiveEngine engine;
    private final ImController imController = new ImController();
    private AnswerCardController answerCard;
    private boolean leaving;

    public static void start(Context context, SLecture lecture, ActivityLauncher.ActivityResultCallback callback) {
        Intent intent = new Intent(context, LiveRoomActivity.class);
        intent.putExtra(KEY_LECTURE, lecture);
        if (context instanceof BaseActivity && callback != null) {
            ((BaseActivity) context).startForResult(intent, callback);
        } else {
            if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lecture = (SLecture) getIntent().getSerializableExtra(KEY_LECTURE);
        MyProfile me = AppContext.UserRole.profile;
        boolean teacher = lecture.teacher != null && me.userId != null && me.userId.equals(lecture.teacher.userId);
        boolean assistant = lecture.assistant != null && me.userId != null && me.userId.equals(lecture.assistant.userId);

        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(lecture.courseTitle != null ? lecture.courseTitle : lecture.title);
        page.addView(title);
        FrameLayout stage = new FrameLayout(this);
        page.addView(stage, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        Button cardButton = new Button(this);
        cardButton.setText(h.c(R.string.button_answer_card));
        page.addView(cardButton);
        Button classOver = new Button(this);
        classOver.setText(h.c(R.string.button_x_ke));
        classOver.setOnClickListener(v -> leave());
        page.addView(classOver);
        setContentView(page);

        AppContext.UserRole.currentRoom.id = this;
        me.txImUserId = LiveIm.login(me.userId);
        imController.join(lecture.id);
        engine = LiveEngine.enterRoom(lecture.id, teacher, (response, e) ->
                ResponseChecker.check(this, response, e, "", false, true));
        if (teacher || assistant) {
            AnswerCardFloatView cardView = new AnswerCardFloatView(this, lecture.id, stage, assistant, lecture.classColorType);
            answerCard = new AnswerCardController(lecture.classColorType, lecture.id, imController, cardView);
            cardView.setController(answerCard);
            cardButton.setOnClickListener(v -> answerCard.showAnswerDialog(this, sent -> {
            }));
        } else {
            cardButton.setVisibility(View.GONE);
        }
    }

    /** Leaves the room; the page closes once the live engine has left it (a failure to close the room is told). */
    private void leave() {
        if (leaving) return;
        leaving = true;
        showLoading();
        engine.exitRoom((response, e) -> {
            hideLoading();
            ResponseChecker.check(this, response, e, "", false, true);
            setResult(Activity.RESULT_OK);
            finish();
        });
    }

    @Override
    public void onBackPressed() {
        leave();
    }

    @Override
    protected void onDestroy() {
        imController.release();
        if (AppContext.UserRole.currentRoom.id == this) AppContext.UserRole.currentRoom.id = null;
        super.onDestroy();
    }
}
