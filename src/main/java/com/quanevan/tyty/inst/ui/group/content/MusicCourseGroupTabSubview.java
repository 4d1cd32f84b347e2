/*
 * Builds a tabbed page of music and course lists, plus an exam-paper tab when its conditions hold,
 * and drives them from header buttons. Parameter decides which tabs loadTabs creates and which
 * buttons setupButtons adds: add, remove and sort buttons when no lesson-select listener is given,
 * and close, search and confirm buttons otherwise. Most helpers pick their target the same way:
 * with both music and course tabs shown, tab index 0 means music and 1 means course, and with only
 * one shown, that one is used. Mode numbers 0, 1 and 6 go to the subviews' setMode. setEditMode
 * only stores a flag that loadTabs applies, so it must come before loadTabs.
 */
package com.quanevan.tyty.inst.ui.group.content;

import android.content.Intent;
import android.view.View;

import com.quanevan.common.UI.SubviewCloseListener;
import com.quanevan.common.UI.TabItem;
import com.quanevan.common.UI.activity.ActivityLauncher;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.common.notify.NotifyListener;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.eAgcType;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.app.subjectmodel.SubjectModel;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.BaseTabPage;
import com.quanevan.tyty.inst.ui.mine.SchoolCommonCourseSubview;
import com.quanevan.tyty.inst.ui.mine.SchoolCommonMusicSubview;
import com.quanevan.tyty.inst.ui.select.media.SelectAgcMusicCourse;
import com.quanevan.tyty.inst.ui.select.media.SelectMusicCourseActivity;
import com.quanevan.tyty.inst.ui.select.media.iListener.ShareSelectListener;
import com.quanevan.tyty.inst.ui.select.media.iListener.SimpleLessonSelectListener;

import java.io.Serializable;

public class MusicCourseGroupTabSubview extends BaseTabPage implements TabSubview {

    /**
     * Created by loadTabs only when mShowMusicTab is set, and every helper checks that flag before
     * touching it, so it stays null otherwise; courseSubview follows the same rule with
     * mShowCourseTab.
     */
    private SchoolCommonMusicSubview musicSubview;
    private SchoolCommonCourseSubview courseSubview;
    /**
     * These three are created only when no lesson-select listener is given; in selection mode they
     * stay null, which the tab click listener checks before using them.
     */
    private ColorFiltButton removeButton;  // 删除按钮
    private ColorFiltButton addButton;     // 添加按钮
    private ColorFiltButton sortButton;    // 排序按钮
    /**
     * Copied into both subviews' parameters when the tabs load.
     */
    private boolean isFullScreen;
    private Parameter parameter;
    /**
     * Stored by setEditMode and read once, at the end of loadTabs.
     */
    private boolean pendingEditMode;
    /**
     * Null unless loadTabs created the exam-paper tab, so each use is null-checked or compared by
     * identity.
     */
    private ExamPaperSubview examPaperSubview;
    private boolean showExamPaper  = false;
    /**
     * Makes openSelectActivity register its notification listener on the first add click only.
     */
    private boolean notifyListenerAdded = false;

    /**
     * 配置参数类
     */
    public static class Parameter implements Serializable {
        public boolean mShowStockBackBtn;                         // 显示返回按钮
        public boolean mIsShowClassData = true;                   // 是否显示班级数据
        public boolean mShowSearchBtn;                            // 显示搜索按钮
        public ShareSelectListener mSelectContentListener;        // 内容选择监听器
        public SimpleLessonSelectListener mSelectLessonListener;  // 课程选择监听器
        public SGroupInfo mClassGroupInfo;                        // 班级组信息
        /**
         * Evaluated when each Parameter is constructed: true only when the myMaterialLibrary
         * config exists and is not hidden, so a null config hides the music tab.
         */
        public boolean mShowMusicTab = (AppContext.PermissionConfig.myMaterialLibrary != null ? !AppContext.PermissionConfig.myMaterialLibrary.isHidden() : false);                           // 显示音乐标签
        public boolean mShowCourseTab = true;                     // 显示课程标签
        public boolean mCanAddFolder;                             // 是否可以添加文件夹
        public String eFrom;                                      // 来源标识
        public String categoryId;                                 // 分类ID
        public SubviewCloseListener mSubviewStock;                // 子视图关闭监听器
    }

