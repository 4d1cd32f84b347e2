/*
 * A portrait subject picker that lists the subjects from the "kParameter" extra, ordered by the
 * user's recent-subject history, and logs into the subject that is tapped. The activity is both
 * the adapter's page source (onRequesterData) and its cell factory and binder. A tap moves that
 * subject to the front of the recent list saved under the user id. It then either closes the
 * screen, logs in directly with the stored login response, or first requests a token for the
 * subject. After login, the custom config and organization data are refreshed, and the main
 * activity starts when the callback batch completes. isLogin chooses between login-flow behaviour
 * (back returns to login, double press) and simply closing.
 */
package com.quanevan.tyty.qpinst.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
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
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.ColorFiltImageView;
import com.quanevan.tyty.common.customView.MessageDialog;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.PagedRequester;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.common.ui.base.DaysBindable;
import com.quanevan.tyty.common.ui.base.LectureAdapter;
import com.quanevan.tyty.commonqp.customview.ConfirmDialog;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.Utils.InstUtils;
import com.quanevan.tyty.inst.Utils.SubjectUtils;
import com.quanevan.tyty.inst.activity.SelectSubjectActivity;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.qpinst.ui.adapter.cell.SelectSubjectCellPort;
import com.zhy.autolayout.c.b_2;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.h;

public class SelectSubjectPortActivity extends ViewBaseActivity implements PagedRequester<SSubject>, DaysBindable {
    private boolean isLogin;

    private RecyclerView subjectListView;
    private LectureAdapter<SSubject, SelectSubjectCellPort> subjectAdapter;

    /**
     * The response from "kLoginParameter"; when it is present and the tapped subject belongs to
     * the current institution, it is reused instead of requesting a new token.
     */
    private AuthResponse loginParameter;
    SelectSubjectActivity.SubjectParameter subjectParameter;
    private boolean isStartFromMain;
    private String action;
    private List<SSubject> subjects;

    /**
     * The user id from the subject parameter; the recent-subject list is read and saved under this
     * key.
     */
    private String recentKey;

