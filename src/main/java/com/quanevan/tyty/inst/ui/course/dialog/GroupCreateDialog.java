/*
 * A dialog that creates a new group or edits an existing one (its name and an optional linked
 * course). It is built from a title, an existing SGroupInfo (null means create mode) and a preset
 * course. onCreate inflates the layout and wires the buttons, and initViews fills the fields from
 * that state. The confirm button either creates the group (with a name check first when no course
 * is given) or renames or binds the existing one. Successful edits refetch the group by id, tell
 * courseSelectListener and post groupUpdated. setReadOnly and setCourseRequired only reach
 * initViews if called before the dialog is shown.
 */
package com.quanevan.tyty.inst.ui.course.dialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.common.cominterface.ResultCallback;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.social.model.Campuses;
import com.quanevan.service.social.model.CheckGroupResponse;
import com.quanevan.service.social.model.GetGroupResponse;
import com.quanevan.service.social.model.GroupsResponse;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.course.SCourseArgu;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.ColorFiltImageView;
import com.quanevan.tyty.common.customView.CommonDialog;
import com.quanevan.tyty.common.model.NotifyCodes;
import com.quanevan.tyty.commonqp.util.VersionSelector;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.course.SelectClassHelper;
import com.quanevan.tyty.inst.ui.group.RelatedCoursesActivity;
import com.quanevan.tyty.common.customView.TipDialog;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.List;

public class GroupCreateDialog extends CommonDialog{

	/**
	 * Inflated body of the dialog; every view lookup in initViews searches inside it.
	 */
	private View contentView;
	private EditText classNameEdit;
	private ImageView nameIcon;
	private TextView courseText;
	private AutoLinearLayout courseLayout;
	private ColorFiltImageView courseTipIcon;
	private ColorFiltImageView courseIcon;
	/**
	 * Only used as the dialog title in onCreate.
	 */
	String groupName;
	/**
	 * Null selects create mode everywhere in this class; in edit mode its course list is replaced
	 * when the user picks courses.
	 */
	private SGroupInfo groupInfo;
	private boolean readOnly;
	/**
	 * Course fixed by the caller, or in create mode the first course picked in
	 * RelatedCoursesActivity; its id is sent when creating with a course.
	 */
	private SCourseArgu courseArgu;
	private FinishCallback finishListener;
	/**
	 * Combined with the permission config, this blocks confirming without a course and changes the
	 * course hint.
	 */
	private boolean courseRequired = false;


	/**
	 * Only stores state; no views exist until onCreate runs.
	 */
	public GroupCreateDialog(BaseActivity activity, String groupName, SGroupInfo groupInfo, SCourseArgu argu) {
		super(activity);
		this.groupName = groupName;
		this.groupInfo = groupInfo;
		this.courseArgu = argu;
	}

	public static GroupCreateDialog newInstance(BaseActivity activity, String groupName, SGroupInfo groupInfo, SCourseArgu argu){
		GroupCreateDialog dialog = new GroupCreateDialog(activity, groupName, groupInfo, argu);
		return dialog;
	}
	
