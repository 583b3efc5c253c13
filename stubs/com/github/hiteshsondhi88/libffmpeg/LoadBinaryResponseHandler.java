// Stand-in for the FFmpeg Android Java library's LoadBinaryResponseHandler
// (com.github.hiteshsondhi88.libffmpeg): callbacks of FFmpeg.loadBinary, all on the main thread.
// Every method does nothing; callers override the ones they need.
package com.github.hiteshsondhi88.libffmpeg;

public class LoadBinaryResponseHandler {

    public void onStart() {
    }

    public void onSuccess() {
    }

    public void onFailure() {
    }

    public void onFinish() {
    }
}
