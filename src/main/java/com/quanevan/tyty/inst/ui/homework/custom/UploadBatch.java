package com.quanevan.tyty.inst.ui.homework.custom;

import com.quanevan.common.ali.oss.eUploadFileType;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.common.downloader.DownloadCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Local files to upload together before content is published. Each file has its type, a receiver
 * of its uploaded URL, and the task callback that tells the batch it is done.
 */
public class UploadBatch {

    /** One file of the batch. */
    public static class UploadItem {
        public final eUploadFileType type;
        public final String path;
        final FinishCallback done;
        final DownloadCallback<String> receiver;

        UploadItem(eUploadFileType type, String path, FinishCallback done, DownloadCallback<String> receiver) {
            this.type = type;
            this.path = path;
            this.done = done;
            this.receiver = receiver;
        }
    }

    private final List<UploadItem> items = new ArrayList<>();

    public void add(eUploadFileType type, String path, FinishCallback done, DownloadCallback<String> receiver) {
        items.add(new UploadItem(type, path, done, receiver));
    }

    public List<UploadItem> getItems() {
        return items;
    }

    /**
     * The callback for the upload of the file at path: hands the result to the file's receiver,
     * then reports the file done. A path not in the batch gets a callback that does nothing.
     */
    public DownloadCallback<String> getCallback(String path) {
        for (UploadItem item : items) {
            if (item.path != null && item.path.equals(path)) {
                return (success, url) -> {
                    if (item.receiver != null) {
                        item.receiver.onFinish(success, url);
                    }
                    if (item.done != null) {
                        item.done.onFinish(success);
                    }
                };
            }
        }
        return (success, url) -> {
        };
    }
}
