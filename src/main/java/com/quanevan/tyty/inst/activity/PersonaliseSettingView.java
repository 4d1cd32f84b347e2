/*
 * Shows the style templates for the user's subject, lets the user pick one and, after a
 * confirmation dialog, sends the choice to the server. initView builds the list, starts the
 * template load and wires the click handlers. When the list arrives, the template flagged hasUsing
 * becomes the current selection. Tapping a row stores it in selectedTemplate and toggles the use
 * button, whose dialog leads through onConfirmChange to applyTemplate. A successful change
 * notifies the style module and closes the host activity.
 */
package com.quanevan.tyty.inst.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quanevan.common.UI.BaseSubview;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.apppages.model.Template;
import com.quanevan.service.apppages.model.TemplateListResponse;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.AlertDialogBuilder;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.adapter.TemplateAdapter;

import solid.ren.skinlibrary.b.h;

public class PersonaliseSettingView extends BaseSubview {

    /**
     * Created in initTemplateList; the load callback and the row click handler both mark the
     * selected row through it.
     */
    private TemplateAdapter templateAdapter;
    private Button useButton;
    /**
     * Holds either the template the server reports as in use or the last tapped row; applyTemplate
     * sends whatever it holds.
     */
    private Template selectedTemplate;

    public PersonaliseSettingView(BaseActivity activity) {
        super(activity, R.layout.subview_personalise_setting);
    }

    @Override
    protected void initView() {
        useButton = (Button) findView(R.id.button_use);
        TextView subject = (TextView) findView(R.id.name_subject);
        subject.setText(AppContext.UserRole.profile.getSubjectName() + h.c(R.string.title_x_ke));

        // The adapter must exist before loadTemplates and bindListeners run, because the load
        // callback and the item listener both use templateAdapter.
        initTemplateList();

        loadTemplates();

        bindListeners();

    }

    private void initTemplateList() {
        RecyclerView recyclerView = (RecyclerView) findView(R.id.rv_template);
        templateAdapter = new TemplateAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getHostActivity()));
        recyclerView.setAdapter(templateAdapter);
    }
    private void bindListeners() {
        templateAdapter.setOnItemClickListener(this::onTemplateClicked);
        useButton.setOnClickListener(this::showChangeStyleDialog);
    }
    private void onTemplateClicked(BaseQuickAdapter adapter, View view, int position) {
        // The row is read back from the adapter's own data, so the position indexes the list last
        // passed to setNewData.
        selectedTemplate = (Template) adapter.getData().get(position);
        updateButtonVisibility();
        templateAdapter.setSelected(position, true);
    }
    private void showChangeStyleDialog(View view) {
        new AlertDialogBuilder.Builder(getHostActivity()).setTitle(h.c(R.string.title_t_shi))
                .setMessage(h.c(R.string.message_change_style)).setCancelable(true)
                .setNegativeClickListener(PersonaliseSettingView::onCancelDialog)
                .setPositiveClickListener(this::onConfirmChange).build().show();
    }
    private void onConfirmChange(View view) {
        applyTemplate();
    }
    private void loadTemplates() {
        showLoading();
        ServiceApi.templateApi.getTemplates(0, 0, this::onTemplatesLoaded);
    }
    private void onTemplatesLoaded(TemplateListResponse response, Exception e) {
        hideLoading();
        // Only after a passing check is response.templateList read; on failure the displayed list
        // is left as it was.
        if (ResponseChecker.check(getHostActivity(), response, e, h.c(R.string.message_tst_get_data), false, true)) {
            // If more than one entry has hasUsing, the last one in the list ends up as
            // selectedTemplate.
            for (int i = 0; i < response.templateList.size(); i++) {
                Template template = response.templateList.get(i);
                if (template.hasUsing) {
                    selectedTemplate = template;
                    templateAdapter.setSelected(i, false);
                }
            }
            templateAdapter.setNewData(response.templateList);
        }
    }
    private static void onCancelDialog(View view) {
    }

    private void applyTemplate() {
        showLoading();
        ServiceApi.templateApi.changeTemplate(selectedTemplate, this::onTemplateChanged);
    }
    private void onTemplateChanged(ServiceResponse rsp, Exception exception) {
        hideLoading();
        if (ResponseChecker.check(getHostActivity(), rsp, exception, h.c(R.string.title_style_change), true, true)) {
            AppContext.AppModules.styleModule.notifyStyleChanged(117);
            getHostActivity().finish();
        }
    }

    private void updateButtonVisibility() {
        // The button is visible only when there is a selection and it is not the template already
        // in use. With no selection, or a tap on the in-use template, it is INVISIBLE, so the
        // layout keeps its space.
        boolean show = selectedTemplate != null && !selectedTemplate.hasUsing;
        useButton.setVisibility(!show ? View.INVISIBLE : View.VISIBLE);
    }
}
