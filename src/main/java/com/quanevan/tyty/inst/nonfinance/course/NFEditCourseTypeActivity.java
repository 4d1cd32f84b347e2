/*
 * Lets a user create a new course of a given lecture type, or edit an existing course's title,
 * description, cover and lecture count. One of two static launchers starts the screen. onCreate
 * turns the intent extra into the shared courseArgu model, and initViews wires every field and
 * button to that model. On save, the typed values are copied into courseArgu and its lecture list
 * is tidied. A newly picked cover is uploaded, and then the create or update service is called; on
 * success the screen sets RESULT_OK and finishes, and the launcher's callback receives true.
 * Between picking and saving, a picked but not yet uploaded cover is held as a local path in
 * coverImage's tag.
 */
package com.quanevan.tyty.inst.nonfinance.course;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanevan.common.UI.activity.ActivityLauncher;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.common.cominterface.ResultCallback;
import com.quanevan.common.downloader.DownloadCallback;
import com.quanevan.common.progress.ProgressListener;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.social.model.Paper;
import com.quanevan.service.social.model.course.CourseDetailResponse;
import com.quanevan.service.social.model.course.SCourseArgu;
import com.quanevan.service.social.model.course.SLecture;
import com.quanevan.service.social.model.course.SLectureBook;
import com.quanevan.service.social.model.course.eLectureType;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.TextLimiter;
import com.quanevan.tyty.common.customView.LoadingDialog;
import com.quanevan.tyty.common.customView.MessageDialog;
import com.quanevan.tyty.common.customView.RoundImageView;
import com.quanevan.tyty.common.customView.drawable.RoundCornerDrawable;
import com.quanevan.tyty.common.tools.ImagePicker;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.common.ui.StringUtil;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.Utils.InputFilterUtils;
import com.quanevan.tyty.inst.customView.MedialSelector.MediaPicker;
import com.quanevan.tyty.inst.ui.course.courselist.editLecturebook.CreateLectureBook;
import com.quanevan.tyty.inst.ui.course.courselist.editLecturebook.EditBooksParameter;
import com.zhy.autolayout.AutoFrameLayout;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.h;

public class NFEditCourseTypeActivity extends BaseActivity {
    /**
     * The one model that every handler reads and writes and that is sent to the course service;
     * when the screen is launched with a lecture type it is a fresh instance.
     */
    private SCourseArgu courseArgu;
    private EditText titleEdit;
    private EditText descEdit;
    private RoundImageView coverImage;
    /**
     * True only when the intent carried an eLectureType; it selects create over update, the book
     * editor used, and the default lecture count of 1.
     */
    private boolean newFromType;
    /**
     * Eight units converted to pixels by the screen adapter, used for all four corners of the
     * rounded input backgrounds.
     */
    private final int cornerRadius = AppContext.AppModules.screenAdapter.toPx(8);

    /**
     * Opens the screen for a new course of the given type; the callback gets true only when the
     * screen ends with RESULT_OK, which is set only after a successful create, so going back
     * yields false. A null callback is ignored.
     */
    public static void startWithType(BaseActivity activity, eLectureType lectureType, final FinishCallback callback) {
        Intent intent = new Intent(activity, NFEditCourseTypeActivity.class);
        IntentExtras.put(intent, lectureType);
        activity.startForResult(intent, new ActivityLauncher.ActivityResultCallback() {
            @Override
            public void onActivityForResult(int resultCode, Intent data) {
                if (callback != null) {
                    callback.onFinish(resultCode == Activity.RESULT_OK);
                }
            }
        });
    }

