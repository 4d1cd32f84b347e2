/*
 * Lets the user pick one to three subjects from a list handed over by the launching screen, then
 * registers the given phone and password under those subjects and logs in. start chooses the
 * landscape or portrait class and passes the subject info, phone and password as extras. Each tap
 * on a chip toggles the subject in selectedSubjects and its isSelected flag, and the adapter
 * redraws from that flag. Submit sends the selection to the register service and then logs in,
 * shows a dialog listing the failed subjects, or closes with a result code. The login outcome is
 * stored in subjectsSubmitted, which onExit reads to decide whether to roll the login state back.
 */
package com.quanevan.tyty.inst.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.UI.activity.ActivityLauncher;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.social.model.AutonomouslyRegisterResponse;
import com.quanevan.service.social.model.InstSubject;
import com.quanevan.service.social.model.InstSubjectsInfoRes;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.ColorFiltImageView;
import com.quanevan.tyty.common.customView.ColorFilterTextView;
import com.quanevan.tyty.common.customView.MessageDialog;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.customView.FlowLayoutManager;
import com.quanevan.tyty.qpinst.activity.INSTSelectSubjectsPortActivity;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.h;

public class INSTSelectSubjectsActivity extends BaseActivity {
    /**
     * Set only by the login callback; while false (login never ran or failed), onExit restores the
     * cached user and clears the login state.
     */
    boolean subjectsSubmitted;
    /**
     * 页面控件
     */
    private AutoLinearLayout mainView;
    private ColorFiltImageView backButton;
    private TextView titleView;
    private RecyclerView subjectsList;
    private ColorFiltButton submitButton;

    /**
     * Every subject from the intent, in display order; each item's isSelected flag is what the
     * view holder paints.
     */
    private List<InstSubject> subjects;
    /**
     * Subjects the user has ticked; submit accepts between one and three of them.
     */
    private List<InstSubject> selectedSubjects;
    private String phone;
    private String password;

    private SubjectAdapter adapter;

    /**
     * Callers receive the result through callback; the register screen finishes itself when the
     * result code is 703506.
     */
    public static void start(boolean isLandForm, BaseActivity activity, String phone, String pwd, InstSubjectsInfoRes info, ActivityLauncher.ActivityResultCallback callback) {
        Intent intent = new Intent(activity, isLandForm ? INSTSelectSubjectsActivity.class : INSTSelectSubjectsPortActivity.class);
        intent.putExtra("InstSubjectsInfoRes", info);
        intent.putExtra("phone", phone);
        intent.putExtra("pwd", pwd);
        activity.startForResult(intent, callback);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // Both lists must exist before readIntentExtras fills subjects, and views must be bound
        // before listeners and the adapter are attached.
        subjects = new ArrayList<>();
        selectedSubjects = new ArrayList<>();
        readIntentExtras();
        bindViews();
        bindListeners();
        setupRecyclerView();
    }

    public int getLayoutId() {
        return R.layout.activity_inst_select_subjects;
    }

    private void readIntentExtras() {
        // Requires the "InstSubjectsInfoRes" extra with a non-null subjects list, otherwise this
        // throws during onCreate.
        InstSubjectsInfoRes subjectsInfo = (InstSubjectsInfoRes) getIntent().getSerializableExtra("InstSubjectsInfoRes");
        subjects.addAll(subjectsInfo.subjects);
        phone = getIntent().getStringExtra("phone");
        password = getIntent().getStringExtra("pwd");
    }

    private void bindViews() {
        mainView = (AutoLinearLayout) findViewById(R.id.retrieve_main_view);
        backButton = (ColorFiltImageView) findViewById(R.id.cfivBack);
        titleView = (TextView) findViewById(R.id.tvTitle);
        subjectsList = (RecyclerView) findViewById(R.id.rvSubjectsList);
        submitButton = (ColorFiltButton) findViewById(R.id.cfbtnSubmit);
    }

