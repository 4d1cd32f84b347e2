/*
 * Lists the shares of one media type that match a searched name, inside a NewestRecordFragment.
 * The fragment's requester calls queryShares with every crowd scope and every time scope. start
 * packs the name and media type into the intent, and onCreate reads them back. Tapping a share
 * sends it to addStarShares, and the screen closes once that call succeeds.
 */
package com.quanevan.tyty.inst.ui.recordshow;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.social.model.SShare;
import com.quanevan.service.social.model.eCrowdScope;
import com.quanevan.service.social.model.eQueryMeidaType;
import com.quanevan.service.social.model.eTimeScope;
import com.quanevan.tyty.common.model.ResponseError;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.TitleHeader;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.h;

/**
 * The works of one media type by the students whose name matches the search; a tap recommends
 * the work as a star work, as the recommend screen does.
 */
public class SearchStudentActivity extends ViewBaseActivity {

    /**
     * The extra keys "kName" and "kMediaType" must match the ones that onCreate reads.
     */
    public static void start(BaseActivity activity, String name, eQueryMeidaType mediaType) {
        Intent intent = new Intent(activity, SearchStudentActivity.class);
        intent.putExtra("kName", name);
        intent.putExtra("kMediaType", mediaType);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String name = getIntent().getStringExtra("kName");
        eQueryMeidaType type = (eQueryMeidaType) getIntent().getSerializableExtra("kMediaType");
        // When the media type extra is missing, story is used, so the query always has a type.
        final eQueryMeidaType mediaType = type == null ? eQueryMeidaType.story : type;
        setHeader(new TitleHeader(name));

        FrameLayout frame = new FrameLayout(this);
        // The frame is given this id so that the fragment transaction below can find it as the
        // container to replace.
        frame.setId(R.id.frame_container);
        getContentContainer().addView(frame);

        NewestRecordFragment fragment = new NewestRecordFragment();
        // Passing true makes each cell show the author's name.
        fragment.init(true, mediaType);
        // For each page, the start and count go straight to the query along with the searched
        // name. A checked response passes its shares on; a failure passes null plus a
        // ResponseError wrapping e, so the controller can tell the two apart.
        fragment.setRequester((start, count, receiver) ->
                ServiceApi.categoryService.queryShares(mediaType, eCrowdScope.all, eTimeScope.all, name, "", start, count, (response, e) -> {
                    if (ResponseChecker.check(this, response, e, "")) {
                        receiver.receiveArray(response.shares, null);
                    } else {
                        receiver.receiveArray(null, new ResponseError(e));
                    }
                }));
        // The callback's data is cast back to SShare, since the fragment passes the tapped share.
        fragment.itemCallback = (success, data) -> recommend((SShare) data);
        getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, fragment).commit();
    }

    private void recommend(SShare share) {
        List<SShare> list = new ArrayList<>();
        list.add(share);
        ServiceApi.categoryService.addStarShares(list, "0", (response, e) -> {
            // finish runs only when the check passes; on failure the activity stays open for
            // another try.
            if (ResponseChecker.check(this, response, e, h.c(R.string.message_tst_add_star_product))) {
                finish();
            }
        });
    }
}
