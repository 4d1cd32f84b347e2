/*
 * Lets the user pick one share to add as a star work. A NewestRecordFragment shows shares that are
 * paged through a PagedRequester. The requester calls getShares with the media type from the
 * launching intent and the time scope chosen in the sort sheet menu, and picking a menu entry
 * changes timeScope and refreshes the fragment. Tapping a share opens a confirmation dialog. After
 * addStarShares succeeds, the activity finishes with RESULT_OK and the share, and start turns that
 * into onFinish(true). The search button leads to SearchStudentActivity, and result codes 1000 and
 * 1002 from launched screens close this one too.
 */
package com.quanevan.tyty.inst.ui.recordshow;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.quanevan.common.UI.activity.ActivityLauncher;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.social.model.SShare;
import com.quanevan.service.social.model.SharesResponse;
import com.quanevan.service.social.model.eCrowdScope;
import com.quanevan.service.social.model.eQueryMeidaType;
import com.quanevan.service.social.model.eTimeScope;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.InputDialog;
import com.quanevan.tyty.common.customView.LSSheetMenu;
import com.quanevan.tyty.common.customView.MessageDialog;
import com.quanevan.tyty.common.customView.SheetMenuControllerView;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.PagedRequester;
import com.quanevan.tyty.common.model.ResponseError;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.common.tools.ItemCallback;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.TitleHeader;

import java.util.ArrayList;
import java.util.List;

public class RecommendStroiesActivity extends ViewBaseActivity {
    private SheetMenuControllerView timeScopeButton;
    private LSSheetMenu sheetMenu;
    /**
     * Read by the requester on every page request, so a change followed by refresh reloads with
     * the new scope. The month default matches the button text set in onCreate.
     */
    public eTimeScope timeScope = eTimeScope.month;
    private MessageDialog dialog;
    private NewestRecordFragment recordFragment;
    private eQueryMeidaType mediaType;

