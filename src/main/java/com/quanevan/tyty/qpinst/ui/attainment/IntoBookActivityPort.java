/*
 * Shows one media item's content on a header-menu screen and lets the user collect or uncollect
 * it. start packs the media id, the title and optional validity text into the intent. onCreate
 * reads them, builds the header title and buttons, and adds a ListToggleController tab whose
 * callback rewrites the title. onStart reloads the collected state each time the screen starts.
 * The collect button then adds or removes the item, and updateCollectButton keeps the collected
 * flag and the button label in step.
 */
package com.quanevan.tyty.qpinst.ui.attainment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;

import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.media.model.CreateMediaResponse;
import com.quanevan.service.social.model.literacy.Enshrine;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.ui.SpanHelper;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.attainment.ListToggleController;
import com.quanevan.tyty.inst.ui.common.header.ButtonHeader;
import com.quanevan.tyty.inst.ui.common.header.HeaderTopMenuActivity;

import solid.ren.skinlibrary.b.h;

public class IntoBookActivityPort extends HeaderTopMenuActivity {

    private String mediaId;
    private String title;
    private String validDate;

    private ColorFiltButton collectButton;
    private ListToggleController loader;
    private boolean collected;

    public static void start(Context context, String mediaId, String title, String validDate) {
        Intent intent = new Intent(context, IntoBookActivityPort.class);
        intent.putExtra("MEDIA_ID_KEY", mediaId);
        intent.putExtra("TITLE_KEY", title);
        // An empty validDate is left out, so onCreate reads null and the title shows without the
        // validity suffix.
        if (!TextUtils.isEmpty(validDate)) {
            intent.putExtra("VALID_DATE_KEY", validDate);
        }
        context.startActivity(intent);
    }

    public static void start(Context context, String mediaId, String title) {
        start(context, mediaId, title, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mediaId = getIntent().getStringExtra("MEDIA_ID_KEY");
        title = getIntent().getStringExtra("TITLE_KEY");
        // The extras must be read before initViews, which builds the header title from title and
        // validDate.
        validDate = getIntent().getStringExtra("VALID_DATE_KEY");

        initViews();

        // Each subtitle the controller reports replaces the header title through buildTitle. A
        // non-empty subtitle therefore needs the same ten-character minimum as validDate.
        loader = new ListToggleController(context, mediaId, subTitle -> showTitle(subTitle));
        addTabItem(loader);
    }

    private void showTitle(String subTitle) {
        setHeaderTitle(buildTitle(subTitle));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // This runs on every onStart, so returning to the screen reloads the collected state from
        // the service.
        refreshEnshrine();
    }

    private void refreshEnshrine() {
        showLoading();
        ServiceApi.enshrineService.getEnshrine(mediaId, (enshrine, ex) -> onEnshrineLoaded(enshrine, ex));
    }

    private void onEnshrineLoaded(Enshrine enshrine, Exception ex) {
        hideLoading();
        // The button changes only when the check passes; otherwise it keeps its last label.
        if (ResponseChecker.check(context, enshrine, ex, "", false, true)) {
            updateCollectButton(enshrine.hasEnshrine);
        }
    }

    private void initViews() {
        setHeaderTitle(buildTitle(validDate));
        ButtonHeader header = getHeader();
        // The change button only asks the controller to toggle its list.
        header.addButton(R.string.button_d_huan).setOnClickListener(v -> onChangeClicked(v));
        collectButton = header.addButton(R.string.button_s_cang);
        collectButton.setOnClickListener(v -> onCollectClicked(v));
    }

    private void onChangeClicked(View v) {
        loader.toggle();
    }

    private void onCollectClicked(View v) {
        // The collected flag picks the call: remove when collected, add otherwise.
        if (collected) {
            showLoading();
            ServiceApi.enshrineService.removeEnshrine(mediaId, (result, ex) -> onUnenshrined(result, ex));
        } else {
            showLoading();
            ServiceApi.enshrineService.addEnshrine(mediaId, "0", (result, ex) -> onEnshrined(result, ex));
        }
    }

    private void onUnenshrined(ServiceResponse result, Exception ex) {
        hideLoading();
        if (ResponseChecker.check(context, result, ex, h.c(R.string.button_qxs_cang), true, true)) {
            updateCollectButton(false);
            // Both the add and remove paths post event 114 with a null payload after the label
            // changes.
            AppContext.AppModules.eventBus.post(114, null);
        }
    }

    private void onEnshrined(CreateMediaResponse result, Exception ex) {
        hideLoading();
        if (ResponseChecker.check(context, result, ex, h.c(R.string.button_s_cang), true, true)) {
            updateCollectButton(true);
            AppContext.AppModules.eventBus.post(114, null);
        }
    }

    private SpannableString buildTitle(String validDate){
        if(TextUtils.isEmpty(validDate)){
            return new SpannableString(title);
        }

        // validDate must be at least ten characters long, and shorter text throws
        // StringIndexOutOfBoundsException. Only its first ten characters follow the label.
        String validString = h.c(R.string.title_sub_dqkcyxq) + validDate.substring(0, 10);
        String result = title + "（" + validString + "）";
        // The highlighted part is everything after the title: for title Book, substring(4) is the
        // bracketed validity text. That text goes to SpanHelper.highlight with white and the mini
        // button font size.
        return SpanHelper.highlight(result, result.substring(title.length()), Color.WHITE,
            ViewUtils.getDimension(getActivityContext(), R.dimen.text_button_name_mini_font));
    }

    private void updateCollectButton(boolean collected) {
        // The flag is set only here, and the button starts with the uncollected label while the
        // flag starts false. onCollectClicked therefore acts on the state the label shows.
        this.collected = collected;
        collectButton.setText(h.c(collected ? R.string.button_ysc : R.string.button_s_cang));
    }
}
