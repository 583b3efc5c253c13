// Stand-in for the FFmpeg Android Java library's ExecuteBinaryResponseHandler
// (com.github.hiteshsondhi88.libffmpeg): callbacks of FFmpeg.execute, all on the main thread.
// Every method does nothing; callers override the ones they need.
package com.github.hiteshsondhi88.libffmpeg;

public class ExecuteBinaryResponseHandler {

    public void onStart() {
    }

    /** One line of ffmpeg's output (stdout and stderr merged). */
    public void onProgress(String message) {
    }

    /** The command exited with code 0; the argument is its whole output. */
    public void onSuccess(String message) {
    }

    /** The command exited with another code or could not start; the argument is its output. */
    public void onFailure(String message) {
    }

    public void onFinish() {
    }
}
