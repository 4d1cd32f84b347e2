package com.quanevan.tyty.inst.ui.common.tools.solvent;

import com.quanevan.service.social.model.eQuestionType;

import java.io.Serializable;
import java.util.List;

/**
 * A question to explain on video: its id, title, type and picture (or the pictures a new
 * question is made of), and the recorded explanation once there is one.
 */
public class Question implements Serializable {
    public String questionId;
    public String title;
    public eQuestionType questionType;
    public String questionOriUrl;
    public List<String> imgPaths;
    /** True for a question the user makes now (not one of a paper). */
    public boolean isCreate;
    public String videoPath;
    public String thumbnailPath;
}
