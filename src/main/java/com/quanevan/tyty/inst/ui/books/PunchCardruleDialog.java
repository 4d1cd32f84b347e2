/*
 * Shows punch-card rule details and builds a shareable card from the same rule. The constructor
 * stores the activity, the rule and the type. onCreate sets the layout, then initViews finds the
 * views and wires the buttons, and bindData fills both the rule section and the card. bindData
 * must run second because it writes into the views that initViews finds. Student dialogs only
 * dismiss on OK; teacher dialogs share a capture of the card. Two image-load callbacks set
 * qrCodeLoaded and logoLoaded, and in full-width mode the callback that completes the pair
 * triggers checkReadyToShare's automatic share.
 */
package com.quanevan.tyty.inst.ui.books;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.CircleImageView;
import com.quanevan.tyty.common.customView.CommonDialog;
import com.quanevan.tyty.common.model.ImageCallbacks;
import com.quanevan.tyty.common.tools.ViewCapture;
import com.quanevan.tyty.common.tools.share.ShareContent;
import com.quanevan.tyty.common.tools.share.ShareHelper;
import com.quanevan.tyty.inst.R;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;
import solid.ren.skinlibrary.b.h;

public class PunchCardruleDialog extends CommonDialog {
    private RuleInfo ruleInfo;
    private TextView ruleNameText;
    private TextView ruleTitleText;
    private TextView ruleTimeText;
    private TextView ruleContentText;
    private Button okButton;
    private BaseActivity activity;
    private AutoRelativeLayout receiverCancelContainer;
    private CircleImageView logoImage;
    private TextView topClassText;
    private TextView titleText;
    private TextView timeText;
    private TextView instructionText;
    private TextView classNameText;
    private ImageView qrCodeImage;
    private AutoLinearLayout shareContainer;
    private AutoLinearLayout noRuleParent;
    private TextView noRuleTitleText;
    private TextView noRuleTimeText;
    private Type dialogType;

    private boolean qrCodeLoaded;
    private boolean logoLoaded;
    private AutoLinearLayout ruleParent;
    private String shareImagePath;


    public PunchCardruleDialog(BaseActivity activity, RuleInfo ruleInfo, Type dialogType) {
        super(activity);
        this.activity = activity;
        this.dialogType = dialogType;
        this.ruleInfo = ruleInfo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setFullScreen(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_rule_punchcard);
        initViews();
        bindData();
    }

