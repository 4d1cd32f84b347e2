/*
 * Shows a statistics web page in a WebView and drives it from native header controls. onCreate
 * first loads the campus list, from the current course or else from the profile API. It then
 * builds the layout and loads the page from a downloaded HTML file or the bundled asset. The
 * header buttons and the campus popup change the shared fields instId and mainDateType.
 * reloadWebView then pushes a query string built from those fields and the session settings into
 * the page through receiveDataForAndroid. WebEventListener callbacks show the empty view, report
 * errors, store a new path or ask for a reload.
 */
package com.quanevan.tyty.inst.activity.data;

import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.aliyun.vodplayerview.utils.NetWatchdog;
import com.quanevan.common.Utils.ResourceUtils;
import com.quanevan.common.app.eIndustryType;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.global.GlobalConfig;
import com.quanevan.service.user.model.SCampus;
import com.quanevan.service.user.model.eMainDateType;
import com.quanevan.service.utils.LSLogUtils;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.TipDialog;
import com.quanevan.tyty.common.tools.CampusPopup;
import com.quanevan.tyty.common.ui.common.WebContainer;
import com.quanevan.tyty.common.ui.webview.main.JsBridgeWrapper;
import com.quanevan.tyty.common.ui.webview.main.OssBridge;
import com.quanevan.tyty.common.ui.webview.main.WebEventListener;
import com.quanevan.tyty.common.ui.webview.main.WebViewLoader;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.TitleHeader;
import com.zhy.autolayout.AutoLinearLayout;
import solid.ren.skinlibrary.b.h;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DataStatisticsActivity extends ViewBaseActivity implements WebEventListener {
    /**
     * Filled by loadCampuses. Its size picks the single-campus or multi-campus labels and the
     * result of getFilterType. setupCampusUi reads element 0, so the list must be non-empty before
     * that method runs.
     */
    private final List<SCampus> campusList = new ArrayList<>();
    private WebViewLoader webViewLoader;
    private AutoLinearLayout emptyDataContainer;
    private WebContainer webContainer;
    private ColorFiltButton allToggleButton;

    /**
     * True only while the page was loaded from htmlFilePath. onLoadFailed uses it to fall back to
     * the bundled asset once.
     */
    private boolean loadedFromDownload = false;

    /**
     * instId and mainDateType are the filter sent to the page. path is replaced by onPathChanged
     * and stays "unknown" until the page reports a path.
     */
    public String instId = AppContext.UserRole.profile.id;
    public eMainDateType mainDateType = eMainDateType.singleCourse;
    public String path = "unknown";
    /**
     * Java runs field initialisers in textual order, so this one sees the instId and mainDateType
     * already set above. Its campus title and subject name feed the header title.
     */
    private CampusPopup.CampusSelection currentFilter = new CampusPopup.CampusSelection(instId,
                                                                        AppContext.UserRole.profile.getSubjectName(),
                                                                        AppContext.UserRole.profile.getCurrentCampus(),
                                                                        mainDateType);

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // When no campuses are cached, the header is built later in the profile callback, after
        // initViews and initWebView have run.
        loadCampuses();
        initViews();
        initWebView();
    }

    private void loadCampuses() {
        if (AppContext.UserRole.profile.getSchoolsAndCourses() != null && AppContext.UserRole.profile.getSchoolsAndCourses().size() > 0) {
            campusList.addAll(AppContext.UserRole.profile.getSchoolsAndCourses());
            setupCampusUi();
        } else {
            //校园
            ServiceApi.userService.getMyProfile(eIndustryType.Education, (response, exception) -> {
                // If the check fails, the code only logs the message and no header or buttons are
                // created.
                if (ResponseChecker.check(this, response, exception, h.c(R.string.message_tst_get_person_info), false, false)) {
                    //如果学习中心为空, 创建
                    if (response.schoolsAndCourses == null || response.schoolsAndCourses.size() == 0) {

                        // Teachers and managers with no campuses get a single SCampus built from
                        // response.courses, so the list is not empty. Other roles return here and
                        // never get a header.
                        if (AppContext.UserRole.isTeacher() || AppContext.UserRole.isManager()) {
                            SCampus schoolCourse = new SCampus(getActivityContext(), response.courses);
                            campusList.add(schoolCourse);
                            setupCampusUi();
                            return;
                        } else {
                            return;
                        }
                    }

                    campusList.addAll(response.schoolsAndCourses);
                    setupCampusUi();
                } else {
                    LSLogUtils.e(response != null ? response.message : String.valueOf(exception));
                }
            });
        }
    }

    private void setupCampusUi() {
        String title;
        // Other roles get a title from currentFilter's campus. Teachers and managers get a title
        // from the first course of the first campus.
        if (!AppContext.UserRole.isTeacher() && !AppContext.UserRole.isManager()) {
            title = String.format(h.c(R.string.description_campus_and_sub), currentFilter.campus.title, currentFilter.subjectName);
        } else {
            title = String.format(h.c(R.string.description_campus_and_sub), campusList.get(0).courses.get(0).title, currentFilter.subjectName);
        }
        TitleHeader header = new TitleHeader(title);
        setHeader(header);
        ColorFiltButton schoolButton;
        // With one campus the buttons select subjects. They are hidden when that campus has one
        // course or the user is a teacher or manager. With several campuses the buttons select
        // campuses instead.
        if (campusList.size() == 1) {
            //全选科目
            allToggleButton = header.addButton(R.string.title_all_subject);
            schoolButton = header.addButton(R.string.title_xzxk);
            if (1 == campusList.get(0).courses.size() || (AppContext.UserRole.isTeacher() || AppContext.UserRole.isManager())) {
                allToggleButton.setVisibility(View.GONE);
                schoolButton.setVisibility(View.GONE);
            }
        } else {
            allToggleButton = header.addButton(R.string.title_all_school);
            schoolButton = header.addButton(R.string.description_pls_select_campus);
        }

        // Every toggle rebuilds currentFilter from the current course with singleCourse, which
        // discards any earlier popup choice. When checked, the page gets the user's own id and
        // getFilterType(). When unchecked, it gets the rebuilt filter's values. The branches below
        // depend on checked as read after setSelected.
        allToggleButton.setOnClickListener((btn) -> {
            allToggleButton.setSelected(!allToggleButton.checked);
            currentFilter = new CampusPopup.CampusSelection(AppContext.UserRole.profile.id,
                    AppContext.UserRole.profile.getSubjectName(),
                    AppContext.UserRole.profile.getCurrentCampus(),
                    eMainDateType.singleCourse);
            instId = allToggleButton.checked ? AppContext.UserRole.profile.id : currentFilter.instId;
            mainDateType = allToggleButton.checked ? getFilterType() : currentFilter.dateType;
            // The reload happens before the title and label change. Both use the filter fields
            // just set.
            reloadWebView();
            if (allToggleButton.checked) {
                header.setTitle( campusList.size() == 1 ? h.c(R.string.description_all_subject) : h.c(R.string.description_all_campus));
                allToggleButton.setText(h.c(R.string.button_q_xiao));
            } else {
                header.setTitle(String.format(h.c(R.string.description_campus_and_sub), currentFilter.campus.title, currentFilter.subjectName));
                allToggleButton.setText(campusList.size() == 1 ? h.c(R.string.title_all_subject) : h.c(R.string.title_all_school));
            }
        });
        // The popup is rebuilt on every click from the current campusList.
        schoolButton.setOnClickListener((btn) -> {
            View parentView = findViewById(R.id.base_view_parentview);
            CampusPopup campusPopup = new CampusPopup(this, campusList);
            campusPopup.setOnSelected(schoolCourse -> {
                // A popup choice replaces the whole filter. If the all toggle was on, it is
                // switched off and relabelled so the header matches the single selection.
                currentFilter = schoolCourse;
                instId = currentFilter.instId;
                mainDateType = currentFilter.dateType;
                reloadWebView();
                header.setTitle(String.format(h.c(R.string.description_campus_and_sub), schoolCourse.campus.title, schoolCourse.subjectName));
                if (allToggleButton.checked) {
                    allToggleButton.setSelected(false);
                    allToggleButton.setText(campusList.size() == 1 ? h.c(R.string.title_all_subject) : h.c(R.string.title_all_school));
                }
            });
            // The window is dimmed to alpha 0.5 while the popup is open. The dismiss listener
            // restores it to 1.0.
            campusPopup.showAtLocation(parentView, Gravity.RIGHT, 0, 0);
            //设置窗体变暗
            campusPopup.setOnDismissListener(()->{
               restoreWindowAlpha();
            });
            setWindowAlpha(0.5f);
        });
    }

    private void restoreWindowAlpha() {
        setWindowAlpha(1.0f);
    }

    private void initViews() {
        setContentLayout(R.layout.layout_main_webview);
        // Event id 47 reloads the page with the current filter. Nothing else is changed.
        addNotifyListener(47, (id, data) -> {
            reloadWebView();
        });
        emptyDataContainer = (AutoLinearLayout) findView(R.id.main_empty_data_container);
        ImageView defaultImg = (ImageView) findView(R.id.empty_data_default_img);
        TextView defaultTv = (TextView) findView(R.id.empty_data_default_tv);
        h.a(emptyDataContainer, R.drawable.bg_rec_half_circle_white);
        h.a((View) defaultImg, ResourceUtils.getImage(101));
        h.a(defaultTv, R.string.description_web_data_fail_text);
        // Started here and released in onDestroy.
        webViewLoader = new WebViewLoader(this);
        webViewLoader.start();
    }

    private void initWebView() {
        webContainer = new WebContainer(getActivityContext(), R.id.main_webview_container, R.id.main_webview, false);
        String path = AppContext.appSettings.manageVar.htmlFilePath;
        // The downloaded file is used only when the path is set, the saved mode equals
        // buildInfo.htmlMode, the file exists and its name ends with ".html". A file named
        // "index.htm", for example, falls back to the bundled asset.
        if (path == null) {
            loadedFromDownload = false;
            Log.i("DataStatisticsActivity", "htmlFilePath == null, load default");
            webContainer.loadUrl("file:///android_asset/web/main/oss_mobile/dist/index.html");
        } else {
            File file = new File(path);
            if (AppContext.appSettings.manageVar.mode == AppContext.buildInfo.htmlMode && file.exists() && file.getName().endsWith(".html")) {
                Log.i("DataStatisticsActivity", "htmlFilePath: " + file.getPath());
                loadedFromDownload = true;
                webContainer.loadUrl("file://" + file.getPath());
            } else {
                loadedFromDownload = false;
                Log.i("DataStatisticsActivity", "htmlFilePath not exist, load default");
                webContainer.loadUrl("file:///android_asset/web/main/oss_mobile/dist/index.html");
            }
        }
        // The bridge is exposed to the page's scripts under the name "ossAndroid".
        webContainer.addJavascriptInterface(new JsBridgeWrapper(new OssBridge(this, webContainer.getWebView())), "ossAndroid");

        webContainer.getWebView().setLongClickable(true);
        // Returning true consumes the long press, so the WebView's own long-press handling does
        // not run.
        webContainer.getWebView().setOnLongClickListener(DataStatisticsActivity::consumeLongClick);
        webContainer.setLoadListener(this::onLoadFailed);

    }

    // 解决长按文字出现各种菜单的问题
    private static boolean consumeLongClick(View v) {
        return true;
    }

    /**
     * Changes the alpha of the whole activity window through its layout attributes.
     */
    private void setWindowAlpha(float a) {
        WindowManager.LayoutParams lp = this.getWindow()
                .getAttributes();
        lp.alpha = a;
        this.getWindow().setAttributes(lp);
    }



    /**
     * When the downloaded page fails, the flag is cleared and the asset is loaded. A second
     * failure then goes to the else branch.
     */
    private void onLoadFailed(int errorCode, String description) {
        if (loadedFromDownload) {
            Log.i("DataStatisticsActivity", "load failed from download path");
            loadedFromDownload = false;
            webContainer.loadUrl("file:///android_asset/web/main/oss_mobile/dist/index.html");
        } else {
            // On error code -14, or a description containing "FILE_NOT_FOUND" or "unknown", the
            // main web mode is switched off and saved. The container is then released and nulled,
            // so reloadWebView does nothing afterwards. Other errors are ignored.
            if (errorCode == -14 || description.contains("FILE_NOT_FOUND") || description.contains("unknown")) {
                Log.i("DataStatisticsActivity", "onLoadFailed resetUI");
                AppContext.settings.isWebViewMainModeEnable = false;
                AppContext.settings.save();
                if (webContainer != null) {
                    webContainer.release();
                    webContainer = null;
                }
            }
        }
    }

    private eMainDateType getFilterType() {
        // For example, 1 campus gives singleCampus and 3 campuses give allCampus.
        return campusList.size() == 1 ? eMainDateType.singleCampus : eMainDateType.allCampus;
    }

    private void reloadWebView() {
        // This guard covers the container being nulled by onLoadFailed.
        if (webContainer != null && webContainer.getWebView() != null) {
            Log.i("DataStatisticsActivity", "WebViewUrl----reloadWebViewForData");
            // The empty view is hidden before new data is requested. onNoData shows it again if
            // the page finds nothing.
            setEmptyVisible(false);
            // The query string is placed as-is inside single quotes in the JavaScript call.
            webContainer.getWebView().loadUrl("javascript:receiveDataForAndroid('" + buildWebUrl() + "')");
        }
    }

    private String buildWebUrl() {
        String url = "";
        // Without a network connection the string starts with "&serverId=" and has no base URL.
        // With a connection, OssBaseUrl is put first. The parameters and their order are otherwise
        // the same.
        if (!NetWatchdog.hasNet(this)) {
            url = "&serverId=" + GlobalConfig.session.user.serverIdUser +
                    "&token=" + GlobalConfig.session.user.token +
                    "&instId=" + instId +
                    "&color=" + AppContext.settings.themeColor +
                    "&type=" + mainDateType.toString() +
                    "&language=" + AppContext.settings.language +
                    "&coreversion=" + AppContext.buildInfo.coreVersion +
                    "&ossdomain=" + GlobalConfig.ServerUrlConfig.OssWebDomain +
                    "&path=" + path;
        } else {
            url =
                    GlobalConfig.ServerUrlConfig.OssBaseUrl +
                            "&serverId=" + GlobalConfig.session.user.serverIdUser +
                            "&token=" + GlobalConfig.session.user.token +
                            "&instId=" + instId +
                            "&color=" + AppContext.settings.themeColor +
                            "&type=" + mainDateType.toString() +
                            "&language=" + AppContext.settings.language +
                            "&coreversion=" + AppContext.buildInfo.coreVersion +
                            "&ossdomain=" + GlobalConfig.ServerUrlConfig.OssWebDomain +
                            "&path=" + path;
        }
        return url;
    }

    public void setEmptyVisible(boolean isShow) {
        // emptyDataContainer is only assigned in initViews, so this method must not run before it.
        emptyDataContainer.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onNoData(String from) {
        setEmptyVisible(true);
    }

    @Override
    public void onError(String desc) {
        TipDialog.show(getActivityContext(), desc, h.c(R.string.button_zdl), null);
    }

    @Override
    public void onPathChanged(String path) {
        // The new path only reaches the page with the next buildWebUrl call. No reload is
        // triggered here.
        this.path = path;
    }

    @Override
    public void onReload() {
        this.reloadWebView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webViewLoader != null) {
            webViewLoader.release();
        }
        if (webContainer != null) {
            webContainer.release();
            webContainer = null;
        }
    }

}
