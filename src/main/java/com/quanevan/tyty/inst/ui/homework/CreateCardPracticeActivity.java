/*
 * Opens an editor for card practice tasks in create, update, add or info-edit mode. Each static
 * starter puts its own set of extras, including an eEditAction under "editAction" in all of them
 * except start. onCreate reads every extra, sets the title by priority, and picks the
 * CardPracticeEditor constructor from the action. It then sets the editor's commit button and
 * attaches it. The back button either goes to the editor or asks for confirmation before
 * finishing, depending on the isauto flag and the simple-homework permission.
 */
package com.quanevan.tyty.inst.ui.homework;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.quanevan.common.UI.activity.ActivityLauncher;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.ResultCallback;
import com.quanevan.service.media.model.eTaskType;
import com.quanevan.service.social.model.STaskSetting;
import com.quanevan.service.social.model.SWorkcell;
import com.quanevan.service.social.model.SWorkcellArgu;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.MessageDialog;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.TitleHeader;
import com.quanevan.tyty.inst.ui.homework.dialog.WorkTypeDialog;
import com.quanevan.tyty.inst.ui.homework.workcell.operator.SerialWorkcellOperator;

import solid.ren.skinlibrary.b.h;

public class CreateCardPracticeActivity extends ViewBaseActivity {
	/**
	 * Puts no editAction, so onCreate takes its final branch, where isAuto decides the editor and
	 * the button.
	 */
	public static void start(BaseActivity invoker, WorkcellActionHelper parentCard ,boolean isCard) {
		Intent intent = new Intent(invoker, CreateCardPracticeActivity.class);
        intent.putExtra("isauto",isCard);
        IntentExtras.put(intent,parentCard);
		invoker.startActivity(intent);
	}

	public static void startWithTypePicker(final BaseActivity invoker, final WorkcellActionHelper parentCard , final SerialWorkcellOperator operator ,final boolean isSerial) {
        HomeworkTypeSelector selector =  new HomeworkTypeSelector();
        // In serial mode the chosen type goes through operator.prepareTask first, and the editor
        // opens with the STaskSetting it returns. Otherwise the setting is built directly from the
        // chosen type. Both paths use eCreate.
        if (isSerial){
            selector.showTypePicker(invoker, isSerial, new WorkTypeDialog.OnWorkTypeClickListener() {
                @Override
                public void onClick(eTaskType selectedType) {
                    operator.prepareTask(STaskSetting.initTaskSetting(selectedType,isSerial), new ResultCallback() {
                        @Override
                        public void onFinish(Object result) {
                            // The callback's result is cast to STaskSetting, so prepareTask must
                            // deliver that type.
                            startEditor((STaskSetting) result);
                        }

                        public void startEditor(STaskSetting result) {
                            Intent intent = new Intent(invoker, CreateCardPracticeActivity.class);
                            intent.putExtra("isauto",isSerial);
                            intent.putExtra("tasksetting", result);
                            intent.putExtra("editAction", eEditAction.eCreate);
                            IntentExtras.put(intent,parentCard);
                            invoker.startActivity(intent);
                        }
                    });
                }
            });
        }else{
            selector.showTypePicker(invoker, isSerial, new WorkTypeDialog.OnWorkTypeClickListener() {
                @Override
                public void onClick(eTaskType selectedType) {
                    Intent intent = new Intent(invoker, CreateCardPracticeActivity.class);
                    intent.putExtra("isauto",isSerial);
                    intent.putExtra("tasksetting", STaskSetting.initTaskSetting(selectedType,isSerial));
                    intent.putExtra("editAction", eEditAction.eCreate);
                    IntentExtras.put(intent,parentCard);
                    invoker.startActivity(intent);
                }
            });
        }
	}

    /**
     * The "workcell" extra here holds an SWorkcellArgu. eEditInfo is not matched by either action
     * check in onCreate, so it reaches the branch where a non-null workcellArgu adds the save
     * button.
     */
    public static void startEditInfo(BaseActivity invoker, WorkcellActionHelper parentCard ,boolean isSerial,SWorkcellArgu swrokcell,boolean isCard,boolean isShowWorkType, ActivityLauncher.ActivityResultCallback callback) {
        Intent intent = new Intent(invoker, CreateCardPracticeActivity.class);
        intent.putExtra("isauto",isSerial);
        intent.putExtra("isCard",isCard);
        intent.putExtra("workcell",swrokcell);
        intent.putExtra("isempty",isShowWorkType);
        intent.putExtra("editAction", eEditAction.eEditInfo);
        invoker.startForResult(intent,callback);
    }

	/**
	 * With eUpdate, onCreate builds the editor from this taskSetting and workcell, and isEdit is
	 * true because no workcellid is put.
	 */
	public static void startUpdate(BaseActivity invoker, WorkcellActionHelper parentCard ,STaskSetting taskSetting, SWorkcell workcell, ActivityLauncher.ActivityResultCallback callback) {
		Intent intent = new Intent(invoker, CreateCardPracticeActivity.class);
		intent.putExtra("workcell", workcell);
		intent.putExtra("tasksetting",taskSetting);
		intent.putExtra("editAction", eEditAction.eUpdate);
		invoker.startForResult(intent, callback);
	}

	/**
	 * A non-empty workcellid makes onCreate use the add-serial title, and eAdd selects the add
	 * constructor.
	 */
	public static void startAdd(BaseActivity invoker, WorkcellActionHelper parentCard , String workcellid, SWorkcell workcell, STaskSetting taskSetting, ActivityLauncher.ActivityResultCallback callback) {
		Intent intent = new Intent(invoker, CreateCardPracticeActivity.class);
		intent.putExtra("workcellid", workcellid);
		intent.putExtra("workcell", workcell);
		intent.putExtra("tasksetting",taskSetting);
		intent.putExtra("editAction", eEditAction.eAdd);
		invoker.startForResult(intent, callback);
	}

