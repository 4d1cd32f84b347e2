/*
 * Shows a lesson's steps as pages of a ViewPager managed by BookPageController and keeps the book
 * menu's previous and next buttons and page label in step with the current page. Call setPlayer
 * before setSteps, because each new controller takes the player at creation, and setSteps needs
 * initView to have created viewPager. Page changes select and unselect Step objects and report
 * flags and the new step to a StepListener taken from BookDetailProvider. The last computed
 * navigation is kept in PageNavState so restoreNav can reapply it when the view is shown again. In
 * ppt mode, paging and the page label are driven by the board's page listener. In whiteboard mode,
 * tapping next on the last page appends a new board step, up to maxSteps.
 */
package com.quanevan.tyty.qpinst.ui.newBookDetail.subview;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.UI.BaseSubview;
import com.quanevan.service.social.model.offlineCourse.eCourseOpenType;
import com.quanevan.service.utils.LSLogUtils;
import com.quanevan.tyty.common.customView.DoodleView;
import com.quanevan.tyty.common.customView.MyViewPager;
import com.quanevan.tyty.common.model.audioplayer.AudioPlayer;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.opw.board.FileInfoListener;
import com.quanevan.tyty.inst.ui.opw.board.StepPageListener;
import com.quanevan.tyty.inst.ui.opw.board.BoardSession;
import com.quanevan.tyty.inst.ui.opw.beans.BoardLessonItem;
import com.quanevan.tyty.inst.ui.opw.beans.LessonItem;
import com.quanevan.tyty.inst.ui.opw.beans.PageOptions;
import com.quanevan.tyty.inst.ui.opw.beans.StepInfo;
import com.quanevan.tyty.inst.ui.opw.ui.step.PhotoAudioStep;
import com.quanevan.tyty.inst.ui.opw.ui.step.PicAudioStep;
import com.quanevan.tyty.inst.ui.opw.ui.step.Step;
import com.quanevan.tyty.inst.ui.opw.ui.step.ExamStep;
import com.quanevan.tyty.inst.ui.opw.ui.step.LessonResource;
import com.quanevan.tyty.qpinst.ui.newBookDetail.BookDetailProvider;
import com.quanevan.tyty.qpinst.ui.newBookDetail.BookPageController;
import com.quanevan.tyty.qpinst.ui.newBookDetail.menu.BookMenuView;
import com.quanevan.tyty.qpinst.ui.newBookDetail.menu.PageNavState;
import com.tencent.teduboard.TEduBoardController;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import solid.ren.skinlibrary.b.h;

/**
 * 绘本的步骤子页面
 */
public class StepSubview extends BaseSubview {

    public interface StepListener {
        void onStepFlagsChanged(boolean isPhotsAndRadio, boolean hasAudio);

        void onStepChanged(LessonItem newStepItem, Step newStep);
    }

    /**
     * Whiteboard mode stops appending steps at this count, indexes 0 to 14.
     */
    private final int maxSteps = 15;//最大步骤数量

    private final BookMenuView bookMenu;
    private final BookDetailProvider bookDetail;
    private final BoardSession board;
    private final StepListener stepListener;
    private final PageNavState navState;

    public StepSubview(BaseActivity context, BookMenuView bookMenu, BookDetailProvider bookDetail) {
        super(context, R.layout.lesson_subview);
        this.bookMenu = bookMenu;
        this.bookDetail = bookDetail;
        // The board manager is cast to BoardSession; ppt paging and new whiteboard pages both use
        // it.
        board = (BoardSession) bookDetail.getWhiteBoardManager();
        stepListener = bookDetail.getSubviewFactory();
        navState = new PageNavState();
        navState.bottomMenuVisible = false;
    }

    private AudioPlayer player;

    public void setPlayer(AudioPlayer player) {
        this.player = player;
    }

    private List<LessonItem> steps = new ArrayList<>();
    private BookPageController bookController;
    private MyViewPager viewPager;
    private int currentIndex = 0;
    private int currentPageNo;
    private StepPageListener pageListener;

    public void setSteps(List<LessonItem> steps, Map<String, LessonResource> listLesson) {
        setStepsInternal(steps, listLesson, false);
    }

