/*
 * Shares content to outside apps through the system chooser, taking one source in priority order.
 * A share URL is turned into a short link and sent as text; failing that, a remote image is
 * downloaded and sent; failing that, a local image file is sent. The URL path is asynchronous:
 * showLoading is called before the short-link request, and shareShortUrl hides it when the
 * response arrives.
 */
package com.quanevan.tyty.common.tools.share;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.FileUtils;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.social.model.ShortUrlResponse;
import com.quanevan.tyty.common.R;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.model.cache.bitmap.BitmapCache;
import solid.ren.skinlibrary.b.h;

public class MoreShareOption implements ShareDialogItem {


    private ShareContent shareContent;

    public MoreShareOption(ShareContent shareContent) {
        this.shareContent = shareContent;
    }

    @Override
    public int getIcon() {
        return R.drawable.icon_share_more;
    }

    @Override
    public String getTitle() {
        return h.c(R.string.description_share_title);
    }

    @Override
    public void share(BaseActivity activity) {
        shareWithContent(activity, shareContent);
    }


    /**
     * Shares the short link if there is one, otherwise the image from its url or local path.
     */
    private void shareWithContent(final BaseActivity activity, final ShareContent content) {
        // Only the first non-empty of share URL, image URL and image path is used; if all three
        // are empty, nothing happens.
        if (!TextUtils.isEmpty(content.getShareUrl()))
        {
            activity.showLoading();
            ServiceApi.shortUrlApi.getShortUrl(content.getShareUrl(), (m, e) -> {
                shareShortUrl(activity, content, m, e);
            });
        }
        else if (!TextUtils.isEmpty(content.getImageUrl())) {
            BitmapCache.loadBitmap(content.getImageUrl(), new BitmapCache.BitmapLoadListener() {
                @Override
                public void onBitmapLoaded(final Bitmap bitmap) {
                    // A null bitmap ends the share without any message.
                    if (bitmap != null) {
                        // Saves the downloaded bitmap under imageDir with a name built from the
                        // current time in milliseconds, so each share writes a new .png file.
                        String fileName = FileUtils.saveBitmap(bitmap, AppContext.AppModules.imageDir + System.currentTimeMillis() + ".png");
                        Uri uri = BitmapCache.getShareUri(activity, fileName);
                        Intent shareIntent = new Intent();
                        shareIntent.setAction(Intent.ACTION_SEND);
                        shareIntent.setType("image/*");
                        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                        activity.startActivity(Intent.createChooser(shareIntent, h.c(R.string.title_select_app_share)));
                    }
                }
            });
        }
        else if (!TextUtils.isEmpty(content.getImagePath()))
        {
            Uri uri = BitmapCache.getShareUri(activity, content.getImagePath());
            // No chooser opens when getShareUri returns null for the path.
            if (uri != null) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                activity.startActivity(Intent.createChooser(intent, h.c(R.string.title_select_app_share)));
            }
        }
    }

    private static void shareShortUrl(final BaseActivity activity, final ShareContent courseware, ShortUrlResponse m, Exception e) {
        activity.hideLoading();
        String url = courseware.getShareUrl();
        // If the short-link check fails, the original long URL is sent instead, so the text is
        // shared in either case.
        if (ResponseChecker.checkResponse(activity, m, e, "", false, false)) {
            url = m.shortUrlArgu.shortUrl;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The shared text combines the user's profile title and the URL through the format string.
        intent.putExtra(Intent.EXTRA_TEXT, String.format(h.c(R.string.description_share_more), AppContext.UserRole.profile.title, url));
        activity.startActivity(Intent.createChooser(intent, h.c(R.string.title_select_app_share)));
    }

}
