/*
 * Lists the user's subjects in a RecyclerView and switches the app into the one the user taps.
 * launch and launchWithAction choose the activity class from the start mode and orientation, and
 * store the parameter, login response and flags as extras that onCreate reads back.
 * onRequesterData reorders the shared subjects list in place: recently chosen subjects go first,
 * then the current institution or an English course. bindCell and selectSubject rely on that
 * order, and treat index 0 as the current subject when not logging in. A tap moves the subject to
 * the front of the per-user recent list, then either reuses the login response or calls
 * switchSubject. It then chains handleLoginResponse, a config refresh, the organization check and
 * the institution update before onLoginSuccess opens the next screen.
 */
package com.quanevan.tyty.inst.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.CallbackBatch;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.user.model.AuthResponse;
import com.quanevan.service.user.model.SSubject;
import com.quanevan.service.user.model.eSubjectType;
import com.quanevan.tyty.common.activity.MallActivity;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.ColorFiltImageView;
import com.quanevan.tyty.common.customView.MessageDialog;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.PagedRequester;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.common.ui.base.DaysBindable;
import com.quanevan.tyty.common.ui.base.LectureAdapter;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.commonqp.util.VersionSelector;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.Utils.InstUtils;
import com.quanevan.tyty.inst.Utils.SubjectUtils;
import com.quanevan.tyty.inst.customView.widget.GridSpacingItemDecoration;
import com.quanevan.tyty.inst.ui.adapter.cell.SelectSubjectCell;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.qpinst.activity.SelectSubjectPortActivity;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.h;

/**
 * 选择课程表
 */
public class SelectSubjectActivity extends ViewBaseActivity implements PagedRequester<SSubject> , DaysBindable {

    /**
     * Forwarded to the main activity as the "action" extra in onLoginSuccess. It is replaced with
     * "seriesCourses" when series courses mode is on.
     */
    private String action;

    private AuthResponse loginResponse;

    /**
     * True when the picker is part of the login flow. It hides the back button, makes back a
     * double-press exit, selects the landscape layout and changes how the list is ordered.
     */
    private boolean isLogin;
    /**
     * Selects the grid adapter, the selected-item styling and which cell view receives the click
     * listener.
     */
    private boolean startFromMain;

    /**
     * The same list object as param.subjects, so the filtering in onCreate and the reordering in
     * onRequesterData both change it in place. Adapter positions are looked up in this list, so
     * its order must stay the one handed to the receiver.
     */
    private List<SSubject> subjects;

    private String userId ;
    private LectureAdapter<SSubject, SelectSubjectCell> adapter;
    private RecyclerView subjectRecyclerView;

    SubjectParameter param;
    /**
     * Time in milliseconds of the last back press in login mode. Starting at 0 makes the first
     * press always show the exit toast.
     */
    private long lastBackTime = 0;

    private TextView titleView;
    private ColorFiltImageView backButton;

    /**
     * Set in selectSubject before the asynchronous switch, and read later by the icon-loading
     * thread in enterSubject.
     */
    private SSubject currentSubject;

    /**
     * Collects the callbacks created with newCallback in onOrganizationLoaded. Its onAllFinished
     * handler runs onLoginSuccess.
     */
    private CallbackBatch loginSuccessEvent = new CallbackBatch("logInSuccess");

    /**
     * Opens SelectSubjectActivity when started from main or in landscape, otherwise the portrait
     * subclass. In both cases VersionSelector.chooseClassWhenL chooses between that class and
     * SelectSubjectPortActivity.
     */
    public static void launch(BaseActivity ativity, AuthResponse loginResponse, SubjectParameter param, boolean isLogin, boolean isStartFromMain) {
        Intent intent = null;
        if (isStartFromMain || ViewUtils.isLandscape(ativity)) {
            intent = new Intent(ativity, VersionSelector.chooseClassWhenL(SelectSubjectActivity.class, SelectSubjectPortActivity.class));
        } else {
            intent = new Intent(ativity, VersionSelector.chooseClassWhenL(SelectSubjectPortJPActivity.class, SelectSubjectPortActivity.class));
        }
        // These extra keys must match the ones onCreate reads back.
        IntentExtras.put(intent, param, "kParameter");
        IntentExtras.put(intent, loginResponse, "kLoginParameter");
        intent.putExtra("kIsLogin", isLogin);
        intent.putExtra("kIsStartFromMain", isStartFromMain);

        ativity.startActivity(intent);
    }