    private SSubject selectedSubject;
    private TextView titleTv;
    private ColorFiltImageView backIv;
    /**
     * Null means not captured yet. It holds the first bound cell's layout top margin, which is
     * restored on every row except the first.
     */
    private Integer defaultTopMargin;

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position, Object item) {
        SelectSubjectCellPort cell = (SelectSubjectCellPort)holder;
        bindCell(cell, position, (SSubject) item);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return createCell(parent, viewType);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // These extras are read before super.onCreate, so they are already set while the base
        // class creates itself.
        isStartFromMain = getIntent().getBooleanExtra("kIsStartFromMain", false);
        action = getIntent().getStringExtra("action");
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_select_subject_portrait);

        loginParameter = IntentExtras.get( getIntent(), AuthResponse.class, "kLoginParameter");
        subjectParameter = IntentExtras.get( getIntent(), SelectSubjectActivity.SubjectParameter.class, "kParameter" );
        // subjects refers to the list inside subjectParameter, so the reordering in
        // onRequesterData changes that same list.
        subjects  = subjectParameter.subjects;

        // With this school flag on, the list goes through SubjectUtils.filterSubjects. If it is
        // then null or empty, InstUtils.onNoSubject runs and onCreate returns without initViews,
        // so no list is built.
        if (AppContext.settings.schoolConfig.isPageinDependentStudy){
            SubjectUtils.filterSubjects(subjects);
            if (subjects == null || subjects.isEmpty()){
                InstUtils.onNoSubject(this);
                return;
            }
        }

        // recentKey and isLogin are set after that early return, so on the no-subject path they
        // keep their default values.
        recentKey = subjectParameter.userId;
        isLogin = getIntent().getBooleanExtra("kIsLogin", false);

        // 初始化View
        initViews();
    }

    private void initViews() {

        backIv = (ColorFiltImageView) findViewById(R.id.back_iv);
        // The back icon is hidden in the login flow, but its handler still covers both cases.
        backIv.setVisibility(isLogin ? View.GONE : View.VISIBLE);
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isLogin){
                    SelectSubjectPortActivity.this.finish();
                }else {
                    IntentExtras.backToLogin(getActivity());
                }
            }
        });

        titleTv = (TextView) findViewById(R.id.title_select_subject);
        titleTv.setText(h.c(R.string.title_xzxk));

        subjectListView = (RecyclerView) findViewById(R.id.subject_select_view);

        // The adapter is built only when the field is null, which is true on first creation. setup
        // receives this activity twice, as the PagedRequester and the DaysBindable it implements.
        if (subjectAdapter == null) {
            subjectAdapter = new LectureAdapter<SSubject, SelectSubjectCellPort>(getActivity(),subjectListView, null, 0, 1);
            subjectAdapter.setup(this, this, -1);
            subjectAdapter.reload();

        } else {
            subjectAdapter.reload();
        }
    }

    public void bindCell(SelectSubjectCellPort cell, int position, SSubject subject) {
        // Badge, label and cover come from the adapter's item at position, while the name and the
        // click handlers use the subject argument.
        SSubject subjectItem = subjectAdapter.getItem(position);

        if (subjectItem.courseType.equals(eSubjectType.watermelon.toString())){
            cell.recommend.setVisibility(View.VISIBLE);
        }else {
            cell.recommend.setVisibility(View.GONE);
        }
        boolean isQPSubject = AppContext.PermissionConfig.isQPSubject(eSubjectType.getSubjectTypeEnum(subjectItem.courseType));
        cell.subjectLabel.setVisibility(isQPSubject ? View.VISIBLE : View.GONE);
        cell.loadCover(position, subjectItem.photoUrl, false);

        ViewGroup.MarginLayoutParams param =
                (ViewGroup.MarginLayoutParams) cell.container.getLayoutParams();
        // The first bound cell's margin is kept as the default. Row 0 gets b_2.d(10) and every
        // other row gets the default back, because recycled holders move between positions.
        if (defaultTopMargin == null) {
            defaultTopMargin = param.topMargin;
        }
        if (position == 0){
            param.topMargin = b_2.d(10);
        } else {
            param.topMargin = defaultTopMargin;
        }
        cell.container.setLayoutParams(param);

        // Opened from main and outside the login flow, row 0 is the current institution's subject
        // (onRequesterData moves it to the front), so it is drawn selected with stroke width 2.
        if (isStartFromMain) {

            if (position == 0 && !isLogin){
                cell.container.setSelected(true);
                cell.container.setStrokeWidth(2);
            }else {
                cell.container.setSelected(false);
                cell.container.setStrokeWidth(0);
            }

            cell.container.setOnClickListener(
                    v -> onSubjectClickFromMain(position, subject, v));

        } else {
            cell.container.setOnClickListener(
                    v -> onSubjectClick(position, subject, v));
        }
        cell.subjectName.setText(subject.courseName);

    }

    private void onSubjectClickFromMain(final int position, final SSubject subject, View v) {
        switchToSubject(position, subject);
    }

    private void onSubjectClick(final int position, final SSubject subject, View v) {
        switchToSubject(position, subject);
    }

    /**
     * Updates the recent history and then logs in. Subjects are matched by instId, and only the
     * first match is moved. Example: recent [A,B,C] with B tapped is saved as [B,A,C]; a subject
     * not in the history is prepended. With no saved history, a copy of all subjects with the
     * tapped one moved to the front is saved instead.
     */
    private void switchToSubject(final int position, final SSubject subject) {

        ArrayList<SSubject> recentSubjects = AppContext.settings.getMyRecentSubject(recentKey);
        if (recentSubjects != null) {

            boolean hasSubject = false;
            for (int i = 0; i < recentSubjects.size(); i++) {
                if (recentSubjects.get(i).instId.equals(subject.instId)) {

                    hasSubject = true;
                    recentSubjects.remove(i);
                    // 选择的科目放在最前面
                    recentSubjects.add(0, subject);
                    AppContext.settings.saveMyRecentSubject(recentKey, new Gson().toJson(recentSubjects));
                    break;
                }
            }

            if (!hasSubject) {
                // 选择的科目放在最前面
                recentSubjects.add(0, subject);
                AppContext.settings.saveMyRecentSubject(recentKey, new Gson().toJson(recentSubjects));
            }

        } else {
            ArrayList<SSubject> copyOfSubjects = new ArrayList<SSubject>();
            copyOfSubjects.addAll(subjects);
            copyOfSubjects.remove(subject);
            copyOfSubjects.add(0, subject);
            AppContext.settings.saveMyRecentSubject(recentKey, new Gson().toJson(copyOfSubjects));
        }

        // Outside the login flow, row 0 is the subject already in use, so the screen only closes
        // after the history update.
        if (position == 0 && !isLogin){
            SelectSubjectPortActivity.this.finish();
        }
        else {

            // Kept in a field because switchCampusWithLogin later uses its courseType to preload
            // the cover.
            selectedSubject = subjects.get(position);
            if (loginParameter != null && selectedSubject.instId.equals(AppContext.settings.schoolConfig.institutionCode)) {
                // 如果是本校的课程，并且有登录的参数，直接登录进去
                switchCampusWithLogin(loginParameter);
            } else {

                // The loading shown here is hidden in the callback whether or not authorization
                // succeeds.
                showLoading();
                ServiceApi.userService.authForSubject(selectedSubject.domain, selectedSubject.instId, selectedSubject.serverId, new ServiceCallback<AuthResponse>() {
                    @Override
                    public void onFinish(AuthResponse data, Exception e) {
                        onSubjectAuthResult(data, e);
                    }

                    private void onSubjectAuthResult(AuthResponse authResponse, Exception e) {
                        if (ResponseChecker.check(getActivity(), authResponse, e, h.c(R.string.message_tst_switch_subject))) {
                            // The admin token is replaced with the new token only when one is
                            // already stored.
                            if (!TextUtils.isEmpty(AppContext.settings.adminToken)) {
                                AppContext.settings.adminToken = authResponse.token;
                                AppContext.settings.save();
                            }
                            switchCampusWithLogin(authResponse);
                        }
                        hideLoading();
                    }
                });
            }
        }
    }

    /**
     * Applies the auth response through IntentExtras.handleLoginResponse. On success, it loads the
     * subject's cover on a background thread into a throwaway ImageView, then continues to
     * showLoginSuccess. Loading is hidden in both cases.
     */
    private void switchCampusWithLogin(AuthResponse authResponse) {
        showLoading();
        IntentExtras.handleLoginResponse(currentActivity, authResponse, new FinishCallback() {
            @Override
            public void onFinish(boolean success) {

                if (success) {

                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            String coverKey = AppContext.AppModules.coverUrlPrefix + selectedSubject.courseType + ".png";
                            ImageView imageView = new ImageView(SelectSubjectPortActivity.this.getActivity());
                            AppContext.imageLoader.loadImage(coverKey, imageView, 0);
                        }
                    }).start();
                    showLoginSuccess();
                }
                hideLoading();
            }
        });
    }

    /**
     * In series-course mode the action extra is forced to "seriesCourses". The main activity
     * starts without animation, and every activity in the stack is then finished.
     */
    private void startMainActivity() {
        ToastUtils.show(getActivity(), h.c(R.string.message_tst_login_success), Toast.LENGTH_SHORT);
        Intent intent = new Intent(getActivity(), AppContext.activityRouter.getMainActivityClass());

        if (AppContext.isSeriesCourseMode()){
            action = "seriesCourses";
        }

        intent.putExtra("action", action);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
        getActivity().overridePendingTransition(0, 0);
        AppContext.settings.activityStack.finishAll();
    }

    /**
     * Waits for the second config update started in onOrganizationLoaded; its all-finished
     * listener launches the main activity.
     */
    private CallbackBatch logInSuccessNotifier = new CallbackBatch("logInSuccess");

    /**
     * The chain after login is: update custom config, then checkOrganization, then load the
     * organization, then onOrganizationLoaded, then a second config update through the batch, and
     * finally startMainActivity.
     */
    private void showLoginSuccess() {

        IntentExtras.updateCustomConfig(currentActivity, new FinishCallback() {
            @Override
            public void onFinish(boolean success) {
                checkOrganization(success);
            }
        });
    }

    private void checkOrganization(boolean success) {
        // Without an organization, a dialog appears instead, and its confirm button returns to
        // login.
        if (AppContext.hasOrganization()) {
            showLoading();
            AppContext.UserRole.loadOrganization(new ServiceCallback<ServiceResponse>() {
                @Override
                public void onFinish(ServiceResponse data, Exception e) {
                    onOrganizationLoaded(data, e);
                }
            });
        } else {
            showConfirmDialog(h.c(R.string.title_dlsb), h.c(R.string.message_dia_no_organization), h.c(R.string.button_q_ding), new MessageDialog.DialogClickListener() {
                @Override
                public void onClick(View button) {
                    goBackToLogin(button);
                }
            });
        }
    }

    private void onOrganizationLoaded(ServiceResponse response, Exception e) {

        // On failure, only the loading is hidden and the user stays on this screen.
        if (ResponseChecker.check(currentActivity, response, e, h.c(R.string.description_gxjgxx))) {
            IntentExtras.updateCustomConfig(currentActivity, logInSuccessNotifier.newCallback("mWaitUpdateCustomConfig"));
            logInSuccessNotifier.setOnAllFinished(new FinishCallback() {
                @Override
                public void onFinish(boolean success) {
                    hideLoading();
                    startMainActivity();
                }
            });
        } else {
            hideLoading();
        }
    }

    private void goBackToLogin(View button) {
        IntentExtras.backToLogin(currentActivity);
    }

    /**
     * Null title or message leaves the dialog's own text. The dialog is registered with the
     * activity and removed again on either confirm or cancel.
     */
    public void showConfirmDialog(final String title, final String message, final String confirm, final MessageDialog.DialogClickListener listener) {

        final ConfirmDialog dialog = new ConfirmDialog(currentActivity);

        if (title != null) {
            dialog.setTitleText(title);
        }

        if (message != null) {
            dialog.setMessageText(message);
        }

        registerDialog(dialog);

        dialog.setConfirmButton(confirm, new MessageDialog.DialogClickListener() {
            @Override
            public void onClick(View button) {

                onDialogConfirm(dialog, listener, button);
            }
        });
        dialog.setOnCancelListener(this::removeDialog);

        dialog.show();
    }

    private void onDialogConfirm(ConfirmDialog dialog, MessageDialog.DialogClickListener listener, View button) {

        // The dialog is unregistered before the caller's listener runs.
        removeDialog(dialog);

        if (listener != null) {
            listener.onClick(button);
        }
    }


    @Override
    public void onRequesterData(int pageNo, int pageCount, final ArrayReceiver<SSubject> callback) {

        if (subjects == null){
            return;
        }

        if( !isLogin ) {

            ArrayList<SSubject> recentSubjects = AppContext.settings.getMyRecentSubject(recentKey);

            // Walking the history from last to first and moving each match to the front leaves
            // matched subjects in history order. Example: history [B,A] with subjects [A,B,C]: A
            // is moved first, giving [A,B,C], then B, giving [B,A,C]. This only runs when the
            // history has more than one entry.
            if (recentSubjects != null && recentSubjects.size() > 1) {
                for (int i = recentSubjects.size(); i > 0; i--) {
                    for (int j = 0; j < subjects.size(); j++) {
                        SSubject sSubject = recentSubjects.get(i - 1);
                        if (subjects.get(j).instId.equals(sSubject.instId)) {
                            sSubject = subjects.get(j);
                            subjects.remove(j);
                            subjects.add(0, sSubject);
                        }
                    }
                }
            }

            // After that, the last subject whose instId equals the current institution code is
            // moved to the front, ahead of the history order. An index of 0 means no match or
            // already first, so nothing moves.
            int index = 0;
            for (int i = 0; i < subjects.size(); i++) {
                if (subjects.get(i).instId.equals(AppContext.settings.schoolConfig.institutionCode)) {
                    index = i;
                }
            }

            if (index != 0) {
                SSubject sSubject1 = subjects.get(index);
                subjects.remove(index);
                subjects.add(0, sSubject1);

            }

        }else {

            ArrayList<SSubject> mSubjects = AppContext.settings.getMyRecentSubject(recentKey);
            if (mSubjects != null && mSubjects.size() > 1) {
                for (int i = mSubjects.size(); i > 0; i--) {
                    for (int j = 0; j < subjects.size(); j++) {
                        SSubject sSubject = mSubjects.get(i - 1);
                        if (subjects.get(j).instId.equals(sSubject.instId)) {
                            sSubject = subjects.get(j);
                            subjects.remove(j);
                            subjects.add(0, sSubject);
                        }
                    }
                }
            }
            else {
                // In the login flow, with no history or only one entry, subjects whose courseType
                // is "english" are moved to the front instead.
                for (int j = 0; j < subjects.size(); j++) {
                    SSubject sSubject = subjects.get(j);
                    if (sSubject.courseType.equals("english")) {
                        subjects.remove(j);
                        subjects.add(0, sSubject);
                    }
                }
            }
        }

        callback.receiveArray(subjects, null);
    }

    public SelectSubjectCellPort createCell(ViewGroup group, int viewType) {
        return new SelectSubjectCellPort(group, viewType, isStartFromMain);
    }

    /**
     * The time of the last first back press in milliseconds; it starts at 0, so the first press
     * always shows the toast.
     */
    private long lastBackPressTime = 0;

    @Override
    public void onBackPressed() {

        if (!isLogin){
            super.onBackPressed();
        }else {
            // In the login flow, a first press shows a toast, and a second press within 2000 ms
            // returns to login.
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                ToastUtils.makeText(currentActivity, h.c(R.string.message_tst_one_more_exit), Toast.LENGTH_SHORT).show();
                lastBackPressTime = System.currentTimeMillis();
            } else {

                IntentExtras.backToLogin(getActivity());
            }
        }
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();

        // After destroy, the adapter and list references are dropped.
        subjectAdapter = null;
        subjectListView = null;
    }
}
