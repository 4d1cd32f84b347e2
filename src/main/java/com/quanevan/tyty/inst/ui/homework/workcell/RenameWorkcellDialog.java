/*
 * Shows a dialog for editing a name, with an optional description block and an optional
 * rule/remark field, each with a live "count/max" counter. Most settings are plain fields that
 * onCreate reads once, so they must be set before the dialog is shown; only setInitialName also
 * works afterwards. In normal mode, cancel and confirm pass the name to NameConfirmListener. In
 * saveMode, two save buttons pass it to SaveNameListener and the close button is shown. The caller
 * reads the description and remark back through getters once the user is done.
 */
package com.quanevan.tyty.inst.ui.homework.workcell;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.customView.CommonDialog;
import com.quanevan.tyty.common.customView.TextLimiter;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.commonqp.util.VersionSelector;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.homework.workcell.constant.WorkcellConstants;
import com.zhy.autolayout.AutoLinearLayout;

public class RenameWorkcellDialog extends CommonDialog {

    private EditText nameEt;
    /**
     * Held only until onCreate copies it into nameEt; later changes go straight to the EditText.
     */
    private String initialName;//初始化的名字
    protected NameConfirmListener listener;
    protected SaveNameListener saveListener;
    /**
     * Chooses between the name title and the tip title.
     */
    private boolean titleTipMode ;//标题相关提示
    private String saveLabel, decorateLabel;
    /**
     * Fixed at construction; picks which button pair and which listener the dialog uses.
     */
    private boolean saveMode;

    public void setHideTitle(boolean hideTitle) {
        this.hideTitle = hideTitle;
    }

    /**
     * When set, hides the title row and the description container, whatever descVisible says.
     */
    private boolean hideTitle ;//隐藏标题和描述栏
    private EditText descEt;
    private EditText ruleEt;
    private String desc;
    private String rule;
    private boolean showRule = false;
    /**
     * Switches only the name field's hint to the card-title wording.
     */
    private boolean cardTitleEdit=false;//卡片标题编辑特殊标识
    private boolean descVisible = true;
    private boolean titleEditable = true;

    public void setCardTitleEdit(boolean cardTitleEdit) {
        this.cardTitleEdit = cardTitleEdit;
    }

