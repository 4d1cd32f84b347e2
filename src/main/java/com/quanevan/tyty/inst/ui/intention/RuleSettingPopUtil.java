/*
 * Builds a right-side settings panel for clue rules and three sub-panels, keeping every rule value
 * in this object's public fields as "0"/"1" switch strings, clue types and numeric strings. show()
 * loads the cached configs into the fields, inflates and binds the main panel, and wires its
 * switch and three summary rows. Each row opens a sub-panel that edits a local copy and writes
 * into the fields only on a valid save. saveRules then sends all fields together; a passing
 * response replaces the cached configs and the fields, then redraws the main panel. Dismissing the
 * main panel restores window alpha and refreshes the hosting activity.
 */
package com.quanevan.tyty.inst.ui.intention;

import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Switch;
import android.widget.TextView;

import com.aliyun.vod.common.utils.ToastUtil;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.social.model.IntentionStudentsListResponse;
import com.quanevan.service.social.model.SalesRulesResponse;
import com.quanevan.service.user.eCluesType;
import com.quanevan.service.user.model.SClueRuleConfigs;
import com.quanevan.service.utils.LSLogUtils;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.ColorFilterTextView;
import com.quanevan.tyty.common.customView.TipDialog;
import com.quanevan.tyty.inst.R;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import solid.ren.skinlibrary.b.h;

/**
 * One instance serves one panel session; fields keep the defaults below until applyRules receives
 * a non-null config.
 */
public class RuleSettingPopUtil {
    //开关关闭的值
    public static String offValue =  "0";
    //开关开启的值
    public static String onValue = "1";

    //公有池开关
    public String publicPondSwitch = offValue;
    //线索数量开关
    public String cluesNumberSwitch = offValue;
    //重新分配线索的开关
    public String cluesRecyclingSwitch = offValue;
    //系统自动放弃的线索池
    public eCluesType cluesToEnter = eCluesType.allTheClues;
    //学生线索数量限制
    public String cluesNumber = "500";
    //回收池去向
    public eCluesType recycleCluesEnter = eCluesType.allTheClues;
    //未跟进天数
    public String followDays = "7";
    //未转化天数
    public String changeDays = "15";


    /**
     * Used to inflate every panel, show toasts, change window alpha and, on dismiss, is cast to
     * ClueManageActivity to refresh its list.
     */
    private BaseActivity activity;
    /**
     * Every panel, main or sub, is shown against this provider's anchor view at the right edge.
     */
    private IntentionPanel anchorProvider;
    /**
     * Summary rows on the main panel; they stay null until bindViews runs, which updateSummaryText
     * tolerates by checking for null.
     */
    private ColorFilterTextView giveUpView, clueNumberView, recycleClueView;
    /**
     * Only an OnClickListener is attached, so setChecked calls made by code never start the
     * remaining-clue request; only user taps do.
     */
    private Switch commonPondSwitch;
    private TextView closeHint1View, closeHint2View;
    /**
     * Bounds are exclusive at the minimum because the checks use <=, so a clue number must be
     * 1..30000 and a day count 1..180.
     */
    public static int maxClueNumberLimit = 30000;
    public static int minClueNumber = 0;
    public static int maxDays = 180;
    public static int minDays = 0;


    public RuleSettingPopUtil(BaseActivity activity, IntentionPanel anchorProvider) {
        this.activity = activity;
        this.anchorProvider = anchorProvider;
    }

