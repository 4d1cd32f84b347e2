package com.quanevan.tyty.inst.customView.MusicPlayer;

/**
 * A player whose playing speed can be changed; audioPath names the track playing now (null when
 * none is selected).
 */
public interface PlaybackSpeedController {
    void setSpeed(float speed, String audioPath);
}
