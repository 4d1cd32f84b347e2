/*
 * Lets a user enter or pick an activation code and redeem it for paid content. onCreate chooses
 * the eTollBookType.RAZ path when the intent carries a uid and the other path when it does not. It
 * copies content id, type and srcCode from the passed Paper, binds views, wires clicks and fetches
 * the codes the user already holds. That fetch fills the tip text, prefills the input with the
 * first code and stores the list for the dropdown menu. On the non-RAZ path, exchanging looks the
 * code up, shows a confirmation dialog, activates on confirm and closes the screen from the result
 * dialog. paidBookType, levelName and typeTitle are written by the fetch and read by every later
 * step.
 */
package com.quanevan.tyty.common.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.AppUtils;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.common.log.model.AliLogBase;
import com.quanevan.common.log.model.eLogTopic;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.global.GlobalConfig;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.media.model.NgActiveResponse;
import com.quanevan.service.media.model.NgCodeInfoResponse;
import com.quanevan.service.media.model.NgCodeResponse;
import com.quanevan.service.media.model.RazResponse;
import com.quanevan.service.media.model.eActionType;
import com.quanevan.service.media.model.eActiveType;
import com.quanevan.service.media.model.eSubType;
import com.quanevan.service.media.model.eTollBookType;
import com.quanevan.service.media.model.gson.eActiveOrigin;
import com.quanevan.service.social.model.PaidBookTypeConstant;
import com.quanevan.service.social.model.Paper;
import com.quanevan.tyty.common.R;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.LSSheetMenu;
import com.quanevan.tyty.common.customView.MessageDialog;
import com.quanevan.tyty.commonqp.customview.popupmenuview.SheetMenuPresenter;
import com.quanevan.tyty.common.customView.TipDialog;
import com.quanevan.tyty.common.model.bookview.book.LessonDB;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.common.tools.ImagePicker;
import com.quanevan.tyty.common.ui.NetworkGuard;
import com.quanevan.tyty.common.ui.SpanHelper;
import com.quanevan.tyty.common.ui.StringUtil;
import com.zhy.autolayout.AutoRelativeLayout;
import com.zhy.autolayout.c.b_2;

import java.util.Arrays;
import java.util.List;

import solid.ren.skinlibrary.b.h;

/**
 * Shares its state across asynchronous callbacks: service responses overwrite fields such as
 * paidBookType and levelName, and later click handlers read those fields.
 */
@Deprecated
public class ExchangeCodeActivity extends BaseActivity {
    /**
     * A non-empty value from the intent selects eTollBookType.RAZ in onCreate; it is also sent
     * with RAZ activation logs.
     */
    private String uid;

    private String levelId;
    /**
     * Taken from the intent, prefixed with "Level " on the RAZ path, and replaced by the
     * response's contentTitle after a non-RAZ code fetch; most tip and dialog texts embed it.
     */
    private String levelName = "";
    /**
     * Set only by the non-RAZ code fetch; category-wide confirmation and result messages use it as
     * the displayed name.
     */
    private String typeTitle;

    private ImageView closeButton;
    private AutoRelativeLayout moreLayout;
    private ImageView moreButton;
    private EditText codeEditText;
    private TextView tipTextView;
    private Button exchangeButton;
    private ColorFiltButton buyButton, helpButton;

    /**
     * Optional intent extra; when null, contentId, contentType and srcCode stay null and
     * hasActiveLevel and hasActiveEssentialCourse both return false.
     */
    private Paper paper;
    /**
     * Fixed once in onCreate and checked throughout to choose between the RAZ and non-RAZ
     * branches.
     */
    private eTollBookType tollBookType;
    private eContentType contentType;
    private ImageView backgroundImage;

