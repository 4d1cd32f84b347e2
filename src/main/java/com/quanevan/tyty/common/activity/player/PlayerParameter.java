/*
 * Public playback options that a caller fills in and AliyunVideoPlayer reads in its constructor
 * and loadParameters. autoPlay, fullScreen and isShowScore start true; every other field starts
 * false or null.
 */
package com.quanevan.tyty.common.activity.player;

import com.quanevan.service.common.model.eContentType;
import com.quanevan.tyty.common.model.bookview.BVPhotoshowParameter;

/**
 * 播放器参数
 */

public class PlayerParameter {
    /**
     * 上课的id
     */
    public String contentId;

    public boolean setUsage;

    public boolean loopPlay;

    /**
     * In AliyunVideoPlayer this only decides whether completion logs event 53 and marks the story
     * book played.
     */
    public boolean autoPlay = true;

    public boolean isAgc;

    public eContentType contentType;

    public String title;  //title

    public String url;  //url链接

    public BVPhotoshowParameter photoshowParameter;

    public boolean exitFullScreenOnBack;

    /**
     * Chooses full or small screen mode when the player view is built.
     */
    public boolean fullScreen = true;  //默认fullscreen

    /**
     * Selects the older subview layout in the constructor.
     */
    public boolean useOldLayout;

    public boolean forbidSpeedOrDrag;
    public String lessonId;
    public String videoUrl;
    public boolean playCurrentOnly;
    public boolean supportFullScreen;
    public boolean showVideoList;
    public boolean startFullScreen;
    public boolean layerPlaying;
    public boolean supportPip;
    public BVPhotoshowParameter parameter;
    public boolean regComplete;
    public boolean isShowScore = true;
    public boolean isOutTimeReview;
    public boolean exitOnCancel;
    public boolean showFollowReading;
}