    /**
     * Order matters: fields are loaded before views are bound, and views must be bound before
     * setPublicPondEnabled and bindClickListeners touch them.
     */
    public void show() {
        // 根据已缓存的销售规则，初始化开关状态
        applyRules(AppContext.AppModules.clueRuleConfigs);

        final View contentView = activity.getLayoutInflater().inflate(R.layout.pop_rule_setting, null);

        bindViews(contentView);

        // Focusable, full height and content width, so the panel takes input until dismissed.
        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

        // Syncs the switch and hints with the loaded value and fills the three summary rows from
        // the fields.
        setPublicPondEnabled(TextUtils.equals(publicPondSwitch, onValue));

        bindClickListeners();

        // 如果不设置PopupWindow的背景，无论是点击外部区域还是Back键都无法dismiss弹框
        popupWindow.setBackgroundDrawable(new ColorDrawable(h.a(R.color.ls_color_black)));
        popupWindow.showAtLocation(this.anchorProvider.getAnchorView(), Gravity.RIGHT, 0, 0);
        // Dims the activity window to half opacity while the panel is open; sub-panels leave alpha
        // unchanged.
        setWindowAlpha(0.5f);
        // Runs however the panel closes, whether through the outside area or the Back key.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                setWindowAlpha(1f);
                ((ClueManageActivity) activity).refreshData(true);
            }
        });

    }

    /**
     * Wires the main switch to a server-checked toggle and each summary row to its sub-panel.
     */
    private void bindClickListeners() {
        commonPondSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 公有池开关
                if (!commonPondSwitch.isChecked()) {
                    // 获取公有池剩余数量
                    ServiceApi.socialService.getIntentionStudents(1, 20, "", "", "", "", "", "", "", "", "", "", new ServiceCallback<IntentionStudentsListResponse>() {
                        // Runs after the request for page 1 (size 20) with every filter empty,
                        // used here only to see whether any public-pond clue remains.
                        @Override
                        public void onFinish(IntentionStudentsListResponse intentionStudentsListResponse, Exception e) {
                            if (ResponseChecker.checkResponse(activity, intentionStudentsListResponse, e)) {
                                // A null list falls to the else branch, so only a present, empty
                                // list lets the pond close.
                                if (intentionStudentsListResponse.data.list != null && intentionStudentsListResponse.data.list.size() == 0) {
                                    // 公有池剩余0做关闭处理
                                    publicPondSwitch = offValue;
                                    // Null is passed because the main panel stays open; the redraw
                                    // happens in saveRules on success.
                                    saveRules(null);
                                } else {
                                    // Re-checks the switch the user just unchecked, leaving
                                    // publicPondSwitch on, and shows the blocking message.
                                    commonPondSwitch.setChecked(true);
                                    ToastUtil.showToast(activity, h.c(R.string.description_gbqqxjgycndxsyc));
                                }
                            } else {
                                LSLogUtils.d("RuleSettingPopUtil : 关闭公有池开关时，获取公有池线索失败");
                                // A failed request is treated like a non-empty pond: the switch
                                // stays on.
                                commonPondSwitch.setChecked(true);
                                ToastUtil.showToast(activity, h.c(R.string.description_gbqqxjgycndxsyc));
                            }
                        }
                    });
                } else {
                    // Turning the pond on needs no check and saves at once.
                    publicPondSwitch = onValue;
                    saveRules(null);
                }
            }
        });
        // 系统自动放弃的线索
        giveUpView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showGiveUpPopup();
            }
        });
        // 限制线索数量
        clueNumberView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showClueNumberPopup();
            }
        });
        // 线索回收重新分配
        recycleClueView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRecycleCluePopup();
            }
        });
    }

    /**
     * 线索回收重新分配的话框
     */
    private void showRecycleCluePopup() {
        // One-element array so the anonymous listeners can change the selection; it reaches
        // recycleCluesEnter only on save, so closing via llBack discards it.
        final eCluesType[] types = {recycleCluesEnter};
        final View contentView = activity.getLayoutInflater().inflate(R.layout.pop_recycle_clue, null);
        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        AutoLinearLayout llBack = (AutoLinearLayout) contentView.findViewById(R.id.llBack);// 关闭弹框的区域
        ColorFilterTextView cftvSave = (ColorFilterTextView) contentView.findViewById(R.id.cftvSave);
        final Switch openRecycle = (Switch) contentView.findViewById(R.id.swOpenRecycle);//开启重新分配线索的开关
        final AutoLinearLayout llSelectQbxs = (AutoLinearLayout) contentView.findViewById(R.id.llSelectQbxs);
        final ImageView ivSelectQbxs = (ImageView) contentView.findViewById(R.id.ivSelectQbxs);
        final AutoLinearLayout llSelectGyc = (AutoLinearLayout) contentView.findViewById(R.id.llSelectGyc);
        final ImageView ivSelectGyc = (ImageView) contentView.findViewById(R.id.ivSelectGyc);
        final ImageView ivWgjCg = (ImageView) contentView.findViewById(R.id.ivWgjCg);
        final EditText etWgjcg = (EditText) contentView.findViewById(R.id.etWgjcg);
        final ImageView ivWzhcg = (ImageView) contentView.findViewById(R.id.ivWzhcg);
        final EditText etWzhcg = (EditText) contentView.findViewById(R.id.etWzhcg);
        final TextView tvRecycleHint = (TextView) contentView.findViewById(R.id.tvRecycleHint);
        final TextView tvGyc = (TextView) contentView.findViewById(R.id.tvGyc);
        final AutoLinearLayout llRecycle = (AutoLinearLayout) contentView.findViewById(R.id.llRecycle);


        ((TextView) contentView.findViewById(R.id.tv_tilet)).setText(h.c(R.string.description_xtzdshxs));
        ((TextView) contentView.findViewById(R.id.tv_tag1)).setText(h.c(R.string.description_shxsjr));
        ((TextView) contentView.findViewById(R.id.tv_tag2)).setText(h.c(R.string.button_qbxswfp));
        ((TextView) contentView.findViewById(R.id.tv_hint_1)).setText(h.c(R.string.button_fqhxtjzdqkgjrkzqbxscxfpxs));
        ((TextView) contentView.findViewById(R.id.tv_hint_2)).setText(h.c(R.string.button_fqhxtzdqkgjrtsxsjrgycsyxsdnkjeqkyzdrl));

        // Called before the listener below is attached, so this initial setChecked does not
        // trigger it.
        applyRecycleSwitch(openRecycle, llRecycle, tvRecycleHint, etWgjcg, etWzhcg, TextUtils.equals(cluesRecyclingSwitch, onValue));
        applyTypeSelection(llSelectQbxs, llSelectGyc, ivSelectQbxs, ivSelectGyc, tvGyc, recycleCluesEnter);
        popupWindow.showAtLocation(this.anchorProvider.getAnchorView(), Gravity.RIGHT, 0, 0);

        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // Re-entering applyRecycleSwitch with the same state does not fire again, since
        // CompoundButton ignores setChecked to an unchanged value.
        openRecycle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                applyRecycleSwitch(openRecycle, llRecycle, tvRecycleHint, etWgjcg, etWzhcg, isChecked);
            }
        });
        llSelectQbxs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                types[0] = eCluesType.allTheClues;
                applyTypeSelection(llSelectQbxs, llSelectGyc, ivSelectQbxs, ivSelectGyc, tvGyc, eCluesType.allTheClues);

            }
        });
        llSelectGyc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                types[0] = eCluesType.publicPond;
                applyTypeSelection(llSelectQbxs, llSelectGyc, ivSelectQbxs, ivSelectGyc, tvGyc, eCluesType.publicPond);
            }
        });
        // Info icons open a tip dialog explaining each day field.
        ivWgjCg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMessageDialog(R.string.description_xsfphztcqwdgjhzhycgjjxzyyhczq);
            }
        });
        ivWzhcg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMessageDialog(R.string.description_zjycgjsjjxzyyhczqdyrwzhwzsxy);
            }
        });
        cftvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The type, the switch and both day counts are assigned only after the day checks
                // pass.
                if (!isValidDays(etWgjcg) || !isValidDays(etWzhcg)) {
                    return;
                }
                recycleCluesEnter = types[0];
                cluesRecyclingSwitch = openRecycle.isChecked() ? onValue : offValue;
                followDays = etWgjcg.getText().toString().trim();
                changeDays = etWzhcg.getText().toString().trim();
                // The popup is dismissed only if the save response passes; otherwise it stays open
                // with the fields already changed.
                saveRules(popupWindow);
            }
        });
    }

    /**
     * Accepts only a non-blank trimmed number in 1..maxDays, showing a toast for each rejection;
     * e.g. "7" passes, "0" and "" fail.
     */
    private boolean isValidDays(EditText etDay) {
        if (!TextUtils.isEmpty(etDay.getText().toString().trim())) {
            String value = etDay.getText().toString().trim();
            // With maxDays 180, "181" is rejected here, while "180" passes both checks.
            if (Integer.parseInt(value) > maxDays) {
                ToastUtil.showToast(activity, h.c(R.string.message_max_day));
                return false;
            }

            // Zero and negatives are rejected together because the test is <= minDays (0).
            if (Integer.parseInt(value) <= minDays) {
                ToastUtil.showToast(activity, h.c(R.string.message_no_zero_day));
                return false;
            }
        } else {
            // Blank or whitespace-only input is rejected before any parsing.
            ToastUtil.showToast(activity, h.c(R.string.message_no_day));
            return false;
        }
        return true;
    }

    /**
     * Shows the given string resource in a tip dialog with a single button and no callback.
     */
    private void showMessageDialog(int id) {
        String msg = h.c(id);
        TipDialog.show(activity, msg, h.c(R.string.button_wzdl_le), null);
    }

    /**
     * 处理回收池开关开启与关闭的情况
     */
    private void applyRecycleSwitch(final Switch openRecycle, AutoLinearLayout llRecycle, TextView tvRecycleHint, EditText etWgjcg, EditText etWzhcg, boolean isOpen) {
        // Keeps the switch, the day fields, the visibility of the settings block and the hint text
        // in step for one on/off state.
        openRecycle.setChecked(isOpen);
        // Every toggle refills the day fields from followDays and changeDays, so unsaved typing is
        // discarded.
        etWgjcg.setText(followDays);
        etWzhcg.setText(changeDays);
        // When off, the day inputs are hidden but keep the refilled values, which are still
        // validated and saved on save.
        llRecycle.setVisibility(isOpen ? View.VISIBLE : View.GONE);
        h.a(tvRecycleHint, isOpen ? R.string.description_xthzcrtyjfhtjdxszdhs_s_z : R.string.description_kqhkszcgydtswgjwzhdxsyxtdszdhs);
    }

    /**
     * 展示学生线索数量限制的弹框
     */
    private void showClueNumberPopup() {
        // Same pattern as the recycle panel: the switch edits only the view, and fields change
        // only on a valid save.
        final View contentView = activity.getLayoutInflater().inflate(R.layout.pop_clue_number, null);
        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        AutoLinearLayout llBack = (AutoLinearLayout) contentView.findViewById(R.id.llBack);// 关闭弹框的区域
        ColorFilterTextView cftvSave = (ColorFilterTextView) contentView.findViewById(R.id.cftvSave);
        final Switch openCommon = (Switch) contentView.findViewById(R.id.swOpenCommon);//开启限制线索数量的开关
        final AutoRelativeLayout rlMaxClueNumber = (AutoRelativeLayout) contentView.findViewById(R.id.rlMaxClueNum);
        final EditText etDetailAddress = (EditText) contentView.findViewById(R.id.etDetailAddress);
        final TextView tvClueNumHint = (TextView) contentView.findViewById(R.id.tvClueNumHint);

        ((TextView) contentView.findViewById(R.id.cftvListTitle)).setText(h.c(R.string.description_wdxsslxz));
        ((TextView) contentView.findViewById(R.id.tv_max_count)).setText(h.c(R.string.description_mwxsyydzdxs));

        // Runs before the listener is attached, so the initial state does not call back into
        // applyClueNumberSwitch.
        applyClueNumberSwitch(openCommon, rlMaxClueNumber, etDetailAddress, tvClueNumHint, TextUtils.equals(cluesNumberSwitch, onValue));
        popupWindow.showAtLocation(this.anchorProvider.getAnchorView(), Gravity.RIGHT, 0, 0);
        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        openCommon.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                applyClueNumberSwitch(openCommon, rlMaxClueNumber, etDetailAddress, tvClueNumHint, isChecked);
            }
        });
        cftvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A valid number is required even when the switch is off, so turning the limit off
                // still needs 1..30000 in the box.
                if (!TextUtils.isEmpty(etDetailAddress.getText().toString().trim())) {
                    String value = etDetailAddress.getText().toString().trim();
                    // With maxClueNumberLimit 30000, "30001" is rejected and "30000" passes; "0"
                    // fails the next check.
                    if (Integer.parseInt(value) > maxClueNumberLimit) {
                        ToastUtil.showToast(activity, h.c(R.string.description_xszdslw30000));
                        return;
                    }

                    if (Integer.parseInt(value) <= minClueNumber) {
                        ToastUtil.showToast(activity, h.c(R.string.description_xsslbnw0));
                        return;
                    }

                    // The trimmed text is stored as-is, e.g. " 500 " becomes "500".
                    cluesNumber = value;
                    cluesNumberSwitch = openCommon.isChecked() ? onValue : offValue;
                    saveRules(popupWindow);
                } else {
                    ToastUtil.showToast(activity, h.c(R.string.description_qsrzdxssl));
                }
            }
        });
    }

    /**
     * 根据开关的开启或关闭状态，处理相关的视图UI
     */
    private void applyClueNumberSwitch(final Switch openCommon, AutoRelativeLayout rlMaxClueNumber, EditText etDetailAddress, TextView tvClueNumHint, boolean isOpen) {
        // Every toggle refills the input from cluesNumber, discarding unsaved typing just as the
        // recycle panel does.
        openCommon.setChecked(isOpen);
        etDetailAddress.setText(cluesNumber);
        rlMaxClueNumber.setVisibility(isOpen ? View.VISIBLE : View.GONE);
        h.a(tvClueNumHint, isOpen ? R.string.description_dxsrydxsddzgsxs : R.string.description_kqhkszxsgrwdxskyyzdxsscchdyczhsdxz);
    }

    /**
     * 展示系统自动放弃线索池的弹框
     */
    private void showGiveUpPopup() {
        // Holds the pending choice; cluesToEnter changes only on save, so closing via llBack
        // discards a new choice.
        final eCluesType[] types = {cluesToEnter};
        final View contentView = activity.getLayoutInflater().inflate(R.layout.pop_give_up, null);
        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        AutoLinearLayout llBack = (AutoLinearLayout) contentView.findViewById(R.id.llBack);// 关闭弹框的区域
        AutoLinearLayout llSelectQbxs = (AutoLinearLayout) contentView.findViewById(R.id.llSelectQbxs);
        final ImageView ivSelectQbxs = (ImageView) contentView.findViewById(R.id.ivSelectQbxs);
        AutoLinearLayout llSelectGyc = (AutoLinearLayout) contentView.findViewById(R.id.llSelectGyc);
        final ImageView ivSelectGyc = (ImageView) contentView.findViewById(R.id.ivSelectGyc);
        ColorFilterTextView cftvSave = (ColorFilterTextView) contentView.findViewById(R.id.cftvSave);
        TextView tvGyc = (TextView) contentView.findViewById(R.id.tvGyc);

        ((TextView) contentView.findViewById(R.id.cftvListTitle)).setText(h.c(R.string.description_xszdfqdxsjr));
        ((TextView) contentView.findViewById(R.id.tv_tag1)).setText(h.c(R.string.button_qbxswfp));
        ((TextView) contentView.findViewById(R.id.tv_tag2)).setText(h.c(R.string.button_fqhxtjzdqkgjrkzqbxscxfpxs));
        ((TextView) contentView.findViewById(R.id.tv_tag3)).setText(h.c(R.string.button_fqhxtzdqkgjrtsxsjrgycsyxsdnkjeqkyzdrl));

        // Starts from the saved value, not from any earlier unsaved choice, because types[0] is
        // rebuilt on each open.
        applyTypeSelection(llSelectQbxs, llSelectGyc, ivSelectQbxs, ivSelectGyc, tvGyc, cluesToEnter);
        popupWindow.showAtLocation(this.anchorProvider.getAnchorView(), Gravity.RIGHT, 0, 0);
        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        llSelectQbxs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                types[0] = eCluesType.allTheClues;
                applyTypeSelection(llSelectQbxs, llSelectGyc, ivSelectQbxs, ivSelectGyc, tvGyc, eCluesType.allTheClues);
            }
        });
        llSelectGyc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                types[0] = eCluesType.publicPond;
                applyTypeSelection(llSelectQbxs, llSelectGyc, ivSelectQbxs, ivSelectGyc, tvGyc, eCluesType.publicPond);
            }
        });
        // No validation applies here; the chosen type is always stored and sent.
        cftvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //保存数据
                cluesToEnter = types[0];
                //请求更新规则
                saveRules(popupWindow);
            }
        });
    }

    /**
     * Shared by the give-up and recycle panels; redraws the public-pond label and enablement from
     * publicPondSwitch, then marks the selected row.
     */
    private void applyTypeSelection(AutoLinearLayout llSelectQbxs, AutoLinearLayout llSelectGyc, ImageView ivSelectQbxs, ImageView ivSelectGyc, TextView tvGyc, eCluesType type) {
        // Label and colour show whether the pond is on, read from the field rather than the main
        // switch's view.
        h.a(tvGyc, TextUtils.equals(publicPondSwitch, onValue) ? R.string.button_gyc : R.string.description_gycgycwkqqxkq);
        h.b(tvGyc, TextUtils.equals(publicPondSwitch, onValue) ? R.color.alivc_gesture_text_color : R.color.ls_color_light);
        // Disabling the row blocks choosing the pond while it is off, but a saved pond selection
        // still shows its check icon.
        llSelectGyc.setEnabled(TextUtils.equals(publicPondSwitch, onValue));
        // A type that is neither value, such as null, leaves both check icons as inflated.
        if (eCluesType.allTheClues.equals(type)) {
            ivSelectQbxs.setVisibility(View.VISIBLE);
            ivSelectGyc.setVisibility(View.GONE);
        } else if (eCluesType.publicPond.equals(type)) {
            ivSelectQbxs.setVisibility(View.GONE);
            ivSelectGyc.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Drives the switch, publicPondSwitch and hints from one boolean, then refreshes the summaries
     * so they match the fields.
     */
    private void setPublicPondEnabled(boolean isOpen) {
        // Safe to call from code because the switch reacts only to clicks, not to checked changes.
        commonPondSwitch.setChecked(isOpen);
        publicPondSwitch = isOpen ? onValue : offValue;
        // 更新关闭提示
        h.a(closeHint1View, isOpen ? R.string.description_gbhsyxsdbkjgycqsyxsdjbnfpshhyzgyc : R.string.description_gbhgssyxsdkkdgycqxskzyrlxsdzjmx);
        closeHint2View.setText(h.c(R.string.description_gbqqxjgycndxsyc));
        // The second hint is shown only while the pond is open.
        closeHint2View.setVisibility(isOpen ? View.VISIBLE : View.GONE);
        refreshSummaryTexts();
    }

    /**
     * Caches the main-panel views and sets the three row labels; must run before any method that
     * reads these fields.
     */
    private void bindViews(View contentView) {
        commonPondSwitch = (Switch) contentView.findViewById(R.id.swOpenCommon);
        closeHint1View = (TextView) contentView.findViewById(R.id.tvCloseHint1);
        closeHint2View = (TextView) contentView.findViewById(R.id.tvCloseHint2);
        giveUpView = (ColorFilterTextView) contentView.findViewById(R.id.cftvGiveUp);
        clueNumberView = (ColorFilterTextView) contentView.findViewById(R.id.cftvClueNumber);
        recycleClueView = (ColorFilterTextView) contentView.findViewById(R.id.cftvRecycleClue);
        ((TextView) contentView.findViewById(R.id.tv_tag_two)).setText(h.c(R.string.description_xszdfqdxsjr));
        ((TextView) contentView.findViewById(R.id.tv_tag_three)).setText(h.c(R.string.description_wdxsslxz));
        ((TextView) contentView.findViewById(R.id.tv_tag_four)).setText(h.c(R.string.description_xtzdshxs));

    }

    /**
     * The give-up row is never replaced; the other two show a fixed text in place of their value
     * whenever their switch is "0".
     */
    private void refreshSummaryTexts() {
        updateSummaryText(giveUpView, getTypeLabel(cluesToEnter), false);
        // e.g. cluesNumberSwitch "1" and cluesNumber "500" show "500"; switch "0" shows the
        // replacement text.
        updateSummaryText(clueNumberView, cluesNumber, TextUtils.equals(cluesNumberSwitch, offValue));
        updateSummaryText(recycleClueView, getTypeLabel(recycleCluesEnter), TextUtils.equals(cluesRecyclingSwitch, offValue));
    }

    /**
     * needReplace swaps the shown text, but the colour is still chosen from the original content's
     * emptiness.
     */
    private void updateSummaryText(ColorFilterTextView targetView, String content, boolean needReplace) {
        if (targetView != null) {
            targetView.setText(needReplace ? h.c(R.string.description_g_bi): content);
            // Empty content gets the light colour, anything else the theme colour.
            h.b(targetView, TextUtils.isEmpty(content) ? R.color.ls_color_light : R.color.ls_color_theme);
        }
    }

    /**
     * Writes alpha into the activity window's layout params; 0.5 while the panel is open, 1 when
     * it closes.
     */
    public void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }


    /**
     * Maps the two known types to labels; any other value, null included, falls back to the
     * all-clues label.
     */
    public String getTypeLabel(eCluesType type) {
        if (eCluesType.allTheClues.equals(type)) {
            return h.c(R.string.button_qbxs);

        } else if (eCluesType.publicPond.equals(type)) {
            return h.c(R.string.button_gyc);
        } else {
            return h.c(R.string.button_qbxs);
        }
    }

    //保存规则的请求
    private void saveRules(final PopupWindow popupWindow) {
        // Sends a full snapshot of all eight fields, so a save from one sub-panel also resends the
        // others' current values.
        SClueRuleConfigs configs = new SClueRuleConfigs();
        configs.setPublicPondSwitch(publicPondSwitch);
        configs.setCluesNumberSwitch(cluesNumberSwitch);
        configs.setCluesRecyclingSwitch(cluesRecyclingSwitch);
        configs.setCluesToEnter(cluesToEnter);
        configs.setCluesNumber(cluesNumber);
        configs.setRecycleCluesEnter(recycleCluesEnter);
        configs.setFollowDays(followDays);
        // applyRules loads changeDays with the other values, so this sends the cached or edited
        // value.
        configs.setChangeDays(changeDays);
        // The callback is the only place the cache and fields are refreshed from the server.
        ServiceApi.userService.updateClueRuleConfigs(configs, new ServiceCallback<SalesRulesResponse>() {
            @Override
            public void onFinish(SalesRulesResponse salesRulesResponse, Exception e) {
                // On failure nothing below runs: the popup stays open and the fields keep the
                // values assigned before the request.
                if (ResponseChecker.checkResponseWithAction(activity, salesRulesResponse, e, h.c(R.string.button_b_cun), true)) {
                    // Null comes from the main-panel switch path, where no sub-panel needs
                    // closing.
                    if (popupWindow != null)
                        popupWindow.dismiss();
                    // Updating the cache makes the next show() start from the saved rules.
                    AppContext.AppModules.clueRuleConfigs = salesRulesResponse.configs;
                    // Replaces the local fields with what the server returned, so the redraw shows
                    // the server's values.
                    applyRules(salesRulesResponse.configs);
                    // Redraws the still-open main panel's switch, hints and summary rows from the
                    // new fields.
                    setPublicPondEnabled(TextUtils.equals(publicPondSwitch, onValue));
                }
            }
        });
    }

    /**
     * Copies all eight values as-is, without range checks, overwriting defaults or earlier edits.
     */
    private void applyRules(SClueRuleConfigs configs) {
        // A null config, such as an empty cache, leaves every field unchanged.
        if (configs == null)
            return;
        //公有池开关
        this.publicPondSwitch = configs.getPublicPondSwitch();
        //线索数量开关
        this.cluesNumberSwitch = configs.getCluesNumberSwitch();
        //重新分配线索的开关
        this.cluesRecyclingSwitch = configs.getCluesRecyclingSwitch();
        //系统自动放弃的线索池
        this.cluesToEnter = configs.getCluesToEnter();
        //学生线索数量限制
        this.cluesNumber = configs.getCluesNumber();
        //回收池去向
        this.recycleCluesEnter = configs.getRecycleCluesEnter();
        //未跟进天数
        this.followDays = configs.getFollowDays();
        //未转化天数
        this.changeDays = configs.getChangeDays();
    }

}