    /**
     * needToScroll true runs the full selection path (reset, onStepSelected, onStepChanged). false
     * only selects the current page and unselects a different previous exam step.
     */
    void setStepsInternal(List<LessonItem> list, Map<String, LessonResource> listLesson, boolean needToScroll) {
        // A null or empty list is ignored, so the previous steps, controller and menu state stay
        // as they were.
        if (list == null || list.size() == 0) {
            return;
        }
        steps = list;
        // The old controller is destroyed before a new one is bound to the same viewPager.
        if (bookController != null) {
            bookController.destroy();
        }
        bookController = new BookPageController(getActivity(), viewPager, bookDetail);
        bookController.setAudioPlayerListener(player);
        bookController.bindSteps(steps, listLesson);
        initNavigation();
        if (stepListener != null) {
            // The photos-and-radio flag is true only when the first step is both checked and of
            // that open type.
            boolean isPhotsAndRadio = steps.get(0).isChecked() && steps.get(0).getOpenType() == eCourseOpenType.photosAndRadio;
            stepListener.onStepFlagsChanged(isPhotsAndRadio, steps.get(0).hasAudio());

            int currentPos = viewPager.getCurrentItem();
            Step currentStep = bookController.getStep(currentPos);
            if (needToScroll) {
                if (currentStep instanceof PhotoAudioStep) {
                    ((PhotoAudioStep) bookController.getStep(currentPos)).reset();
                }
                onStepSelected(currentStep, currentPos);
                stepListener.onStepChanged(steps.get(currentPos), currentStep);
            } else {
                currentStep.onSelected(currentPos);
                Step prev = bookController.getStep(currentIndex);
                // Only an ExamStep gets onUnselected, and only when it differs from the newly
                // selected step.
                if (prev instanceof ExamStep && prev != currentStep) {
                    prev.onUnselected();
                }
                currentIndex = currentPos;
            }
        }

        // In ppt mode the previous button stays clickable, and from then on the label and
        // clickability follow the board's file-info callbacks.
        if (isPptMode()) {
            pageListener = board.getPageListener();
            if (bookMenu != null) bookMenu.getPrevButton().setClickable(true);
            FileInfoListener infoListener = this::updatePageIndicator;
            if (pageListener != null) {
                pageListener.setFileInfoListener(infoListener);
            }
        }

        if (bookMenu != null) {
            // The bottom bar is hidden when the first step opens as video or radio and shown for
            // every other open type.
            navState.bottomMenuVisible = steps.get(0).getOpenType() != eCourseOpenType.video && steps.get(0).getOpenType() != eCourseOpenType.radio;
            navState.rootVisible = true;
            bookMenu.setBottomMenuVisible(navState.bottomMenuVisible);
            bookMenu.setRootVisible(navState.rootVisible);
            bookMenu.setFullScreenVisible(true);
        }

    }

    /**
     * pageIndex is zero-based. Example: pageIndex 0 of 5 shows "1/5" with previous disabled;
     * pageIndex 4 shows "5/5" with next disabled.
     */
    private void updatePageIndicator(TEduBoardController.TEduBoardFileInfo currentFileInfo) {
        if (currentFileInfo != null && bookMenu != null) {
            bookMenu.getPageText().setText(String.format("%d/%d", currentFileInfo.pageIndex + 1, currentFileInfo.pageCount));
            bookMenu.getPrevButton().setClickable(currentFileInfo.pageIndex != 0);
            bookMenu.getNextButton().setClickable((currentFileInfo.pageIndex + 1) != currentFileInfo.pageCount);
        }
    }

    /**
     * Both mode checks look only at the first step's open type, and an empty list is in neither
     * mode.
     */
    private boolean isPptMode() {
        return steps != null && steps.size() > 0 && steps.get(0).getOpenType() == eCourseOpenType.ppt;
    }

