/*
 * Callback for edits: one method receives plain text, the other an SAgcContent.
 */
package com.quanevan.tyty.inst.ui.homework;

import com.quanevan.service.social.model.SAgcContent;

public interface AgcContentListener {
    void onTextChanged(String txt);

	void onContentChanged(SAgcContent content);
}
