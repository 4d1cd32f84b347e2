package com.quanevan.tyty.inst.ui.aisparring;

import android.content.Intent;
import android.os.Bundle;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;

/**
 * Replays a finished AI dialogue (SparringReviewView) with its score: from the sparring history,
 * or from a homework answer a teacher checks or a student looks at again.
 */
public class SparringHistoryReviewActivity extends ViewBaseActivity {

    private SparringReviewView reviewView;

    /** A dialogue of the user's own history; the again button lets him practise it once more. */
    public static void launch(BaseActivity activity, String dialogueId, int score) {
        Intent intent = new Intent(activity, SparringHistoryReviewActivity.class);
        intent.putExtra("dialogueId", dialogueId);
        intent.putExtra("score", score);
        activity.startActivity(intent);
    }

    /** The dialogue handed in as a homework answer by the user userId; it is only replayed. */
    public static void start(BaseActivity activity, String dialogueId, String userId, int score, boolean toCheck) {
        Intent intent = new Intent(activity, SparringHistoryReviewActivity.class);
        intent.putExtra("dialogueId", dialogueId);
        intent.putExtra("userId", userId);
        intent.putExtra("score", score);
        intent.putExtra("toCheck", toCheck);
        intent.putExtra("fromHistory", true);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String dialogueId = getIntent().getStringExtra("dialogueId");
        int score = getIntent().getIntExtra("score", 0);
        if (getIntent().getBooleanExtra("fromHistory", false)) {
            reviewView = new SparringReviewView(getBaseActivity(), dialogueId, null, true, score);
        } else {
            reviewView = new SparringReviewView(getBaseActivity(), dialogueId, score);
        }
        reviewView.attachTo(getContentContainer());
    }

    @Override
    protected void onDestroy() {
        if (reviewView != null) {
            reviewView.onDestroy();
        }
        super.onDestroy();
    }
}
