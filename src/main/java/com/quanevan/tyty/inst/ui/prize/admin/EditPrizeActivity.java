/*
 * Runs the single-prize form in one of four modes taken from the intent: publish, update, exchange
 * or view. onCreate builds the form in code, then creates PublishPrizeHelper and PrizeEditActions
 * with this page and the mode. The show step runs first. The bind step follows at once with an
 * empty SMdse when publishing, or otherwise after getMdse returns. The submit button routes
 * through actions to the submit method of the mode, which hands the form values to the helper; on
 * success, onOperationFinished posts a shelf event and closes with RESULT_OK.
 */
package com.quanevan.tyty.inst.ui.prize.admin;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.quanevan.common.UI.activity.ActivityLauncher;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.social.model.SMdse;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.model.notify.EventTypes;
import com.quanevan.tyty.common.tools.PasswordValidator;
import com.quanevan.tyty.commonqp.util.VersionSelector;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.TitleHeader;
import com.quanevan.tyty.inst.ui.prize.PublishPrizeHelper;
import com.quanevan.tyty.qpinst.ui.prize.admin.EditPrizePortActivity;

import solid.ren.skinlibrary.b.h;

/**
 * The page of one prize: publishing a new one, editing one (title, description, price in points,
 * stock and whether it is on the shelf), exchanging one for points, or viewing it. The status
 * comes with the intent; PrizeEditActions maps it onto the show, bind and submit steps here and
 * PublishPrizeHelper does the saving. A successful save or exchange ends the page with RESULT_OK.
 */
public class EditPrizeActivity extends ViewBaseActivity implements ListToggleController, PrizeAdminView {

    /**
     * These keys are shared by open and onCreate; the status travels as the enum name, and the id
     * and shelf flag as plain extras.
     */
    private static final String EXTRA_STATUS = "editPrizeStatus";
    private static final String EXTRA_ID = "editPrizeId";
    private static final String EXTRA_PUTAWAY = "editPrizePutaway";

    /**
     * Defaults to view when the intent carries no status.
     */
    private eEditPrizeStatus status;
    private String prizeId;
    /**
     * The shelf flag from the intent: the checkbox starts from it, and update receives it next to
     * the checkbox's current state.
     */
    private boolean putaway;
    /**
     * Stays null until publish creates an empty SMdse or getMdse succeeds; submitUpdate and
     * submitExchange do nothing while it is null.
     */
    private SMdse mdse;

    private PrizeEditActions actions;
    private PublishPrizeHelper helper;
    private TitleHeader header;

    private ImageView coverView;
    private EditText titleEdit;
    private EditText descEdit;
    private EditText pointsEdit;
    private EditText stockEdit;
    private CheckBox putawayToggle;
    private TextView submitButton;

    /** Publishes a new prize, put on the shelf at once when isPublish. */
    public static void start(BaseActivity activity, boolean isPublish, ActivityLauncher.ActivityResultCallback callback) {
        // A new prize has no id, so null goes into the intent.
        open(activity, eEditPrizeStatus.publish, null, isPublish, callback);
    }

    /** Edits the prize with this id. */
    public static void start(BaseActivity activity, boolean isPublish, String id, ActivityLauncher.ActivityResultCallback callback) {
        open(activity, eEditPrizeStatus.update, id, isPublish, callback);
    }

    /**
     * Opens the prize with this id for users who do not manage prizes: students may exchange it
     * when it is exchangeable, everyone else only views it.
     */
    public static void launch(BaseActivity activity, boolean exchangeable, String id, ActivityLauncher.ActivityResultCallback callback) {
        // For example, exchangeable true for a student gives exchange, true for any other role
        // gives view, and false gives view for everyone. The same flag also becomes the putaway
        // extra.
        eEditPrizeStatus status = exchangeable && AppContext.UserRole.isStudent() ? eEditPrizeStatus.exchange : eEditPrizeStatus.view;
        open(activity, status, id, exchangeable, callback);
    }

    public static void launch(BaseActivity activity, boolean exchangeable, String id) {
        launch(activity, exchangeable, id, null);
    }

    public static void launchWithCallback(BaseActivity activity, boolean exchangeable, String id, ActivityLauncher.ActivityResultCallback callback) {
        launch(activity, exchangeable, id, callback);
    }

