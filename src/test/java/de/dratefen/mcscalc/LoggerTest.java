/*
 * Checks the crash logging set up at app start: an exception thrown on a fresh thread must land in
 * log.txt and must still reach the handler that was installed before.
 */
package de.dratefen.mcscalc;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class LoggerTest {
    private final Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();

    @After
    public void restoreHandler() {
        Thread.setDefaultUncaughtExceptionHandler(original);
    }

    private static void throwFromAThread(RuntimeException exception) throws InterruptedException {
        Thread thread = new Thread(() -> {
            throw exception;
        });
        thread.start();
        // The uncaught handler runs on the dying thread before it ends, so after join returns, the
        // log or the handed slot is already filled.
        thread.join();
    }

    @Test
    public void startedAppWritesUncaughtExceptionsToLogTxt() throws Exception {
        Keys.start();
        throwFromAThread(new IllegalStateException("broken key"));
        File log = new File(RuntimeEnvironment.getApplication().getFilesDir(), "log.txt");
        String text = new String(Files.readAllBytes(log.toPath()));
        assertTrue(text, text.contains("java.lang.IllegalStateException: broken key"));
    }

    @Test
    public void previousHandlerStillGetsTheException() throws Exception {
        // A one-element array lets the lambda record the exception, since a lambda can capture
        // only effectively final variables.
        Throwable[] handed = new Throwable[1];
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> handed[0] = throwable);
        Application application = RuntimeEnvironment.getApplication();
        // Running onCreate again after setting the recording handler makes the logger installed
        // now treat that handler as the previous one.
        application.onCreate();
        RuntimeException exception = new RuntimeException("passed on");
        throwFromAThread(exception);
        assertSame(exception, handed[0]);
    }
}