    private void bindListeners() {
        backButton.setOnClickListener(this::onBackClick);
        submitButton.setOnClickListener(this::onSubmitClick);
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onSubmitClick(View view) {
        // Zero or more than three selections are rejected with a toast, so only counts 1 to 3
        // reach the service.
        if (selectedSubjects.size() <= 0) {
            ToastUtils.show(getActivity(), h.c(R.string.description_qzsxzygyxxko));
            return;
        }

        if(selectedSubjects.size() > 3)
        {
            ToastUtils.show(getActivity(), h.c(R.string.description_zdkyxzsgxko));
            return;
        }

        ServiceApi.RegisterApi.autonomouslyRegister(phone, password, selectedSubjects, new ServiceCallback<AutonomouslyRegisterResponse>() {
            @Override
            public void onFinish(AutonomouslyRegisterResponse result, Exception e) {
                // On a passing check, a non-empty failedList means at least one subject failed;
                // the dialog offers login only if some other subject succeeded.
                if (ResponseChecker.checkResponse(getActivity(), result, e, h.c(R.string.message_tst_register), false, true)) {
                    if (result.failedList != null && result.failedList.size() > 0) {
                        String failedMsg = buildFailedMessage(result.failedList);
                        if (result.successList != null && result.successList.size() > 0) {
                            showResultDialog(failedMsg, true);
                        } else {
                            showResultDialog(failedMsg, false);
                        }
                    } else {
                        loginAndEnter();
                    }
                } else {
                    // When the response check fails, result code 703506 goes back to the caller,
                    // which closes the register screen as well.
                    Intent intent = new Intent();
                    setResult(703506, intent);
                    finish();
                }
            }
        });
    }

    private void showResultDialog(String failedMsg, boolean isLogin) {
        MessageDialog md = new MessageDialog(getActivity());
        md.setTitleText(h.c(R.string.title_qxdj));
        md.setMessageText(failedMsg);
        md.setPositiveButton(h.c(com.quanevan.tyty.common.R.string.button_wzdl_le), new MessageDialog.DialogClickListener() {
            @Override
            public void onClick(View view) {
                if (isLogin) {
                    loginAndEnter();
                }
            }
        });
        md.show();
    }

    /**
     * Builds one newline-terminated line per failed subject, filling the format with the subject
     * name and the item's message when that message is non-empty.
     */
    private String buildFailedMessage(List<InstSubject> list) {
        String message = "";
        String format = h.c(R.string.description_xkzcsb);
        String errorMsg = h.c(R.string.description_qcs);
        for (int i = 0; i < list.size(); i++) {
            if (!TextUtils.isEmpty(list.get(i).message)) {
                errorMsg = list.get(i).message;
            }
            message = message + String.format(format, list.get(i).subject, errorMsg) + "\n";
        }
        return message;
    }

    private void loginAndEnter() {
        LoginHelper loginHelper = new LoginHelper(getActivity());
        loginHelper.setLoginListener(new LoginHelper.LoginListener() {
            @Override
            public void onLoginFinished(boolean success) {
                // Records whether login succeeded so onExit knows whether to undo it.
                subjectsSubmitted = success;
            }
        });
        loginHelper.login(phone, password);
    }

    private void setupRecyclerView() {
        adapter = new SubjectAdapter(new OnSubjectClickListener() {
            @Override
            public void onItemClick(int position, InstSubject subject) {
                // Toggles the tapped subject: removes it if its type is already chosen, otherwise
                // adds it, and mirrors the choice in the item's isSelected flag.
                if (isSubjectTypeSelected(subject)) {
                    selectedSubjects.remove(subject);
                    subjects.get(position).isSelected = false;
                } else {
                    selectedSubjects.add(subject);
                    subjects.get(position).isSelected = true;
                }
                // Rebinds every row so each chip's colours follow its updated isSelected flag.
                adapter.notifyDataSetChanged();
            }
        });
        subjectsList.setAdapter(adapter);
        FlowLayoutManager flowLayoutManager = new FlowLayoutManager();
        subjectsList.setLayoutManager(flowLayoutManager);
    }

    /**
     * Matches on enumSubjectType rather than object identity; TextUtils.equals also treats two
     * null types as equal.
     */
    private boolean isSubjectTypeSelected(InstSubject subject) {
        if (selectedSubjects.size() > 0) {
            for (int i = 0; i < selectedSubjects.size(); i++) {
                if (TextUtils.equals(selectedSubjects.get(i).enumSubjectType, subject.enumSubjectType)) {
                    return true;
                }
            }
        }
        return false;
    }

    private class SubjectAdapter extends RecyclerView.Adapter<SubjectViewHolder> {

        private OnSubjectClickListener listener;

        public SubjectAdapter(OnSubjectClickListener listener) {
            this.listener = listener;
        }

        @Override
        public SubjectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_select_subjects, parent, false);
            return new SubjectViewHolder(view);
        }

        @Override
        public void onBindViewHolder(SubjectViewHolder holder, final int position) {
            // Each click handler keeps the position from bind time, which holds because the
            // subjects list is never reordered or resized.
            holder.bind(subjects.get(position));
            holder.subjectText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemClick(position, subjects.get(position));
                }
            });
        }

        @Override
        public int getItemCount() {
            // Returns 0 when subjects is null, so the adapter draws nothing.
            return subjects == null ? 0 : subjects.size();
        }
    }

    private static class SubjectViewHolder extends RecyclerView.ViewHolder {
        private ColorFilterTextView subjectText;

        public SubjectViewHolder(View view) {
            super(view);
            subjectText = view.findViewById(R.id.cftvSubject);
        }

        public void bind(InstSubject subject) {
            subjectText.setText(subject.subject);
            // Text colour and background both follow isSelected, so a chip looks selected exactly
            // when its subject is in the selection.
            subjectText.setTextColor(h.a(subject.isSelected ? R.color.ls_color_white : R.color.ls_select_role_text_color));
            subjectText.setBackgroundDrawable(h.b(subject.isSelected ? R.drawable.edit_box_bg_selected : R.drawable.edit_box_bg4));
        }
    }

    @Override
    protected void onExit() {
        // Rolls back to the cached user and clears login state unless the post-registration login
        // succeeded.
        if (!subjectsSubmitted) {
            LoginHelper.loadCachedUser();
            LoginHelper.clearLoginState();
        }
        super.onExit();
    }

    public interface OnSubjectClickListener {
        void onItemClick(int position, InstSubject subject);
    }
    
}