	@Override  
    protected void onCreate(Bundle savedInstanceState) {  
        super.onCreate(savedInstanceState);

		setTitle(groupName);
		setCloseVisible(false);
		// VersionSelector picks one of two layouts, and both must contain every id that initViews
		// looks up.
		contentView = inflateContent(VersionSelector.chooseIntWhenL(R.layout.dialog_create_class_layout, R.layout.dialog_create_class_layout_port));
        setLeftButton(solid.ren.skinlibrary.b.h.c(R.string.button_q_xiao), view -> onCancelClick(view));

		setRightButton(solid.ren.skinlibrary.b.h.c(R.string.button_q_ding), view -> onConfirmClick(view));

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                
            }
        });

		initViews();
	}
	
	private void onCancelClick(View v){
		dismiss();
	}

	/**
	 * Routing: create mode goes to createGroup; a group that already has courses goes to
	 * submitRename; a courseless group with a preset course is handed to courseSelectListener
	 * without a server call; otherwise it is renamed, unless a course is required.
	 */
	private void onConfirmClick(View v) {
		if(this.groupInfo == null) {
			createGroup();
		}
		else {
			if(this.groupInfo.getCourses() != null && this.groupInfo.getCourses().size() > 0) {
				submitRename();
			}
			else if(this.courseArgu != null) {
				// Wraps the single preset course in a list because the listener takes a list; the
				// dialog stays open here.
				List<SCourseArgu> courseInfos = new ArrayList<>();
				courseInfos.add(this.courseArgu);
				this.courseSelectListener.onCoursesChanged(groupInfo.id, courseInfos);
			}
			else {
				// Courseless group and no preset course: when a course is required, only a toast
				// is shown and nothing is submitted.
				if (AppContext.PermissionConfig.createClassNeedCourse() || this.courseRequired){
					ToastUtils.show(getActivity(), solid.ren.skinlibrary.b.h.c(R.string.title_select_course_tip));
				}else {
					submitRename();
				}
			}
		}
	}

	private void initViews() {

		if(AppContext.shouldHideCourseLink()) {
			contentView.findViewById(R.id.link_course_layout).setVisibility(View.GONE);
		}
		classNameEdit = (EditText)contentView.findViewById(R.id.dialog_edit_class);
		nameIcon = (ImageView)contentView.findViewById(R.id.iv_edit_title_icon);
		courseText = (TextView)contentView.findViewById(R.id.dialog_edit_course);
		courseLayout = (AutoLinearLayout) contentView.findViewById(R.id.ll_dialog_edit_course);
		courseTipIcon = (ColorFiltImageView)contentView.findViewById(R.id.dialog_edit_course_tip);
		courseIcon = (ColorFiltImageView)contentView.findViewById(R.id.dialog_edit_course_icon);
		// The hint is read once here, so setCourseRequired after showing does not change it,
		// although onConfirmClick still honours the new value.
		courseText.setHint(solid.ren.skinlibrary.b.h.c((AppContext.PermissionConfig.createClassNeedCourse()||courseRequired)?R.string.description_financial_selectcourse:R.string.title_financial_qxzkc));

		classNameEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Only warns at 30 or more characters; nothing is truncated. The actual limit is
				// enforced on submit, where a 30-character name still passes (only more than 30 is
				// rejected).
				if(s.length() >= 30){
					ToastUtils.show(getActivity(),solid.ren.skinlibrary.b.h.c(R.string.description_bjmcgcqkzz));
				}
			}
		});

		courseLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Tapping the course row opens RelatedCoursesActivity for a result, which comes
				// back through onCoursesSelected.
				onCloseClick(view);
			}
		});

		if(groupInfo != null) {
			// Places the cursor after the existing title so editing starts at the end.
			classNameEdit.setText(groupInfo.title);
			if(groupInfo.title != null) {
				classNameEdit.setSelection(groupInfo.title.length());
			}

			if(groupInfo.getCourses() != null && groupInfo.getCourses().size() > 0) {
				// Joins the course titles with "/": for example, two courses "Math" and "Art"
				// display as "Math/Art".
				StringBuilder builder = new StringBuilder();
				int size = groupInfo.getCourses().size();
				for(int i = 0; i < size; i++) {
					builder.append(groupInfo.getCourses().get(i).title);
					if(i != size - 1) {
						builder.append("/");
					}
				}
				courseText.setText(builder.toString());
				courseIcon.setVisibility(View.VISIBLE);
			}
			else if(courseArgu != null) {
				// A preset course cannot be changed here, so the row is made unclickable and its
				// arrow hidden.
				courseText.setText(courseArgu.title);
				courseLayout.setClickable(false);
				courseIcon.setVisibility(View.GONE);
			}
		}else {
			//创建班级时，展示课程名称
			if(courseArgu != null) {
				courseText.setText(courseArgu.title);
				courseLayout.setClickable(false);
				courseIcon.setVisibility(View.GONE);
			}
		}


		courseTipIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onCourseTipClick(view);
			}
		});

		// readOnly only takes effect here, so it must be set before onCreate.
		if(readOnly) {
			nameIcon.setVisibility(View.GONE);
			classNameEdit.setEnabled(false);
		}
	}

	private void onCloseClick(View v){
		RelatedCoursesActivity.startForResult(getActivity().getLauncher(), groupInfo, (val, result) -> {onCoursesSelected(val, result);});
	}

	/**
	 * Edit mode stores the whole picked list on groupInfo; create mode keeps only the first
	 * course. An empty list clears the text but leaves courseArgu unchanged. A null intent or
	 * extra changes nothing.
	 */
	private void onCoursesSelected(int result, Intent data) {
		if(data != null) {
			ArrayList<SCourseArgu> courses = (ArrayList<SCourseArgu>)data.getSerializableExtra("related_courses");
			if(courses != null) {
				if(groupInfo != null) {
					groupInfo.setCourses(courses);
				}
				else if(courses.size() > 0) {
					courseArgu = courses.get(0);
				}

				StringBuilder builder = new StringBuilder();
				for(SCourseArgu course : courses) {

					// Adds the separator before every title except the first, because the builder
					// is empty only before the first append.
					if (!TextUtils.isEmpty(builder)){
						builder.append("/");
					}
					builder.append(course.title);
				}
				courseText.setText(builder.toString());
			}
		}
	}

	private void onCourseTipClick(View v){
		TipDialog vv = new TipDialog(getActivity());
		vv.setMessageText(solid.ren.skinlibrary.b.h.c(R.string.description_related_course_tip));
		vv.setButtonText(solid.ren.skinlibrary.b.h.c(R.string.button_zdl));
		vv.setButtonAction(() ->{});
		vv.show();
		vv.setCancelButtonVisible(false);
	}


	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
	}


	private void createGroup() {
		// Validation order: an empty name, then a name longer than 30, then the course path, then
		// the course requirement. Each failure shows a toast and returns without a request.
		final String className = classNameEdit.getText().toString().trim();
		String courseName = courseText.getText().toString().trim();
		if(TextUtils.isEmpty(className)){
			ToastUtils.show(getContext(), solid.ren.skinlibrary.b.h.c(R.string.description_qsrbjmc));
			return;
		}
		if(className.length() > 30){
			ToastUtils.show(getContext(),solid.ren.skinlibrary.b.h.c(R.string.description_bjmcgcqkzz));
			return;
		}

		// The course path needs both visible course text and courseArgu; it skips the
		// name-availability check and sends the name as both name fields.
		if(!TextUtils.isEmpty(courseName) && courseArgu != null) {
			getActivity().showLoading();
			ServiceApi.groupService.createGroupWithCourse(className, className, courseArgu.id, AppContext.UserRole.institution.code,(r,e) -> onCreateFinished(r, e));
			return;
		}

		if (AppContext.PermissionConfig.createClassNeedCourse() || this.courseRequired) {
			ToastUtils.show(getContext(), solid.ren.skinlibrary.b.h.c(R.string.description_bind_course_name));
			return;
		}
		getActivity().showLoading();
		// Loading stays shown through the check and the follow-up create; className is captured
		// for onCheckGroupResult.
		ServiceApi.groupService.checkGroupName(className, (r, ex) -> onCheckGroupResult(className, r, ex));
	}

	private void onCheckGroupResult(String className, CheckGroupResponse res, Exception ex) {

		if(ResponseChecker.check(getActivity(), res, ex,solid.ren.skinlibrary.b.h.c(R.string.message_tst_create_class), false, true)) {
			// A true data flag stops creation and shows the server's message; false goes on to
			// create the group.
			if(res.data) {
				ToastUtils.show(getContext(), res.message);
				getActivity().hideLoading();
			}
			else {
				createGroupWithoutCourse(className);
			}
		}
		else {
			getActivity().hideLoading();
		}
	}

	/**
	 * On failure the dialog stays open so the user can retry; on success the optional
	 * finishListener runs before dismissal.
	 */
	private void onCreateFinished(GetGroupResponse res, Exception ex) {
		getActivity().hideLoading();
		boolean isSuccess = ResponseChecker.check(getActivity(), res, ex,solid.ren.skinlibrary.b.h.c(R.string.message_tst_create_class), true, true);
		if(isSuccess) {
			if(finishListener != null) {
				finishListener.onFinish(isSuccess);
			}
			dismiss();
		}
	}


	private void createGroupWithoutCourse(String className) {
		// Creates without a course and with no campus, again using the name for both name fields.
		ServiceApi.groupService.createGroup(className, className, AppContext.UserRole.institution.code, (Campuses) null, (r, e) -> onCreateWithoutCourseResult(r, e));
	}

	private void onCreateWithoutCourseResult(GetGroupResponse res, Exception ex) {
		getActivity().hideLoading();
		boolean isSuccess = ResponseChecker.check(getActivity(), res, ex,solid.ren.skinlibrary.b.h.c(R.string.message_tst_create_class), true, true);
		if(isSuccess) {
			if(finishListener != null) {
				finishListener.onFinish(isSuccess);
			}
			dismiss();
		}
	}

	/***************************************************************************************
	 **编辑模式下，绑定课程名称
	 ***************************************************************************************/

	public void submitCreate() {
		// The course id comes from the group's first course, else from courseArgu; it stays null
		// if neither exists.
		String className = classNameEdit.getText().toString().trim();
		String courseId = null;
		if(groupInfo != null && groupInfo.getCourses() != null && groupInfo.getCourses().size() > 0) {
			courseId = groupInfo.getCourses().get(0).id;
		}
		else if(courseArgu != null) {
			courseId = courseArgu.id;
		}

		if(className.length() > 30){
			ToastUtils.show(getContext(),solid.ren.skinlibrary.b.h.c(R.string.description_bjmcgcqkzz));
			return;
		}

		getActivity().showLoading();
		submitGroupWithCourse(className, courseId);
	}

	private void submitGroupWithCourse(String newName, String courseId) {
		// Restricted roles only bind the course and never send the new name; other roles update
		// the name and the course together.
		if(AppContext.UserRole.isRestricted()) {
			ServiceApi.groupService.bindCourse(groupInfo.id, courseId, (r,e) -> onSubmitResult(r, e));
		}
		else {
			ServiceApi.groupService.updateGroup(AppContext.UserRole.institution.code, groupInfo.id, newName, newName, courseId,(r,e) -> onSubmitResult(r, e));
		}
	}

	private void onSubmitResult(ServiceResponse res, Exception ex) {
		// On success the dialog closes first, and the loading indicator stays up until the refetch
		// answers in onGroupBound.
		if(ResponseChecker.check(getActivity(), res, ex, solid.ren.skinlibrary.b.h.c(R.string.description_glkc), true)) {
			dismiss();
			fetchGroupByName (groupInfo.id, (r) -> onGroupBound(r));
		}
		else {
			getActivity().hideLoading();
		}

	}

	/**
	 * A null group means the refetch failed or returned nothing, so nothing is notified.
	 */
	private void onGroupBound(SGroupInfo groupInfo) {
		getActivity().hideLoading();
		if(groupInfo == null) {
			return;
		}

		if(courseSelectListener != null) {
			courseSelectListener.onEdited(SelectClassHelper.eEditType.bindCourse, groupInfo);
		}
		AppContext.AppModules.notifier.post(NotifyCodes.EventTypes.groupUpdated, groupInfo);
	}

	/******************************************************
	 Edit Group : Edit name
	 ******************************************************/
	public void submitRename() {
		String className = classNameEdit.getText().toString().trim();

		// An unchanged title closes the dialog without any request.
		if(groupInfo != null && groupInfo.title.equals(className)) {
			dismiss();
			return;
		}
		if(className.length() > 30){
			ToastUtils.show(getContext(),solid.ren.skinlibrary.b.h.c(R.string.description_bjmcgcqkzz));
			return;
		}

		// The name is routed through submitGroup, and the final response arrives in
		// onRenameResult.
		submitGroup (className, (r, e) -> onRenameResult(r, e));
	}

	private void onRenameResult(GetGroupResponse res, Exception ex) {
		// Only a successful rename triggers the refetch; on failure the dialog stays open.
		if(ResponseChecker.check(getActivity(), res, ex, solid.ren.skinlibrary.b.h.c(R.string.button_xgmc), true)) {
			fetchGroupByName (groupInfo.id, (r) -> onGroupRenamed(r));
		}
	}

	private void onGroupRenamed(SGroupInfo groupInfo) {
		// Dismisses before the null check, so the dialog closes even when the refetch returns
		// nothing.
		dismiss();
		if(groupInfo == null) {
			return;
		}

		if(courseSelectListener != null) {
			courseSelectListener.onEdited(SelectClassHelper.eEditType.editName, groupInfo);
		}
		AppContext.AppModules.notifier.post(NotifyCodes.EventTypes.groupUpdated, groupInfo);
	}


	/**************************************************************************
	 UTILS
	 **************************************************************************/
	private void submitGroup(String newName, ServiceCallback<GetGroupResponse> callback) {
		// A group with courses is updated with a null course id. A courseless group is
		// name-checked and then renamed, but only when the permission config does not require a
		// course; otherwise no request is sent and the callback never runs.
		if(groupInfo.getCourses() != null && groupInfo.getCourses().size() > 0) {
			ServiceApi.groupService.updateGroup(AppContext.UserRole.institution.code, groupInfo.id, newName, newName, null,(r,e) -> callCallback(callback, r, e));
		}
		else if(!AppContext.PermissionConfig.createClassNeedCourse()) {
			// 无课程
			ServiceApi.groupService.checkGroupName(newName, (r, e) -> onCheckNameResult(newName, callback, r, e));
		}
	}

	private static void callCallback(ServiceCallback<GetGroupResponse> callback, GetGroupResponse res, Exception ex) {
		if(callback != null) {
			callback.onFinish(res, ex);
		}
	}

	private void onCheckNameResult(String newName, ServiceCallback<GetGroupResponse> callback, CheckGroupResponse result, Exception ex) {

		if(ResponseChecker.check(getActivity(), result,ex,solid.ren.skinlibrary.b.h.c(R.string.message_tst_create_class), false, true)) {
			// Same rule as onCheckGroupResult: a true data flag aborts with the server's message.
			if(result.data) {
				ToastUtils.show(getContext(), result.message);
				getActivity().hideLoading();
			}
			else {
				createGroupByName(newName, callback);
			}
		}
		else {
			getActivity().hideLoading();
		}
	}

	private void createGroupByName(String groupName, ServiceCallback<GetGroupResponse> callback) {
		// Passes the new name for both name arguments of renameGroup, keyed by the current group's
		// id.
		ServiceApi.groupService.renameGroup(groupInfo.id, groupName, groupName, (r, e) -> invokeCallback(callback, r, e));
	}

	private static void invokeCallback(ServiceCallback<GetGroupResponse> callback, GetGroupResponse res, Exception ex) {
		if(callback != null) {
			callback.onFinish(res, ex);
		}
	}

	private void fetchGroupByName(String groupName, ResultCallback<SGroupInfo> callback) {
		// Callers pass groupInfo.id here, so the lookup is by id despite the parameter name.
		ServiceApi.groupService.getGroup(groupName, (r, e) -> onGroupsFetched(callback, r, e));
	}

	/**
	 * Hands the first returned group to the callback, or null when the check fails or the list is
	 * empty; the callback is called exactly once either way.
	 */
	private void onGroupsFetched(ResultCallback<SGroupInfo> callback, GroupsResponse response, Exception ex) {
		if(ResponseChecker.check(getActivity(), response, ex, solid.ren.skinlibrary.b.h.c(R.string.description_b_ding))) {
			if(response.groups != null && response.groups.size() > 0) {
				callback.onFinish(response.groups.get(0));
				return;
			}
		}
		callback.onFinish(null);
	}

	/**
	 * Receives onCoursesChanged from onConfirmClick and onEdited after a successful bind or
	 * rename.
	 */
	SelectClassHelper.OnEditListener courseSelectListener;
	public void setCourseSelectListener(SelectClassHelper.OnEditListener courseSelectListener) {
		this.courseSelectListener = courseSelectListener;
	}

	public void setCourseRequired(boolean isRequried){
		courseRequired = isRequried;
	}
}
