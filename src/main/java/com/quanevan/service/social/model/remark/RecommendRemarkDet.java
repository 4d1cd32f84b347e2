/*
 * One recommended remark text, read through getContent.
 */
package com.quanevan.service.social.model.remark;

import java.io.Serializable;

public class RecommendRemarkDet implements Serializable {
    public String content;

    public String getContent() {
        return content;
    }
}
