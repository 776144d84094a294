/*
 * Holds a voice message's duration and remote path; the fields are public and also have accessors,
 * so both routes change the same value.
 */
package com.qualelix.one.bean.chat;

public class ChatVoiceBean {
    public int duration;
    public String remotePath;

    public String getRemotePath() {
        return remotePath;
    }

    public void setRemotePath(String remotePath) {
        this.remotePath = remotePath;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
