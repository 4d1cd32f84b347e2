package com.quanevan.tyty.common.tools.share;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.social.model.Paper;
import com.quanevan.tyty.common.R;
import com.quanevan.tyty.common.app.AppContext;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.h;

/**
 * Shows the share dialog: its entries (to a class, a friend, copying, saving ...) are listed and
 * a tap runs the entry. Platform shares go through the share SDK of the host.
 */
public class ShareHelper {

    public static void share(Activity activity, ShareBase content) {
        if (content == null) {
            return;
        }
        showEntries(activity, content.getTitle(), content.getOptions(), null);
    }

    public static void share(Activity activity, BaseShareOption option) {
        if (option == null) {
            return;
        }
        showEntries(activity, option.title, option.getOptions(), null);
    }

    /**
     * Shares a content described by its values in the callers' order: the first text is the
     * content id, the next texts title, description, picture and link; a content type among them
     * sets the type. Strings that look like links are taken as the link or picture. A list of
     * papers among them shares those papers (shareList); an author, a type and flags among them
     * share one work (shareSingle).
     */
    public static void share(Activity activity, Object... values) {
        List<String> texts = new ArrayList<>();
        List<Boolean> flags = new ArrayList<>();
        List<?> papers = null;
        List<Integer> textAt = new ArrayList<>();
        eContentType type = null;
        for (int n = 0; n < values.length; n++) {
            Object v = values[n];
            if (v instanceof eContentType) {
                type = (eContentType) v;
            } else if (v instanceof String) {
                texts.add((String) v);
                textAt.add(n);
            } else if (v instanceof List) {
                papers = (List<?>) v;
            } else if (v instanceof Boolean) {
                flags.add((Boolean) v);
            }
        }
        if (papers != null) {
            shareList(activity, type, papers, flags);
            return;
        }
        if (values.length > 4 && values[1] instanceof eContentType && !flags.isEmpty()) {
            shareSingle(activity, (String) values[0], type, (String) values[2], (String) values[3], (String) values[4], flags);
            return;
        }
        String title = texts.size() > 1 ? texts.get(1) : null;
        String desc = null;
        String image = null;
        String link = null;
        int linkAt = -1;
        for (int i = 2; i < texts.size(); i++) {
            String t = texts.get(i);
            if (t != null && t.startsWith("http")) {
                if (link == null && !isImage(t)) {
                    link = t;
                    linkAt = textAt.get(i);
                } else if (image == null && !isImage(t) && linkAt == textAt.get(i) - 1) {
                    image = link;
                    link = t;
                } else if (image == null) {
                    image = t;
                }
            } else if (desc == null) {
                desc = t;
            }
        }
        ShareDefault content = new ShareDefault(title, desc, image, link);
        content.mContentType = type;
        share(activity, content);
    }

    /**
     * The selected papers together (the creation and palette pages' send and share), with the
     * entries the callers' flags allow, in their order: to a class, to friends, to users of other
     * institutions, to my courses, to the school's content, to the music works.
     */
    private static void shareList(Activity activity, eContentType type, List<?> papers, List<Boolean> flags) {
        List<ShareParamter> params = new ArrayList<>();
        for (Object o : papers) {
            Paper paper = (Paper) o;
            params.add(new ShareParamter(paper.contentId, paper.title, paper.contentType));
        }
        ShareContent2 content = new ShareContent2(type, params, null);
        boolean[] on = new boolean[6];
        for (int i = 0; i < on.length && i < flags.size(); i++) {
            on[i] = flags.get(i);
        }
        if (on[0]) content.shareCourseGroup();
        if (on[1] || on[2]) content.shareToFriends(on[1], on[2]);
        if (on[3]) content.shareWorkItemsList();
        if (on[4]) content.shareSchoolCoursewareList();
        if (on[5]) content.shareWorkItems();
        share(activity, content);
    }

    /**
     * One work (the creation and palette pages' single share: author, type, content id, title,
     * picture, flags), with the entries the callers' flags allow, in their order: to a class, to
     * the school's content, to friends, to my courses.
     */
    private static void shareSingle(Activity activity, String author, eContentType type, String contentId, String title, String image, List<Boolean> flags) {
        ShareContent2 content = new ShareContent2(contentId, title, image, author, type, "", contentId);
        boolean[] on = new boolean[4];
        for (int i = 0; i < on.length && i < flags.size(); i++) {
            on[i] = flags.get(i);
        }
        if (on[0]) content.shareToClass(type);
        if (on[1]) content.shareSchoolCourseware();
        if (on[2]) content.shareHaoyouLeshi();
        if (on[3]) content.shareWorkItemsList();
        share(activity, content);
    }

    private static boolean isImage(String url) {
        String l = url.toLowerCase();
        return l.contains(".png") || l.contains(".jpg") || l.contains(".jpeg") || l.contains(".gif") || l.contains(".webp");
    }

    /** Shares the app itself. */
    public static void shareApp(Activity activity) {
        share(activity, new ShareDefault(h.c(R.string.app_name), null, null, null));
    }

    public static void show(Activity activity, ShareBuilder builder) {
        builder.dialog = showEntries(activity, null, builder.getItems(), builder.getExtraItems());
    }

    private static AlertDialog showEntries(Activity activity, String title, List<ShareDialogItem> options, List<ShareBuilder.Item> extra) {
        List<String> titles = new ArrayList<>();
        List<Runnable> actions = new ArrayList<>();
        for (ShareDialogItem option : options) {
            titles.add(option.getTitle());
            actions.add(() -> {
                if (activity instanceof BaseActivity) {
                    option.share((BaseActivity) activity);
                }
            });
        }
        if (extra != null) {
            for (ShareBuilder.Item item : extra) {
                titles.add(h.c(item.titleRes));
                actions.add(() -> item.listener.onClick(null));
            }
        }
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(TextUtils.isEmpty(title) ? h.c(R.string.app_name) : title)
                .setItems(titles.toArray(new String[0]), (d, which) -> actions.get(which).run())
                .create();
        dialog.show();
        return dialog;
    }

    /** Saves the picture at url (a link or a local path) to the gallery. */
    @SuppressWarnings("deprecation")
    public static void saveImage(Activity activity, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        AppContext.AppModules.executor.execute(() -> {
            Bitmap bitmap;
            if (url.startsWith("http")) {
                try (InputStream in = new URL(url).openStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                } catch (Exception e) {
                    bitmap = null;
                }
            } else {
                bitmap = BitmapFactory.decodeFile(url);
            }
            boolean saved = bitmap != null && MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap, "", "") != null;
            activity.runOnUiThread(() -> ToastUtils.show(activity, saved ? h.c(R.string.message_tst_save_success) : h.c(R.string.description_hqsj)));
        });
    }
}