    /**
     * Opens the screen for an existing course model and reports the result the same way, with true
     * meaning the update succeeded.
     */
    public static void startWithArgu(BaseActivity activity, SCourseArgu courseArgu, final FinishCallback callback) {
        Intent intent = new Intent(activity, NFEditCourseTypeActivity.class);
        IntentExtras.put(intent, courseArgu);
        activity.startForResult(intent, new ActivityLauncher.ActivityResultCallback() {
            @Override
            public void onActivityForResult(int resultCode, Intent data) {
                if (callback != null) {
                    callback.onFinish(resultCode == Activity.RESULT_OK);
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both extras are read; if a lecture type is present it wins, and any SCourseArgu also
        // passed is replaced by a new one holding only that type.
        eLectureType lectureType = IntentExtras.get(getIntent(), eLectureType.class);
        courseArgu = IntentExtras.get(getIntent(), SCourseArgu.class);

        if (lectureType != null) {
            newFromType = true;
            courseArgu = new SCourseArgu();
            courseArgu.lectureType = lectureType;
        }

        // The layout must be set before initViews, because every findView lookup there resolves
        // against it.
        setContentView(R.layout.dialog_create_course_type_nf);
        initViews();
    }

    private void initViews() {
        TextView tvEdit = findView(R.id.course_edit_tv);
        // A non-empty id marks an existing course and picks the edit heading; a course built from
        // a type has no id yet, so it gets the create heading.
        if (!TextUtils.isEmpty(courseArgu.id)) {
            tvEdit.setText(h.c(R.string.title_xgkc));
        }else {
            tvEdit.setText(h.c(R.string.title_cjkc));
        }
        titleEdit = findView(R.id.create_course_title);
        applyRoundedBackground(titleEdit);
        // The hint is formatted with 30, the same maximum that the title limiter below enforces.
        titleEdit.setHint(String.format(h.c(R.string.description_qsrzynno_enq_s), 30));
        titleEdit.setText(courseArgu.title);

        applyBackgroundById(R.id.course_type_container);
        TextView typeNameText = findView(R.id.create_course_type_name);
        // The type label stays blank when the type or its name is missing.
        String typeDesc = courseArgu.lectureType == null ? null : courseArgu.lectureType.getTypeName();
        typeNameText.setText(TextUtils.isEmpty(typeDesc) ? "" : typeDesc);

        AutoFrameLayout coverContainer = findView(R.id.course_cover_container);
        coverImage = findView(R.id.course_cover);

        descEdit = findView(R.id.course_desc);
        ImageView questionImg = findView(R.id.create_course_type_help);
        descEdit.setText(courseArgu.desc);
        final TextView descLimit = findView(R.id.course_desc_limit);
        descLimit.setHint(h.c(R.string.description_qsrbzxxcxxjgly));
        // Tapping the background of the form takes focus away from both text fields.
        findView(R.id.create_course_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                titleEdit.clearFocus();
                descEdit.clearFocus();
            }
        });

        // The title listener does nothing; only the description has a visible length label.
        TextLimiter.with(titleEdit).setOverLimitTip(h.c(R.string.descrip_zscgxz)).setMaxLength(30, new TextLimiter.LengthListener() {
            @Override
            public void onLengthChanged(int maxLength, int length) {
            }
        });
        // The limit label shows length, then maxLength, separated by a slash.
        TextLimiter.with(descEdit).setOverLimitTip(h.c(R.string.descrip_zscgxz)).setMaxLength(100, new TextLimiter.LengthListener() {
            @Override
            public void onLengthChanged(int maxLength, int length) {
                descLimit.setText(String.format("%s/%s", length, maxLength));
            }
        });

        // Picking a cover only previews it; the upload waits until save.
        coverContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickCover();
            }
        });

