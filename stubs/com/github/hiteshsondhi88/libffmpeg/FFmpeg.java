// Stand-in for the FFmpeg Android Java library (com.github.hiteshsondhi88.libffmpeg.FFmpeg). The
// library runs an Android ffmpeg binary, which cannot run on this host, so this class hands each
// command to the system's `ffmpeg` program instead, on a background thread.
package com.github.hiteshsondhi88.libffmpeg;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runs one ffmpeg command at a time. Callbacks are posted to the main looper in order: onStart,
 * onProgress for each output line, onSuccess or onFailure by exit code, then onFinish. A command
 * counts as running until its process has exited, so a new command may be started from onSuccess.
 * A command stopped with {@link #killRunningProcesses()} reports nothing more.
 */
public class FFmpeg {
    private static final String PROGRAM = "ffmpeg";
    private static FFmpeg instance;

    /** The command in progress, or null. */
    private Task task;

    private FFmpeg() {
    }

    public static synchronized FFmpeg getInstance(Context context) {
        if (instance == null) {
            instance = new FFmpeg();
        }
        return instance;
    }

    /**
     * Checks that the ffmpeg program is on the PATH. Nothing needs unpacking, so this finishes
     * at once; the callbacks still arrive through the main looper.
     */
    public void loadBinary(final LoadBinaryResponseHandler handler) throws FFmpegNotSupportedException {
        final boolean found = findProgram() != null;
        Handler main = new Handler(Looper.getMainLooper());
        main.post(() -> {
            handler.onStart();
            if (found) {
                handler.onSuccess();
            } else {
                handler.onFailure();
            }
            handler.onFinish();
        });
    }

    /** Starts the command (arguments after the program name, used exactly as given) and returns at once. */
    public synchronized void execute(String[] cmd, ExecuteBinaryResponseHandler handler)
            throws FFmpegCommandAlreadyRunningException {
        if (task != null) {
            throw new FFmpegCommandAlreadyRunningException(
                    "FFmpeg command is already running, only one command can run at a time");
        }
        if (cmd == null || cmd.length == 0) {
            throw new IllegalArgumentException("shell command cannot be empty");
        }
        List<String> command = new ArrayList<>();
        command.add(PROGRAM);
        command.addAll(Arrays.asList(cmd));
        task = new Task(command, handler, new Handler(Looper.getMainLooper()));
        task.post(handler::onStart);
        new Thread(task, "ffmpeg-execute").start();
    }

    public synchronized boolean isFFmpegCommandRunning() {
        return task != null;
    }

    /** Destroys the running ffmpeg process, if any; its handler gets no further callbacks. */
    public synchronized void killRunningProcesses() {
        if (task != null) {
            task.kill();
            task = null;
        }
    }

    /** Called by a task's thread once its process has exited. */
    private synchronized void finished(Task finishedTask) {
        if (task == finishedTask) {
            task = null;
        }
    }

    private static File findProgram() {
        String path = System.getenv("PATH");
        if (path == null) {
            return null;
        }
        for (String dir : path.split(File.pathSeparator)) {
            File file = new File(dir, PROGRAM);
            if (file.isFile() && file.canExecute()) {
                return file;
            }
        }
        return null;
    }

    private class Task implements Runnable {
        private final List<String> command;
        private final ExecuteBinaryResponseHandler handler;
        private final Handler main;
        private Process process;
        private volatile boolean killed;

        Task(List<String> command, ExecuteBinaryResponseHandler handler, Handler main) {
            this.command = command;
            this.handler = handler;
            this.main = main;
        }

        @Override
        public void run() {
            StringBuilder output = new StringBuilder();
            boolean success = false;
            try {
                Process started = new ProcessBuilder(command)
                        .redirectErrorStream(true)
                        // Input from /dev/null, so ffmpeg never waits for a key or an answer.
                        .redirectInput(ProcessBuilder.Redirect.from(new File("/dev/null")))
                        .start();
                synchronized (this) {
                    process = started;
                    if (killed) {
                        started.destroy();
                    }
                }
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(started.getInputStream()))) {
                    String line;
                    while ((line = reader.readLine()) != null) {
                        output.append(line).append('\n');
                        final String progress = line;
                        post(() -> handler.onProgress(progress));
                    }
                }
                success = started.waitFor() == 0;
            } catch (IOException | InterruptedException e) {
                output.append(e).append('\n');
            }
            finished(this);
            final boolean succeeded = success;
            final String result = output.toString();
            post(() -> {
                if (succeeded) {
                    handler.onSuccess(result);
                } else {
                    handler.onFailure(result);
                }
                handler.onFinish();
            });
        }

        /** Posts a callback that is dropped if the command has been killed by then. */
        void post(Runnable callback) {
            main.post(() -> {
                if (!killed) {
                    callback.run();
                }
            });
        }

        synchronized void kill() {
            killed = true;
            if (process != null) {
                process.destroy();
            }
        }
    }
}
