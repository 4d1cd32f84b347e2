/*
 * Lets the user pick a course from a searchable CourseSelectListPage and then either returns it to
 * the caller or goes on to schedule it for a group. startWithTitleOnly only changes the title.
 * startForGroup passes an SGroupInfo, allows unpriced courses and turns on the price tip. A click
 * on a priced course goes to onCourseSelected, and a click on an unpriced one goes to
 * handleCourseClick, which may show a dialog first. openCourse asks for a lecture type for series
 * courses, then loadLectureDates fetches dates before starting ScheduleToCourseActivity. Without a
 * group, the selected course is serialized into the result instead.
 */
package com.quanevan.tyty.inst.ui.group;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.quanevan.common.UI.activity.ActivityLauncher;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.SerializeUtils;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.common.app.eLan;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.UserLecturesDateResponse;
import com.quanevan.service.social.model.course.SCourseArgu;
import com.quanevan.service.social.model.course.eCourseOpenType;
import com.quanevan.service.social.model.course.eLectureType;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.MessageDialog;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.ColorFiltImageView;
import com.quanevan.tyty.common.customView.CourseTypeDialog;
import com.quanevan.tyty.common.ui.adapter.listener.ItemClickListener;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.course.ScheduleToCourseActivity;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class SelectCourseActivity extends BaseActivity
{
    private AutoRelativeLayout containerLayout;

    private CourseSelectListPage courseList;

    /**
     * Both flags default to false, and only startForGroup sets them true; canSelectNoPrices goes
     * to the list page, and showPriceTip decides whether clicks on unpriced courses do anything.
     */
    private boolean canSelectNoPrices;
    private boolean showPriceTip;

    /**
     * Non-null only for startForGroup launches; onCourseSelected uses its presence to choose
     * between returning a result and scheduling.
     */
    private SGroupInfo groupInfo;

    public static void startWithTitleOnly(ActivityLauncher launcher,boolean bTitleOnly,ActivityLauncher.ActivityResultCallback callback){
        Intent intent = new Intent(launcher.getContext(),SelectCourseActivity.class);
        intent.putExtra("kShowSelectOnlyTitle", bTitleOnly);
        launcher.launch(intent,callback);
    }

    public static void startForGroup(ActivityLauncher launcher,SGroupInfo groupInfo,ActivityLauncher.ActivityResultCallback callback){
        Intent intent = new Intent(launcher.getContext(),SelectCourseActivity.class);
        // These keys must match the ones read in onCreate character for character, or the flags
        // silently stay false.
        intent.putExtra("kCanSelectNoPirces", true);
        intent.putExtra("kGroupInfo", groupInfo);
        intent.putExtra("KPriceTip",true);
        launcher.launch(intent,callback);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_select);

        if(getIntent()!=null){
            boolean bTitleOnly = getIntent().getBooleanExtra("kShowSelectOnlyTitle", false);
            canSelectNoPrices = getIntent().getBooleanExtra("kCanSelectNoPirces", false);
            showPriceTip = getIntent().getBooleanExtra("KPriceTip",false);
            groupInfo = (SGroupInfo) getIntent().getSerializableExtra("kGroupInfo");
            // The title is replaced only for a title-only launch; otherwise the layout's own title
            // stays.
            if(bTitleOnly){
                TextView title = (TextView) findView(R.id.tv_course_select_title);
                title.setText(solid.ren.skinlibrary.b.h.c(R.string.title_select_course));
            }
        }
        initList();
    }

    private void initList(){
        ColorFiltImageView backView = (ColorFiltImageView)findView(R.id.iv_course_select_back);
        ColorFiltButton button = (ColorFiltButton) findView(R.id.search);

        containerLayout=(AutoRelativeLayout)findView(R.id.rl_container);

        backView.setOnClickListener(v -> onBackClick(v));

        courseList = new CourseSelectListPage(getActivity(), button, true, canSelectNoPrices, new ItemClickListener() {
            @Override
            public boolean onClickItem(int position, Object object) {
                SCourseArgu item = (SCourseArgu) object;
                // An unpriced course is ignored unless showPriceTip is set, in which case
                // handleCourseClick decides on a dialog; a priced course goes straight to
                // onCourseSelected.
                if(item.coursePrices==null || item.coursePrices.size()==0){
                    if(showPriceTip)
                        handleCourseClick(item, position);
                }else{
                    onCourseSelected(item);
                }
                return false;
            }
        });

        courseList.onSearchClick(containerLayout);
    }

    private void onBackClick(View v) {
        finish();
    }

    private void showNoPriceDialog(SCourseArgu course){
        MessageDialog dialog = new MessageDialog(getActivity());
        dialog.show();
        // Text size depends on the app language: Chinese uses text_button_normal_font, and every
        // other language uses font_text_px_18.
        dialog.setTextSizeRes(AppContext.settings.language == eLan.ch ? R.dimen.text_button_normal_font : R.dimen.font_text_px_18);
        dialog.setTitleText(solid.ren.skinlibrary.b.h.c(R.string.title_t_shi));
        dialog.setMessage(solid.ren.skinlibrary.b.h.c(R.string.message_the_course_not_have_priord_please_call_admin));
        // Ticking stores true under "courseNeverNotify", and unticking stores false; once true,
        // handleCourseClick skips both dialogs and opens the course directly.
        dialog.setCheckBox(false,(b, isChecked) -> saveNeverNotifyPrice(b,isChecked));

        // Non-admin dialog: the left button proceeds with the unpriced course, and the right
        // button only closes the dialog.
        dialog.setLeftButton(solid.ren.skinlibrary.b.h.c(R.string.button_continue_arranging),(v) -> continueArranging(dialog,course,v));
        dialog.setRightButton(solid.ren.skinlibrary.b.h.c(R.string.button_zdl),(v) -> dismissDialog(dialog,v));
    }

    private static void saveNeverNotifyPrice(CompoundButton buttonView, boolean isChecked){
        // saveNeverNotifyCourse writes the same key, so the choice made in either dialog applies
        // to both.
        AppContext.settings.saveByKey("courseNeverNotify", isChecked);
    }

    private void continueArranging(MessageDialog dialog, SCourseArgu item, View view){
        dialog.dismiss();
        openCourse(item);
    }

    private static void dismissDialog(MessageDialog dialog, View v){
        dialog.dismiss();
    }

    /**
     * Admin dialog: the left button proceeds anyway, and the right button hands the course and its
     * list position to the list page for price setting.
     */
    private void showPriceSetDialog(SCourseArgu item,int position){
        MessageDialog dialog = new MessageDialog(getActivity());
        dialog.show();
        dialog.setTextSizeRes(AppContext.settings.language == eLan.ch ? R.dimen.text_button_normal_font : R.dimen.font_text_px_18);
        dialog.setTitleText(solid.ren.skinlibrary.b.h.c(R.string.title_t_shi));
        dialog.setMessage(solid.ren.skinlibrary.b.h.c(R.string.message_the_course_not_have_priord_please_set));
        dialog.setCheckBox(false, (b,isChecked)->saveNeverNotifyCourse(b,isChecked));

        dialog.setLeftButton(solid.ren.skinlibrary.b.h.c(R.string.button_continue_arranging),(v) -> continueSetting(dialog,item,v));
        dialog.setRightButton(solid.ren.skinlibrary.b.h.c(R.string.button_qsz),(v) -> assignCourse(item,position,dialog,v));
    }

    private static void saveNeverNotifyCourse(CompoundButton buttonView, boolean isChecked){
        AppContext.settings.saveByKey("courseNeverNotify", isChecked);
    }

    private void continueSetting(MessageDialog dialog, SCourseArgu item, View view){
        dialog.dismiss();
        openCourse(item);
    }

    private void assignCourse(SCourseArgu item, int position, MessageDialog dialog, View view){
        // The position lets CourseSelectListPage find the row; the dialog closes only after the
        // hand-over.
        courseList.openPriceSetting(item,position);
        dialog.dismiss();
    }

    private void handleCourseClick(final SCourseArgu item, int position){
        boolean neverNotify = AppContext.settings.getBooleanValueByKey("courseNeverNotify");
        if(neverNotify){
            openCourse(item);
            return;
        }
        // The price is checked again here, and a priced course goes straight to openCourse without
        // any dialog.
        if(item.coursePrices==null || item.coursePrices.size()==0) {
            // Admins are offered the price-setting dialog, and all other users get the no-price
            // notice.
            if(AppContext.UserRole.isAdmin()){
                showPriceSetDialog(item,position);
            }
            else{
                showNoPriceDialog(item);
            }

        }else{
            openCourse(item);
        }
    }

    /**
     * Three cases: a non-series course with a group goes to openCourse and then loads dates; with
     * no group, any course is returned under "Course" and the page finishes; a series course with
     * a group first shows the lecture type dialog.
     */
    public void onCourseSelected(final SCourseArgu item) {
        if(item.openType != eCourseOpenType.seriesCourses && groupInfo!=null) {
            openCourse(item);
        } else {
            if(groupInfo==null) {
                Intent intent = new Intent();
                intent.putExtra("Course", SerializeUtils.serialize(item));
                // The caller's callback receives the serialized course as data alongside
                // RESULT_CANCELED.
                setResult(Activity.RESULT_CANCELED, intent);
                finish();
            } else {
                showLectureTypeDialog(item);
            }
        }
    }

    private void showLectureTypeDialog(final SCourseArgu course) {
        CourseTypeDialog dialog = new CourseTypeDialog(this);
        dialog.show();
        dialog.setLeftButton(solid.ren.skinlibrary.b.h.c(R.string.button_q_xiao), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.setRightButton(solid.ren.skinlibrary.b.h.c(R.string.button_q_ding), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirming without a type shows a toast and leaves the dialog open; the chosen
                // type is written onto the course before loadLectureDates, which reads it.
                if(dialog.getSelectedType() == null) {
                    ToastUtils.show(SelectCourseActivity.this,
                            solid.ren.skinlibrary.b.h.c(R.string.dialog_title_course_type_tip), Toast.LENGTH_SHORT);
                    return;
                }
                course.lectureType = dialog.getSelectedType();
                loadLectureDates(course);
                dialog.dismiss();
            }
        });
    }

    private void openCourse(SCourseArgu item){
        // Series courses need a lecture type chosen first, while other courses keep the
        // lectureType they already carry.
        if(item.openType == eCourseOpenType.seriesCourses) {
            showLectureTypeDialog(item);
        } else {
            loadLectureDates(item);
        }
    }

    private void loadLectureDates(final SCourseArgu item) {
        // Both flags are computed before the asynchronous call and captured by the callback;
        // groupInfo must be set here because its id is read.
        final boolean isPulbicCourseOrLive = (item.lectureType == eLectureType.public_course ||
                item.lectureType == eLectureType.live);
        final boolean isSeriesCourse = item.openType == eCourseOpenType.seriesCourses;
        // The progress indicator is hidden at the start of onLecturesLoaded, which runs for both
        // success and failure.
        showProgress();
        ServiceApi.lectureService.getUserLecturesDate(groupInfo.id, item.lectureType, (response, exception)->onLecturesLoaded(isPulbicCourseOrLive,item,isSeriesCourse,response,exception));
    }

    private void onLecturesLoaded(boolean isPulbicCourseOrLive, SCourseArgu item, boolean isSeriesCourse, UserLecturesDateResponse response, Exception exception){
        hideProgress();
        // Scheduling starts and this page finishes only when ResponseChecker.check passes;
        // otherwise the picker stays open.
        if (ResponseChecker.check(this, response, exception, solid.ren.skinlibrary.b.h.c(R.string.description_p_ke), false, true)) {
                // public and live courses are scheduled for a list of groups
                if (isPulbicCourseOrLive) {
                    List<SGroupInfo> groups = new ArrayList<>();
                    groups.add(groupInfo);
                    // The single group is wrapped in a list because the public and live path takes
                    // several groups.
                    ScheduleToCourseActivity.startWithGroups(this, groups, item.id, item.title, item.number, false, item.lectureType, isSeriesCourse);
                } else {
                    // Other lecture types pass the group's id, title and student count
                    // individually instead of a list.
                    ScheduleToCourseActivity.startWithGroup(this, groupInfo.id, item.id, groupInfo.title, Integer.valueOf(groupInfo.studentCount), item.title, item.number, false, item.lectureType, isSeriesCourse);
                }
                // Finishing after the launch means that backing out of scheduling returns to the
                // caller rather than to this picker.
                finish();
        }
    }
}
