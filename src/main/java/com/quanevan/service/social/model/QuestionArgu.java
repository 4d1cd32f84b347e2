/*
 * Serializable argument naming a content by id and type, plus a question URL, question id and
 * question type, all strings.
 */
package com.quanevan.service.social.model;

import com.quanevan.service.common.model.eContentType;
import java.io.Serializable;

public class QuestionArgu implements Serializable {
    public String contentId;
    public eContentType contentType;
    public String questionUrl;
    public String questionId;
    public String questionType;
}
