/*
 * Prompts the user that courses must be bought before going on, and picks one of three layouts in
 * onCreate. With no course list it shows a generic message, with exactly one course a message
 * naming it, and otherwise a read-only course list. The left button reports finish(true) to the
 * FinishCallback and closes. The purchase button goes to PurchaseCallback when any course has no
 * price; otherwise purchaseCourses either returns the group and courses as the host activity's
 * result (join-group mode) or opens CourseDealActivity. The dialog is also its own PagedRequester
 * and feeds courseList to the list controller; roleType is read while the layout is built, so
 * setRoleType must come before onCreate runs, while joinGroupMode is read only at click time.
 */
package com.quanevan.tyty.inst.ui.course.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.course.SCourseArgu;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.CommonDialog;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.PagedRequester;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.common.ui.adapter.listener.CellUpdateListener;
import com.quanevan.tyty.common.ui.base.ListController;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.course.deal.way.CourseDealActivity;
import com.quanevan.tyty.inst.ui.course.deal.way.SelectGroupToJoin;
import com.quanevan.tyty.inst.ui.group.list.GroupListConstants;
import com.zhy.autolayout.c.b_2;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.h;

public class CourseBuyDialog extends CommonDialog implements PagedRequester<SCourseArgu> {
    private final FinishCallback finishListener;
    private View contentView;
    private TextView messageView;
    private CheckBox noNotifyCheckBox;
    private List<SCourseArgu> courseList;
    private SGroupInfo groupInfo;
    private SUser user;
    private PurchaseCallback purchaseCallback;
    /**
     * Set by the full constructor when at least one course lacks prices; read on each purchase
     * click to choose purchaseCallback over purchaseCourses.
     */
    public boolean hasUnpricedCourse = false;
    /**
     * Stays -1 until setRoleType is called; isGroupRole compares it with TYPE_CHANGE_CLASS.
     */
    private int roleType = -1;
    /**
     * When true, purchaseCourses finishes the host activity with the group and courses instead of
     * opening CourseDealActivity.
     */
    boolean joinGroupMode = false;

    /**
     * Leaves courseList null, so onCreate shows the generic description layout, whose right button
     * reports finish(false) rather than buying.
     */
    public CourseBuyDialog(BaseActivity activity, FinishCallback finishListener) {
        super(activity);
        this.finishListener = finishListener;
    }

    public CourseBuyDialog(BaseActivity context,
                           SUser user,
                           List<SCourseArgu> courses,
                           SGroupInfo groupInfo,
                           FinishCallback finishListener,
                           PurchaseCallback purchaseCallback) {
        super(context);
        this.user = user;
        this.courseList = courses;
        this.groupInfo = groupInfo;
        this.finishListener = finishListener;
        this.purchaseCallback = purchaseCallback;

        // A course counts as unpriced when coursePrices is null or empty; for courses with 2, 0
        // and 1 prices the second one sets the flag to true, and nothing resets it afterwards.
        for (int i = 0; i < courses.size(); i++) {
            SCourseArgu course = courses.get(i);
            if (course.coursePrices == null || course.coursePrices.size() == 0)
                hasUnpricedCourse = true;
        }
    }

    @Override
    public int getLayoutResource() {
        return R.layout.dialog_common_layout_no_btntopmargin;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(h.c(R.string.title_t_shi));
        // An empty but non-null list has size 0, so it falls through to the list layout, not the
        // single-course one.
        if (courseList == null) {
            setupDescriptionView();
        } else if (courseList.size() == 1) {
            setupSingleCourseView();
        } else {
            setupCourseListView();
        }

        setCloseVisible(true);
    }

