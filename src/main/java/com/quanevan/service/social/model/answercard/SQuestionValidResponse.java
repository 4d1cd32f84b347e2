/*
 * Response carrying one flag, hasQuestion, beside the shared ServiceResponse fields.
 */
package com.quanevan.service.social.model.answercard;

import com.quanevan.service.common.ServiceResponse;
import java.io.Serializable;

public class SQuestionValidResponse extends ServiceResponse implements Serializable {
    public boolean hasQuestion;
}