    private void initViews() {
        // In full-width mode the window spans the screen width, dimAmount 0 removes the dimming
        // behind it, and dialog_parents2 is hidden. fullWidth must therefore be set before the
        // dialog is created.
        if (ruleInfo.fullWidth) {
            findView(R.id.dialog_parents2).setVisibility(View.INVISIBLE);
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.dimAmount = 0.0f;
            getWindow().setAttributes(lp);
        }
        // dialog_parents is hidden in every mode, not only in full width.
        findView(R.id.dialog_parents).setVisibility(View.INVISIBLE);
        ruleNameText = (TextView) findView(R.id.dialog_rule_title_tv);
        ruleTitleText = (TextView) findView(R.id.dialog_rule_name_tv);
        ruleTimeText = (TextView) findView(R.id.dialog_rule_time_tv);
        ruleContentText = (TextView) findView(R.id.dialog_rule_tv);
        okButton = (Button) findView(R.id.dialog_ok_btn);
        receiverCancelContainer = (AutoRelativeLayout) findView(R.id.receiver_address_cancel_container);
        // The type decides the OK label, whether the cancel container shows, and, in the listener
        // below, whether OK dismisses or shares.
        if (dialogType == Type.student) {
            okButton.setText(h.c(R.string.button_q_ding));
            receiverCancelContainer.setVisibility(View.GONE);
        } else {
            okButton.setText(h.c(R.string.button_share_punch_card));
            receiverCancelContainer.setVisibility(View.VISIBLE);
        }
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogType == Type.student)
                    dismiss();
                else {
                    shareCard();
                }
            }
        });

        findView(R.id.receiver_addres_cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Setting a listener makes the view clickable, so taps on it are absorbed and do nothing.
        findView(R.id.parent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });


        logoImage = (CircleImageView) findView(R.id.dialog_ins_logo_civ);
        topClassText = (TextView) findView(R.id.dialog_top_class_tv);
        ruleParent = (AutoLinearLayout) findView(R.id.dialog_rule_parent);
        // Posted so it runs after layout, when getWidth and getHeight return real sizes. The
        // params are then fixed to that measured size as the glass background is applied.
        ruleParent.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams layoutParams = ruleParent.getLayoutParams();
                layoutParams.width = ruleParent.getWidth();
                layoutParams.height = ruleParent.getHeight();
                ruleParent.setBackground(h.b(R.drawable.ele_sguare_glass));
                ruleParent.setLayoutParams(layoutParams);
            }
        });
        titleText = (TextView) findView(R.id.dialog_title_tv);
        timeText = (TextView) findView(R.id.dialog_time_tv);
        instructionText = (TextView) findView(R.id.dialog_instruction_tv);
        classNameText = (TextView) findView(R.id.dialog_classname_tv);
        qrCodeImage = (ImageView) findView(R.id.dialog_qr_code_iv);
        shareContainer = (AutoLinearLayout) findView(R.id.dialog_share_container);
        noRuleParent = (AutoLinearLayout) findView(R.id.dialog_no_rule_parent);
        noRuleTitleText = (TextView) findView(R.id.dialog_no_rule_title_tv);
        noRuleTimeText = (TextView) findView(R.id.dialog_no_rule_time_tv);
    }

    private void bindData() {
        if (ruleInfo == null) return;
        ruleNameText.setText(h.c(R.string.description_x_qing));
        ruleTitleText.setText(ruleInfo.ruleName);
        ruleTimeText.setText(ruleInfo.ruleTime);
        // Empty content shows the "none" string here. The card's instruction line below still
        // appends the raw content, and the no-rule section is shown instead of ruleParent.
        ruleContentText.setText(TextUtils.isEmpty(ruleInfo.ruleContent) ? h.c(R.string.description_wu) : ruleInfo.ruleContent);
        topClassText.setText(AppContext.UserRole.institution.title);
        titleText.setText(ruleInfo.ruleName);
        timeText.setText(" " + ruleInfo.ruleTime);
        instructionText.setText(h.c(R.string.description_card_rule) + " " + ruleInfo.ruleContent);
        classNameText.setText(AppContext.UserRole.institution.title);
        // The QR source is chosen in this order: the profile's personal program URL, then the
        // institution's program QR URL, then adQrCodeUrl as the unconditional fallback. Exactly
        // one QR load is therefore started.
        if (!TextUtils.isEmpty(AppContext.UserRole.profile.personalSmallProgramUrl)){
            loadQrCode(AppContext.UserRole.profile.personalSmallProgramUrl);
        }else if (!TextUtils.isEmpty(AppContext.UserRole.institution.wcProgAddQrCodeUrl))
            loadQrCode(AppContext.UserRole.institution.wcProgAddQrCodeUrl);
        else {
            loadQrCode(AppContext.UserRole.institution.adQrCodeUrl);
        }
        // The success value is ignored, so a failed logo load still counts as loaded for the share
        // check.
        AppContext.imageLoader.loadImage(AppContext.UserRole.institution.logoUrl, logoImage, new ImageCallbacks.ImageLoadListener() {
            @Override
            public void onFinish(boolean success) {
                logoLoaded = true;
                checkReadyToShare();
            }
        });
        noRuleTitleText.setText(ruleInfo.ruleName);
        // Every hyphen in the time becomes a wave dash; for example, "08:00-09:00" shows as
        // "08:00～09:00" after the time prefix.
        noRuleTimeText.setText(h.c(R.string.description_punch_card_time_sub) + ruleInfo.ruleTime.replace("-", "～"));
        // Exactly one of the two card sections is visible: rule content present shows ruleParent,
        // and empty content shows noRuleParent.
        if (TextUtils.isEmpty(ruleInfo.ruleContent)) {
            ruleParent.setVisibility(View.GONE);
            noRuleParent.setVisibility(View.VISIBLE);
        } else {
            ruleParent.setVisibility(View.VISIBLE);
            noRuleParent.setVisibility(View.GONE);
        }
    }

    private void loadQrCode(String adQrCodeFile) {
        AppContext.imageLoader.loadImage(adQrCodeFile, qrCodeImage, new ImageCallbacks.ImageLoadListener() {
            @Override
            public void onFinish(boolean success) {
                onQrCodeLoaded(success);
            }
        });
    }

    private void onQrCodeLoaded(boolean success) {
        // The success value is ignored here too, so the share can proceed with whatever the QR
        // image view holds after a failed load.
        qrCodeLoaded = true;
        checkReadyToShare();
    }

    // In full-width mode the card is shared and the dialog closed once both images have loaded
    private void checkReadyToShare() {
        if (ruleInfo.fullWidth) {
            if (qrCodeLoaded && logoLoaded) {
                // Posting queues the capture and dismiss on the container's thread, so they run
                // after the current load callback has returned.
                shareContainer.post(new Runnable() {
                    @Override
                    public void run() {
                        shareCard();
                        dismiss();
                    }
                });
            }
        }
    }

    private void shareCard() {
        // Captures the card container into an image file, keeps its path in shareImagePath and
        // passes it to ShareHelper.
        shareImagePath = ViewCapture.capture(shareContainer);
        ShareContent shareContent = new ShareContent(shareImagePath);
        ShareHelper.share(getActivity(), shareContent);
    }

    /**
     * student dismisses on OK and hides the cancel container; teacher shares the card on OK and
     * shows the cancel container.
     */
    public enum Type {
        student, teacher
    }

    /**
     * fullWidth stays false unless setFullWidth is called. It is read in initViews and again in
     * checkReadyToShare.
     */
    public static class RuleInfo {

        String ruleName;
        String ruleTime;
        String ruleContent;

        boolean fullWidth;

        public RuleInfo(String ruleName, String ruleTime, String ruleContent) {
            this.ruleName = ruleName;
            this.ruleTime = ruleTime;
            this.ruleContent = ruleContent;
        }

        public void setFullWidth(boolean fullWidth) {
            this.fullWidth = fullWidth;
        }
    }
}