    /**
     * The media type travels as the enum's toString and is parsed back with valueOf in onCreate.
     * That round trip works only while toString yields the constant name.
     */
    public static void start(BaseActivity activity, eQueryMeidaType type, FinishCallback callback) {
        Intent intent = new Intent(activity, RecommendStroiesActivity.class);
        intent.putExtra(".MediaType", type.toString());
        activity.startForResult(intent, new ActivityLauncher.ActivityResultCallback() {
            @Override
            public void onActivityForResult(int resultCode, Intent data) {
                // Any result other than RESULT_OK, including leaving with back, reports false.
                if (resultCode == Activity.RESULT_OK) {
                    callback.onFinish(true);
                } else {
                    callback.onFinish(false);
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TitleHeader header = new TitleHeader(solid.ren.skinlibrary.b.h.c(R.string.title_xzzp));
        setHeader(header);
        header.setBackIcon(R.drawable.ls_new_style_back_btn);

        ColorFiltButton search = header.addRightButton(solid.ren.skinlibrary.b.h.c(R.string.button_s_suo), R.dimen.spinner_2_length_w);
        solid.ren.skinlibrary.b.h.a(search, R.string.button_s_suo);
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new InputDialog(getBaseActivity(), "", solid.ren.skinlibrary.b.h.c(R.string.description_ssxymc), new InputDialog.OnAcceptListener() {
                    @Override
                    public void OnAcceptClick(String studentName) {
                        // An empty name shows a toast instead of starting the search.
                        if (!TextUtils.isEmpty(studentName)) {
                            SearchStudentActivity.start(RecommendStroiesActivity.this, studentName, mediaType);
                        } else {
                            ToastUtils.makeText(mActivity, solid.ren.skinlibrary.b.h.c(R.string.message_tst_input_student_name), Toast.LENGTH_SHORT).show();
                        }
                    }
                }).show();
            }
        });
        timeScopeButton = header.addSheetMenuButton(false);
        timeScopeButton.setText(R.string.button_b_yue);
        timeScopeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSortMenu(v);
            }
        });
        // 主内容
        ViewStub stub = (ViewStub) findViewById(R.id.base_view_conteiner_stub);
        stub.setLayoutResource(R.layout.layout_frame_contaner);
        stub.inflate();

        String str = getIntent().getStringExtra(".MediaType");
        // Without the extra, the screen falls back to story.
        mediaType = eQueryMeidaType.story;
        if (str != null) {
            mediaType = eQueryMeidaType.valueOf(str);
        }

        recordFragment = new NewestRecordFragment();
        recordFragment.init(false, mediaType);
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction ft = manager.beginTransaction();
        ft.replace(R.id.frame_container, recordFragment);
        ft.commit();

        final eQueryMeidaType finalMediaType = mediaType;
        recordFragment.setRequester(new PagedRequester<SShare>() {
            @Override
            public void onRequesterData(int start, int requestCount, final ArrayReceiver<SShare> receiver) {
                // lastmonth and lastWeek are not sent as such. They become month or week, paired
                // with a DateUtils date from the previous period; every other scope goes out
                // unchanged with today's date. For example, lastWeek is sent as week with
                // getLastWeekDate(), and all is sent as all with today().
                eTimeScope ts = timeScope;
                String timeStr = DateUtils.instance.today();
                if (ts == eTimeScope.lastmonth) {
                    ts = eTimeScope.month;
                    timeStr = DateUtils.instance.getLastMonthDate();
                } else if (ts == eTimeScope.lastWeek) {
                    ts = eTimeScope.week;
                    timeStr = DateUtils.instance.getLastWeekDate();
                }
                // start and requestCount come from the fragment's paging and pass straight
                // through. The crowd scope is fixed at all, and the group is the current user's
                // profile group.
                ServiceApi.categoryService.getShares(finalMediaType, eCrowdScope.all, ts, AppContext.UserRole.profile.groupId, timeStr, start, requestCount, new ServiceCallback<SharesResponse>() {
                    @Override
                    public void onFinish(SharesResponse response, Exception e) {
                        handleResult(response, e);
                    }

                    public void handleResult(SharesResponse response, Exception e) {
                        // Each request ends in exactly one receiveArray call. On success it gets
                        // the shares with no error. Otherwise it gets a null list and a
                        // ResponseError, built from the response if one arrived and from the
                        // exception if not.
                        if (ResponseChecker.check(getBaseActivity(), response, e, solid.ren.skinlibrary.b.h.c(R.string.message_tst_get_product))) {
                            receiver.receiveArray(response.shares, null);
                        } else {
                            if (response != null) {
                                receiver.receiveArray(null, new ResponseError(response));
                            } else {
                                receiver.receiveArray(null, new ResponseError(e));
                            }
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 1000 from a screen launched here closes this one with RESULT_OK, and 1002
        // closes it with RESULT_CANCELED, so start's callback gets true or false. Any other code
        // leaves the screen open.
        if (resultCode == 1000) {
            setResult(RESULT_OK);
            finish();
        } else if (resultCode == 1002) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    /**
     * 显示排序菜单
     */
    private void showSortMenu(View v) {
        // The array order defines the menu positions handled below: 0 all, 1 month, 2 lastmonth, 3
        // week, 4 lastWeek. Reordering one requires reordering the other.
        int[] items = new int[]{R.string.button_z_bang, R.string.button_b_yue, R.string.button_s_yue, R.string.button_b_zhou, R.string.button_s_zhou};

        // A new menu is built on each tap and linked to timeScopeButton as its controller.
        sheetMenu = new LSSheetMenu(getBaseActivity(), items);
        sheetMenu.setController(timeScopeButton);
        sheetMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each case updates the button text, stores the scope and refreshes the fragment.
                // The refresh makes the fragment request pages again through the requester built
                // in onCreate.
                switch (position) {
                    case 0:
                        timeScopeButton.setText(solid.ren.skinlibrary.b.h.c(R.string.button_z_bang));
                        timeScope = eTimeScope.all;
                        recordFragment.refresh();
                        break;
                    case 1:
                        timeScopeButton.setText(solid.ren.skinlibrary.b.h.c(R.string.button_b_yue));
                        timeScope = eTimeScope.month;
                        recordFragment.refresh();
                        break;
                    case 2:
                        timeScopeButton.setText(solid.ren.skinlibrary.b.h.c(R.string.button_s_yue));
                        timeScope = eTimeScope.lastmonth;
                        recordFragment.refresh();
                        break;
                    case 3:
                        timeScopeButton.setText(solid.ren.skinlibrary.b.h.c(R.string.button_b_zhou));
                        timeScope = eTimeScope.week;
                        recordFragment.refresh();
                        break;
                    case 4:
                        timeScopeButton.setText(solid.ren.skinlibrary.b.h.c(R.string.button_s_zhou));
                        timeScope = eTimeScope.lastWeek;
                        recordFragment.refresh();
                        break;
                }
            }
        });

        // The vertical offset is 5 passed through screenScaler, so the gap follows the screen
        // scale.
        int heightOffset = AppContext.AppModules.screenScaler.scale(5);

        sheetMenu.show(v, v.getWidth(), heightOffset);
        // Turns the button's arrow up while the menu is showing.
        this.timeScopeButton.setArrowUp(true);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, after onCreate has committed the fragment. The column count and
        // item callback are set directly on the fragment and reassigned each time the activity
        // starts again.
        recordFragment.gridView.setNumColumns(5);
        recordFragment.itemCallback = new ItemCallback() {
            @Override
            public void onCallback(Boolean success, Object data) {
                // The callback data is cast to SShare, so the fragment must hand over the tapped
                // share.
                final SShare share = (SShare) data;
                dialog = new MessageDialog(RecommendStroiesActivity.this);
                dialog.setTitleText(solid.ren.skinlibrary.b.h.c(R.string.title_tjmxzp));
                // The share title fills the format string of the confirmation message.
                dialog.setMessage(String.format(solid.ren.skinlibrary.b.h.c(R.string.message_dig_set_star_product_enq_s), share.title));
                dialog.setNegativeButton(solid.ren.skinlibrary.b.h.c(R.string.button_q_xiao), null);
                // Only the positive button acts; the negative button has no listener.
                dialog.setPositiveButton(solid.ren.skinlibrary.b.h.c(R.string.button_q_ding), new MessageDialog.DialogClickListener() {
                    @Override
                    public void onClick(View v) {
                        // addStarShares takes a list, so the single share is wrapped in one.
                        List<SShare> list = new ArrayList<>();
                        list.add(share);
                        ServiceApi.categoryService.addStarShares(list, "0", new ServiceCallback<ServiceResponse>() {
                            @Override
                            public void onFinish(ServiceResponse response, Exception e) {
                                handleResult(response, e);
                            }

                            public void handleResult(ServiceResponse response, Exception e) {
                                // On success, the share goes back under the "SHARE" extra with
                                // RESULT_OK and the screen closes. On failure the screen stays
                                // open.
                                if (ResponseChecker.check(RecommendStroiesActivity.this, response, e, solid.ren.skinlibrary.b.h.c(R.string.message_tst_add_star_product))) {
                                    Intent returnIntent = new Intent();
                                    returnIntent.putExtra("SHARE", share);
                                    RecommendStroiesActivity.this.setResult(RESULT_OK, returnIntent);
                                    RecommendStroiesActivity.this.finish();
                                }
                            }

                        });
                    }
                });
                dialog.show();
            }
        };

    }

}
