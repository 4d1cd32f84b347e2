/*
 * Shows a form for creating or changing a course, filled from an SCourseArgu passed in the
 * launching Intent, or from a lecture type alone when a new institution public lecture is being
 * created. onCreate picks the mode, and populateViews binds the views and chooses between a
 * read-only and an editable layout. User actions update the shared courseArgu and coursePrices
 * fields. Saving runs in order: saveCourse validates and copies the form fields, uploadCourse
 * uploads any newly picked cover, then either submitCourse or CoursePriceSubmitter.createCourse
 * sends the course, and a success sets RESULT_OK and finishes. New prices come back from
 * ChargeModeSettingActivity and are regrouped by showCharges into the charge list.
 */
package com.quanevan.tyty.inst.ui.course.courselist;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.common.cominterface.ResultCallback;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.order.model.ePeriodType;
import com.quanevan.service.social.model.Paper;
import com.quanevan.service.social.model.course.CoursePrice;
import com.quanevan.service.social.model.course.SCourseArgu;
import com.quanevan.service.social.model.course.SLecture;
import com.quanevan.service.social.model.course.SLectureBook;
import com.quanevan.service.social.model.course.eCourseOpenType;
import com.quanevan.service.social.model.course.eLectureType;
import com.quanevan.service.social.model.offlineCourse.CourseBookListResponse;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.LoadingDialog;
import com.quanevan.tyty.common.customView.RoundImageView;
import com.quanevan.tyty.common.customView.TextLimiter;
import com.quanevan.tyty.common.customView.MessageDialog;
import com.quanevan.tyty.common.customView.drawable.RoundCornerDrawable;
import com.quanevan.tyty.common.tools.ImagePicker;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.common.ui.StringUtil;
import com.quanevan.tyty.commonqp.util.VersionSelector;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.Utils.InputFilterUtils;
import com.quanevan.tyty.inst.customView.MedialSelector.MediaPicker;
import com.quanevan.tyty.inst.ui.course.courselist.editLecturebook.CreateLectureBook;
import com.quanevan.tyty.inst.ui.course.courselist.editLecturebook.EditBooksParameter;
import com.quanevan.tyty.inst.ui.course.courselist.model.ChargeAdapter;
import com.quanevan.tyty.inst.ui.course.courselist.model.ChargeEntry;
import com.quanevan.tyty.inst.ui.course.courselist.model.ChargeItem;
import com.quanevan.tyty.inst.ui.course.courselist.model.ChargeListParam;
import com.quanevan.tyty.inst.ui.opw.beans.CourseParam;
import com.quanevan.tyty.inst.ui.opw.ui.CourseOutlineActivity;
import com.zhy.autolayout.AutoFrameLayout;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.h;

public class EditCourseTypeActivity extends BaseActivity {

    /**
     * 打开编辑机构公开课界面
     */
    public static void openForLectureType(BaseActivity activity,eLectureType lectureType, FinishCallback callback) {
        // Each launcher puts one typed extra into the Intent, and onCreate tells the two modes
        // apart by which of eLectureType or SCourseArgu it finds.
        Intent intent = new Intent(activity, EditCourseTypeActivity.class);
        IntentExtras.put(intent, lectureType);
        // The caller only learns success or failure: any result code other than RESULT_OK,
        // including backing out, is reported as false, and the returned Intent is ignored.
        activity.startForResult(intent, (resultCode, data) -> {
            if (callback != null) {
                callback.onFinish(resultCode == RESULT_OK);
            }
        });
    }

    /**
     * 打开修改课程界面
     */
    public static void openForCourse(BaseActivity activity, SCourseArgu courseArgu, FinishCallback callback) {
        Intent intent = new Intent(activity, EditCourseTypeActivity.class);
        IntentExtras.put(intent, courseArgu);
        activity.startForResult(intent, (resultCode, data) -> {
            if (callback != null) {
                callback.onFinish(resultCode == RESULT_OK);
            }
        });
    }