    /**
     * 构造函数
     * @param activity 基础活动
     * @param parameter 配置参数
     */
    public MusicCourseGroupTabSubview(BaseActivity activity, Parameter parameter) {
        super(activity);
        // Must not be null: setupButtons, loadTabs and every helper read it without a check.
        this.parameter = parameter;
    }

    @Override
    public void onHide() {
        if(examPaperSubview != null){
            // Only the exam-paper tab is told about hiding; the music and course tabs get no call
            // here.
            examPaperSubview.pause();
        }
    }

    @Override
    protected void onInit() {
        super.onInit();
        setupButtons();
    }

    /**
     * 更新按钮状态
     */
    private void updateButtonStates() {
        if (AppContext.UserRole.canManageContent()) {
            setButtonEnabled(removeButton, true);
            // Management rights enable remove and sort, and the add button also needs SubjectModel
            // to allow adding; without those rights all three are disabled.
            setButtonEnabled(addButton, SubjectModel.canAddContent());  // 根据学科模型配置添加按钮
            setButtonEnabled(sortButton, true);
        } else {
            setButtonEnabled(removeButton, false);
            setButtonEnabled(addButton, false);
            setButtonEnabled(sortButton, false);
        }
    }

    /**
     * 设置按钮布局和事件
     */
    private void setupButtons() {
        // 根据配置显示不同的按钮
        if (parameter.mSelectLessonListener == null) {
            // 普通模式
            addButton = addTextButton(R.string.button_t_jia);
            // This branch runs only when no lesson-select listener was given; buttons are added in
            // the order add, remove, sort.
            removeButton = addTextButton(R.string.button_s_chu);
            sortButton = addTextButton(R.string.button_p_xu);
            // Runs once, when the buttons are made; later, the tab click listener sets the sort
            // button's enablement on its own rule.
            updateButtonStates();

            // 删除/取消按钮事件
            removeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Toggles mode 1 on the current tab. Example: on the music tab in mode 6,
                    // getCurrentTabMode returns 6, not 1, so the else branch runs, the sort button
                    // gets the same button_p_xu call the sort listener makes when leaving mode 6,
                    // and musicSubview.setMode(1) is called.
                    if (getCurrentTabMode() == 1) {
                        // 取消删除模式
                        switchTab(0);
                        solid.ren.skinlibrary.b.h.a(removeButton, R.string.button_s_chu);
                    } else {
                        // 进入删除模式
                        solid.ren.skinlibrary.b.h.a(removeButton, R.string.button_q_xiao);
                        solid.ren.skinlibrary.b.h.a(sortButton, R.string.button_p_xu);
                        switchTab(1);
                    }
                }
            });

            // 添加按钮事件
            addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The exam-paper tab handles adding by itself; any other tab opens the
                    // selection activity for the current tab's content type.
                    if(getCurrentTab() instanceof  ExamPaperSubview){
                        examPaperSubview.addPaper();
                    }else{
                        openSelectActivity(getCurrentAgcType());
                    }

                }
            });

            // 排序按钮事件
            sortButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Mirrors the remove listener for mode 6: a second press returns the current
                    // tab to mode 0, and pressing from mode 1 switches straight to mode 6.
                    if (getCurrentTabMode() == 6) {
                        // 取消排序模式
                        switchTab(0);
                        solid.ren.skinlibrary.b.h.a(sortButton, R.string.button_p_xu);
                    } else {
                        // 进入排序模式
                        solid.ren.skinlibrary.b.h.a(removeButton, R.string.button_s_chu);
                        solid.ren.skinlibrary.b.h.a(sortButton, R.string.button_q_xiao);
                        switchTab(6);
                    }
                }
            });
        } else {
            // 课程选择模式
            if (parameter.mShowStockBackBtn) {
                // The close icon is added only when mShowStockBackBtn is set; with no
                // mSubviewStock the click does nothing.
                addIconButton(R.drawable.ls_close_chat_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (parameter.mSubviewStock != null) {
                            parameter.mSubviewStock.close();
                        }
                    }
                });
            }

            // 搜索按钮
            if (parameter.mSelectLessonListener != null && parameter.mShowSearchBtn) {
                // Added only when mShowSearchBtn is set, with its width taken from
                // spinner_2_length_w.
                final ColorFiltButton searchButton = addSizedTextButton(solid.ren.skinlibrary.b.h.c(R.string.button_s_suo), R.dimen.spinner_2_length_w);
                searchButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Binding happens at click time, so the button goes to whichever tab is
                        // visible when it is pressed.
                        attachButton(searchButton);
                    }
                });
            }

            // 多选确认按钮
            if (parameter.mSelectLessonListener != null && parameter.mSelectLessonListener.isMultiSelect()) {
                // The confirm button exists only for listeners that report multi-select.
                addTextButton(R.string.button_q_ding).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        confirmSelection();
                    }
                });
            }
        }
    }

    /**
     * 关联搜索按钮到当前页面
     */
    private void attachButton(final ColorFiltButton button) {
        // Only the music and course subviews accept the search button; on any other tab the click
        // binds nothing, and the finish callback ignores the outcome.
        TabItem ti = getCurrentTab();
        if (ti instanceof SchoolCommonMusicSubview) {
            ((SchoolCommonMusicSubview) ti).bindSearchButton(button, new FinishCallback() {
                @Override
                public void onFinish(boolean successful) {
                }
            });
        } else if (ti instanceof SchoolCommonCourseSubview) {
            ((SchoolCommonCourseSubview) ti).bindSearchButton(button, new FinishCallback() {
                @Override
                public void onFinish(boolean successful) {
                }
            });
        }
    }

    /**
     * 加载标签页内容
     */
    @Override
    public void loadTabs() {
        // 添加音乐标签页
        if (parameter.mShowMusicTab) {
            // Tabs are added in the order music, course, exam paper, so with all three shown their
            // indices are 0, 1 and 2, which the index switches in the helpers depend on. Create
            // items are always hidden in both list tabs.
            SchoolCommonMusicSubview.Parameter musicParam = new SchoolCommonMusicSubview.Parameter();
            musicParam.mShowCreateItem = false;
            musicParam.mShowClassData = parameter.mIsShowClassData;
            musicParam.mClassGroupInfo = parameter.mClassGroupInfo;
            musicParam.mSubviewStock = parameter.mSubviewStock;
            musicParam.mSelectLessonListener = parameter.mSelectLessonListener;
            musicParam.mIsFullScreen = isFullScreen;
            musicParam.mCanAddFolder = parameter.mCanAddFolder;
            musicParam.eFrom = parameter.eFrom;
            musicParam.categoryId = parameter.categoryId;
            musicSubview = new SchoolCommonMusicSubview(getBaseActivity(), musicParam);
            addTab(solid.ren.skinlibrary.b.h.c(R.string.description_music), musicSubview);
        }

        // 添加课程标签页
        if (parameter.mShowCourseTab) {
            // Built from the same page parameters as the music tab, field for field.
            SchoolCommonCourseSubview.Parameter courseParam = new SchoolCommonCourseSubview.Parameter();
            courseParam.mShowCreateItem = false;
            courseParam.mShowClassData = parameter.mIsShowClassData;
            courseParam.mClassGroupInfo = parameter.mClassGroupInfo;
            courseParam.mSubviewStock = parameter.mSubviewStock;
            courseParam.mSelectLessonListener = parameter.mSelectLessonListener;
            courseParam.mIsFullScreen = isFullScreen;
            courseParam.mCanAddFolder = parameter.mCanAddFolder;
            courseParam.eFrom = parameter.eFrom;
            courseParam.categoryId = parameter.categoryId;
            courseSubview = new SchoolCommonCourseSubview(getBaseActivity(), courseParam);
            addTab(solid.ren.skinlibrary.b.h.c(R.string.description_course), courseSubview);
        }

        // The exam-paper tab needs all of: no lesson-select listener, the exam-paper permission,
        // showExamPaper, and class group info, whose id and title go to the loader.
        if(parameter.mSelectLessonListener == null && AppContext.PermissionConfig.hasExaminationPaper() && showExamPaper) {
            if (parameter.mClassGroupInfo != null) {
                ExamPaperLoader examPaperLoader = new ExamPaperLoader(activityHolder, parameter.mClassGroupInfo.id, parameter.mClassGroupInfo.title);
                examPaperSubview = new ExamPaperSubview(getBaseActivity(), parameter.mClassGroupInfo, examPaperLoader, false);
                examPaperSubview.setTabSubview(this);
                // The subview must exist before the loader can be given its data handler;
                // setTabSubview(this) lets the subview call reload on this page.
                examPaperLoader.setDataHandler(examPaperSubview.getDataHandler());
                addTab(solid.ren.skinlibrary.b.h.c(R.string.title_exampaper), examPaperSubview);
            }
        }
        // Runs after the tabs exist because applyEditMode calls into the subviews; a setEditMode
        // call after this point never reaches them.
        applyEditMode(pendingEditMode);
        // 添加标签点击监听
        setOnTabClickListener(new TabClickListener() {
            @Override
            public void onClick(View v, int pos) {
                // In lesson selection mode the buttons were never created, so tab clicks change
                // nothing here.
                if (null == sortButton || null == removeButton)
                    return;
                // On the exam-paper tab the sort button is always disabled.
                if(getCurrentTab() instanceof  ExamPaperSubview){
                    setButtonEnabled(sortButton, false);
                    if (getCurrentTabMode() == 1) {
                        // 处于删除模式
                        solid.ren.skinlibrary.b.h.a(sortButton, R.string.button_p_xu);
                        solid.ren.skinlibrary.b.h.a(removeButton, R.string.button_q_xiao);
                        switchTab(1);
                    }else {
                        switchTab(0);
                        solid.ren.skinlibrary.b.h.a(sortButton, R.string.button_p_xu);
                        solid.ren.skinlibrary.b.h.a(removeButton, R.string.button_s_chu);
                    }
                }else {
                    // For the music and course tabs this decides sort enablement, replacing the
                    // value updateButtonStates set.
                    if (AppContext.UserRole.isSortRestricted()) {
                        setButtonEnabled(sortButton, false);
                    }else{
                        setButtonEnabled(sortButton, true);
                    }
                    // Each subview keeps its own mode, so after a tab change the newly shown tab's
                    // mode is read and applied again. Example: music left in mode 1, then the
                    // course tab is clicked while it is in mode 0: getCurrentTabMode reads 0, so
                    // the last branch calls switchTab(0).
                    if (getCurrentTabMode() == 6) {
                        // 处于排序模式
                        solid.ren.skinlibrary.b.h.a(sortButton, R.string.button_q_xiao);
                        solid.ren.skinlibrary.b.h.a(removeButton, R.string.button_s_chu);
                        switchTab(6);
                    }else if(getCurrentTabMode() == 1){
                        solid.ren.skinlibrary.b.h.a(sortButton, R.string.button_p_xu);
                        solid.ren.skinlibrary.b.h.a(removeButton, R.string.button_q_xiao);
                        switchTab(1);

                    } else {
                        // 重置为普通模式
                        switchTab(0);
                        solid.ren.skinlibrary.b.h.a(sortButton, R.string.button_p_xu);
                        solid.ren.skinlibrary.b.h.a(removeButton, R.string.button_s_chu);
                    }
                }
            }
        });
    }

    /**
     * 页面恢复时刷新数据
     */
    @Override
    public void onResume() {
        super.onResume();
        // Only the visible list tab is resumed when both are shown; index 2 matches no case. With
        // one list tab that tab is resumed whatever the index, and with none nothing happens.
        if (parameter.mShowMusicTab && parameter.mShowCourseTab) {
            int tabIndex = getCurrentTabIndex();
            switch (tabIndex) {
                case 0:
                    musicSubview.onResume();
                    break;
                case 1:
                    courseSubview.onResume();
                    break;
            }
        } else if (parameter.mShowMusicTab || parameter.mShowCourseTab) {
            if (parameter.mShowMusicTab) {
                musicSubview.onResume();
            } else {
                courseSubview.onResume();
            }
        }
    }

    /**
     * Told by the exam-paper tab after papers were added: that tab's list reloads; on the other
     * tabs the visible list reloads as on resume.
     */
    @Override
    public void reload() {
        if (examPaperSubview != null && getCurrentTab() == examPaperSubview) {
            examPaperSubview.refreshList();
        } else {
            onResume();
        }
    }

    /**
     * 切换标签模式（普通/删除/排序）
     */
    private void switchTab(int mode) {
        // Only the visible tab changes mode, so other tabs keep theirs. The exam-paper tab at
        // index 2 reacts only to mode 1, through enterDeleteMode, and ignores other modes.
        if (parameter.mShowMusicTab && parameter.mShowCourseTab) {
            int tabIndex = getCurrentTabIndex();
            switch (tabIndex) {
                case 0:
                    musicSubview.setMode(mode);
                    break;
                case 1:
                    courseSubview.setMode(mode);
                    break;
                case 2:
                    if(mode == 1){
                        if(null != examPaperSubview){
                            examPaperSubview.enterDeleteMode();
                        }
                    }
                    break;
            }
        } else if (parameter.mShowMusicTab || parameter.mShowCourseTab) {
            if (parameter.mShowMusicTab) {
                musicSubview.setMode(mode);
            } else {
                courseSubview.setMode(mode);
            }
        }
    }

    /**
     * 应用编辑模式到所有标签
     */
    private void applyEditMode(boolean editMode) {
        // Both list tabs get the same flag; the exam-paper tab is not touched.
        if (parameter.mShowMusicTab && parameter.mShowCourseTab) {
            musicSubview.setEditEnabled(editMode);
            courseSubview.setEditEnabled(editMode);
        } else if (parameter.mShowMusicTab || parameter.mShowCourseTab) {
            if (parameter.mShowMusicTab) {
                musicSubview.setEditEnabled(editMode);
            } else {
                courseSubview.setEditEnabled(editMode);
            }
        }
    }

    /**
     * 获取当前标签页模式
     */
    private int getCurrentTabMode() {
        // Returns 0 for any index other than 0 or 1, so on the exam-paper tab both button
        // listeners see mode 0; it also returns 0 when no list tab exists.
        if (parameter.mShowMusicTab && parameter.mShowCourseTab) {
            int tabIndex = getCurrentTabIndex();
            switch (tabIndex) {
                case 0:
                    return musicSubview.getMode();
                case 1:
                    return courseSubview.getMode();
            }
        } else if (parameter.mShowMusicTab || parameter.mShowCourseTab) {
            return parameter.mShowMusicTab ? musicSubview.getMode() : courseSubview.getMode();
        }
        return 0;
    }

    /**
     * 获取当前内容类型
     */
    private eAgcType getCurrentAgcType() {
        // Index 0 gives music_score and 1 gives tutorial; any other index, or no list tab, gives
        // null.
        if (parameter.mShowMusicTab && parameter.mShowCourseTab) {
            int tabIndex = getCurrentTabIndex();
            switch (tabIndex) {
                case 0:
                    return eAgcType.music_score;
                case 1:
                    return eAgcType.tutorial;
            }
        } else if (parameter.mShowMusicTab || parameter.mShowCourseTab) {
            return parameter.mShowMusicTab ? eAgcType.music_score : eAgcType.tutorial;
        }
        return null;
    }

    /**
     * 打开内容选择页面
     */
    private void openSelectActivity(eAgcType type) {
        // The result callback below ignores what comes back; the list is refreshed through the
        // notification listener registered next.
        SelectAgcMusicCourse mode = SelectAgcMusicCourse.create(type, false, parameter.mClassGroupInfo);
        SelectMusicCourseActivity.launch(activityHolder.getActivity(), mode, new SelectMusicCourseActivity.Parameter(type, parameter.mClassGroupInfo, true), new ActivityLauncher.ActivityResultCallback() {
            @Override
            public void onActivityForResult(int resultCode, Intent data) {
            }
        });

        // The first add click registers this listener once. When notification 67 arrives, the page
        // reloads its visible list through onResume.
        if (!notifyListenerAdded) {
        notifyListenerAdded = true;
        addNotifyListener(67, new NotifyListener() {
            @Override
            public void onNotifyMessage(int actionId, Object msg) {
                MusicCourseGroupTabSubview.this.onResume();
            }
        });
        }
    }

    /**
     * 确认多选操作
     */
    private void confirmSelection() {
        // Forwards to the visible tab's confirmSelected by the same index rules as switchTab; the
        // exam-paper tab matches no case.
        if (parameter.mShowMusicTab && parameter.mShowCourseTab) {
            int tabIndex = getCurrentTabIndex();
            switch (tabIndex) {
                case 0:
                    musicSubview.confirmSelected();
                    break;
                case 1:
                    courseSubview.confirmSelected();
                    break;
            }
        } else if (parameter.mShowMusicTab || parameter.mShowCourseTab) {
            if (parameter.mShowMusicTab) {
                musicSubview.confirmSelected();
            } else {
                courseSubview.confirmSelected();
            }
        }
    }

    /**
     * Takes effect only if called before loadTabs, which applies the stored value once.
     */
    public void setEditMode(boolean isEdit) {
        pendingEditMode = isEdit;
    }
}
