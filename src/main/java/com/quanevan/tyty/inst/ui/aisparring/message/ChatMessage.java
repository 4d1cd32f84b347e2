package com.quanevan.tyty.inst.ui.aisparring.message;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.quanevan.service.ai.model.SScenario;

/**
 * One row of the AI sparring chat: a line said by the AI, a line said by the user, or the title
 * between two parts of the scenario; and whether its audio is playing.
 */
public class ChatMessage implements MultiItemEntity {

    public static final int TYPE_RECEIVED = 11;
    public static final int TYPE_SENT = 12;
    public static final int TYPE_TRANSITION = 15;

    public final SScenario.SContents content;
    private final int itemType;
    private boolean playing;

    public ChatMessage(SScenario.SContents content, int itemType) {
        this.content = content;
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }
}
