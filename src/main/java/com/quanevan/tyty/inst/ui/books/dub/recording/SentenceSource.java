/*
 * Indexed access to the dub sentences, which DubPlaybackController reads to find the audio to
 * play.
 */
package com.quanevan.tyty.inst.ui.books.dub.recording;

import java.util.ArrayList;

public interface SentenceSource {
    ArrayList<CreateAgcArgs> getSentences();
    CreateAgcArgs getSentence(int position);
}
