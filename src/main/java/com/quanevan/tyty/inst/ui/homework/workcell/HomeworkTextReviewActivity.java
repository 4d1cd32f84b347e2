/*
 * A screen for viewing or writing a text remark on a homework, with a score, a star rating, a
 * flower count and a comment. start puts ReviewArgs into the intent, and on RESULT_OK it hands the
 * returned comment, stars, score and flowers to a ReviewFinishListener. onCreate runs loadArgs,
 * then initViews, then setupReviewUi, which connects the score field, rating bar and buttons. A
 * teacher can edit the remark and submit it to remarkService, and a successful reply sets the
 * result and finishes. A student sees it read-only, and exam-type content takes its stars from the
 * system score.
 */
package com.quanevan.tyty.inst.ui.homework.workcell;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.quanevan.common.UI.activity.ActivityLauncher;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.common.global.GlobalConfig;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.social.model.remark.RecommendRemarkDet;
import com.quanevan.service.social.model.remark.SelectedRemarksBean;
import com.quanevan.service.social.model.remark.eCommentType;
import com.quanevan.service.utils.TextCodec;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.CustomRatingBar;
import com.quanevan.tyty.common.customView.MessageDialog;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.TitleHeader;
import com.quanevan.tyty.inst.ui.course.remark.recommend.RecommendRemarkActivity;
import com.zhy.autolayout.AutoLinearLayout;

public class HomeworkTextReviewActivity extends ViewBaseActivity {
    private boolean isTeacher;
    private TitleHeader header;
    private String homeworkId;
    /**
     * Chooses the title and whether confirm first asks for confirmation.
     */
    private boolean alreadyRemarked;
    private eContentType contentType;
    /**
     * Scores are kept as strings, and isValidScore treats empty or "0" as no score.
     */
    private String systemScore;
    private String teacherScore;
    private String reportName;
    /**
     * Kept in step with the teacher score field through the watcher and onRatingChanged, and sent
     * as a string on submit.
     */
    private int starCount;
    /**
     * The buttons move this only in steps of 5, up to 15; the starting value comes from the args.
     */
    private int flowerCount;
    private String comment;
    /**
     * The TextCodec-encoded comment that submitReview sends.
     */
    private String encodedComment;
    private TextView systemScoreText;
    private EditText teacherScoreEdit;
    private CustomRatingBar flowerRatingBar;
    private EditText commentEdit;
    private TextView studentScoreText;
    private ColorFiltButton giveUpBtn;
    private ColorFiltButton confirmBtn;
    private TextView systemScoreDesc;
    private TextView teacherScoreDesc;
    private AutoLinearLayout switchContainer;
    //辅助奖励星币
    private TextView flowerNumText;
    private ColorFiltButton flowerSubtractBtn;
    private ColorFiltButton flowerAddBtn;
	/**
	 * Combined with role and content type to decide whether the teacher review container shows.
	 */
	private boolean recommendEnabled=true;

	/**
	 * Other result codes are ignored and the listener is not called. The extra keys must match
	 * those written in onSubmitResult.
	 */
	public static void start(ActivityLauncher launcher,ReviewArgs reviewArgs,ReviewFinishListener listener){
		Intent it=new Intent(launcher.getContext(),HomeworkTextReviewActivity.class);
		IntentExtras.put(it,reviewArgs);
		launcher.startForResult(it, (resultCode, data) -> {
			if (resultCode==RESULT_OK){
				listener.onFinish(data.getStringExtra("MSG"),data.getIntExtra("DEGREE",0),data.getStringExtra("homeworkScore"),data.getIntExtra("aiFlower",0));
			}
		});
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.header = new TitleHeader(R.string.title_wzdp);
        setHeader(this.header);
        setContentLayout(R.layout.activity_review_text);
		ReviewArgs reviewArgs = IntentExtras.get(getIntent(), ReviewArgs.class);
        // Must run before initViews, because the views are filled from these fields.
        loadArgs(reviewArgs);
        initViews();
    }

