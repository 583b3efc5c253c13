// Stand-in for the FFmpeg Android Java library's FFmpegNotSupportedException
// (com.github.hiteshsondhi88.libffmpeg): declared by FFmpeg.loadBinary for a device it cannot serve.
package com.github.hiteshsondhi88.libffmpeg.exceptions;

public class FFmpegNotSupportedException extends Exception {

    public FFmpegNotSupportedException(String message) {
        super(message);
    }
}