    /**
     * Same as launch, but also passes an action string that onLoginSuccess forwards to the main
     * activity.
     */
    public static void launchWithAction(BaseActivity ativity, AuthResponse loginResponse, SubjectParameter param, String action, boolean isLogin, boolean isStartFromMain) {
        Intent intent = null;
        if (isStartFromMain || ViewUtils.isLandscape(ativity)) {
            intent = new Intent(ativity, VersionSelector.chooseClassWhenL(SelectSubjectActivity.class, SelectSubjectPortActivity.class));
        } else {
            intent = new Intent(ativity, VersionSelector.chooseClassWhenL(SelectSubjectPortJPActivity.class, SelectSubjectPortActivity.class));
        }
        IntentExtras.put(intent, param, "kParameter");
        IntentExtras.put(intent, loginResponse, "kLoginParameter");
        intent.putExtra("kIsLogin", isLogin);
        intent.putExtra("kIsStartFromMain", isStartFromMain);
        intent.putExtra("action", action);

        ativity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate so these fields are already set during base-class setup.
        // getLayoutResId depends on isLogin.
        startFromMain = getIntent().getBooleanExtra("kIsStartFromMain", false);
        action = getIntent().getStringExtra("action");
        isLogin = getIntent().getBooleanExtra("kIsLogin", false);

        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());

        loginResponse = IntentExtras.get(getIntent(), AuthResponse.class, "kLoginParameter");
        param = IntentExtras.get(getIntent(), SubjectParameter.class, "kParameter");
        // param must be present. The list is not copied, so later reordering also changes the
        // caller's parameter object.
        subjects = param.subjects;

        // In this profile mode, filterSubjects may leave no subjects. In that case onNoSubject
        // handles it and initViews is skipped, so no adapter is created.
        if (AppContext.UserRole.profile.isPageinDependentStudy) {
            SubjectUtils.filterSubjects(subjects);

            if (subjects == null || subjects.isEmpty()) {
                InstUtils.onNoSubject(this);
                return;
            }
        }