    private void loadArgs(ReviewArgs reviewArgs) {
        this.homeworkId = reviewArgs.homeworkId;
        this.alreadyRemarked = reviewArgs.alreadyRemarked;
        this.contentType = reviewArgs.contentType;
        this.systemScore = reviewArgs.systemScore;
        this.teacherScore = reviewArgs.teacherScore;
        this.starCount = reviewArgs.starCount;
        this.flowerCount = reviewArgs.flowerCount;
        this.comment = reviewArgs.comment;
        this.isTeacher = AppContext.UserRole.isTeacher();
        // A null or empty report name becomes "", so the title in setupReviewUi never ends in
        // "null".
        if (TextUtils.isEmpty(reviewArgs.reportName)) {
            this.reportName = "";
        } else {
            this.reportName = reviewArgs.reportName;
        }
    }

    private void initViews() {
        this.systemScoreText = (TextView) findViewById(R.id.score_system_tv);
        this.teacherScoreEdit = (EditText) findViewById(R.id.review_teacher_score_et);
        this.flowerRatingBar = (CustomRatingBar) findViewById(R.id.review_big_flower);
        this.commentEdit = (EditText) findViewById(R.id.review_text_content);
        this.commentEdit.setHint(solid.ren.skinlibrary.b.h.c(R.string.description_zwwzdp));
        this.studentScoreText = (TextView) findViewById(R.id.review_stu_teacher_score);
        this.giveUpBtn = (ColorFiltButton) findViewById(R.id.give_up_review_text);
        this.confirmBtn = (ColorFiltButton) findViewById(R.id.confirm_review_text);
        this.systemScoreDesc = (TextView) findViewById(R.id.system_score_desc_tv);
        this.teacherScoreDesc = (TextView) findViewById(R.id.teacher_score_desc_tv);
        this.switchContainer = (AutoLinearLayout) findViewById(R.id.switch_review_container);
        //辅助奖励
        flowerSubtractBtn = (ColorFiltButton) findViewById(R.id.flower_subtract);
        flowerSubtractBtn.setBackground(solid.ren.skinlibrary.b.h.b(R.drawable.btn_metronome_subtract_n));
        flowerAddBtn = (ColorFiltButton) findViewById(R.id.flower_add);
        flowerAddBtn.setBackground(solid.ren.skinlibrary.b.h.b(R.drawable.btn_metronome_add_n));

        flowerNumText = (TextView) findViewById(R.id.flower_num_tv);
        flowerNumText.setText(String.valueOf(flowerCount));
        // Sets each button's enabled state to match the starting count.
        refreshFlowerButtons();

        flowerSubtractBtn.setOnClickListener(this::onSubtractClick);
        flowerAddBtn.setOnClickListener(this::onAddClick);

        setupReviewUi();
    }

    private void onSubtractClick(View v) {
        adjustFlowers(false);
        refreshFlowerButtons();
    }

    private void onAddClick(View v) {
        adjustFlowers(true);
        refreshFlowerButtons();
    }

    // Changes the flower count in steps of 5 within 0..15
    private void adjustFlowers(boolean add) {
        if (add) {
            if (flowerCount < 15) {
                flowerCount += 5;
                flowerNumText.setText(String.valueOf(flowerCount));
            }
        } else {
            if (flowerCount > 0) {
                flowerCount -= 5;
                flowerNumText.setText(String.valueOf(flowerCount));
            }
        }
    }

    /**
     * Subtract is enabled only above 0 and add only below 15, so from 0 the add button gives 5,
     * 10, 15 and then turns off.
     */
    private void refreshFlowerButtons() {
        ViewUtils.setEnabled(flowerSubtractBtn, flowerCount > 0);
        ViewUtils.setEnabled(flowerAddBtn, flowerCount < 15);
    }

