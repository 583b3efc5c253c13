// Stand-in for the FFmpeg Android Java library's FFmpegCommandAlreadyRunningException
// (com.github.hiteshsondhi88.libffmpeg): thrown by FFmpeg.execute while an earlier command still runs.
package com.github.hiteshsondhi88.libffmpeg.exceptions;

public class FFmpegCommandAlreadyRunningException extends Exception {

    public FFmpegCommandAlreadyRunningException(String message) {
        super(message);
    }
}