    public void setShowRule(boolean showRule) {
        this.showRule = showRule;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setListener(NameConfirmListener listener) {
        this.listener = listener;
    }

    public void setSaveListener(SaveNameListener listener) {
        this.saveListener = listener;
    }

    public RenameWorkcellDialog(BaseActivity activity) {
        super(activity);
    }

    public RenameWorkcellDialog(BaseActivity activity, boolean saveMode) {
        super(activity);
        this.saveMode = saveMode;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The layout is chosen through VersionSelector, between the landscape and the portrait
        // variant.
        inflateContent(VersionSelector.chooseIntWhenL(
                R.layout.dialog_rename_workcell
                ,R.layout.dialog_rename_workcell_port
        ));

        nameEt = (EditText) findView(R.id.rename_workcell_et);
        // Starts hidden; saveMode turns it back on further down.
        setCloseVisible(false);

        if (!titleTipMode) {
            setTitle(solid.ren.skinlibrary.b.h.c(R.string.title_zymc));
        } else {
            setTitle(solid.ren.skinlibrary.b.h.c(R.string.title_t_shi));
        }

        descContainer = (AutoLinearLayout) findView(R.id.rename_workcell_desc_container);
        if (!descVisible) {
            descContainer.setVisibility(View.GONE);
        }
        nameEt.setEnabled(titleEditable);
        if(hideTitle){
            findView(R.id.rename_workcell_title_tv).setVisibility(View.GONE);
            descContainer.setVisibility(View.GONE);
        }

        nameEt.setHint(solid.ren.skinlibrary.b.h.c(cardTitleEdit?R.string.description_hint_card_title_edit:R.string.description_set_homework_name_num_limit));

        descEt = (EditText) findView(R.id.rename_workcell_desc_et);
        descEt.setHint(solid.ren.skinlibrary.b.h.c(R.string.description_modify_workcell_description_hint));
        descEt.setText(desc);


        TextView titleNumTv = (TextView) findView(R.id.rename_workcell_title_num_tv);
        // The callback fills the counter as "num/max"; for example, 12 characters against a 300
        // limit reads "12/300".
        TextLimiter.of(nameEt).limit(WorkcellConstants.MAX_NAME_LENGTH, (max, num) -> {
            titleNumTv.setText(String.format("%d/%d", num, max));
        });

        TextView descNumTv = (TextView) findView(R.id.rename_workcell_desc_num_tv);
        // The description limit is half the name limit, rounded down by integer division.
        TextLimiter.of(descEt).limit(WorkcellConstants.MAX_NAME_LENGTH/2, (max, num) -> {
            descNumTv.setText(String.format("%d/%d", num, max));
        });


        nameEt.setText(initialName);

        // The rule field and its 300-character counter exist only when showRule was set before
        // creation; otherwise ruleEt stays null.
        if (showRule) {
            findView(R.id.rename__workcell_card_rule_container).setVisibility(View.VISIBLE);
            ruleEt = (EditText) findView(R.id.rename_workcell_card_rule_et);
            ruleEt.setHint(solid.ren.skinlibrary.b.h.c(R.string.description_hint_card_explain_edit));

            TextView ruleNumTv = (TextView) findView(R.id.rename_workcell_card_rule_num_tv);
            TextLimiter.of(ruleEt).limit(300, (max, num) -> {
                ruleNumTv.setText(String.format("%d/%d", num, max));
            });

            ruleEt.setText(rule);
        }

        // Normal mode wires cancel and confirm to NameConfirmListener; saveMode wires two labelled
        // buttons to SaveNameListener.
        if (!saveMode) {
            setLeftButtonStyled(solid.ren.skinlibrary.b.h.c(R.string.button_q_xiao), this::onCancelClick);
            setRightButtonWithDivider(solid.ren.skinlibrary.b.h.c(R.string.button_q_ding), this::onConfirmClick);
        } else {
            setCloseVisible(true);
            // A label left null by setSaveLabel or setDecorateLabel falls back to its default
            // string resource.
            if (saveLabel == null) {
                saveLabel = solid.ren.skinlibrary.b.h.c(R.string.button_only_save);
            }
            setLeftButtonDefault(saveLabel,this::onCloseClick);
            if (decorateLabel == null) {
                decorateLabel = solid.ren.skinlibrary.b.h.c(R.string.button_decorate_save);
            }
            setRightButtonWithDivider(decorateLabel, this::onSaveClick);
        }
    }


    private void onCancelClick(View view) {
        if (listener != null) {
            listener.onCancel();
        }
    }

    /**
     * Neither handler dismisses the dialog itself, so closing is left to the listener or the base
     * dialog.
     */
    private void onConfirmClick(View view) {
        if (listener != null) {
            listener.onConfirm(IntentExtras.getText(nameEt));
        }
    }

    /**
     * The left button in saveMode calls onDecorateSave with the current name.
     */
    private void onCloseClick(View view) {
        if (saveListener != null) {
            saveListener.onDecorateSave(IntentExtras.getText(nameEt));
        }
    }

    /**
     * The right button in saveMode calls onSave with the current name.
     */
    private void onSaveClick(View view) {
        if (saveListener != null) {
            saveListener.onSave(IntentExtras.getText(nameEt));
        }
    }


    //外界可见
    @Override
    public void setCloseVisible(boolean left) {

        super.setCloseVisible(left);
    }

    public void setTitleTipMode(boolean titleTipMode) {
        this.titleTipMode = titleTipMode;

    }

    public String getDescText(){
        return IntentExtras.getText(descEt);
    }

    /**
     * ruleEt is null unless the rule field was shown, so getRemark checks for that before calling
     * this.
     */
    public String getRuleText(){
        return IntentExtras.getText(ruleEt);
    }

    /**
     * Before creation the value is stored for onCreate; after creation it is written to the field,
     * and initialName stays unchanged.
     */
    public void setInitialName(String initialName) {
        if (nameEt == null) {
            this.initialName = initialName;
        } else {
            nameEt.setText(initialName);
        }
    }

    /**
     * Shows or hides the description block; shown unless set otherwise.
     */
    public void setDescVisible(boolean visible) {
        this.descVisible = visible;
    }

    /**
     * The remark is edited in the rule field; it shows only when visible is set before creation.
     */
    public void setRemarkVisible(boolean visible) {
        setShowRule(visible);
    }

    public void setRemark(String remark) {
        setRule(remark);
    }

    /**
     * The remark as edited, or as given when its field was not shown.
     */
    public String getRemark() {
        return ruleEt != null ? getRuleText() : rule;
    }

    public void setTitleEditable(boolean editable) {
        this.titleEditable = editable;
    }

    /**
     * The save button, where the menu opened after saving is anchored.
     */
    public View getAnchorView() {
        return getRightButton();
    }

    public void setSaveLabel(String label) {
        this.saveLabel = label;
    }

    public void setDecorateLabel(String label) {
        this.decorateLabel = label;
    }

    public interface SaveNameListener {
        void onSave(String name);

        void onDecorateSave(String name);
    }

    public interface NameConfirmListener {
        void onConfirm(String name);

        void onCancel();
    }
    /**
     * Assigned in onCreate, so it is null until the dialog has been created.
     */
    public AutoLinearLayout descContainer;
}
