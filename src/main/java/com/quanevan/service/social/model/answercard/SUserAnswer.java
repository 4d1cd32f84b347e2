/*
 * One user's entry in an answer result: flower count, nickname, the answer given and a duration
 * string.
 */
package com.quanevan.service.social.model.answercard;

import java.io.Serializable;

public class SUserAnswer implements Serializable {
    public int flowers;
    public String nickname;
    public String userAnswer;
    public String duration;
}