	/**
	 * Like startAdd but with no task setting and KIsCreateForAdd set to true, which onCreate
	 * passes to the add constructor.
	 */
	public static void startCreateForAdd(BaseActivity invoker, WorkcellActionHelper parentCard , String workcellid, SWorkcell workcell, ActivityLauncher.ActivityResultCallback callback) {
		Intent intent = new Intent(invoker, CreateCardPracticeActivity.class);
		intent.putExtra("workcellid", workcellid);
		intent.putExtra("workcell", workcell);
		intent.putExtra("KIsCreateForAdd", true);
		intent.putExtra("editAction", eEditAction.eAdd);
		invoker.startForResult(intent, callback);
	}

    private CardPracticeEditor editor;
    private WorkcellActionHelper parentCard;
    private boolean isAuto = false,isCard =false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        parentCard = IntentExtras.get(getIntent(), WorkcellActionHelper.class);
		isAuto = getIntent().getBooleanExtra("isauto",false);
        isCard = getIntent().getBooleanExtra("isCard",false);
		// The same "workcell" extra is read under both types. startEditInfo fills it with an
		// SWorkcellArgu and the other starters with an SWorkcell.
		SWorkcell workcell = (SWorkcell) getIntent().getSerializableExtra("workcell");
        SWorkcellArgu workcellArgu = (SWorkcellArgu) getIntent().getSerializableExtra("workcell");
		String workcellid = getIntent().getStringExtra("workcellid");
		boolean createForAdd = getIntent().getBooleanExtra("KIsCreateForAdd", false);
		STaskSetting taskSetting = (STaskSetting) getIntent().getSerializableExtra("tasksetting");
		eEditAction action = (eEditAction) getIntent().getSerializableExtra("editAction");
		eTaskType workcellValue = (eTaskType) getIntent().getSerializableExtra("workcellValue");
		
		TitleHeader header = new TitleHeader("");
		addHeader(header);
		
		// Title priority: the serial title when isAuto, else the clock-in title under the
		// simple-homework permission, else the default. The checks just below can still replace
		// it.
		String title =h.c( R.string.title_create_card_practice);
        if(isAuto){
            title =h.c( R.string.title_create_card_practice_serial);
        }else if (AppContext.PermissionConfig.isSimpleHomework()){
            title =h.c( R.string.title_clock_in_desc);
        }
		header.setTitle(title);
		
		ColorFiltButton commitBtn = null;
        boolean isShowWorkType = getIntent().getBooleanExtra("isempty", false);
        // True when there is no workcellid but a workcell is present, as from startUpdate or
        // startEditInfo. It picks the modify title and the back dialog's message.
        boolean isEdit = TextUtils.isEmpty(workcellid) && workcell != null;
        if (!TextUtils.isEmpty(workcellid)){
            header.setTitle(h.c( R.string.title_add_card_practice_serial));
        }else if (isEdit){
            header.setTitle(h.c( R.string.title_modify_clockin_info));
        }

		// eUpdate and eAdd each have their own constructor; every other action, or none, falls to
		// the create and info-edit branch.
		if (action == eEditAction.eUpdate) {
			editor = new CardPracticeEditor(getActivity(),parentCard, taskSetting, workcell);
		}else if (action == eEditAction.eAdd) {
			editor = new CardPracticeEditor(getActivity(),parentCard, workcellid, workcell, taskSetting, createForAdd);
		} else {
            // A non-null workcellArgu outside auto mode gets the save button and the info-edit
            // constructor.
            if(workcellArgu != null && !isAuto){
                commitBtn = header.addRightButton(h.c( R.string.button_b_cun), R.dimen.spinner_2_length_w);
                editor = new CardPracticeEditor(getActivity(), parentCard,workcell,isCard,isShowWorkType);
            }else{
                // In auto mode no button is added here, so the default button below is used.
                if (!isAuto){
                    commitBtn = header.addRightButton(h.c( R.string.button_add_everyday_clockin_task), R.dimen.spinner_10_length_w);
                }
                editor = new CardPracticeEditor(getActivity(),parentCard, taskSetting,isAuto);
            }
		}
		
		// The fallback button covers update, add and auto mode, which add none of their own.
		if (commitBtn == null) {
			commitBtn = header.addRightButton(h.c( R.string.button_xyb), R.dimen.spinner_4_length_w);
		}
		// The button is set before attachTo so the editor has it when attached.
		editor.commitButton = commitBtn;
		editor.attachTo(getContentContainer());
		
		header.backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

                // In auto mode, or without the simple-homework permission, the editor handles
                // back. Otherwise a dialog appears where cancel does nothing and confirm finishes
                // the activity.
                if (isAuto || !AppContext.PermissionConfig.isSimpleHomework()) {
                    editor.onBackClick();
                } else {

                    MessageDialog.show(getActivity(), h.c( R.string.title_qxdj), h.c( isEdit ? R.string.message_alt_edit_work_back : R.string.message_alt_creat_work_back), h.c( R.string.cancel), new MessageDialog.DialogClickListener() {
                        public void onClick(View clickView) {
                        }
                    }, h.c( R.string.button_q_ding), new MessageDialog.DialogClickListener() {
                        public void onClick(View clickView) {
                            getActivity().finish();
                        }
                    });
                }
            }
		});
	}
	
	
	
}