        userId = param.userId;
        initViews();
    }


    private void initViews() {
        backButton = this.findViewById(R.id.back_iv);
        // In login mode the button is hidden. If it is clicked anyway, it exits the app instead of
        // only closing this screen.
        backButton.setVisibility(isLogin ? View.GONE : View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isLogin) {
                    finish();
                } else {
                    IntentExtras.exitApp(getActivity());
                }
            }
        });

        titleView = this.findViewById(R.id.title_select_subject);
        // Outside the L version, the title gets its pixel size from the font_text_t0 dimension and
        // a skin color.
        if (!AppContext.isLVersion()) {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getActivity().getResources().getDimensionPixelOffset(R.dimen.font_text_t0));
            titleView.setTextColor(h.a(R.color.ls_new_color_main));
        }
        titleView.setText(h.c(R.string.title_xzxk));

        subjectRecyclerView = (RecyclerView) findViewById(R.id.subject_select_view);
        // An existing adapter is only reloaded. A new one is built and set up before its first
        // reload.
        if (adapter == null) {

            // The L version started from main uses a 2-column grid spacing decoration. Every other
            // case passes no decoration and different trailing arguments.
            if (AppContext.isLVersion() && startFromMain) {
                adapter = new LectureAdapter<SSubject, SelectSubjectCell>(this, subjectRecyclerView, AppContext.isLVersion () ? new GridSpacingItemDecoration(2, com.zhy.autolayout.c.b_2.a (20),true) : null, 2, 2 );

            } else {
                adapter = new LectureAdapter<SSubject, SelectSubjectCell>(this, subjectRecyclerView, null, startFromMain ? 1:0, 1);

            }
            // Passes this activity as the PagedRequester whose onRequesterData supplies the items,
            // and as the DaysBindable that creates and binds the cells.
            adapter.setup(this, this, -1);
            adapter.reload();

        } else {
            adapter.reload();
        }
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int index, Object item) {
        bindCell((SelectSubjectCell) holder, index, (SSubject) item);
    }

    /**
     * Icons and photo come from adapter.getItem(index), while the name and click handler use the
     * subject argument.
     */
    public void bindCell(SelectSubjectCell cellView, int index, SSubject subject) {
        final SSubject sSubject = adapter.getItem(index);
        if (sSubject.courseType.equals(eSubjectType.watermelon.toString())){
            cellView.watermelonIcon.setVisibility(View.VISIBLE);
        } else {
            cellView.watermelonIcon.setVisibility(View.GONE);
        }

        // 亲配课程表
        cellView.qpIcon.setVisibility(AppContext.subjectConfig.isQPSubject(eSubjectType.getSubjectTypeEnum(sSubject.courseType)) ? View.VISIBLE : View.GONE);
        cellView.loadPhoto(index, sSubject.photoUrl, false);

        // The selected style and tick appear only when started from main, outside login mode, at
        // index 0, which is where onRequesterData puts the current institution.
        if (startFromMain) {
            if (index != 0 || isLogin) {
                cellView.itemLayout.setBackgroundResource(R.drawable.round_corner);
                cellView.selectedIcon.setVisibility(View.GONE);
            } else {
                // 非登录时第一项为当前课程表，显示选中样式
                int selectResId = VersionSelector.chooseIntWhenL(R.drawable.round_corner_select, R.drawable.ls_qp_shape_stroke_radius_10dp);
                cellView.itemLayout.setBackgroundResource(selectResId);
                cellView.selectedIcon.setVisibility(View.VISIBLE);
            }
            // From main the click target is contentLayout, otherwise the whole itemLayout. Both
            // lead to selectSubject.
            cellView.contentLayout.setOnClickListener(v -> onSubjectClick(index, subject, v));
        } else {
            cellView.itemLayout.setOnClickListener(v -> onSubjectItemClick(index, subject, v));
        }
        cellView.nameText.setText(subject.courseName);
    }

    private void onSubjectClick(int position, SSubject subject, View view) {
        selectSubject(position, subject);
    }

    private void onSubjectItemClick(int position, SSubject subject, View view) {
       selectSubject(position, subject);
    }

    /**
     * Moves the tapped subject to the front of the stored recent list, matching on instId. For
     * example, recent [B, A, C] with A tapped becomes [A, B, C], and tapping D, which is not in
     * the list, gives [D, B, A, C]. With no stored list, the list is a copy of subjects with the
     * tapped item moved first, where remove relies on equals.
     */
    private void selectSubject(int position, SSubject subject) {

        ArrayList<SSubject> recentSubjects = AppContext.settings.getMyRecentSubject(userId);
        if (recentSubjects != null) {

            boolean isAdded = false;
            for (int i = 0; i < recentSubjects.size(); i++) {
                if (recentSubjects.get(i).instId.equals(subject.instId)) {
                    recentSubjects.remove(i);
                    recentSubjects.add(0, subject);
                    isAdded = true;
                    break;
                }
            }

            if (!isAdded) {
                recentSubjects.add(0, subject);
            }

            // Saved as JSON under the userId, and read back by getMyRecentSubject when
            // onRequesterData orders the list.
            String json = new Gson().toJson(recentSubjects);
            AppContext.settings.saveMyRecentSubject(userId, json);

        } else {
            List<SSubject> tempSubjects = new ArrayList<>();
            tempSubjects.addAll(subjects);
            tempSubjects.remove(subject);
            tempSubjects.add(0, subject);
            String json = new Gson().toJson(tempSubjects);
            AppContext.settings.saveMyRecentSubject(userId, json);
        }

        // Outside login mode, position 0 is the current institution, so the screen just closes.
        // The recent list has already been saved at this point.
        if (position == 0 && !isLogin) {   //点击当前已选中的项目，直接关闭页面
            finish();
            return;
        }

        // Uses the subject at the tapped position in the current list order.
        currentSubject = subjects.get(position);
        // If a login response exists and the tapped institution equals the profile's
        // institutionCode, no network switch is needed. Otherwise switchSubject runs with the
        // progress indicator shown.
        if (loginResponse != null && currentSubject.instId.equals(AppContext.UserRole.profile.institutionCode)) {
            enterSubject(loginResponse);
        } else {
            showProgress();
            ServiceApi.userService.switchSubject(currentSubject.domain, currentSubject.instId, currentSubject.serverId, new ServiceCallback() {
                @Override
                public void onFinish(Object result, Exception e) {
                    onSubjectAuthResult((AuthResponse) result, e);
                }

                public void onSubjectAuthResult(AuthResponse response, Exception e) {
                    // If the check fails, enterSubject is skipped. hideProgress runs on both
                    // paths.
                    if (ResponseChecker.check(getActivity(), response, e, h.c(R.string.message_tst_switch_subject))) {
                        // The admin token is replaced only when a non-empty one is already stored.
                        // It is then persisted with save.
                        if (!TextUtils.isEmpty(AppContext.settings.adminToken)) {
                            AppContext.settings.adminToken = response.token;
                            AppContext.settings.save();
                        }

                        enterSubject(response);
                    }

                    hideProgress();
                }
            });
        }
    }

    /**
     * Shows progress and applies the response through handleLoginResponse. On success, a
     * background thread loads the subject icon from the base URL plus courseType plus ".png", so
     * courseType "math" gives base + "math.png". It loads into an ImageView that is never added to
     * a layout, and then the config refresh starts. hideProgress runs whether or not the step
     * succeeded.
     */
    private void enterSubject(AuthResponse response) {
        showProgress();
        IntentExtras.handleLoginResponse(mActivity, response, new FinishCallback() {

            @Override
            public void onFinish(boolean success) {
                if (success) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            String localPath = AppContext.AppModules.subjectIconBaseUrl + currentSubject.courseType + ".png";
                            ImageView imageView = new ImageView(SelectSubjectActivity.this);
                            AppContext.imageLoader.displayImage(localPath, imageView, 0);
                        }
                    }).start();

                    refreshConfigAndEnter();
                }

                hideProgress();
            }
        });
    }

    /**
     * Mall users go to the school page. Everyone else opens the main activity with no animation
     * and with the action extra, which is "seriesCourses" in series courses mode. Login listeners
     * are notified last.
     */
    private void onLoginSuccess() {
        ToastUtils.show(this, h.c(R.string.message_tst_login_success), Toast.LENGTH_SHORT);

        if (AppContext.UserRole.isMallUser()) {
            MallActivity.openSchoolWechatPage(getActivity());
        } else {
            Intent intent = new Intent(this, AppContext.activityRoute.getMainActivity());
            if (AppContext.isSeriesCoursesMode()) {
                action = "seriesCourses";
            }
            intent.putExtra("action", action);
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
        }
        overridePendingTransition(0, 0);
        AppContext.UserRole.loginNotifier.notifyLogin();
    }

    /**
     * checkOrganization runs as the callback once updateCustomConfig finishes.
     */
    private void refreshConfigAndEnter() {
        IntentExtras.updateCustomConfig(mActivity, SelectSubjectActivity.this::checkOrganization);
    }

    /**
     * With an organization, the institution info is refreshed and handled by onOrganizationLoaded.
     * Without one, a failure dialog is shown whose only button exits the app.
     */
    private void checkOrganization(boolean isSuccess) {
        if (AppContext.hasOrganization()) {
            showProgress();
            AppContext.UserRole.updateInstitutionInfo(SelectSubjectActivity.this::onOrganizationLoaded);
        } else {
            showDialog(h.c(R.string.title_dlsb), h.c(R.string.message_dia_no_organization), h.c(R.string.button_q_ding), this::onNoOrganizationConfirm);
        }
    }

    /**
     * On success, a second config update is registered in loginSuccessEvent, and completing the
     * batch hides progress and runs onLoginSuccess. On failure, only the progress indicator is
     * hidden.
     */
    private void onOrganizationLoaded(ServiceResponse response, Exception e) {
        if (ResponseChecker.check(mActivity, response, e, h.c(R.string.description_gxjgxx))) {
            IntentExtras.updateCustomConfig(mActivity, loginSuccessEvent.newCallback("mWaitUpdateCustomConfig"));
            loginSuccessEvent.setOnAllFinished(new FinishCallback() {
                @Override
                public void onFinish(boolean success) {
                    hideProgress();
                    onLoginSuccess();
                }
            });
        } else {
            hideProgress();
        }
    }

    private void onNoOrganizationConfirm(View v) {
        IntentExtras.exitApp(mActivity);
    }

    /**
     * Registers the dialog with the activity so it is tracked. Both the button and cancelling
     * unregister it, and the button then calls the listener if one was given. A null title or
     * message leaves that field at its default.
     */
    public void showDialog(String title, String message, String ok, MessageDialog.DialogClickListener dialogClickListener) {
        final MessageDialog dialog = new MessageDialog(mActivity);
        if (title != null) {
            dialog.setTitleText(title);
        }
        if (message != null) {
            dialog.setMessageText(message);
        }
        registerDialog(dialog);
        dialog.setButton(ok, new MessageDialog.DialogClickListener() {
            @Override
            public void onClick(View v) {
                removeDialog(dialog);
                if (dialogClickListener != null) {
                    dialogClickListener.onClick(v);
                }

            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                removeDialog(dialog);
            }
        });
        dialog.show();
    }


    // 选择了的subject 排在第一位置
    @Override
    public void onRequesterData(int skip, int count, ArrayReceiver<SSubject> receiver) {
        // With no subjects, the receiver is never called.
        if (subjects == null) {
            return;
        }
        // Walks the recent list from last to first and moves each match to the front, so the most
        // recent subject ends up first. For example, recent [C, A] with subjects [A, B, C] gives
        // [A, B, C] after A and [C, A, B] after C. This only happens when more than one recent
        // entry exists.
        if(!isLogin) {
            ArrayList<SSubject> recentSubjects = AppContext.settings.getMyRecentSubject(userId);
            if (recentSubjects != null && recentSubjects.size() > 1) {
                for (int n = recentSubjects.size(); n > 0; n--) {
                    for (int i = 0; i < subjects.size(); i++) {
                        SSubject iSubject = recentSubjects.get(n - 1);
                        if (subjects.get(i).instId.equals(iSubject.instId)) {
                            SSubject subject = subjects.get(i);
                            subjects.remove(i);
                            subjects.add(0, subject);
                        }
                    }
                }
            }
            // The current institution is then moved to index 0 above any recent order. If several
            // subjects match, the last match wins, and with no match the order is left unchanged.
            int index = 0;
            for (int n = 0; n < subjects.size(); n++) {
                if (subjects.get(n).instId.equals(AppContext.UserRole.profile.institutionCode)) {
                    index = n;
                }
            }
            if (index != 0) {
                SSubject subject = subjects.get(index);
                subjects.remove(index);
                subjects.add(0, subject);
            }
        }else {
            // In login mode, the current institution is not forced first. With fewer than two
            // recent entries, courses of type "english" are moved to the front instead.
            ArrayList<SSubject> recentSubjects = AppContext.settings.getMyRecentSubject(userId);
            if (recentSubjects != null && recentSubjects.size() > 1) {
                for (int n = recentSubjects.size(); n > 0; n--) {
                    for (int i = 0; i < subjects.size(); i++) {
                        SSubject iSubject = recentSubjects.get(n - 1);
                        if (subjects.get(i).instId.equals(iSubject.instId)) {
                            SSubject subject = subjects.get(i);
                            subjects.remove(i);
                            subjects.add(0, subject);
                        }
                    }
                }
            }else {
                // default show english if user not chose subject before;
                for (int n = 0; n < subjects.size(); n++) {
                    SSubject iSubject = subjects.get(n);
                    if(iSubject.courseType.equals("english")){
                        subjects.remove(n);
                        subjects.add(0, iSubject);
                    }
                }
            }
        }

        // Hands the whole reordered list to the receiver in one call.
        receiver.receiveArray(subjects, null);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return createSubjectCell(parent, viewType);
    }

    /**
     * The cell receives the total subject count, the start mode and the current orientation.
     */
    public SelectSubjectCell createSubjectCell(ViewGroup parent, int viewType) {
        return new SelectSubjectCell(parent, viewType, subjects.size(),startFromMain, ViewUtils.isLandscape(getActivity()));
    }

    @Override
    public void onBackPressed() {
        if (!isLogin) {
            super.onBackPressed();
        } else {
            // 再按一次退出
            confirmExit();
        }
    }

    /**
     * Two presses within 2000 ms exit the app. A press at 10000 shows the toast, a second at 11500
     * (a gap of 1500) exits, but a second at 12500 (a gap of 2500) shows the toast again and
     * becomes the new reference time.
     */
    private void confirmExit() {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastBackTime > 2000) {
            ToastUtils.makeText(mActivity, h.c(R.string.message_tst_one_more_exit), Toast.LENGTH_SHORT).show();
            lastBackTime = currentTime;
        } else {
            IntentExtras.exitApp(getActivity());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Clears the adapter and list view references after the base class has finished tearing
        // down.
        adapter = null;
        subjectRecyclerView = null;
    }

    /**
     * The landscape layout is used only when the screen is landscape and in login mode. Subclasses
     * override this method.
     */
    protected int getLayoutResId(){
        return ViewUtils.isLandscape(getActivity()) && isLogin ? R.layout.activity_select_subject_land : R.layout.activity_select_subject;
    }

    /**
     * Stored under "kParameter" by launch. The activity uses its subjects list directly and
     * reorders it.
     */
    public static class SubjectParameter {
        public List<SSubject> subjects;
        public String userId ;

        public SubjectParameter(List<SSubject> subjects,String id) {
            this.subjects = subjects;
            this.userId = id;
        }
    }
}