    private void setupReviewUi() {
        // Teachers get the editable score area and students the read-only score, while the flower
        // review area is always hidden.
        findViewById(R.id.review_tea_score_container).setVisibility(isTeacher ? View.VISIBLE : View.GONE);
        findViewById(R.id.review_stu_teacher_score_container).setVisibility(isTeacher ? View.GONE : View.VISIBLE);
        findViewById(R.id.flower_review_container).setVisibility(View.GONE);
        findViewById(R.id.teacher_review_container).setVisibility(isTeacher && !isExamType()&&recommendEnabled ? View.VISIBLE : View.GONE);

        solid.ren.skinlibrary.b.h.a(this.systemScoreDesc, isExamType() ? R.string.description_score_sub : R.string.description_xtpf_sub);
        solid.ren.skinlibrary.b.h.a(this.teacherScoreDesc, isExamType() ? R.string.description_score_sub : R.string.description_teacher_score_sub);

        this.commentEdit.setText(TextUtils.isEmpty(this.comment) ? "" : this.comment);
        // A valid system score fills in a missing teacher score, and that affects both the student
        // display and the seeded edit field.
        if (isValidScore(this.systemScore) && !isValidScore(this.teacherScore)) {
            this.teacherScore = this.systemScore;
        }
        // For exam types the system score string is formatted as it is. Otherwise it is parsed and
        // formatted only when valid, so "85" is formatted with 85 and "0" shows "-".
        String systemScoreDisplay = isExamType() ? String.format(solid.ren.skinlibrary.b.h.c(R.string.description_fen_enq_s), this.systemScore) : (isValidScore(this.systemScore) ? String.format(solid.ren.skinlibrary.b.h.c(R.string.description_fen_enq_s), Integer.valueOf(this.systemScore)) : "-");
        this.systemScoreText.setText(systemScoreDisplay);
        String studentScoreDisplay = isExamType() ? this.systemScore : (isValidScore(this.teacherScore) ? this.teacherScore : "-");
        this.studentScoreText.setText(studentScoreDisplay);
        // A long press on the comment copies it.
        commentEdit.setOnLongClickListener(this::copyComment);

        if (!isExamType()) {
            // Keeps the score within 0..100 and maps it to stars (20 points per star)
            teacherScoreEdit.addTextChangedListener(new TextWatcher() {
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                public void afterTextChanged(Editable s) {
                    if (TextUtils.isEmpty(s)) {
                        starCount = 0;
                    } else {
                        int score = Integer.parseInt(s.toString());
                        if (score > 100) {
                            // Writing "100" runs the watcher again, and that pass sets 5 stars, so
                            // this pass returns early.
                            teacherScoreEdit.setText(String.valueOf(100));
                            return;
                        }
                        // "05" is rewritten as "5", which runs the watcher again; this pass goes
                        // on to compute the same star count.
                        if (s.toString().length() > 1 && s.toString().startsWith("0")) {
                            teacherScoreEdit.setText(String.valueOf(score));
                        }
                        // Stars round up: 40 gives 2, 41 gives 3, 1 gives 1, and 100 gives 5.
                        starCount = score / 20;
                        if (score % 20 > 0) {
                            ++starCount;
                        }
                    }
                    flowerRatingBar.setStar(starCount, false);
                }
            });
            // Setting the text fires the watcher, which replaces the starCount from the args with
            // the value worked out from the score. With no valid score, the args value stays.
            if (isValidScore(teacherScore)) {
                teacherScoreEdit.setText(teacherScore);
            } else if (isValidScore(systemScore)) {
                teacherScoreEdit.setText(systemScore);
            } else {
                teacherScoreEdit.setHint("-");
            }

            teacherScoreEdit.clearFocus();
        }

        // Runs after the field is seeded, so the rating bar shows the star count the watcher
        // worked out.
        setupRatingBar();

        if (alreadyRemarked) {
            // Only a teacher viewing an existing remark sees the report name added to the title.
            if (isTeacher) {
                this.header.setTitle(solid.ren.skinlibrary.b.h.c(R.string.title_report_dp) + reportName);
            } else {
                this.header.setTitle(solid.ren.skinlibrary.b.h.c(R.string.title_ckdp));
            }
        } else {
            this.header.setTitle(solid.ren.skinlibrary.b.h.c(R.string.title_ckdp));
        }

        setupRecommendEntry();

        confirmBtn.setOnClickListener(this::onConfirmClick);
        giveUpBtn.setOnClickListener(this::onGiveUpClick);
    }

