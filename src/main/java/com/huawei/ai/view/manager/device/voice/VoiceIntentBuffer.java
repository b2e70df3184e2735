package com.huawei.ai.view.manager.device.voice;

import android.content.Intent;

import java.util.ArrayDeque;

/**
 * Bounded queue of voice prompt intents waiting to be played. When it is full, inserting drops the
 * oldest entry, so the latest prompt always gets in.
 */
public class VoiceIntentBuffer {
    private final int capacity;

    private final ArrayDeque<Intent> intents = new ArrayDeque<>();

    public VoiceIntentBuffer(int capacity) {
        this.capacity = Math.max(1, capacity);
    }

    public synchronized void insert(Intent intent) {
        if (intent == null) {
            return;
        }
        while (intents.size() >= capacity) {
            intents.pollFirst();
        }
        intents.addLast(intent);
    }

    public synchronized Intent pollFront() {
        return intents.pollFirst();
    }

    public synchronized boolean isEmpty() {
        return intents.isEmpty();
    }

    public synchronized int getItemCount() {
        return intents.size();
    }

    public synchronized void cleanAll() {
        intents.clear();
    }
}
