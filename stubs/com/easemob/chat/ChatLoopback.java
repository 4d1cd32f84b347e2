/*
 * Plain stand-in for the Huanxin (Easemob) IM service, which can't be had here: a loop-back on this device. It holds
 * the one-to-one conversations of each IM account used here (by the other side's IM name), as they are entered;
 * nothing leaves the device. Only the members the chat parts call: enter a conversation, list an account's.
 */
package com.easemob.chat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ChatLoopback {

    /** Each account's conversations: the other sides' IM names, the latest entered last. */
    private static final Map<String, List<String>> CONVERSATIONS = new HashMap<>();

    private ChatLoopback() {
    }

    /** The account enters its conversation with peer, made when there is none; it becomes the latest. */
    public static synchronized void open(String account, String peer) {
        if (account == null || account.isEmpty() || peer == null || peer.isEmpty()) {
            return;
        }
        List<String> list = CONVERSATIONS.computeIfAbsent(account, k -> new ArrayList<>());
        list.remove(peer);
        list.add(peer);
    }

    /** The account's conversations, the latest first (none for an account without any). */
    public static synchronized List<String> conversations(String account) {
        List<String> out = new ArrayList<>(CONVERSATIONS.getOrDefault(account, new ArrayList<>()));
        java.util.Collections.reverse(out);
        return out;
    }
}