    /**
     * Null until the non-RAZ code fetch succeeds; the tip wording, confirmation flow, result
     * message, background and logs all branch on it.
     */
    private String paidBookType;
    private String srcCode;
    private String contentId;
    /**
     * Read from the intent only on the non-RAZ path, so it stays null for RAZ; it is forwarded
     * unchanged to both activation calls.
     */
    private eActiveOrigin activeOrigin;
    /**
     * Null until a fetch returns a code array; the dropdown menu lists it and onCodeSelected
     * indexes into it.
     */
    private List<String> activeCodes;
    /**
     * Row to highlight when the dropdown opens; -1 means none. It is set by onCodeSelected and
     * reset by showCodeMenu.
     */
    private int selectedIndex;
    /**
     * Compared with the code-info type and with typeValue to pick the essential-course wording for
     * level codes.
     */
    private final String essentialCourseType = "NationalGeographicExplain";
    /**
     * Checked against paidBookType for the empty-code tip, and sent as the book type by
     * activateByBookType.
     */
    private final String watermelonBookType = "Watermelon";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_code_exchange);
        Intent intent = getIntent();
        // The extras are read before any view work, because updateButtonStates, which bindViews
        // calls, depends on tollBookType and levelName.
        uid = intent.getStringExtra("uid");
        levelName = intent.getStringExtra("levelName");
        // Example: uid "42" selects eTollBookType.RAZ and turns levelName "B" into "Level B"; an
        // empty or missing uid selects eTollBookType.NationalGeographic and reads activeOrigin
        // instead.
        if (!TextUtils.isEmpty(uid)) {
            this.tollBookType = eTollBookType.RAZ;
            levelName = "Level " + levelName;
        } else {
            this.tollBookType = eTollBookType.NationalGeographic;
            activeOrigin = (eActiveOrigin) intent.getSerializableExtra("activeOrigin");
        }
        levelId = intent.getStringExtra("levelId");
        paper = (Paper) intent.getSerializableExtra("paper");
        // These three values identify the content for the fetch, code lookup and activation
        // requests, and they are reused after a purchase refresh.
        if (paper != null) {
            contentId = paper.contentId;
            contentType = paper.contentType;
            srcCode = paper.srcCode;
        }
        // Views must be bound before listeners attach to them. The fetch runs last because its
        // callback writes into those views.
        bindViews();
        setClickListeners();
        requestActiveCodes(contentId, contentType, srcCode, tollBookType);
    }

    /**
     * Ends with updateButtonStates, so every view field must be assigned above it.
     */
    private void bindViews() {
        this.closeButton = (ImageView) findView(R.id.user_regist_redcode_close);
        helpButton = (ColorFiltButton) findView(R.id.redcode_help);
        this.buyButton = (ColorFiltButton) findView(R.id.redcode_buy);
        this.backgroundImage = (ImageView) findView(R.id.split_base_bg_iv);
        this.tipTextView = (TextView) findView(R.id.ask_code_for_teacher_tv);
        this.codeEditText = (EditText) findView(R.id.redcode_edit);
        this.exchangeButton = (Button) findView(R.id.redcode_button);
        this.moreLayout = (AutoRelativeLayout) findView(R.id.more_parent);
        this.moreButton = (ImageView) findView(R.id.more_btn);
        updateButtonStates();
    }

    /**
     * The RAZ path gets a tip asking the user to request a code, worded for institution users or
     * for others. The non-RAZ path instead restyles the exchange and close buttons. Both paths
     * then configure the help and buy buttons.
     */
    private void updateButtonStates() {
        if (this.tollBookType == eTollBookType.RAZ) {
            String packageTipTorS;

            if (AppContext.UserRole.isInstUser()) {
                packageTipTorS = h.c(R.string.description_have_been_exchange_code_in_inst_ask_for_via_code_please);
            } else {
                packageTipTorS = h.c(R.string.description_have_been_exchange_code_in_inst_ask_for_manager_please);
            }

            // The template's placeholder receives levelName, and SpanHelper then colours levelName
            // and the no-code phrase inside the formatted text.
            String packageTip = String.format(packageTipTorS, levelName);
            SpannableString ss = SpanHelper.highlight(packageTip, h.a(R.color.ls_color_theme), new String[]{levelName, h.c(R.string.description_have_no_exchange_code_in_inst)});
            this.tipTextView.setText(ss);
        } else {
            ImagePicker.setBackground(this.exchangeButton, R.drawable.bg_button_common);
            h.a(this.closeButton, R.drawable.ls_new_style_back_btn);
        }


        h.a(helpButton, R.string.button_help);
        // Help is shown only to teachers, and buy is hidden whenever AppContext.isBuyHidden() is
        // true.
        helpButton.setVisibility(AppContext.UserRole.isTeacher() ? View.VISIBLE : View.GONE);
        ImagePicker.setBackground(this.buyButton, R.drawable.bg_button_common);
        h.a(buyButton,R.string.description_buy);
        buyButton.setVisibility(AppContext.isBuyHidden() ? View.GONE : View.VISIBLE);
    }

    /**
     * The lambdas forward to named handlers, so each handler keeps the plain View-argument shape.
     */
    private void setClickListeners() {
        moreLayout.setOnClickListener(v -> showCodeMenu(v));
        exchangeButton.setOnClickListener(v -> onExchangeClick(v));
        closeButton.setOnClickListener(v -> onCloseClick(v));
        buyButton.setOnClickListener(v -> onBuyClick(v));
        helpButton.setOnClickListener(v -> onHelpClick(v));
    }

    /**
     * Turns the arrow to 180 degrees while the menu is open; resetMoreArrow sets it to 360, which
     * looks the same as the initial state.
     */
    private void showCodeMenu(View v) {
        moreButton.setRotation(180);
        String currentCode = codeEditText.getText().toString();
        // When the input is empty or was edited to a code not in the list, no row is highlighted.
        // Otherwise the row picked last time stays selected.
        if (TextUtils.isEmpty(currentCode) || !activeCodes.contains(currentCode)) {
            selectedIndex = -1;
        }
        SheetMenuPresenter.SheetMenuBuilder builder = new SheetMenuPresenter.SheetMenuBuilder();
        builder.setItems(activeCodes, false, (parent, view, position, id) ->
                onCodeSelected(parent, view, position, id));
        // Anchors the menu to the code input. It cannot be cancelled with back but closes on an
        // outside touch, and closing triggers resetMoreArrow.
        builder.anchor(getCurrentActivity(), codeEditText)
                .setAnimDuration(700)
                .setCancelable(false)
                .setOutsideTouchable(true)
                .setSelectedIndex(selectedIndex)
                .setOnDismissListener(() -> resetMoreArrow())
                .setStyle(LSSheetMenu.Style.ngStyle)
                .setOffset(0, b_2.a(270));
    }

    /**
     * position indexes activeCodes, the same list handed to setItems, so the chosen code is copied
     * into the input. Example: position 2 of ["A","B","C"] writes "C" and stores 2.
     */
    private void onCodeSelected(AdapterView<?> parent, View view, int position, long id) {
        codeEditText.setText(activeCodes.get(position));
        selectedIndex = position;
    }

    private void resetMoreArrow() {
        moreButton.setRotation(360);
    }

    /**
     * Nothing happens when NetworkGuard reports no network. RAZ screens only get an
     * unsupported-function toast, so only non-RAZ codes reach submitActiveCode.
     */
    private void onExchangeClick(View view) {
        if (NetworkGuard.isAvailable()) {
            if (this.tollBookType == eTollBookType.RAZ) {
                ToastUtils.show(getCurrentActivity(), h.c(R.string.message_tst_unsupport_func));
            } else {
                submitActiveCode();
            }
        }
    }

    private void onCloseClick(View view) {
        finish();
    }

    private void onBuyClick(View view) {
        // The mall page reports back through onBuyResult with its result code and data.
        MallActivity.openMallPageWithTitle(getCurrentActivity(), goodsDetailUrl(), "goodsDetail", (resultCode, data) -> onBuyResult(resultCode, data));
    }

    /**
     * Only RESULT_OK re-runs the code fetch with the same content values, so a newly bought code
     * appears in the tip, input and dropdown.
     */
    private void onBuyResult(int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            ToastUtils.show(ExchangeCodeActivity.this, h.c(R.string.description_buy) + h.c(R.string.message_tst_success));
            requestActiveCodes(contentId, contentType, srcCode, tollBookType);
        }
    }

    private void onHelpClick(View view) {
        MessageDialog messageDialog = MessageDialog.create(this);
        messageDialog.setTitle(h.c(R.string.title_help));
        String helpTip = h.c(R.string.description_buyactivationcode_steps);
        // The steps string is formatted into the message template, and that same substring is then
        // highlighted in red.
        messageDialog.setMessage(SpanHelper.highlight(String.format(h.c(R.string.description_buyactivationcode_message), helpTip), helpTip, h.a(R.color.ls_color_red)));
        messageDialog.setStyle(3);
        messageDialog.setConfirmButton(R.string.button_zdl, (v) -> dismissDialog(messageDialog, v)).show();
    }

    /**
     * The clicked view is ignored; the dialog passed in is dismissed directly.
     */
    static private void dismissDialog(MessageDialog messageDialog, View v) {
        messageDialog.dismiss();
    }

    /**
     * Uses the paidBookType stored by the last fetch, so before that fetch succeeds the URL's type
     * parameter comes from a null value.
     */
    private String goodsDetailUrl() {
        return buildGoodsDetailUrl(getCurrentActivity(), paidBookType, srcCode);
    }

    /**
     * Builds the goods-detail URL from sixteen positional placeholders. %1$s is the configured
     * marketing base URL. %2$s to %9$s are fixed query values, and %10$s to %13$s are the session
     * server id, institution id, user id and token. %14$s is the book type.
     */
    public static String buildGoodsDetailUrl(Context context, String paidBookType, String srcCode) {
        String template = "%1$s?m=%2$s&v=%3$s&from=%4$s&c=%5$s&a=%6$s&d=%7$s&b=%8$s&do=%9$s&server_id=%10$s&inst_id=%11$s&user_id=%12$s&token=%13$s&type=%14$s&wxpayType=%15$s%16$s";
        // wxpayType becomes "wxapp" only when the named app package is installed and QR-code mode
        // is off; otherwise it is "qrcode". %16$s adds "&srcCode=X" only for a non-empty srcCode,
        // so an empty code adds nothing. Example: srcCode "S1" ends the URL with
        // "&wxpayType=qrcode&srcCode=S1".
        String url = String.format(template, GlobalConfig.ServerUrlConfig.WechatMarketingUrl,
                "yb_shopv2_video", "1.0.0",
                "wxapp", "entry", "wxapp", "1", "1",
                "Goods_getGoodsDetailUrl",
                GlobalConfig.session.user.serverIdUser,
                AppContext.UserRole.profile.instId, AppContext.UserRole.profile.userId, AppContext.UserRole.profile.token, paidBookType, AppUtils.isAppInstalled(context, "com.tencent.mm") && !AppContext.isQrCodeMode() ? "wxapp" : "qrcode",
                TextUtils.isEmpty(srcCode) ? "" : ("&srcCode=" + srcCode)
        );

        return url;
    }

    /**
     * Both callbacks hide the loading view first, so it also clears on failure. The codeEditText
     * null check stops the callback from writing into views that are not bound.
     */
    private void requestActiveCodes(String contentId, eContentType contentType, String srcCode, eTollBookType tollBookType) {
        showLoading();
        if (tollBookType == eTollBookType.RAZ) {
            ServiceApi.razService.getRazCodes(new ServiceCallback<RazResponse>() {
                @Override
                public void onFinish(RazResponse response, Exception e) {
                    hideLoading();
                    // When ResponseChecker rejects the response or the error, the callback stops
                    // and leaves the tip and input unchanged.
                    if (!ResponseChecker.check(ExchangeCodeActivity.this.baseActivity, response, e, "")) return;
                    if (codeEditText == null) return;
                    if (response.activeCodes != null) {
                        // One code gets wording that shows the code itself, and several codes get
                        // wording that shows their count. Both also show levelName. An empty array
                        // changes neither the tip nor the arrow's visibility.
                        if (response.activeCodes.length == 1) {
                            String zanWuPrefix = String.format(h.c(R.string.description_have_one_raz_code_please_input), response.activeCodes[0], levelName);
                            SpannableString ss = SpanHelper.highlight(zanWuPrefix, h.a(R.color.ls_color_theme), new String[]{response.activeCodes[0], levelName});
                            tipTextView.setText(ss);
                            moreLayout.setVisibility(View.VISIBLE);
                        } else if (response.activeCodes.length > 1) {
                            String zanWuPrefix = String.format(h.c(R.string.description_have_raz_code_please_select_input), String.valueOf(response.activeCodes.length), levelName);
                            SpannableString ss = SpanHelper.highlight(zanWuPrefix, h.a(R.color.ls_color_theme), new String[]{String.valueOf(response.activeCodes.length), levelName});
                            tipTextView.setText(ss);
                            moreLayout.setVisibility(View.VISIBLE);
                        }
                        // The first code is prefilled; an empty array clears the input. Example:
                        // codes ["X1","X2"] show count 2 in the tip and put "X1" in the input.
                        codeEditText.setText(response.activeCodes.length > 0 ? response.activeCodes[0] : "");
                        if (response.activeCodes.length > 0) {
                            codeEditText.setHint(h.c(R.string.description_please_select_or_input_code));
                        }
                        activeCodes = Arrays.asList(response.activeCodes);
                    }
                }
            });
        } else {

            ServiceApi.activeCodeService.getActiveCodes(contentId, contentType, srcCode, new ServiceCallback<NgCodeResponse>() {
                @Override
                public void onFinish(NgCodeResponse response, Exception e) {
                    hideLoading();
                    if (ResponseChecker.check(ExchangeCodeActivity.this.baseActivity, response, e, "") && codeEditText != null) {

                        // paidBookType is stored before updateBackground, which reads it.
                        // levelName and typeTitle are overwritten here, so later messages use the
                        // server's titles and not the intent's.
                        paidBookType = response.paidBookType;
                        updateBackground();
                        levelName = response.contentTitle;
                        typeTitle = response.typeTitle;
                        if (response.activeCodes != null && response.activeCodes.length > 0) {
                            if (response.activeCodes.length == 1) {
                                // The NG, BigCat and HaiMaKnight book families share the NG
                                // wording, with an essential-course variant when the response
                                // reports a bound paid lecture. Any other type uses the champion
                                // wording, which also embeds levelName. Only the code is
                                // highlighted.
                                String youKeJiHuoMaZi = (PaidBookTypeConstant.isNGbook(response.paidBookType)
                                        || PaidBookTypeConstant.isBigCat(response.paidBookType)
                                        || PaidBookTypeConstant.isHaiMaKnight(response.paidBookType))
                                        ? (response.hasBindPaidLecture
                                        ? String.format(h.c(R.string.description_have_one_ng_code_please_input_essential_course), response.activeCodes[0])
                                        : String.format(h.c(R.string.description_have_one_ng_code_please_input), response.activeCodes[0]))
                                        : String.format(h.c(R.string.description_champion_book_have_one_ng_code_please_input), response.activeCodes[0], levelName);
                                SpannableString ss = SpanHelper.highlight(youKeJiHuoMaZi,
                                        h.a(R.color.ls_natgeo_activecode_blue_color),
                                        new String[]{response.activeCodes[0]});
                                tipTextView.setText(ss);
                                moreLayout.setVisibility(View.VISIBLE);
                            } else {
                                // The multi-code text follows the same rule but shows the code
                                // count. Example: three NG codes without a bound lecture format
                                // the string "3" into the template and highlight "3".
                                String youKeJiHuoMaZi = (PaidBookTypeConstant.isNGbook(response.paidBookType)
                                        || PaidBookTypeConstant.isBigCat(response.paidBookType)
                                        || PaidBookTypeConstant.isHaiMaKnight(response.paidBookType))
                                        ? (response.hasBindPaidLecture
                                        ? String.format(h.c(R.string.description_have_ng_code_please_select_input_essential_course), response.activeCodes.length)
                                        : String.format(h.c(R.string.description_have_ng_code_please_select_input), String.valueOf(response.activeCodes.length)))
                                        : String.format(h.c(R.string.description_champion_book_have_ng_code_please_select_input), String.valueOf(response.activeCodes.length), levelName);
                                SpannableString ss = SpanHelper.highlight(youKeJiHuoMaZi,
                                        h.a(R.color.ls_natgeo_activecode_blue_color),
                                        new String[]{String.valueOf(response.activeCodes.length)});
                                tipTextView.setText(ss);
                                moreLayout.setVisibility(View.VISIBLE);
                            }
                            codeEditText.setText(response.activeCodes.length > 0 ? response.activeCodes[0] : "");
                            if (response.activeCodes.length > 0) {
                                codeEditText.setHint(h.c(R.string.description_please_select_or_input_code));
                            }
                        } else {
                            // With no codes, the tip tells the user how to get one. The wording
                            // depends on the book family, whether a lecture is bound, and whether
                            // the user is an institution user.
                            if (PaidBookTypeConstant.isNGbook(response.paidBookType) || PaidBookTypeConstant.isBigCat(response.paidBookType)
                                    || PaidBookTypeConstant.isHaiMaKnight(response.paidBookType)) {
                                String packageTipTorS;
                                if (response.hasBindPaidLecture) {
                                    if (AppContext.UserRole.isInstUser()) {
                                        packageTipTorS = h.c(R.string.description_have_essential_course_been_exchange_code_ask_for_manager_please_student);
                                    } else {
                                        packageTipTorS = h.c(R.string.description_have_essential_course_been_exchange_code_ask_for_manager_please);
                                    }

                                    // The essential-course template receives levelName, typeTitle,
                                    // levelName and levelName in that order; the same values plus
                                    // the no-code phrase are highlighted.
                                    String packageTip = String.format(packageTipTorS, levelName, typeTitle, levelName, levelName);

                                    SpannableString ss = SpanHelper.highlight(packageTip,
                                            h.a(R.color.ls_natgeo_activecode_blue_color), levelName, typeTitle, levelName, levelName, h.c(R.string.description_have_no_exchange_ng_code));
                                    tipTextView.setText(ss);
                                } else {
                                    if (AppContext.UserRole.isInstUser()) {
                                        packageTipTorS = h.c(R.string.description_have_been_exchange_code_ask_for_via_code_please);
                                    } else {
                                        packageTipTorS = h.c(R.string.description_have_been_exchange_code_ask_for_manager_please);
                                    }

                                    String zanWuPrefix = String.format(packageTipTorS, levelName, typeTitle);
                                    SpannableString ss = SpanHelper.highlight(zanWuPrefix,
                                            h.a(R.color.ls_natgeo_activecode_blue_color),
                                            new String[]{h.c(R.string.description_have_no_exchange_ng_code), levelName, typeTitle});
                                    tipTextView.setText(ss);
                                }
                            } else if (response.paidBookType.equals("Hmketang_Book")) {
                                String youNeiBuJiHuo;

                                if (AppContext.UserRole.isInstUser()) {
                                    youNeiBuJiHuo = h.c(R.string.description_have_been_exchange_code_ask_for_via_code_please_hmketang);
                                } else {
                                    youNeiBuJiHuo = h.c(R.string.description_have_been_exchange_code_ask_for_manager_please_hmketang);
                                }

                                SpannableString ss = SpanHelper.highlight(youNeiBuJiHuo,
                                        h.a(R.color.ls_natgeo_activecode_blue_color),
                                        new String[]{h.c(R.string.description_have_no_exchange_ng_code)});
                                tipTextView.setText(ss);
                            } else {
                                // A Watermelon book opened without a srcCode gets a fixed
                                // explanation that highlights three code-type phrases and is
                                // aligned to the text start.
                                if (isWatermelonWithoutSrcCode()) {
                                    SpannableString ss = SpanHelper.highlight(h.c(R.string.description_watermelon_full_level_activation_code_text),
                                            h.a(R.color.ls_natgeo_activecode_blue_color),
                                            new String[]{h.c(R.string.description_dyjhm), h.c(R.string.description_xtjhm), h.c(R.string.description_rwjhm)});
                                    tipTextView.setText(ss);
                                    tipTextView.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
                                } else {
                                    String youNeiBuJiHuo;

                                    if (AppContext.UserRole.isInstUser()) {
                                        youNeiBuJiHuo = h.c(R.string.description_champion_book_have_been_exchange_code_ask_for_via_code_please);
                                    } else {
                                        youNeiBuJiHuo = h.c(R.string.description_champion_book_have_been_exchange_code_ask_for_manager_please);
                                    }

                                    String youKeJiHuoMaTap = String.format(youNeiBuJiHuo, levelName);
                                    SpannableString ss = SpanHelper.highlight(youKeJiHuoMaTap,
                                            h.a(R.color.ls_natgeo_activecode_blue_color),
                                            new String[]{levelName, h.c(R.string.description_have_no_exchange_ng_code)});
                                    tipTextView.setText(ss);
                                }
                            }
                            // With no codes to offer, any earlier prefilled value is cleared.
                            codeEditText.setText("");
                        }
                        activeCodes = Arrays.asList(response.activeCodes);
                    }
                    // Runs after every non-RAZ fetch, whether it succeeded or failed, so
                    // paidBookType may still be null in the log.
                    logActiveCodeEvent();
                }
            });
        }


    }

    /**
     * The log name depends on auto-learning mode, and the only field recorded is paidBookType.
     */
    public void logActiveCodeEvent() {
        String logName = AppContext.isAutoLearning() ? "active_code_autolearning" : "active_code";
        AliLogBase error = new AliLogBase(eLogTopic.infoCollection, logName);
        error.addLog("bookType", paidBookType);

        ServiceApi.logService.log(error);
    }

    /**
     * The input is trimmed, so a code made only of spaces counts as empty and only triggers the
     * hint toast.
     */
    private void submitActiveCode() {
        final String code = codeEditText.getEditableText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            showToast(R.string.description_input_exchange_please_hint);
            return;
        }

        // The NG, BigCat, HaiMaKnight and "Hmketang_Book" types ask the server what the code
        // unlocks before confirming. Watermelon asks only for the element name. Any other type
        // confirms at once as a level code.
        if (PaidBookTypeConstant.isNGbook(paidBookType)
                || PaidBookTypeConstant.isBigCat(paidBookType)
                || PaidBookTypeConstant.isHaiMaKnight(paidBookType)
                || paidBookType.equals("Hmketang_Book")) {
            ServiceApi.activeCodeService.getCodeInfo(code, contentType, contentId, new ServiceCallback<NgCodeInfoResponse>() {
                @Override
                public void onFinish(final NgCodeInfoResponse response, Exception e) {
                    if (!ResponseChecker.check(ExchangeCodeActivity.this.baseActivity, response, e, ""))
                        return;
                    // A missing code info or activeType stops here without a dialog. Active types
                    // other than Level, Category and BindLecture also end without a dialog.
                    if (response.activeCodeInfo == null || response.activeCodeInfo.activeType == null) {
                        return;
                    }

                    // Level codes choose between essential-course and normal wording by the info
                    // type. Each then warns differently depending on whether the passed Paper
                    // already shows that content as active.
                    if (response.activeCodeInfo.activeType == eActiveType.Level) {
                        if (essentialCourseType.equals(response.activeCodeInfo.type))//NGExplainBook
                        {
                            if (hasActiveEssentialCourse()) {
                                String zanWuPrefix = String.format(h.c(R.string.description_single_level_essential_course_has_active_message), levelName, levelName);
                                SpannableString ss = SpanHelper.highlight(zanWuPrefix,
                                        h.a(R.color.ls_natgeo_activecode_blue_color),
                                        new String[]{levelName});
                                showConfirmDialog(ss, code, response.activeCodeInfo.activeType, response.activeCodeInfo.type);
                            } else {
                                String zanWuPrefix = String.format(h.c(R.string.description_single_level_has_no_active_essential_course_message), levelName);
                                SpannableString ss = SpanHelper.highlight(zanWuPrefix,
                                        h.a(R.color.ls_natgeo_activecode_blue_color),
                                        new String[]{levelName});
                                showConfirmDialog(ss, code, response.activeCodeInfo.activeType, response.activeCodeInfo.type);
                            }
                        } else {
                            if (hasActiveLevel()) {
                                // When the level is already active, the level name and a
                                // sub-message built from it are both highlighted.
                                String zanWuPrefix = String.format(h.c(R.string.description_single_level_has_active_message), levelName, levelName);
                                String levelNametime = String.format(h.c(R.string.description_single_level_sub_message), levelName);
                                SpannableString ss = SpanHelper.highlight(zanWuPrefix,
                                        h.a(R.color.ls_natgeo_activecode_blue_color),
                                        new String[]{levelName, levelNametime});
                                showConfirmDialog(ss, code, response.activeCodeInfo.activeType, response.activeCodeInfo.type);
                            } else {
                                String zanWuPrefix = String.format(h.c(R.string.description_single_level_has_no_active_message), levelName);
                                SpannableString ss = SpanHelper.highlight(zanWuPrefix,
                                        h.a(R.color.ls_natgeo_activecode_blue_color),
                                        new String[]{levelName});

                                showConfirmDialog(ss, code, response.activeCodeInfo.activeType, response.activeCodeInfo.type);
                            }
                        }

                    } else if (response.activeCodeInfo.activeType == eActiveType.Category) {
                        // Category codes use typeTitle as the name, except that the HMEighthGrade
                        // and HMNinthGrade subtypes substitute grade labels. hasActiveContent
                        // decides whether the extra sub-message is shown.
                        if (response.hasActiveContent) {
                            SpannableString ss;
                            String zanWuPrefix;

                            if (response.subType == eSubType.HMEighthGrade) {
                                String ss_ = h.c(R.string.description_eighth_grade);
                                String levelNametime_ = h.c(R.string.description_all_level_sub_message);
                                zanWuPrefix = String.format(h.c(R.string.description_all_level_has_something_active_message), ss_);
                                ss = SpanHelper.highlight(zanWuPrefix,
                                        h.a(R.color.ls_natgeo_activecode_blue_color),
                                        new String[]{ss_, levelNametime_});
                            } else if (response.subType == eSubType.HMNinthGrade) {
                                String ss_ = h.c(R.string.description_ninth_grade);
                                String levelNametime_ = h.c(R.string.description_all_level_sub_message);
                                zanWuPrefix = String.format(h.c(R.string.description_all_level_has_something_active_message), ss_);
                                ss = SpanHelper.highlight(zanWuPrefix,
                                        h.a(R.color.ls_natgeo_activecode_blue_color),
                                        new String[]{ss_, levelNametime_});
                            } else {
                                zanWuPrefix = String.format(h.c(R.string.description_all_level_has_something_active_message), typeTitle);
                                String typeTitleDetail = h.c(R.string.description_all_level_sub_message);
                                ss = SpanHelper.highlight(zanWuPrefix,
                                        h.a(R.color.ls_natgeo_activecode_blue_color),
                                        new String[]{typeTitle, typeTitleDetail});
                            }


                            showConfirmDialog(ss, code, response.activeCodeInfo.activeType, response.activeCodeInfo.type);
                        } else {
                            String ss_ = typeTitle;
                            if (response.subType == eSubType.HMEighthGrade) {
                                ss_ = h.c(R.string.description_eighth_grade);
                            } else if (response.subType == eSubType.HMNinthGrade) {
                                ss_ = h.c(R.string.description_ninth_grade);
                            }
                            String zanWuPrefix = String.format(h.c(R.string.description_all_level_has_no_active_message), ss_);
                            SpannableString ss = SpanHelper.highlight(zanWuPrefix,
                                    h.a(R.color.ls_natgeo_activecode_blue_color),
                                    new String[]{ss_});

                            showConfirmDialog(ss, code, response.activeCodeInfo.activeType, response.activeCodeInfo.type);
                        }
                    } else if (response.activeCodeInfo.activeType == eActiveType.BindLecture) {
                        // Each flag picks a material label. Level active only gives the first
                        // label, lecture active only gives the second, and both active gives the
                        // combined label, because that check runs last and overwrites the others.
                        // Neither active uses a separate message without a label.
                        String materialName = "";
                        if (hasActiveLevel()) {
                            materialName = h.c(R.string.description_ng_hb);
                        }
                        if (response.paidLectureHasActive) {
                            materialName = h.c(R.string.description_ng_jjk);
                        }

                        if (hasActiveLevel() && response.paidLectureHasActive) {
                            materialName = h.c(R.string.description_ng_hb_jjk);
                        }
                        if (!(hasActiveLevel() || response.paidLectureHasActive)) {
                            String zanWuPrefix = String.format(h.c(R.string.description_single_level_has_no_active_essential_course_and_book_message), levelName);
                            SpannableString ss = SpanHelper.highlight(zanWuPrefix,
                                    h.a(R.color.ls_natgeo_activecode_blue_color),
                                    new String[]{levelName});

                            showConfirmDialog(ss, code, response.activeCodeInfo.activeType, response.activeCodeInfo.type);
                        } else {
                            String zanWuPrefix = String.format(h.c(R.string.description_essential_course_and_book_has_something_active_message), levelName, materialName);
                            SpannableString ss = SpanHelper.highlight(zanWuPrefix,
                                    h.a(R.color.ls_natgeo_activecode_blue_color),
                                    levelName);

                            showConfirmDialog(ss, code, response.activeCodeInfo.activeType, response.activeCodeInfo.type);
                        }
                    }
                }
            });
        } else if ("Watermelon".equals(paidBookType)) {
            // Only the server's elementName is needed, and it is both shown and highlighted in the
            // confirmation.
            ServiceApi.activeCodeService.getCodeInfo(code, contentType, contentId, new ServiceCallback<NgCodeInfoResponse>() {
                @Override
                public void onFinish(NgCodeInfoResponse response, Exception e) {
                    if (!ResponseChecker.check(baseActivity, response, e, "")) {
                        return;
                    }
                    String messTipTitle = String.format(h.c(R.string.description_event_book_confirm_active_message), response.elementName);
                    SpannableString ss = SpanHelper.highlight(messTipTitle, h.a(R.color.ls_natgeo_activecode_blue_color), new String[]{response.elementName});
                    showConfirmDialog(ss, code, response.activeCodeInfo.activeType, response.activeCodeInfo.type);
                }
            });
        } else {
            // No lookup is made here; the dialog names levelName and activation is treated as
            // Level with an empty type value.
            String messTipTitle = String.format(h.c(R.string.description_event_book_confirm_active_message), levelName);
            SpannableString ss = SpanHelper.highlight(messTipTitle, levelName, h.a(R.color.ls_natgeo_activecode_blue_color));
            showConfirmDialog(ss, code, eActiveType.Level, "");
        }
    }

    /**
     * True only for the "Watermelon" book type opened without a srcCode.
     */
    private boolean isWatermelonWithoutSrcCode() {
        return TextUtils.isEmpty(srcCode) && watermelonBookType.equals(paidBookType);
    }

    /**
     * Nothing is activated until the positive button is pressed. The negative button only closes
     * the dialog. The parameters are final because the listener's anonymous class captures them.
     */
    private void showConfirmDialog(SpannableString message, final String code, final eActiveType activeType, final String typeValue) {
        MessageDialog messageDialog = new MessageDialog(this);
        messageDialog.setTitle(h.c(R.string.dialog_exchangecode_title));
        messageDialog.setMessage(message);
        messageDialog.setNegativeButton(h.c(R.string.button_q_xiao));
        messageDialog.setPositiveButton(h.c(R.string.button_q_ding), new MessageDialog.DialogClickListener() {
            @Override
            public void onClick(View btn) {
                // A purchaseBefore record is logged on each confirm, before the request is sent.
                logExchangeAction(code, eActionType.purchaseBefore, "", "", "", null);

                // The choice of call follows the global Watermelon-style permission, not
                // paidBookType. That call sends the Watermelon book type and srcCode in place of
                // content id and type.
                if (AppContext.PermissionConfig.isWaterMelonStyle()) {
                    ServiceApi.activeCodeService.activateByBookType(code, activeOrigin, watermelonBookType, srcCode, new ServiceCallback<NgActiveResponse>() {
                        @Override
                        public void onFinish(NgActiveResponse response, Exception e) {
                            if (!ResponseChecker.check(baseActivity, response, e, "")) {
                                // On failure, the remark joins the response code and message with
                                // "_", for example code 5 and message "used" give "5_used".
                                logExchangeAction(code, eActionType.purchaseAfter, "fail", response.message, response.code + "_" + response.message, null);
                                return;
                            }

                            // Result code 1 tells the caller that content was activated. The
                            // screen closes only when the user confirms the tip dialog.
                            setResult(1);
                            String message = h.c(R.string.description_champion_book_exchange_ng_code_success);
                            SpannableString ss = SpanHelper.highlight(String.format(message, response.elementName), response.elementName, h.a(R.color.ls_natgo_tapitem_lable_border));
                            TipDialog.show(getCurrentActivity(), ss, h.c(R.string.message_dig_dialogue_comfirm), new TipDialog.ConfirmListener() {
                                @Override
                                public void onClick() {
                                    finish();
                                }
                            });

                            logExchangeAction(code, eActionType.purchaseAfter, "success", "", "", null);
                        }


                    });
                } else {
                    ServiceApi.activeCodeService.activate(contentType, contentId, code, activeOrigin, new ServiceCallback<NgActiveResponse>() {
                        @Override
                        public void onFinish(NgActiveResponse response, Exception e) {
                            onActivateFinished(response, e, activeType, typeValue, code);
                        }


                    });
                }
            }
        });
        messageDialog.show();

    }

    /**
     * Category activations show typeTitle as the unlocked name, and all other types show
     * levelName. Success and failure are each logged as purchaseAfter.
     */
    private void onActivateFinished(NgActiveResponse response, Exception e, eActiveType activeType, String typeValue, String code) {
        if (!ResponseChecker.check(baseActivity, response, e, "")) {
            logExchangeAction(code, eActionType.purchaseAfter, "fail", response.message, response.code + "_" + response.message, null);
            return;
        }
        if (activeType == eActiveType.Category) {
            showExchangeResult(typeTitle, response.activeBookIds, activeType, typeValue);
        } else {
            showExchangeResult(levelName, response.activeBookIds, activeType, typeValue);
        }
        logExchangeAction(code, eActionType.purchaseAfter, "success", "", "", null);
    }

    /**
     * The level counts as active only when the Paper exists, has a non-empty validDate and is
     * flagged active.
     */
    private boolean hasActiveLevel() {
        return paper != null && !StringUtil.isEmpty(paper.validDate) && paper.isActive;
    }

    /**
     * The same rule, applied to the related-content date and flag.
     */
    private boolean hasActiveEssentialCourse() {
        return paper != null && !TextUtils.isEmpty(paper.relatedValidDate) && paper.isRelatedActive;
    }


    /**
     * Chooses the result-code rule and the success wording by paidBookType, shows a tip dialog
     * whose confirm button finishes the screen, and then clears the cached lessons.
     */
    private void showExchangeResult(String name, String[] unitIds, eActiveType activeType, String typeValue) {
        if (tollBookType == eTollBookType.RAZ) {
            setResult(1);
            String msg = String.format(h.c(R.string.description_exchange_code_success), name);
            SpannableString ss = SpanHelper.highlight(msg, name, h.a(R.color.ls_color_theme));
            TipDialog.showWithImage(getCurrentActivity(), ss, R.drawable.bg_exchange_code, h.c(R.string.message_dig_dialogue_comfirm), new TipDialog.ConfirmListener() {
                @Override
                public void onClick() {
                    finish();
                }
            });
        } else {
            // Reports the activated unit ids to the code module before any message is built.
            AppContext.AppModules.codeModule.reportActivated(77, unitIds);

            SpannableString ss;

            if (paidBookType != null) {
                // The NG, BigCat and HaiMaKnight families always set result 1. Their wording
                // depends on the active type and, for level codes, on whether typeValue is the
                // essential-course type.
                if (PaidBookTypeConstant.isNGbook(paidBookType) || PaidBookTypeConstant.isBigCat(paidBookType) || PaidBookTypeConstant.isHaiMaKnight(paidBookType)) {
                    setResult(1);
                    String message = null;

                    if (activeType == eActiveType.Level) {
                        if (typeValue.equals(essentialCourseType)) {
                            message = String.format(h.c(R.string.description_single_exchange_ng_code_success_essential_course), name);
                        } else {
                            message = String.format(h.c(R.string.description_single_exchange_ng_code_success), name);
                        }
                    } else if (activeType == eActiveType.Category) {
                        message = String.format(h.c(R.string.description_all_exchange_ng_code_success), name);
                    } else if (activeType == eActiveType.BindLecture) {
                        message = String.format(h.c(R.string.description_all_exchange_ng_code_success_essential_course), name);
                    }
                    ss = SpanHelper.highlight(message, name, h.a(R.color.ls_natgo_tapitem_lable_border));

                }
                else if (paidBookType.equals("Hmketang_Book")) {
                    // This type, like the amuse-learn branch, sets result 1 only when the
                    // activated ids include this screen's contentId. Example: ids ["u1","u2"] with
                    // contentId "u2" set it, while ["u1"] leaves the result unset.
                    if (unitIds != null) {
                        for (String unit : unitIds) {
                            if (unit.equals(contentId)) {
                                setResult(1);
                            }
                        }
                    }
                    String message = null;
                    if (activeType == eActiveType.Level) {
                        message = String.format(h.c(R.string.description_single_exchange_ng_code_success), name);
                    } else {
                        message = String.format(h.c(R.string.description_all_exchange_ng_code_success), name);
                    }
                    ss = SpanHelper.highlight(message, name, h.a(R.color.ls_natgo_tapitem_lable_border));

                } else if (isAmuseLearnBook()) {
                    if (unitIds != null) {
                        for (String unit : unitIds) {
                            if (unit.equals(contentId)) {
                                setResult(1);
                            }
                        }
                    }

                    String message = null;
                    if (activeType == eActiveType.Level) {
                        message = String.format(h.c(R.string.description_single_exchange_ng_code_success), name);
                    } else {
                        message = String.format(h.c(R.string.description_all_exchange_ng_code_success), name);
                    }
                    ss = SpanHelper.highlight(message, name, h.a(R.color.ls_natgo_tapitem_lable_border));

                } else if (PaidBookTypeConstant.isAttainmentType(paidBookType)) {
                    setResult(1);
                    String message = h.c(R.string.description_champion_book_exchange_ng_code_success);
                    ss = SpanHelper.highlight(String.format(message, name), name, h.a(R.color.ls_natgo_tapitem_lable_border));

                } else {
                    setResult(1);
                    String message = h.c(R.string.description_champion_book_exchange_ng_code_success);
                    ss = SpanHelper.highlight(String.format(message, name), name, h.a(R.color.ls_natgo_tapitem_lable_border));
                }

            } else {
                // A null paidBookType, meaning no fetch has succeeded, falls back to the champion
                // wording and result 1.
                setResult(1);
                String message = h.c(R.string.description_champion_book_exchange_ng_code_success);
                ss = SpanHelper.highlight(String.format(message, name), name, h.a(R.color.ls_natgo_tapitem_lable_border));
            }


            TipDialog.show(getCurrentActivity(), ss, h.c(R.string.message_dig_dialogue_comfirm), new TipDialog.ConfirmListener() {
                @Override
                public void onClick() {
                    finish();
                }
            });
            // Runs right after the dialog is shown, without waiting for the user to confirm.
            clearLessonCache(unitIds);
        }
    }

    //去除课本的缓存
    private void clearLessonCache(String[] unitIds) {
        // A null id array clears nothing; otherwise each activated unit's cache entry is cleared.
        if (unitIds != null) {
            for (String unitId : unitIds) {
                LessonDB.clearCache(unitId);
            }
        }
    }

    /**
     * On the RAZ path the action is also sent to the RAZ activation endpoint with the optional
     * callback; every caller in this class passes null. Both paths write an info log under the
     * toll type's name with the action as the key.
     */
    private void logExchangeAction(String code, eActionType action, String status, String message, String remark, ServiceCallback callback) {
        if (tollBookType == eTollBookType.RAZ) {
            ServiceApi.razService.activate(uid, levelId, levelName, DateUtils.currentTime(), code, action, status, message, remark, callback);
            ServiceApi.logService.logInfo(eLogTopic.infoCollection, tollBookType.toString(),
                    action.toString(),
                    "uid=" + uid + " ,levelId=" + levelId + " ,levelName=" + levelName + " ,time=" + DateUtils.currentTime() + " ,code=" + code + " ,actionType=" + action +
                            " ,status=" + status + " ,resMeg=" + message + " ,remark=" + remark);
        } else {
            // The non-RAZ log text carries content id and type in place of uid and level fields,
            // and it starts with " ,".
            ServiceApi.logService.logInfo(eLogTopic.infoCollection, tollBookType.toString(),
                    action.toString(),
                    " ,contentId=" + contentId + " ,contentType=" + contentType + " ,time=" + DateUtils.currentTime() + " ,code=" + code + " ,actionType=" + action +
                            " ,status=" + status + " ,resMeg=" + message + " ,remark=" + remark);
        }
    }


    /**
     * Only amuse-learn and love-with-wordbook types replace the background; every other type keeps
     * the layout's own image.
     */
    private void updateBackground() {
        if (isAmuseLearnBook()) {
            h.a(backgroundImage, R.drawable.ls_amuse_learn_bg);
        }
    }

    /**
     * Used by updateBackground and by showExchangeResult, so these two types share one background
     * and one result rule.
     */
    private boolean isAmuseLearnBook() {
        return PaidBookTypeConstant.isAmuseLearn(paidBookType) || PaidBookTypeConstant.isLoveWithWordbook(paidBookType);
    }
}
