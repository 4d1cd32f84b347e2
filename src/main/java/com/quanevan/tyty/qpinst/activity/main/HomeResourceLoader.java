/*
 * Loads two picture resources into AppContext.AppModules and obtains an external token, caching
 * the first non-empty token in the token field for later calls. Token requests go through
 * requestToken and onTokenResponse, which report either the token or an empty string. fetchToken
 * either asks once and delivers the result, or, in home mode, waits 300 ms on the main handler and
 * retries up to the given count. The activity passed in is used for loading indicators and
 * response checks.
 */
package com.quanevan.tyty.qpinst.activity.main;

import android.text.TextUtils;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.ResultCallback;
import com.quanevan.service.apppages.model.PictureBgResponse;
import com.quanevan.service.apppages.model.PictureFrameResponse;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.social.model.external.ExternalResponse;
import com.quanevan.service.utils.LSLogUtils;
import com.quanevan.tyty.common.app.AppContext;

public class HomeResourceLoader {
    public final int retryLimit = 3;
    private BaseActivity activity;
    private String token;

    public HomeResourceLoader(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * Both requests start at once, and each callback hides the loading indicator on its own. A
     * result is stored only when ResponseChecker accepts it.
     */
    public void loadPictureResources() {
        showLoading();
        ServiceApi.pictureApi.getPictureFrames(0, 0, (response, e) -> onPictureFrameLoaded(response, e));
        ServiceApi.pictureApi.getPictureBackgrounds(0, 0, (response, e) -> onBackgroundLoaded(response, e));
    }

    private void onPictureFrameLoaded(PictureFrameResponse response, Exception e) {
        hideLoading();
        if (ResponseChecker.check(getActivity(), response, e)) {
            AppContext.AppModules.pictureFrame = response.pictureFrame;
        }
    }

    private void onBackgroundLoaded(PictureBgResponse response, Exception e) {
        hideLoading();
        if (ResponseChecker.check(getActivity(), response, e)) {
            AppContext.AppModules.background = response.background;
        }
    }

    /**
     * A cached token is delivered synchronously; otherwise the callback runs later from a network
     * or handler callback. Example in home mode with retryCount 3 and every request failing: four
     * requests are made, each after a 300 ms delay, with counts 3, 2, 1 and 0, and the last one
     * delivers the still-empty field.
     */
    public void fetchToken(ResultCallback<String> resultCallback, int retryCount, boolean isHome) {
        if (!TextUtils.isEmpty(token)) {
            if (resultCallback != null) {
                resultCallback.onFinish(token);
            }
            return;
        }

        if (isHome) {
            // 延迟后再请求token
            AppContext.AppModules.mainHandler.postDelayed(() -> {
                fetchTokenWhenReady(resultCallback, retryCount, isHome);
            }, 300);
        } else {
            requestToken((token) -> deliverToken(resultCallback, token));
        }
    }

    /**
     * Rechecks the cache after the delay because another call may have filled it in the meantime.
     */
    private void fetchTokenWhenReady(ResultCallback<String> resultCallback, int retryCount, boolean isHome) {
        if (TextUtils.isEmpty(token)) {
            requestToken((token) -> onTokenRetry(resultCallback, retryCount, isHome, token));
        } else {
            if (resultCallback != null) {
                resultCallback.onFinish(token);
            }
        }
    }

    /**
     * Only a non-empty result overwrites the cache. When retries run out, the callback receives
     * the field itself, which is null if nothing was ever stored, or empty.
     */
    private void onTokenRetry(ResultCallback<String> resultCallback, int retryCount, boolean isHome, String newToken) {
        if (!TextUtils.isEmpty(newToken)) {
            setToken(newToken);
        }
        if (!TextUtils.isEmpty(token)) {
            if (resultCallback != null) {
                resultCallback.onFinish(token);
            }
        } else {
            if (retryCount <= 0) {
                if (resultCallback != null) {
                    resultCallback.onFinish(token);
                }
                return;
            }
            fetchToken(resultCallback, retryCount - 1, isHome);
        }
    }

    /**
     * Stores the new token only if none is cached, but always hands the freshly fetched value to
     * the callback, which is empty on failure.
     */
    private void deliverToken(ResultCallback<String> resultCallback, String newToken) {
        if (TextUtils.isEmpty(token)) {
            setToken(newToken);
        }
        if (resultCallback != null) {
            resultCallback.onFinish(newToken);
        }
    }

    private void requestToken(ResultCallback<String> resultCallback) {
        ServiceApi.tokenApi.fetchExternalToken(AppContext.UserRole.profile.instId, AppContext.UserRole.profile.userId, AppContext.UserRole.institution.code,
                AppContext.sessionState.serverConfig.serverIdUser, (response, e) -> onTokenResponse(resultCallback, response, e));
    }

    private void onTokenResponse(ResultCallback<String> resultCallback, ExternalResponse response, Exception e) {
        // Failures are mapped to an empty string, so callers test for emptiness rather than null,
        // and the exception message, if any, is logged.
        if (ResponseChecker.check(getActivity(), response, e, "获取token", false, true)) {
            if (resultCallback != null) {
                resultCallback.onFinish(response.token);
            }
        } else {
            if (resultCallback != null) {
                resultCallback.onFinish("");
            }
            LSLogUtils.dAli("西瓜获取Token失败 ：" + (e != null ? e.getMessage() : ""));
        }
    }

    /**
     * Every write to token goes through this synchronized setter.
     */
    private synchronized void setToken(String token) {
        this.token = token;
    }

    private BaseActivity getActivity() {
        return activity;
    }

    private void showLoading() {
        if (activity != null) {
            activity.showLoading();
        }
    }

    private void hideLoading() {
        if (activity != null) {
            activity.hideLoading();
        }
    }
}