        // The help icon opens a dialog that explains the current lecture type and closes on its
        // single button.
        questionImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final MessageDialog dialog = new MessageDialog(getActivity());
                MessageDialog dialogInfo = dialog.setTitleText(h.c(R.string.title_t_shi));
                dialogInfo.setMessageText(lectureTypeDescription(courseArgu.lectureType)).setMessageTextSizeRes(R.dimen.font_text_t4)
                        .setButton(h.c(R.string.button_q_ding), new MessageDialog.DialogClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        }).setMessageGravity(Gravity.CENTER);
                dialog.show();
            }
        });
        // For non-offline types the help icon is shown only to finance users or to profiles that
        // can go live; for offline types the layout's own visibility is kept.
        if (!courseArgu.lectureType.isOffline()) {
            boolean isFinanceUser = AppContext.isFinanceUser();
            questionImg.setVisibility((isFinanceUser || AppContext.UserRole.profile.canLive) ? View.VISIBLE : View.GONE);
        }

        final EditText numberText = findView(R.id.course_nummber_et);
        applyRoundedBackground(numberText);
        // A new course with no count starts at 1; an existing course shows its stored count even
        // when that count is 0.
        if (courseArgu.number == 0 && newFromType) {
            courseArgu.number = 1;
        }
        numberText.setText(String.valueOf(courseArgu.number));
        final ColorFiltButton adjustButton = findView(R.id.course_edit_books);
        if (!TextUtils.isEmpty(courseArgu.id)) {
            adjustButton.setText(h.c(R.string.button_xgjc));
        } else {
            adjustButton.setText(h.c(R.string.button_tjjc));
        }
        adjustButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only when the count field holds a number. A new course opens
                // CreateLectureBook with the current lectures and copies the returned list back.
                // An existing course opens EditBooksParameter with its id, count and creatorId,
                // and nothing is written back to courseArgu here.
                if (!TextUtils.isEmpty(numberText.getText()) && InputFilterUtils.isNumber(numberText.getText().toString())) {
                    final int bookNumber = Integer.valueOf(numberText.getText().toString());
                    if (newFromType) {
                        CreateLectureBook.start(getActivity(), bookNumber, courseArgu.lectureArr, new CreateLectureBook.LectureBookResultListener() {
                            @Override
                            public void onFinish(List<SLecture> lectures) {
                                // The count is stored only when the book editor reports
                                // completion, so a count typed but never confirmed reaches
                                // courseArgu only at save.
                                courseArgu.number = bookNumber;
                                // The returned lectures are copied into a new list rather than
                                // kept as the list the editor handed back.
                                courseArgu.lectureArr = new ArrayList<>();
                                for (SLecture lecture : lectures) {
                                    courseArgu.lectureArr.add(lecture);
                                }
                            }
                        });
                    } else {
                        EditBooksParameter.edit(getActivity(), courseArgu.id, bookNumber, courseArgu.creatorId);
                    }
                }
            }
        });
        // The initial state disables the button when the stored count is 0, for example for an
        // existing course saved with no lectures.
        updateButtonState(adjustButton, courseArgu.number != 0);


        // Each time the number filter reports a change, the book button is re-enabled when the
        // field is non-empty and disabled when it is empty.
        InputFilterUtils.setNumberFilter(getActivity(), numberText, 1000, false, new ResultCallback<String>() {
            @Override
            public void onFinish(String result) {
                updateButtonState(adjustButton, !StringUtil.isEmpty(result));
            }
        });

        findView(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ColorFiltButton saveButton = findView(R.id.save_course_model);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: title first, then count text; each failure shows a toast
                // and returns before anything is changed on the server.
                courseArgu.title = IntentExtras.getText(titleEdit);
                if (TextUtils.isEmpty(courseArgu.title)) {
                    ToastUtils.show(getActivity(), h.c(R.string.message_tst_please_input_course_name));
                    return;
                }
                if (TextUtils.isEmpty(numberText.getText())) {
                    ToastUtils.show(getActivity(), h.c(R.string.message_tst_input_lecturecount));
                    return;
                }
                courseArgu.desc = IntentExtras.getText(descEdit);

                // Lectures are tidied before the count is parsed and the request is built, so the
                // request never carries the null entries that are dropped.
                cleanLectures(courseArgu);

                if (numberText.getText() != null) {
                    // The typed count overwrites any count set earlier by the book editor, so the
                    // field is what gets saved.
                    courseArgu.number = Integer.valueOf(numberText.getText().toString());
                }

                submitCourse();
            }
        });
    }


    /**
     * The enabled and clickable flags are always set together, and the background is applied again
     * each time so it can reflect the new state.
     */
    private void updateButtonState(ColorFiltButton button, boolean enabled) {
        button.setEnabled(enabled);
        ImagePicker.setBackground(button, R.drawable.bg_button_common);
        button.setCanClickable(enabled);
    }

    // Uploads the cover first, then creates or updates the course.
    private void submitCourse() {
        uploadCover(new FinishCallback() {
            @Override
            public void onFinish(boolean success) {
                // A failed cover upload stops the save here; no create or update request is made.
                if (!success) {
                    return;
                }
                // After upload, newFromType picks create or update; on failure of either the
                // screen stays open so the user can press save again.
                if (newFromType) {
                    createCourse(courseArgu, new FinishCallback() {
                        @Override
                        public void onFinish(boolean success) {
                            if (success) {
                                setResult(RESULT_OK);
                                finish();
                            }
                        }
                    });
                } else {
                    updateCourse(courseArgu, new FinishCallback() {
                        @Override
                        public void onFinish(boolean success) {
                            if (success) {
                                setResult(RESULT_OK);
                                finish();
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Maps a lecture type to its help text. Public and live courses share one message; the
     * one-to-many text inserts the profile's liveStudentUpperLimit, for example a limit of 6
     * becomes "6" in the message. A null type, or a type not listed, yields an empty string.
     */
    private String lectureTypeDescription(eLectureType lectureType) {
        if (lectureType == null) {
            return "";
        }

        String desc = "";
        switch (lectureType) {
            case public_course:
            case live:
                desc = h.c(R.string.message_dig_large_course);
                break;
            case one_to_many_live:
                desc = String.format(h.c(R.string.message_dig_one_to_many_course_enq_s), String.valueOf(AppContext.UserRole.profile.liveStudentUpperLimit));
                break;
            case one_to_one_live:
                desc = h.c(R.string.message_dig_one_to_one_course);
                break;
            case offline:
                desc = h.c(R.string.message_dig_offline_desc);
                break;
        }

        return desc;
    }

    /**
     * Rebuilds lectureArr, keeping order but dropping null lectures, lectures with no book list,
     * and null books. For example, [L1 with books [b1, null], null, L2 with null books] becomes
     * [L1 with books [b1]]. When lectureArr is null it is left as it is.
     */
    private void cleanLectures(SCourseArgu courseArgu) {
        List<SLecture> newLectureArr = new ArrayList<>();
        if (courseArgu != null && courseArgu.lectureArr != null) {
            for (SLecture lectrue : courseArgu.lectureArr) {
                if (lectrue == null || lectrue.lectureBookArr == null) continue;
                List<SLectureBook> newBooks = new ArrayList<>();
                for (SLectureBook book : lectrue.lectureBookArr) {
                    if (book == null) continue;
                    SLectureBook newBook = new SLectureBook();
                    newBook.papers = new Paper();
                    newBook.papers.contentType = book.papers.contentType;
                    newBook.papers.contentId = book.papers.contentId;
                    newBook.lectureBookId = book.lectureBookId;
                    newBooks.add(book);
                }
                lectrue.lectureBookArr = newBooks;
                newLectureArr.add(lectrue);
            }
            courseArgu.lectureArr = newLectureArr;
        }
    }

    /**
     * Sends the edited model to the course service; ResponseChecker decides success from the
     * response and the exception, and the callback receives that outcome.
     */
    private void updateCourse(SCourseArgu courseArgu, final FinishCallback callback) {
        ServiceApi.courseService.updateCourse(courseArgu, new ServiceCallback<CourseDetailResponse>() {
            @Override
            public void onFinish(CourseDetailResponse courseDetailResponse, Exception e) {
                if (ResponseChecker.check(getActivity(), courseDetailResponse, e, h.c(R.string.tst_x_gai))) {
                    callback.onFinish(true);
                } else {
                    callback.onFinish(false);
                }
            }
        });
    }

    private void createCourse(SCourseArgu courseArgu, final FinishCallback callback) {
        // Before sending, each lecture that has a book list gets a fresh list holding its books in
        // the same order; lectures that are null or have no list are skipped.
        if (courseArgu != null && courseArgu.lectureArr != null) {
            for (SLecture lectrue : courseArgu.lectureArr) {
                if (lectrue == null || lectrue.lectureBookArr == null) continue;
                List<SLectureBook> newBooks = new ArrayList<>();
                for (SLectureBook book : lectrue.lectureBookArr) {
                    SLectureBook newBook = new SLectureBook();
                    newBook.papers = new Paper();
                    newBook.papers.contentType = book.papers.contentType;
                    newBook.papers.contentId = book.papers.contentId;
                    newBook.ableStuView = book.ableStuView;
                    newBook.lectureBookId = book.lectureBookId;
                    newBooks.add(book);
                }
                lectrue.lectureBookArr = newBooks;
            }
        }

        // Sends the new course to the course service and turns the checked response into true or
        // false for the save flow.
        ServiceApi.courseService.createCourse(courseArgu, new ServiceCallback<CourseDetailResponse>() {
            @Override
            public void onFinish(CourseDetailResponse courseDetailResponse, Exception e) {
                if (ResponseChecker.check(getActivity(), courseDetailResponse, e, h.c(R.string.tst_c_jian))) {
                    callback.onFinish(true);
                } else {
                    callback.onFinish(false);
                }
            }
        });
    }

    /**
     * Gives a view the theme's light fill with the same corner radius on all four corners.
     */
    private void applyRoundedBackground(View view) {
        view.setBackground(RoundCornerDrawable.create(
                R.color.ls_color_theme_light_2,
                cornerRadius,
                cornerRadius,
                cornerRadius, cornerRadius
        ));
    }

    /**
     * Looks up a view by id and gives it the rounded background.
     */
    private void applyBackgroundById(int viewId) {
        View view = findView(viewId);
        applyRoundedBackground(view);
    }

    /**
     * Stores the picked local path in the cover view's tag, which is how uploadCover knows a new
     * cover is pending, and shows the preview at once.
     */
    private void pickCover() {
        MediaPicker.getInstance().newBuilder().setOptions(MediaPicker.defaultOptions()).start(getActivity(), new ResultCallback<String>() {
            @Override
            public void onFinish(String localUrl) {
                coverImage.setTag(localUrl);
                AppContext.imageLoader.displayImage(localUrl, coverImage, false);
            }
        });
    }

    private void uploadCover(final FinishCallback finishCallback) {
        // With no pending cover, the step reports success straight away and the course keeps
        // whatever snapshotUrl it already had.
        if (coverImage.getTag() != null) {
            // The blocking dialog cannot be cancelled, so the user cannot leave the screen while
            // the upload is running.
            final LoadingDialog loadingDialog = new LoadingDialog(getActivity());
            loadingDialog.setCancelable(false);
            loadingDialog.show();
            String localPath = (String) coverImage.getTag();
            final LoadingDialog progressDialog = new LoadingDialog(getActivity());
            ServiceApi.uploadService.uploadImage(localPath, new ProgressListener() {
                @Override
                public void onProgress(String oid, long current, long total) {
                    progressDialog.getProgressListener().onProgress(oid, current, total);
                }
            }, new DownloadCallback<String>() {
                @Override
                public void onFinish(boolean success, String Url) {
                    if (success) {
                        // On success the returned URL becomes the course cover, and the tag is
                        // cleared so that a later save retry reuses the URL instead of uploading
                        // again.
                        courseArgu.snapshotUrl = Url;
                        coverImage.setTag(null);
                    }
                    // Both dialogs are closed whether the upload succeeded or failed, and then the
                    // outcome is passed on to the save flow.
                    loadingDialog.dismiss();
                    progressDialog.close();
                    finishCallback.onFinish(success);
                }
            });
        } else {
            finishCallback.onFinish(true);
        }
    }
}
