package com.quanevan.tyty.inst.ui.intention;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.social.model.IntendTracerResponse;
import com.quanevan.service.social.model.SIntendTracers;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.user.dialog.EnrollSelectDialog;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.h;

/**
 * The tracers (跟进人) of intention students: loads them from the backend and lets the user pick
 * one (or the public pool, POOL_NAME). isPicked tells whether the current user is one of the
 * tracers, as the last load found.
 */
public class TracerPicker {

    /** The name of the public pool entry of the picker. */
    public static final String POOL_NAME = h.c(R.string.button_gyc);

    public interface OnTracerPicked {
        void onPicked(EnrollSelectDialog.SelectItem tracer);
    }

    private static TracerPicker instance;
    private static boolean picked;

    private final List<SIntendTracers.SIntendTracer> tracers = new ArrayList<>();

    public static TracerPicker getInstance() {
        if (instance == null) {
            instance = new TracerPicker();
        }
        return instance;
    }

    public static boolean isPicked() {
        return picked;
    }

    /** Loads the tracers; callback is told whether the load succeeded. */
    public void load(BaseActivity activity, FinishCallback callback) {
        ServiceApi.tracerService.getIntendTracers((IntendTracerResponse response, Exception e) -> {
            boolean ok = ResponseChecker.check(activity, response, e, h.c(R.string.title_xzgjr)) && response.data != null;
            if (ok) {
                tracers.clear();
                if (response.data.list != null) {
                    tracers.addAll(response.data.list);
                }
                picked = false;
                String me = AppContext.getUserId();
                for (SIntendTracers.SIntendTracer tracer : tracers) {
                    if (me != null && me.equals(tracer.tracerId)) {
                        picked = true;
                    }
                }
            }
            if (callback != null) {
                callback.onFinish(ok);
            }
        });
    }

    /**
     * Loads the tracers and shows them to pick one; withPool adds the public pool as a choice,
     * searchable lets the user search the names.
     */
    public void show(boolean searchable, boolean withPool, BaseActivity activity, OnTracerPicked listener) {
        load(activity, ok -> {
            if (!ok) {
                return;
            }
            List<EnrollSelectDialog.SelectItem> items = new ArrayList<>();
            if (withPool) {
                items.add(new EnrollSelectDialog.SelectItem("", POOL_NAME));
            }
            for (SIntendTracers.SIntendTracer tracer : tracers) {
                items.add(new EnrollSelectDialog.SelectItem(tracer.tracerId, tracer.tracerName));
            }
            EnrollSelectDialog dialog = new EnrollSelectDialog(activity, h.c(R.string.title_xzgjr), searchable,
                    (lastDialog, item) -> {
                        if (listener != null) {
                            listener.onPicked(item);
                        }
                    });
            dialog.setItems(items);
            dialog.show();
        });
    }
}