    private boolean isWhiteBoardMode() {
        return steps != null && steps.size() > 0 && steps.get(0).getOpenType() == eCourseOpenType.whiteBoard;
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        // Shown before its steps are set (openPictureBook shows the subview first): no pages yet,
        // as onPause knows.
        if (bookController == null) {
            return;
        }
        if (!visible) {
            bookController.stopAllSteps();
        } else {
            restoreNav();
            // When shown again, the menu state is reapplied first and the current step is paused,
            // not played.
            bookController.pauseStep(viewPager.getCurrentItem());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (bookController != null)
            bookController.stopAllSteps();
    }

    @Override
    protected void initView() {
        viewPager = (MyViewPager) findViewById(R.id.step_viewpager);
        viewPager.setCanScroll(true);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Page changes assume setSteps has already created bookController.
                Step currentStep = bookController.getStep(position);

                if (currentStep instanceof PhotoAudioStep) {
                    ((PhotoAudioStep) bookController.getStep(position)).reset();
                }
                onStepSelected(currentStep, position);
                if (stepListener != null && position < steps.size()) {
                    stepListener.onStepFlagsChanged(steps.get(position).isChecked() && steps.get(position).getOpenType() == eCourseOpenType.photosAndRadio, steps.get(position).hasAudio());
                    stepListener.onStepChanged(steps.get(position), currentStep);
                }
                // Navigation is recomputed for the new page; ppt mode is skipped inside
                // refreshNav.
                refreshNav(true, position);
                if (steps.get(position).getStepInfo() != null) {
                    currentPageNo = steps.get(position).getStepInfo().getPageNo();
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    public boolean hasCurrentAudio() {
        // The index check covers a pager item beyond the list, which returns false, or null for
        // the open type, instead of throwing.
        if (viewPager.getCurrentItem() <= steps.size() - 1) {
            return steps.get(viewPager.getCurrentItem()).hasAudio();
        }
        return false;
    }

    public boolean isCurrentChecked() {
        if (viewPager.getCurrentItem() <= steps.size() - 1) {
            return steps.get(viewPager.getCurrentItem()).isChecked();
        }
        return false;
    }

    public eCourseOpenType getCurrentOpenType() {
        if (viewPager.getCurrentItem() <= steps.size() - 1) {
            return steps.get(viewPager.getCurrentItem()).getOpenType();
        }
        return null;
    }

    private void initNavigation() {
        bindNavButtons();
        refreshNav(true, 0);
    }

    /**
     * Click handlers are set on the menu's buttons; restoreNav sets them again when this view is
     * shown.
     */
    private void bindNavButtons() {
        if (bookMenu == null) return;
        bookMenu.getNextButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goNext();
            }
        });
        bookMenu.getPrevButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goPrevious();
            }
        });
    }

    private void goPrevious() {
        if (isPptMode()) {
            if (pageListener != null) {
                pageListener.prevPage();
            }
            return;
        }
        // At the first page this asks for item -1, which ViewPager clamps to 0.
        viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
    }

    private void goNext() {
        if (isPptMode()) {
            if (pageListener != null) {
                pageListener.nextPage();
            }
            return;
        }
        // Advancing within the list is always possible; past the last page only whiteboard mode
        // does anything.
        if (steps.size() > viewPager.getCurrentItem() + 1) {
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
        } else if (isWhiteBoardMode()) {
            int currentItem = viewPager.getCurrentItem();
            // With 15 steps, the last index is 14, so next becomes unclickable instead of adding a
            // 16th step.
            if (currentItem >= (maxSteps - 1)) {
                if (bookMenu != null) bookMenu.getNextButton().setClickable(false);
            } else {
                // A new whiteboard step with its own DoodleView on the shared board; pageNo and
                // pageCount stay 0 when the item has no StepInfo.
                BoardLessonItem item = new BoardLessonItem(eCourseOpenType.whiteBoard, null, new PageOptions(1, 0));

                DoodleView doodleView = DoodleView.create(getActivity(), board.getBoardController(), board.getBoardId(), board.getBoardWidth(), board.getBoardHeight());
                StepInfo stepInfo = item.getStepInfo();
                int pageNo = 0, pageCount = 0;
                if (stepInfo != null) {
                    pageNo = stepInfo.getPageNo();
                    pageCount = stepInfo.getPageCount();
                }
                item.setDoodleView(pageNo, pageCount, doodleView);
                steps.add(item);
                // The item is appended to the list even when the adapter is null, but the pager
                // only advances once the adapter has been notified.
                if (viewPager.getAdapter() != null) {
                    viewPager.getAdapter().notifyDataSetChanged();
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                }
            }
        }
    }

    /**
     * The enabled flags come from the pager's current item, while pageIndex is position plus one.
     * Example: position 2 of 5 steps stores pageIndex 3 and pageCount 5. In whiteboard mode next
     * is always enabled so it can add pages.
     */
    public void updateNavState(int position) {
        navState.prevEnabled = getCurrentItem() > 0;
        if (isWhiteBoardMode()) {
            navState.nextEnabled = true;
        } else {
            navState.nextEnabled = getCurrentItem() < steps.size() - 1;
        }
        navState.pageIndex = position + 1;
        navState.pageCount = steps.size();
    }

    /**
     * isResetState false reapplies the stored navState without recomputing it. Ppt mode returns
     * early because the board's file-info callback owns the label and buttons there.
     */
    public void refreshNav(boolean isResetState, int position) {
        if (bookMenu == null) return;
        if (isPptMode()) return;
        if (isResetState) {
            updateNavState(position);
        }
        bookMenu.getPrevButton().setClickable(navState.prevEnabled);
        if (isWhiteBoardMode()) {
            // On the last whiteboard page the next button shows the add-step image. At 15 steps it
            // is also disabled; the flag is changed before setClickable reads it.
            if (position + 1 == steps.size()) {
                if (steps.size() == maxSteps) {
                    navState.nextEnabled = false;
                }
                h.a(bookMenu.getNextButton(), R.drawable.ls_course_step_add);
            } else {
                bookMenu.getNextButton().setImageDrawable(bookMenu.getNextDrawable());
            }
        }
        bookMenu.getNextButton().setClickable(navState.nextEnabled);

        if (steps != null && bookMenu.getPageText() != null) {
            bookMenu.getPageText().setText(String.format("%d/%d", navState.pageIndex, navState.pageCount));
        }
    }

    /**
     * Reapplies saved visibility, handlers and navigation to the menu and recovers the position as
     * pageIndex minus one. The step flags are sent again from the current pager item.
     */
    public void restoreNav() {
        if (bookMenu != null) {

            stepListener.onStepFlagsChanged(isCurrentChecked() && getCurrentOpenType() == eCourseOpenType.photosAndRadio, hasCurrentAudio());
            bookMenu.setFullScreenVisible(true);
            bookMenu.setRootVisible(navState.rootVisible);
            bookMenu.setBottomMenuVisible(navState.bottomMenuVisible);
            bindNavButtons();
            refreshNav(false, navState.pageIndex - 1);
            if (isWhiteBoardMode()) {
                if (getCurrentItem() + 1 == steps.size()) {
                    h.a(bookMenu.getNextButton(), R.drawable.ls_course_step_add);
                } else {
                    bookMenu.getNextButton().setImageDrawable(bookMenu.getNextDrawable());
                }
            } else {
                bookMenu.getNextButton().setImageDrawable(bookMenu.getNextDrawable());
            }
        }
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    private void onStepSelected(Step currentStep, int position) {
        currentStep.onSelected(position);
        // currentIndex still holds the previously selected position here; it is updated only after
        // the previous exam step is unselected.
        Step prevStep = bookController.getStep(currentIndex);
        if (prevStep instanceof ExamStep) {
            prevStep.onUnselected();
        }
        currentIndex = position;
        if (stepListener != null && position < steps.size()) {
            stepListener.onStepChanged(steps.get(position), currentStep);
        } else {
            // A position outside the list is only logged, and the listener is not called.
            LSLogUtils.d("异常：position:%d  size:%d", position, steps.size());
        }
    }

    /**
     * Moves the pager to the step at index (the page-change listener then selects it).
     */
    public void showStep(int index) {
        // Out-of-range indexes, or a call before the pager or steps exist, are ignored.
        if (viewPager != null && steps != null && index >= 0 && index < steps.size()) {
            viewPager.setCurrentItem(index);
        }
    }

    public int getCurrentItem() {
        return viewPager.getCurrentItem();
    }

    public PicAudioStep getCurrentStep() {
        if (bookController != null) {
            return bookController.getPhotoAudioStep();
        }
        return null;
    }

    @Override
    public void onDestroy() {
        // The controller is destroyed and listeners are cleared before the board is released and
        // the shared menu root is hidden.
        if (bookController != null) {
            bookController.destroy();
        }
        viewPager.clearOnPageChangeListeners();
        if (board != null) {
            board.release();
        }
        if (bookMenu != null) {
            bookMenu.setRootVisible(false);
        }
        super.onDestroy();
    }
}