    /**
     * The choice is saved under "courseNeverNotify" on every toggle, not when the dialog closes,
     * so unchecking writes false back.
     */
    private void bindNotifyCheckBox(CheckBox checkBox) {
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> saveNeverNotify(buttonView, isChecked));
    }

    private static void saveNeverNotify(CompoundButton buttonView, boolean isChecked) {
        AppContext.preferences.saveByKey("courseNeverNotify", isChecked);
    }

    private void setupDescriptionView() {
        initSingleLayout();

        String message = h.c(R.string.description_changeclass_xywgk);
        messageView.setText(message);

        String leftButton = h.c(R.string.button_h_ban);
        String rightButton = h.c(R.string.description_buy);

        // Left reports true and right reports false to finishListener; both close the dialog and
        // neither starts a purchase.
        setLeftButtonStyled(leftButton, v -> {
            onCloseClick(v);
        });

        setRightButtonWithDivider(rightButton, v -> {
            onOutsideClick(v);
        });
    }

    private void onCloseClick(View v) {
        if (this.finishListener != null) {
            this.finishListener.onFinish(true);
        }
        this.dismiss();
    }

    private void onOutsideClick(View v) {
        if (this.finishListener != null) {
            this.finishListener.onFinish(false);
        }
        this.dismiss();
    }

    private void setupSingleCourseView() {
        initSingleLayout();

        SCourseArgu course = courseList.get(0);

        String message;
        String leftButton;
        String rightButton;
        // In the change-class role the texts match the description layout; otherwise the message
        // is formatted with the course title.
        if (isGroupRole()) {
            message = h.c(R.string.description_changeclass_xywgk);
            leftButton = h.c(R.string.button_h_ban);
            rightButton = h.c(R.string.description_buy);
        } else {
            message = String.format(h.c(R.string.message_usernotbuy_course), course.title);
            leftButton = h.c(R.string.button_course_zbgm);
            rightButton = h.c(R.string.button_tobuy);
        }

        messageView.setText(message);

        setLeftButtonStyled(leftButton, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CourseBuyDialog.this.finishListener != null) {
                    CourseBuyDialog.this.finishListener.onFinish(true);
                }
                CourseBuyDialog.this.dismiss();
            }
        });

        // This button does not dismiss: with a price-less course the dialog stays open for
        // purchaseCallback, in join mode purchaseCourses dismisses itself, and otherwise the
        // CourseDealActivity callback dismisses it.
        setRightButtonWithDivider(rightButton, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasUnpricedCourse) {
                    purchaseCallback.onPurchase();
                } else {
                    purchaseCourses();
                }
            }
        });
    }

    /**
     * Shared by the description and single-course layouts; messageView must be found here before
     * either of them sets its text.
     */
    private void initSingleLayout() {
        contentView = inflateContent(R.layout.dialog_need_bind_course_single);
        messageView = (TextView) findViewById(R.id.message_tv);

        noNotifyCheckBox = (CheckBox) findViewById(R.id.cb_do_not_show_again);
        bindNotifyCheckBox(noNotifyCheckBox);
    }


    private void setupCourseListView() {
        initCourseListLayout();

        String leftButton = isGroupRole() ? h.c(R.string.button_h_ban) : h.c(R.string.button_course_zbgm);
        String rightButton = isGroupRole() ? h.c(R.string.description_buy) : h.c(R.string.button_financial_buyall);

        setLeftButtonStyled(leftButton, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CourseBuyDialog.this.finishListener != null) {
                    CourseBuyDialog.this.finishListener.onFinish(true);
                }
                CourseBuyDialog.this.dismiss();
            }
        });

        // Unlike the single-course button, this one dismisses right after purchaseCourses in the
        // priced case.
        setRightButtonWithDivider(rightButton, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasUnpricedCourse) {
                    purchaseCallback.onPurchase();
                } else {
                    purchaseCourses();
                    CourseBuyDialog.this.dismiss();
                }
            }
        });
    }

    /**
     * Public so a caller can start the purchase itself, for example from its PurchaseCallback.
     */
    public void purchaseCourses() {
        if (joinGroupMode) {
            // The dialog is closed before the host activity is finished.
            dismiss();
            joinSelectedGroup();
        } else {
            // The finish listener receives true whatever success flag CourseDealActivity passes
            // back.
            CourseDealActivity.Companion.start(getActivity(), user, courseList, new FinishCallback() {
                @Override
                public void onFinish(boolean success) {
                    if (CourseBuyDialog.this.finishListener != null) {
                        CourseBuyDialog.this.finishListener.onFinish(true);
                    }
                    CourseBuyDialog.this.dismiss();
                }
            });
        }
    }

    private void joinSelectedGroup() {
        Intent intent = new Intent();
        // The course list is copied into a new ArrayList for the arguments, so later changes to
        // courseList do not reach them.
        SelectGroupToJoin.GroupJoinArgs args = new SelectGroupToJoin.GroupJoinArgs(groupInfo, new ArrayList<>(courseList));
        IntentExtras.put(intent, args);
        // RESULT_OK with the args in the intent, then the host activity finishes, so whoever
        // started it gets the group and courses back.
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    private void initCourseListLayout() {
        contentView = inflateContent(R.layout.dialog_buy_course_list);
        messageView = (TextView) findViewById(R.id.message_tv);
        noNotifyCheckBox = (CheckBox) findViewById(R.id.cb_do_not_show_again);
        bindNotifyCheckBox(noNotifyCheckBox);

        ViewUtils.applyTypeface(getContext(), contentView);

        PullToRefreshListView pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.lv_course_list);
        pullToRefreshListView.setDividerHeight(b_2.d(pullToRefreshListView.getResources().getDimensionPixelOffset(R.dimen.dialog_list_cell_dividerheight)));
        pullToRefreshListView.getRefreshableView().setSelector(R.color.transparent);
        int p = b_2.d(30);
        // Only the bottom padding of the inner list changes; left, top and right keep their
        // current values.
        pullToRefreshListView.getRefreshableView().setPadding(pullToRefreshListView.getRefreshableView().getPaddingLeft(), pullToRefreshListView.getRefreshableView().getPaddingTop(), pullToRefreshListView.getRefreshableView().getPaddingRight(), p);

        String title;

        // In the change-class role the list is hidden and the message view gets a fixed height and
        // centered text in its place.
        if (isGroupRole()) {
            title = h.c(R.string.description_changeclass_xywgk);
            pullToRefreshListView.setVisibility(View.GONE);
            messageView.setHeight(b_2.d(90));
            messageView.setGravity(Gravity.CENTER);
        } else {
            title = h.c(R.string.description_title_gbjglldgkc);
            pullToRefreshListView.setVisibility(View.VISIBLE);
        }

        messageView.setText(title);

        // The controller pulls rows from this dialog through onRequesterData and builds
        // CourseCellHolder rows from its factory.
        ListController<SCourseArgu, ListView, CourseCellHolder> listController = new
                ListController<>(getActivity(),
                this,
                CourseCellHolder.getFactory(),
                pullToRefreshListView,
                -1);
        listController.init();
        listController.setMode(0);
        // Each bound row has its select and action views hidden, so the list only displays courses
        // and offers no picking or per-row action.
        listController.setCellUpdateListener(new CellUpdateListener<SCourseArgu, CourseCellHolder>() {
            @Override
            public void onUpdateCellView(int position, SCourseArgu item, CourseCellHolder holder) {
                holder.selectView.setVisibility(View.GONE);
                holder.actionView.setVisibility(View.GONE);
                holder.updateLayout();
            }
        });
    }

    public void setJoinGroupMode(boolean joinGroupMode) {
        this.joinGroupMode = joinGroupMode;
    }

    public void setRoleType(int roleType) {
        this.roleType = roleType;
    }

    /**
     * True only when setRoleType was given exactly TYPE_CHANGE_CLASS.
     */
    private boolean isGroupRole() {
        return roleType == GroupListConstants.TYPE_CHANGE_CLASS;
    }

    @Override
    public void onRequesterData(int start, int count, ArrayReceiver<SCourseArgu> receiver) {
        receiver.receiveArray(courseList, null);
    }


    /**
     * Called instead of purchaseCourses when hasUnpricedCourse is true.
     */
    public interface PurchaseCallback {
        void onPurchase();
    }
}