    /**
     * Scaled once per instance through the screen module, so 8 is a design unit rather than raw
     * pixels; both rounded input backgrounds use it.
     */
    private final int cornerRadius = AppContext.AppModules.screen.scale(8);

    /**
     * The one model this screen edits. Lecture lists and the uploaded cover URL are written into
     * it as soon as their sub-flows return, while title, description and lesson count are copied
     * in only on save.
     */
    private SCourseArgu courseArgu;
    /**
     * Set only in onCreate; it picks the lecture-book editor and the submit path.
     */
    private boolean isCreatingLecture;//是否是创建机构公开课
    private EditText titleEdit;
    private RoundImageView coverImage;
    private TextView descLimitText;
    private EditText descEdit;

    private RecyclerView chargeList;
    private ChargeAdapter chargeAdapter;
    /**
     * Backing list handed to ChargeAdapter; showCharges clears and refills this same instance so
     * notifyDataSetChanged sees the new rows.
     */
    private List<ChargeEntry> chargeEntries;
    private AutoLinearLayout chargeContainer;
    private TextView noPriceText;
    private ColorFiltButton chargeSettingButton;
    /**
     * The working price set: it starts as courseArgu.coursePrices, is replaced by the
     * charge-setting result, and is what gets submitted, not courseArgu's own copy.
     */
    private List<CoursePrice> coursePrices;
    private boolean isReadOnly;//是否只读

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_course_type);

        // If a lecture type is present it wins: courseArgu is replaced by a fresh SCourseArgu
        // carrying only that type, so a create flow never starts from stale course data.
        eLectureType lectureType = IntentExtras.get(getIntent(), eLectureType.class);
        courseArgu = IntentExtras.get(getIntent(), SCourseArgu.class);
        if (lectureType != null) {
            isCreatingLecture = true;
            courseArgu = new SCourseArgu();
            courseArgu.lectureType = lectureType;
        }

        populateViews();
    }

    private void updatePriceButtonText(boolean canEdit) {
        String goText = h.c(canEdit?R.string.button_go_edit:R.string.button_qsz);
        chargeSettingButton.setText(goText);
    }

    private void populateViews() {
        // Without either extra courseArgu is null, and no view is bound or wired.
        if (courseArgu == null)
            return;

        // Read-only applies only to an existing course, one with a non-empty id, whose openType is
        // seriesCourses; a new series course stays editable.
        isReadOnly = eCourseOpenType.seriesCourses.equals(courseArgu.openType) && !TextUtils.isEmpty(courseArgu.id);

        // True when courseArgu already has an id; it chooses the page title, the book button text
        // and the cover handling below.
        boolean isCreatingCourse = !TextUtils.isEmpty(courseArgu.id);

        // Created before anything reads them, so showCharges can clear chargeEntries safely;
        // coursePrices is reassigned from courseArgu further down and may become null there.
        chargeEntries = new ArrayList<>();
        coursePrices = new ArrayList<>();
        TextView tvTitle = (TextView) findView(R.id.course_edit_tv);
        TextView tv_optional_cover = (TextView) findView(R.id.tv_optional_cover);
        ImageView iv_smart_course_cover = (ImageView) findView(R.id.iv_smart_course_cover);
        chargeList = (RecyclerView) findView(R.id.rv_charge_list);
        chargeList.setNestedScrollingEnabled(false);
        chargeSettingButton = (ColorFiltButton) findView(R.id.btn_goto_charge_setting);
        coverImage = (RoundImageView) findView(R.id.course_cover);
        descEdit = (EditText) findView(R.id.course_desc);
        descLimitText = (TextView) findView(R.id.course_desc_limit);

        titleEdit = (EditText)findView(R.id.create_course_title);
        // The hint is formatted with 30, the same limit TextLimiter enforces on the title below.
        titleEdit.setHint(String.format(h.c(R.string.description_qsrzynno_enq_s), 30));
        titleEdit.setText(courseArgu.title);
        descEdit.setText(courseArgu.desc);
        descLimitText.setHint(h.c(R.string.description_qsrbzxxcxxjgly));

        noPriceText = (TextView) findView(R.id.tv_no_price);
        chargeContainer = (AutoLinearLayout)findView(R.id.ll_charge_contarin);

        // Hidden when the role cannot set charges; the stored prices are still carried and
        // submitted.
        chargeContainer.setVisibility(AppContext.UserRole.canSetCharge() ? View.VISIBLE : View.GONE);

        // The title is capped at 30 characters with no counter; the description is capped at 100
        // and updates its counter on each change.
        TextLimiter.with(titleEdit)
                .setTip(h.c(R.string.descrip_zscgxz))
                .setLimit(30,(maxLength,length)->{});

        TextLimiter.with(descEdit)
                .setTip(h.c(R.string.descrip_zscgxz))
                .setLimit(100,(maxLength,length)->updateDescCount(maxLength,length));

        // Read-only takes priority; otherwise the title depends on whether the course already has
        // an id.
        tvTitle.setText(h.c(isReadOnly?R.string.button_ckkc:(isCreatingCourse?R.string.title_xgkc:R.string.title_cjkc)));

        // Sets the counter before any edit; for example, a stored 42-character description shows
        // "42/100".
        descLimitText.setText(String.format("%s/%s",(descEdit.getText()==null? "":descEdit.getText().toString().length()),100));

        applyRoundedBackground(titleEdit);

        tv_optional_cover.setVisibility(isReadOnly?View.GONE:View.VISIBLE);

        TextView lectureTypeText = (TextView) findView(R.id.create_course_type_name);
        String typeName = CourseListCell.getLectureTypeName(courseArgu.lectureType);
        // A lecture type with no name leaves the label blank.
        lectureTypeText.setText((TextUtils.isEmpty(typeName)) ? "" : typeName);
        AutoFrameLayout teacherPhotoView = (AutoFrameLayout) findView(R.id.course_cover_container);
        ImageView iv_create_course_type_help = (ImageView) findView(R.id.iv_create_course_type_help);
        // Tapping the background container drops focus from both text fields.
        findView(R.id.create_course_container).setOnClickListener(v -> clearEditFocus(v));
        teacherPhotoView.setOnClickListener(v -> onCoverClick(v));
        iv_create_course_type_help.setOnClickListener(v -> showTypeHelp(v));

        //课时数
        EditText courseCountText = (EditText) findView(R.id.course_number_et);
        applyRoundedBackground(courseCountText);
        // A new public lecture starts at one lesson so the book button begins enabled; an edited
        // course keeps its stored number, even 0.
        if (courseArgu.number == 0 && isCreatingLecture) {
            courseArgu.number = 1;
        }
        courseCountText.setText(String.valueOf(courseArgu.number));

        //编辑课时
        final ColorFiltButton saveBookBtn = (ColorFiltButton) findView(R.id.course_edit_books);
        saveBookBtn.setText(h.c(isCreatingCourse?R.string.button_xgjc:R.string.button_tjjc));
        saveBookBtn.setOnClickListener(v -> onEditBooksClick(courseCountText, v));
        // The initial state follows the stored number; after that the number filter's callback
        // re-evaluates the button on every text change.
        boolean saveBookBtnEnabled = (!(courseArgu.number == 0)) ? true : false;
        setButtonState(saveBookBtn, saveBookBtnEnabled);

        InputFilterUtils.setNumberFilter(getActivity(), courseCountText, 1000, false, updatedText -> setButtonEnabledByText(saveBookBtn,updatedText));

        findView(R.id.back_btn).setOnClickListener(v -> onBackClick(v));

        final ColorFiltButton saveCourseBtn = (ColorFiltButton) findView(R.id.save_course_model);
        saveCourseBtn.setOnClickListener(v -> saveCourse(courseCountText, v));

        chargeSettingButton.setOnClickListener(v ->openChargeSetting(v));

        // The stored prices become the working set and are rendered immediately.
        if(courseArgu!=null){
            coursePrices = courseArgu.coursePrices;
            showCharges(courseArgu.coursePrices);
        }

        // Read-only disables every input, hides the editing and save controls, puts a fixed
        // drawable on coverImage and shows the real cover in iv_smart_course_cover instead.
        if (isReadOnly) {
            //只读模式
            //课程名称
            titleEdit.setEnabled(false);

            //课程简介
            descEdit.setEnabled(false);

            //编辑课程名称
            findViewById(R.id.iv_edit_course_title).setVisibility(View.GONE);

            //充值设置
            chargeSettingButton.setVisibility(View.GONE);

            //保存课程
            saveCourseBtn.setVisibility(View.GONE);

            //修改为默认的封面图
            h.a(coverImage, R.drawable.ls_course_opw_course_bg_cover_phone);

            //显示真实封面图
            if(TextUtils.isEmpty(courseArgu.snapshotUrl)){
                // With no snapshot URL, VersionSelector picks one of two default drawables.
                h.a(iv_smart_course_cover,
                        VersionSelector.chooseIntWhenN(R.drawable.ls_course_default_bg, R.drawable.ls_course_default_bg_portrait));
            }else{
                AppContext.imageLoader.displayImage(courseArgu.snapshotUrl,iv_smart_course_cover,R.drawable.img_opw_book_error);
            }

            //修改封面
            teacherPhotoView.setEnabled(false);

            //课时数
            courseCountText.setEnabled(false);

            //查看课程
            saveBookBtn.setText(h.c(R.string.description_look_for_lecture));

            //封面
            iv_smart_course_cover.setVisibility(View.VISIBLE);

        } else {
            if(isCreatingCourse){
                //编辑课程
                iv_smart_course_cover.setVisibility(View.GONE);

                //充值设置
                chargeSettingButton.setVisibility(View.VISIBLE);

                //保存课程
                saveCourseBtn.setVisibility(View.VISIBLE);

                // An empty URL shows a default drawable; otherwise the real cover loads with that
                // default as its placeholder.
                if(TextUtils.isEmpty(courseArgu.snapshotUrl)){
                    //当封面为空时，显示默认封面图片
                    h.a(coverImage,
                            VersionSelector.chooseIntWhenN(R.drawable.ls_course_default_bg, R.drawable.ls_course_default_bg_portrait));
                }else{
                    //加载真实的封面图片
                    AppContext.imageLoader.displayImage(courseArgu.snapshotUrl,coverImage,
                            VersionSelector.chooseIntWhenN(R.drawable.ls_course_default_bg, R.drawable.ls_course_default_bg_portrait));
                }

            }else{
                //新建课程
                //保存课程
                saveCourseBtn.setVisibility(View.VISIBLE);
            }
        }
    }

    private void updateDescCount(int maxLength, int length) {
        // Called by TextLimiter on each change; for example, 57 characters give "57/100".
        descLimitText.setText(String.format("%s/%s", length, maxLength));
    }


    //点击非输入框的地方，取消输入框焦点
    private void clearEditFocus(View v) {
        titleEdit.clearFocus();
        descEdit.clearFocus();
    }

    //点击封面
    private void onCoverClick(View v) {
        openMediaSelector();
    }

    //点击类别问号图标
    private void showTypeHelp(View v) {
        // The dialog's message comes from getTypeDescription for the current lecture type.
        final MessageDialog messageDialog = new MessageDialog(getActivity());
        messageDialog.title(h.c(R.string.title_t_shi))
                .message(getTypeDescription(courseArgu.lectureType))
                .messageSize(R.dimen.font_text_t4)
                .positiveButton(h.c(R.string.button_q_ding), v1 -> messageDialog.dismiss())
                .messageGravity(Gravity.CENTER);
        messageDialog.show();
    }

    //课时列表
    private void onEditBooksClick(EditText courseCountText, View v) {
        if (isReadOnly) {
            //只读模式，查看课程
            loadCourseBooks(courseArgu.id, response -> {
                if (response != null) {
                    openCourseOutline(response);
                }
            });

        } else {
            // Empty or non-numeric counts are ignored before parsing.
            if (TextUtils.isEmpty(courseCountText.getText()) || !InputFilterUtils.isNumber(courseCountText.getText().toString())) {
                return;
            }
            final int number = Integer.parseInt(courseCountText.getText().toString());
            //编辑课时
            if (isCreatingLecture) {
                // For a new public lecture the books are edited locally and stored in courseArgu
                // through saveLectureBooks, to be sent on save. For an existing course
                // EditBooksParameter works from the id, and nothing is written back here.
                CreateLectureBook.start(getActivity(), number, courseArgu.lectureArr, lecArr -> saveLectureBooks(number, lecArr));
            } else {
                EditBooksParameter.edit(getActivity(), courseArgu.id, number);
            }
        }
    }

    private void openCourseOutline(CourseBookListResponse response) {
        // The third argument is passed as null; the loaded book list goes in last.
        CourseParam courseParam = new CourseParam(courseArgu.id, courseArgu.appBackPhotoUrl, null, response);
        CourseOutlineActivity.start(getActivity(), courseParam);
    }

    private void saveLectureBooks(int number, List lecArr) {
        courseArgu.number = number;
        // Builds a new list holding the same lecture objects, so later changes to the returned
        // list do not alter courseArgu.lectureArr.
        courseArgu.lectureArr = new ArrayList<>();
        courseArgu.lectureArr.addAll(lecArr);
    }

    private void setButtonEnabledByText(ColorFiltButton btn,String text){
        // Any non-empty text enables the button.
        setButtonState(btn, !StringUtil.isEmpty(text));
    }

    //返回
    private void onBackClick(View v) {
        finish();
    }

    //保存课程
    private void saveCourse(EditText courseCountText, View v) {
        // The title is checked first and the count second; the description, lectures and number
        // are written only after both checks pass, although the title has already been stored by
        // then.
        courseArgu.title = IntentExtras.getText(titleEdit);
        if (TextUtils.isEmpty(courseArgu.title)) {
            //当课程名称为空时
            ToastUtils.show(getActivity(), h.c(R.string.message_tst_please_input_course_name));
            return;
        }
        if (TextUtils.isEmpty(courseCountText.getText())) {
            //当课时数量为空
            ToastUtils.show(getActivity(), h.c(R.string.message_tst_input_lecturecount));
            return;
        }
        courseArgu.desc = IntentExtras.getText(descEdit);
        // Drops null lectures, lectures with no book list and null books before the count is
        // stored.
        filterLectures(courseArgu);
        if (courseCountText.getText() != null) {
            // Relies on the field's number filter to keep the text parseable.
            courseArgu.number = Integer.parseInt(courseCountText.getText().toString());
        }
        uploadCourse();
    }

    //充值设置
    private void openChargeSetting(View v) {
        // Passes the current working prices; the edited set returns through onActivityResult.
        ChargeModeSettingActivity.start(this,coursePrices);
    }

    //加载课程预览的课时列表
    private void loadCourseBooks(String courseId, final ResultCallback<CourseBookListResponse> callback) {

        // The loading indicator is shown before the request and hidden first thing in the
        // callback, whatever the outcome.
        getActivity().showLoading();
        ServiceApi.courseService.getCourseBooks(courseId, 0, 0, (response, e) -> {

            getActivity().hideLoading();
            // ResponseChecker decides success, and the callback runs once with either the response
            // or null.
            if (ResponseChecker.isSuccess(getActivity(), response, e)) {
                callback.onFinish(response);

            } else {
                callback.onFinish(null);
            }
        });
    }

    //设置按钮的相关属性
    private void setButtonState(ColorFiltButton btn, boolean isEnable) {
        btn.setCustomEnable(isEnable);
        // The common background is reapplied every time the state changes.
        ImagePicker.setBackground(btn, R.drawable.bg_button_common);
        btn.setCanClickable(isEnable);
    }

    //上传课程
    private void uploadCourse() {
        // The cover uploads before submission, so snapshotUrl holds the uploaded URL when the
        // course is sent; a failed upload shows a toast and nothing is submitted.
        uploadCover(success -> {
            if (success) {
                // Only a new public lecture goes through submitCourse; every other save goes
                // through CoursePriceSubmitter with the working prices.
                if (isCreatingLecture) {//是创建机构公开课

                    //保存机构公开课
                    submitCourse(courseArgu,(final boolean isSuccess)->finishWithResult(isSuccess));

                } else {
                    CoursePriceSubmitter.createCourse(courseArgu, coursePrices,
                            (final boolean whetherSuccess)->finishAfterSave(whetherSuccess));
                }
            } else {
                ToastUtils.show(getActivity(), h.c(R.string.message_tst_network_low_upload_fail));
            }
        });
    }

    private void finishWithResult(final boolean isSuccess){
        // On failure the screen stays open so the user can retry; any error feedback comes from
        // the response checking.
        if (isSuccess) {

            setResult(RESULT_OK);
            finish();
        }
    }

    private void finishAfterSave(final boolean whetherSuccess){
        if(whetherSuccess){

            // Only this save path posts event 106, with a null payload, before returning
            // RESULT_OK.
            AppContext.AppModules.events.post(106, null);
            setResult(RESULT_OK);
            finish();
        }
    }

    //去掉空的课时和教材
    private void filterLectures(SCourseArgu courseArgu) {
        List<SLecture> lectureList = new ArrayList<>();
        // A null model or lecture list leaves everything unchanged.
        if (courseArgu == null || courseArgu.lectureArr == null)
            return;
        // Surviving lectures and books are the same objects in new lists. For example, [A(books
        // [b1, null]), null, B(no book list)] becomes [A(books [b1])].
        for (SLecture lecture : courseArgu.lectureArr) {
            if (lecture == null || lecture.lectureBookArr == null)
                continue;
            List<SLectureBook> bookList = new ArrayList<>();
            for (SLectureBook lecBook : lecture.lectureBookArr) {
                if (lecBook == null)
                    continue;
                SLectureBook bookTmp = new SLectureBook();
                bookTmp.papers = new Paper();
                bookTmp.papers.contentType = lecBook.papers.contentType;
                bookTmp.papers.contentId = lecBook.papers.contentId;
                bookTmp.lectureBookId = lecBook.lectureBookId;

                bookList.add(lecBook);
            }
            lecture.lectureBookArr = bookList;
            lectureList.add(lecture);
        }
        courseArgu.lectureArr = lectureList;
    }

    private void submitCourse(SCourseArgu arg, final FinishCallback callback) {
        if (arg != null && arg.lectureArr != null) {
            // Each lecture's book list is rebuilt into a new list of the same book objects;
            // lectures that are null or have no book list are left as they are.
            for (SLecture lecture : arg.lectureArr) {
                if (lecture == null || lecture.lectureBookArr == null)
                    continue;

                List<SLectureBook> bookList = new ArrayList<>();
                for (SLectureBook lecBook : lecture.lectureBookArr) {
                    SLectureBook bookTmp = new SLectureBook();
                    bookTmp.papers = new Paper();
                    bookTmp.papers.contentType = lecBook.papers.contentType;
                    bookTmp.papers.contentId = lecBook.papers.contentId;
                    bookTmp.ableStuView = lecBook.ableStuView;
                    bookTmp.lectureBookId = lecBook.lectureBookId;

                    bookList.add(lecBook);
                }
                lecture.lectureBookArr = bookList;
            }
        }

        // The working coursePrices are attached as insertCoursePrices, so prices chosen on this
        // screen go with the create call.
        arg.insertCoursePrices = coursePrices;
        ServiceApi.courseService.createCourse(arg, (response, e) -> {

            // ResponseChecker, given the action text, decides the outcome, and the callback gets
            // true or false once.
            if (ResponseChecker.isSuccessWithAction(getActivity(), response, e, h.c(R.string.tst_c_jian))) {
                callback.onFinish(true);

            } else {
                callback.onFinish(false);
            }
        });
    }

    //设置圆角纯色背景
    private void applyRoundedBackground(View view) {
        // Used for both the title and the lesson-count fields, with all four corners equal.
        view.setBackground(RoundCornerDrawable.create(
                R.color.ls_color_theme_light_2,
                cornerRadius, cornerRadius, cornerRadius, cornerRadius));
    }

    //选择封面图片
    private void openMediaSelector() {
        // The shared picker is reset before the cover config is applied, and the picked path is
        // handed to setCoverImage.
        MediaPicker.getInstance()
                .reset()
                .setConfig(MediaPicker.coverConfig())
                .start(getActivity(), (path) -> setCoverImage(path));
    }

    //设置机构公开课封面
    private void setCoverImage(String url) {
        // The local path stored in the view tag marks a pending upload, which uploadCover reads;
        // the image is shown right away from the local file.
        coverImage.setTag(url);
        AppContext.imageLoader.displayLocal(url, coverImage, false);
    }

    //上传封面
    private void uploadCover(final FinishCallback callback) {
        // No tag means no new cover was picked, so success is reported at once and the existing
        // snapshotUrl is kept.
        if (coverImage.getTag() != null) {
            // Two dialogs are used: the non-cancelable one is shown, and the second only receives
            // upload progress. Both are dismissed before the callback runs.
            final LoadingDialog loadingDlg = new LoadingDialog(getActivity());
            loadingDlg.setCancelable(false);
            loadingDlg.show();

            final String path = (String) coverImage.getTag();
            final LoadingDialog progressDlg = new LoadingDialog(getActivity());
            ServiceApi.uploadService.uploadImage(path, (filePath, cur, total) -> progressDlg.getProgressListener().onProgress(filePath, cur, total), (isSuccess, uploadUrl) -> {
                if (isSuccess) {
                    // Clearing the tag only on success means a later save will not upload again,
                    // while a failed upload keeps the path for a retry.
                    courseArgu.snapshotUrl = uploadUrl;
                    coverImage.setTag(null);
                }

                loadingDlg.dismiss();
                progressDlg.close();

                callback.onFinish(isSuccess);
            });

        } else {
            callback.onFinish(true);
        }

    }

    //类别描述
    private String getTypeDescription(eLectureType type) {
        // A null type gives an empty message.
        if (type == null) {
            return "";
        }
        switch (type) {
            case offline:
                return h.c(R.string.message_dig_offline_desc);
            case smartClassroom:
                return h.c(R.string.message_dig_smart_classroom);

            case one_to_one_live:
                return h.c(R.string.message_dig_one_to_one_course);
            case one_to_many_live:
                // Inserts the profile's live-student upper limit into the formatted message.
                return String.format(h.c(R.string.message_dig_one_to_many_course_enq_s), String.valueOf(AppContext.UserRole.profile.liveStudentUpperLimit));
            case public_course:
            case live:
                return h.c(R.string.message_dig_large_course);
        }
        // Types not listed above get an empty message.
        return "";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode ==  RESULT_OK) {
            // Only REQUEST_CHARGE_LIST is handled. The new prices arrive as a ChargeListParam under
            // the "chargeList" extra.
            if (requestCode == ChargeModeSettingActivity.REQUEST_CHARGE_LIST) {
                ChargeListParam chargeListParam = (ChargeListParam) data.getSerializableExtra("chargeList");
                // A missing parameter keeps the previous prices.
                if(chargeListParam!=null) {
                   coursePrices = chargeListParam.getCoursePrices();
                    showCharges(coursePrices);
                }
            }
        }
    }

    private void updatePriceVisibility(List<CoursePrice> coursePrices){
        // The "no price" label appears only in read-only mode with a null or empty list.
        boolean whetherShowNoPriceText =
                (coursePrices == null || coursePrices.isEmpty()) && isReadOnly;

        noPriceText.setVisibility(whetherShowNoPriceText ? View.VISIBLE:View.GONE);
    }

    private void showCharges(List<CoursePrice> coursePrices){

        // Runs before the null check so a null list still gets the read-only label.
        updatePriceVisibility(coursePrices);

        // A null list leaves the rows and button text as they were.
        if(coursePrices == null){
            return;
        }

        // Passes true for any non-empty list and false for an empty one.
        updatePriceButtonText(coursePrices==null || coursePrices.size() > 0);

        chargeEntries.clear();

        // For an empty list the existing adapter is refreshed so old rows disappear, and the
        // list's visibility is left unchanged.
        if(coursePrices.size() == 0){
            if(chargeAdapter != null){
                chargeAdapter.notifyDataSetChanged();
            }
            return;
        }

        //普通充值
        List<ChargeEntry> ordinaryPriceList = new ArrayList<>();
        //按月充值
        List<ChargeEntry> monthPriceList = new ArrayList<>();
        //按天充值
        List<ChargeEntry> dayPriceList = new ArrayList<>();
        // Prices are grouped by period type; any other type is dropped. Each ChargeItem gets the
        // fixed number 1, 2 or 3 for its group.
        for(CoursePrice coursePrice : coursePrices){
            switch (coursePrice.getPriceType()){
                case ordinary: {
                    //普通充值
                    ordinaryPriceList.add(new ChargeEntry(new ChargeItem(ePeriodType.ordinary, coursePrice, 1)));
                    break;
                }
                case month:
                    //按月充值
                    monthPriceList.add(new ChargeEntry(new ChargeItem(ePeriodType.month, coursePrice, 2)));
                    break;

                case day:
                    //按天充值
                    dayPriceList.add(new ChargeEntry(new ChargeItem(ePeriodType.day, coursePrice, 3)));
                    break;
                default:
                    break;
            }
        }

        // Each non-empty group gets a header entry followed by its items, always in the order
        // ordinary, month, day. For example, prices [day, ordinary, day] become [ordinary header,
        // ordinary 0, day header, day 0, day 1].
        if(ordinaryPriceList.size() > 0){
            chargeEntries.add(new ChargeEntry(true,null, ePeriodType.ordinary));
            addChargeEntries(ordinaryPriceList);
        }

        if(monthPriceList.size() > 0){
            chargeEntries.add(new ChargeEntry(true,null, ePeriodType.month));
            addChargeEntries(monthPriceList);
        }

        if(dayPriceList.size() > 0){
            chargeEntries.add(new ChargeEntry(true,null, ePeriodType.day));
            addChargeEntries(dayPriceList);
        }

        // The adapter and layout manager are created once, on the first non-empty render; later
        // renders only notify the adapter.
        ChargeAdapter adapter = this.chargeAdapter;
        if(adapter == null){
            adapter = this.chargeAdapter = new ChargeAdapter(chargeEntries);
            chargeList.setAdapter(adapter);
            chargeList.setLayoutManager(new LinearLayoutManager(this));

        }else{
            adapter.notifyDataSetChanged();
        }

        if(chargeList.getVisibility()!=View.VISIBLE){
            chargeList.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Numbers each entry within its group and records the group size; for example, two month
     * prices get indexes 0 and 1, each with count 2.
     */
    private void addChargeEntries(List<ChargeEntry> priceList){
        int len = priceList.size();
        for(int i=0; i<len; i++){
            ChargeEntry entry = priceList.get(i);
            entry.item.setIndex(i);
            entry.item.setCount(priceList.size());
            chargeEntries.add(entry);
        }
    }
}