    private static void open(BaseActivity activity, eEditPrizeStatus status, String id, boolean putaway, ActivityLauncher.ActivityResultCallback callback) {
        // VersionSelector.chooseClassWhenL picks between this class and EditPrizePortActivity, so
        // the page started may be the portrait one.
        Intent intent = new Intent(activity, VersionSelector.chooseClassWhenL(EditPrizeActivity.class, EditPrizePortActivity.class));
        intent.putExtra(EXTRA_STATUS, status.name());
        intent.putExtra(EXTRA_ID, id);
        intent.putExtra(EXTRA_PUTAWAY, putaway);
        // Without a callback the page starts without a result request, so its RESULT_OK reaches no
        // caller.
        if (callback != null) {
            activity.startForResult(intent, callback);
        } else {
            activity.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String statusName = getIntent().getStringExtra(EXTRA_STATUS);
        // valueOf throws IllegalArgumentException for a name that is not an eEditPrizeStatus
        // constant, so only names written by open should arrive here.
        status = statusName != null ? eEditPrizeStatus.valueOf(statusName) : eEditPrizeStatus.view;
        prizeId = getIntent().getStringExtra(EXTRA_ID);
        putaway = getIntent().getBooleanExtra(EXTRA_PUTAWAY, false);

        header = new TitleHeader("");
        setHeader(header);
        // The form must exist before actions are created and dispatched, because the show and bind
        // steps write into its views.
        buildForm();

        helper = new PublishPrizeHelper(this, this);
        actions = new PrizeEditActions(this, status);
        actions.dispatchShowAction();
        // Publishing needs no request: an empty SMdse is bound at once, while every other mode
        // waits for loadPrize.
        if (status == eEditPrizeStatus.publish) {
            mdse = new SMdse();
            actions.dispatchMdseAction(mdse);
        } else {
            loadPrize();
        }
    }

    private void buildForm() {
        LinearLayout form = new LinearLayout(this);
        form.setOrientation(LinearLayout.VERTICAL);
        coverView = new ImageView(this);
        form.addView(coverView);
        titleEdit = addEdit(form, InputType.TYPE_CLASS_TEXT);
        descEdit = addEdit(form, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        pointsEdit = addEdit(form, InputType.TYPE_CLASS_NUMBER);
        stockEdit = addEdit(form, InputType.TYPE_CLASS_NUMBER);
        putawayToggle = new CheckBox(this);
        putawayToggle.setText(h.c(R.string.button_s_jia));
        putawayToggle.setChecked(putaway);
        form.addView(putawayToggle);
        submitButton = new TextView(this);
        // The lambda reads actions only when tapped, so it works even though actions is assigned
        // after buildForm returns.
        submitButton.setOnClickListener(v -> actions.dispatchSecondaryAction());
        form.addView(submitButton);
        getContentContainer().addView(form);
    }

    private EditText addEdit(LinearLayout form, int inputType) {
        EditText edit = new EditText(this);
        edit.setInputType(inputType);
        form.addView(edit);
        return edit;
    }

    private void loadPrize() {
        showProgress();
        // If the check fails or data is null, nothing is bound and mdse stays null, which leaves
        // the form empty and the submits inert.
        ServiceApi.socialService.getMdse(prizeId, (response, e) -> {
            hideProgress();
            if (ResponseChecker.check(this, response, e, h.c(R.string.message_tst_get_cover_award)) && response.data != null) {
                mdse = response.data;
                actions.dispatchMdseAction(mdse);
                // The primary step runs only after a successful load and bind, so it never runs in
                // publish mode.
                actions.dispatchPrimaryAction();
            }
        });
    }

    /** The header title; the portrait page uses its own. */
    protected void setHeaderTitle(String title) {
        header.setTitle(title);
    }

    // ---- ListToggleController ----

    @Override
    public void initToggle() {
        putawayToggle.setChecked(putaway);
        // Only update mode shows the shelf checkbox, and it is reset to the intent's flag each
        // time.
        putawayToggle.setVisibility(status == eEditPrizeStatus.update ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showPublish() {
        setHeaderTitle(h.c(R.string.button_t_jia));
        submitButton.setText(h.c(R.string.button_q_ding));
    }

    @Override
    public void showUpdate() {
        setHeaderTitle(h.c(R.string.button_b_ji_bian));
        submitButton.setText(h.c(R.string.button_q_ding));
    }

    @Override
    public void showExchange() {
        setHeaderTitle(h.c(R.string.button_d_huan));
        submitButton.setText(h.c(R.string.button_d_huan));
        // Exchange keeps the submit button but hides the shelf checkbox.
        putawayToggle.setVisibility(View.GONE);
    }

    @Override
    public void showView() {
        setHeaderTitle(h.c(R.string.title_jfsc));
        // View mode has nothing to submit, so the button is hidden.
        submitButton.setVisibility(View.GONE);
        putawayToggle.setVisibility(View.GONE);
    }

    @Override
    public void bindEditable(SMdse mdse) {
        bindFields(mdse, true);
    }

    @Override
    public void bindExchange(SMdse mdse) {
        bindFields(mdse, false);
    }

    @Override
    public void bindView(SMdse mdse) {
        bindFields(mdse, false);
    }

    /**
     * Only bindEditable enables the four fields; exchange and view bind the same values read-only.
     * A missing sku or invt leaves points or stock empty. An empty snapshotUrl leaves whatever
     * image coverView already shows.
     */
    private void bindFields(SMdse mdse, boolean editable) {
        titleEdit.setText(mdse.title);
        descEdit.setText(mdse.desc);
        pointsEdit.setText(mdse.sku != null ? String.valueOf(mdse.sku.points) : "");
        stockEdit.setText(mdse.invt != null ? String.valueOf(mdse.invt.quantity) : "");
        for (EditText edit : new EditText[]{titleEdit, descEdit, pointsEdit, stockEdit}) {
            edit.setEnabled(editable);
        }
        if (!TextUtils.isEmpty(mdse.snapshotUrl)) {
            Glide.with(coverView).load(mdse.snapshotUrl).into(coverView);
        }
    }

    @Override
    public void submitPublish() {
        if (checkInput()) {
            // parseInt runs only after checkInput has accepted both texts as numbers; the fourth
            // argument is always null here.
            helper.publish(titleEdit.getText().toString().trim(), descEdit.getText().toString().trim(), putawayToggle.isChecked(),
                    null, Integer.parseInt(pointsEdit.getText().toString().trim()), Integer.parseInt(stockEdit.getText().toString().trim()));
        }
    }

    @Override
    public void submitUpdate() {
        if (mdse != null && checkInput()) {
            // Update passes the loaded mdse and the intent's flag along with the edited values and
            // the checkbox state.
            helper.update(mdse, putaway, titleEdit.getText().toString().trim(), descEdit.getText().toString().trim(), putawayToggle.isChecked(),
                    null, Integer.parseInt(pointsEdit.getText().toString().trim()), Integer.parseInt(stockEdit.getText().toString().trim()));
        }
    }

    @Override
    public void submitExchange() {
        if (mdse != null) {
            helper.exchangePrize(this, mdse);
        }
    }

    /** Title, points and stock must be filled, the last two with numbers. */
    private boolean checkInput() {
        // A blank title only takes focus, with no toast. It is checked first, so number errors are
        // not reported until a title is entered.
        if (TextUtils.isEmpty(titleEdit.getText().toString().trim())) {
            titleEdit.requestFocus();
            return false;
        }
        // Points and stock are checked together under one toast; for example, "12" and "abc" fail
        // as a pair.
        if (!PasswordValidator.isNumber(pointsEdit.getText().toString().trim()) || !PasswordValidator.isNumber(stockEdit.getText().toString().trim())) {
            ToastUtils.makeText(this, h.c(R.string.message_tst_input_num), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    // ---- PrizeAdminView ----

    @Override
    public void onOperationFinished(boolean success) {
        if (success) {
            // The event follows the checkbox, which in exchange mode still holds the intent flag.
            // For example, an exchange opened with exchangeable true posts
            // PRIZE_EXCHANGEABLE_CHANGED.
            AppContext.AppModules.notifier.post(putawayToggle.isChecked() ? EventTypes.PRIZE_EXCHANGEABLE_CHANGED : EventTypes.PRIZE_UNEXCHANGEABLE_CHANGED, null);
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // The null checks cover an onCreate that stopped before the helper or actions were made.
        if (helper != null) {
            helper.detachActivity();
        }
        if (actions != null) {
            actions.release();
        }
        super.onDestroy();
    }
}