    private boolean copyComment(View v) {
        if (!TextUtils.isEmpty(commentEdit.getText())) {
            ClipboardManager cmb = (ClipboardManager) activityContext().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("review", commentEdit.getText());
            cmb.setPrimaryClip(clip);
            ToastUtils.makeText(activityContext(), solid.ren.skinlibrary.b.h.c(R.string.message_tst_copy_success), Toast.LENGTH_SHORT).show();
        }
        // Returning false leaves the long press unconsumed, so the field's own long-press handling
        // still runs.
        return false;
    }

    private void onConfirmClick(View v) {
        onConfirmReview();
    }

    private void onGiveUpClick(View v) {
        finish();
    }

    private boolean isExamType() {
        if (this.contentType == null)
            return false;
        // A null content type counts as not exam.
        return this.contentType == eContentType.Exam || this.contentType == eContentType.ExaminationPaper || this.contentType == eContentType.WordPractice;
    }

    private void onConfirmReview() {
        // Students have nothing to submit, so confirm just closes the screen. A teacher is asked
        // to confirm only when no remark exists yet.
        if (!this.isTeacher) {
            finish();
            return;
        }
        if (!this.alreadyRemarked) {
            MessageDialog.show(activityContext(), solid.ren.skinlibrary.b.h.c(R.string.title_t_shi), solid.ren.skinlibrary.b.h.c(R.string.message_dia_already_remark_make_sure_commit), solid.ren.skinlibrary.b.h.c(R.string.button_q_xiao), solid.ren.skinlibrary.b.h.c(R.string.button_q_ding), this::onConfirmDialogOk);
        } else {
            submitReview();
        }
    }

    private void onConfirmDialogOk(View v) {
        submitReview();
    }

    private void submitReview() {
        this.comment = this.commentEdit.getText().toString();
        // Exam types send no teacher score.
        this.teacherScore = isExamType() ? null : this.teacherScoreEdit.getText().toString();
        // A non-exam remark needs both a non-empty score and at least one star; otherwise a toast
        // asks for a rating and nothing is sent.
        if (!isExamType() && (starCount == 0 || TextUtils.isEmpty(this.teacherScore))) {
            ToastUtils.makeText(activityContext(), solid.ren.skinlibrary.b.h.c(R.string.message_tst_rate_the_work), Toast.LENGTH_SHORT).show();
            return;
        }
        this.encodedComment = TextCodec.encode(this.comment);
        // The star count goes as a string, and the reply is handled in onSubmitResult.
        ServiceApi.remarkService.submitRemark(this.homeworkId, this.contentType == null ? null : this.contentType.toString(), this.encodedComment, null, null, null, null, String.valueOf(this.starCount), null, this.teacherScore, null, this::onSubmitResult);
    }

