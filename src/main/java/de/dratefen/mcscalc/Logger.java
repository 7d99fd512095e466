package de.dratefen.mcscalc;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

/**
 * Crash log: an uncaught exception's stack trace is appended to log.txt in the app's files
 * directory, and the exception is then handed on to the handler that was there before.
 */
public class Logger {
    public static void initialize(Context context) {
        File log = new File(context.getFilesDir(), "log.txt");
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();

        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> {
            try (PrintWriter writer = new PrintWriter(new FileWriter(log, true))) {
                throwable.printStackTrace(writer);
            } catch (Exception ignored) {
                // The log is lost, but the previous handler still gets the exception.
            }
            if (previous != null) {
                previous.uncaughtException(thread, throwable);
            }
        });
    }
}
