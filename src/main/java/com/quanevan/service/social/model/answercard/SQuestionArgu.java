package com.quanevan.service.social.model.answercard;

import java.io.Serializable;

public class SQuestionArgu implements Serializable {
}
