/*
 * A share with the given title, text, image URL and web URL that always offers the homework check
 * option.
 */
package com.quanevan.tyty.common.tools.share;

public class ShareDefault extends ShareBase {

    ShareDefault(String title, String content, String imageUrl, String webUrl) {
        mTitle = title;
        mContent = content;
        mImageUrl = imageUrl;
        mWebUrl = webUrl;
        addOption(new HomeworkCheckController());
    }

}
