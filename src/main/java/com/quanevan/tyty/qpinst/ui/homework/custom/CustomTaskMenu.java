/*
 * Builds the add-content dialog for a custom task page and supplies the EditCallback answers for
 * editability and help text. The shooting item asks for the camera permission and then calls
 * DoTaskPresenter.openCamera, while the picking item calls pickMedia directly. Both pass the
 * edit-mode flag fixed at construction. When video explaining is enabled, the dialog gets one more
 * item that posts event 63 and opens the recording screen with the stored VideoShow.
 */
package com.quanevan.tyty.qpinst.ui.homework.custom;

import android.Manifest;
import android.view.View;

import com.quanevan.common.Utils.NetworkUtils;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.tools.solvent.RecordingVideoActivity;
import com.quanevan.tyty.inst.ui.common.tools.solvent.VideoShow;
import com.quanevan.tyty.inst.ui.homework.custom.CourseSelectDialog;
import com.quanevan.tyty.inst.ui.homework.custom.EditCallback;
import com.quanevan.tyty.qpinst.ui.homework.custom.dotask.DoTaskPresenter;
import com.quanevan.tyty.qpinst.ui.homework.custom.dotask.TaskContentPage;

/**
 * Qpinst 自定义 Solvent 任务的主编辑菜单。
 * 
 * 这里负责决定哪些入口可见，并把每个入口转发给 `DoTaskPresenter` 背后的具体处理逻辑。
 * 它主要负责 UI 编排，而不是真正的资源创建实现。
 */
public class CustomTaskMenu implements EditCallback {

    /**
     * All four values are fixed at construction; isEditMode cannot change later and is forwarded
     * to every presenter call.
     */
    public CustomTaskMenu(TaskContentPage task, DoTaskPresenter taskCreator, VideoShow videoShow,boolean isEditMode) {
        this.task = task;
        this.taskCreator = taskCreator;
        this.videoShow=videoShow;
        this.isEditMode=isEditMode;
    }

    public TaskContentPage task;

    public DoTaskPresenter taskCreator;
    private VideoShow videoShow;
    private  boolean  isEditMode;

    @Override
    public boolean isEditable() {
        // Editing is allowed only when the material library config is present (non-null).
        return AppContext.PermissionConfig.myMaterialLibrary != null;
    }

    @Override
    public String getHelpText() {
        // The help text comes from the presenter, so it follows the presenter's current solution
        // steps.
        return this.taskCreator.getSolutionStepDesc();
    }

    @Override
    public void onAddClick() {
        // The dialog is bound to the task page's host activity, which is also used for the
        // permission request and the recording screen.
        CourseSelectDialog courseSelectDialog = new CourseSelectDialog(task.getHostActivity());
        // 拍摄入口先申请相机权限，再交给 taskCreator 处理。
        courseSelectDialog.setTitle(R.string.description_spms).addItem(R.string.description_p_she, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NetworkUtils.instance.requestPermissions(task.getHostActivity(), new String[]{Manifest.permission.CAMERA}, new FinishCallback() {
                    @Override
                    public void onFinish(boolean result) {
                        // A denied camera permission closes the flow without calling the
                        // presenter.
                        if(result)
                        taskCreator.openCamera(isEditMode);
                    }
                });
            }
        }).addItem(R.string.description_s_pin, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picking needs no permission request here, unlike shooting.
                taskCreator.pickMedia(-1, isEditMode);

            }
        });
        // 只有开放讲解视频时，才额外展示录屏入口。
        if (AppContext.PermissionConfig.hasVideoExplain) {
            courseSelectDialog.setTitle(R.string.description_bbms_sub).addItem(R.string.button_bbjj, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The event is posted before the recording screen starts.
                    AppContext.AppModules.events.post(63,null);

                	RecordingVideoActivity.start(task.getHostActivity(), videoShow);
                }
            });
        }
        // The dialog is shown only after every item, including the optional recording item, has
        // been added.
        courseSelectDialog.show();
    }


}