    private void onSubmitResult(ServiceResponse resp, Exception e) {
        // On success the homework id is added to GlobalConfig.remarkRecords, and the result extras
        // carry the keys that start reads back.
        if (ResponseChecker.check(activityContext(), resp, e, solid.ren.skinlibrary.b.h.c(R.string.description_commit_remark), true)) {
            GlobalConfig.remarkRecords.add(this.homeworkId);
            try {
                Intent intent = new Intent();
                intent.putExtra("MSG", this.comment);
                intent.putExtra("DEGREE", this.starCount);
                intent.putExtra("homeworkScore", this.teacherScore);
                intent.putExtra("aiFlower", this.flowerCount);
                setResult(RESULT_OK, intent);
                finish();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    private void setupRecommendEntry() {
        // Only teachers see the entry to recommended remarks.
        switchContainer.setVisibility(isTeacher ? View.VISIBLE : View.GONE);
        switchContainer.setOnClickListener(this::openRecommendRemarks);
    }

    private void openRecommendRemarks(View v) {
        RecommendRemarkActivity.start(getActivity(), eCommentType.assignment, this::onRecommendResult);
    }

    private void onRecommendResult(int resultCode, Intent data) {
        // Only result code 43969 is handled; any other code leaves the comment unchanged.
        if (resultCode == 43969) {
            SelectedRemarksBean bean = IntentExtras.get(data, SelectedRemarksBean.class);
            if (bean != null) {
                StringBuilder builder = new StringBuilder();
                // The chosen remarks are joined with no separator and decoded as one string, and
                // the result replaces the current comment.
                for (RecommendRemarkDet det : bean.remarkList) {
                    builder.append(det.getContent());
                }
                String comment = builder.toString();
                this.commentEdit.setText(TextCodec.decode(comment));
            }
        }
    }

    private void setupRatingBar() {
        if (isExamType()) {
            // Exam types take their stars from the system score instead of the teacher score.
            this.starCount = scoreToStars(this.systemScore);
        }
        this.flowerRatingBar.setStar(this.starCount, false);
        // The bar can be clicked only by a teacher on non-exam content. Students also get a
        // read-only comment field and no give-up button.
        this.flowerRatingBar.setClickable(isTeacher && !isExamType());
        if (isTeacher) {
            this.flowerRatingBar.setOnRatingListener(this::onRatingChanged);
        } else {
            this.commentEdit.setOnKeyListener(null);
            this.commentEdit.setCursorVisible(false);
            this.commentEdit.setFocusable(false);
            this.commentEdit.setFocusableInTouchMode(false);
            this.giveUpBtn.setVisibility(View.GONE);
        }
    }

    private void onRatingChanged(Object sender, int stars) {
        this.starCount = stars;
        // Three stars write "60". The watcher then works out 60/20 = 3 again, so stars and score
        // stay in step.
        this.teacherScoreEdit.setText(String.valueOf(stars * 20));
    }

    private int scoreToStars(String scoreStr) {
        if (TextUtils.isEmpty(scoreStr)) {
            scoreStr = "0";
        }
        // Integer division gives 1 to 20 → 1, 21 to 40 → 2 and 81 to 100 → 5. "0" would give
        // (-1)/20 + 1 = 1, which is why it is set to 0 below. An empty score has already become
        // "0".
        int val = (Integer.parseInt(scoreStr) - 1) / 20 + 1;
        if ("0".equals(scoreStr)) {
            val = 0;
        } else if ("100".equals(scoreStr)) {
            val = 5;
        }
        return val;
    }

    private boolean isValidScore(String score) {
        // The check is on the string itself, so "00" counts as a valid score.
        return !TextUtils.isEmpty(score) && !"0".equals(score);
    }

	/**
	 * Launch inputs, carried through the intent by IntentExtras and copied into fields by
	 * loadArgs.
	 */
	public static class ReviewArgs {
        public String homeworkId;
        public boolean alreadyRemarked;
        public eContentType contentType;
        public String systemScore;
        public String teacherScore;
        public int starCount;
        public String comment;
        public int flowerCount;
        public String reportName;

        public ReviewArgs(String homeworkId, boolean alreadyRemarked, eContentType contentType, String systemScore, String teacherScore, int starCount, String comment, int flowerCount, String reportName) {
            this.homeworkId = homeworkId;
            this.alreadyRemarked = alreadyRemarked;
            this.contentType = contentType;
            this.systemScore = systemScore;
            this.teacherScore = teacherScore;
            this.starCount = starCount;
            this.comment = comment;
            this.flowerCount = flowerCount;
            this.reportName = reportName;
        }
    }

	public interface ReviewFinishListener{
		/**
		 * The star and flower values default to 0 when the result intent lacks them.
		 */
		void onFinish(String comment,int star,String scoreStr,int flowerNum);
	}
}
