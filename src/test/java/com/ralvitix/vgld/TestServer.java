/*
 * Runs the server as a child JVM on the tests' own classpath, started once per test JVM, and
 * gathers its combined output into an in-memory log that tests search with lastLog. start blocks
 * until a line starting with READY appears, or fails after 60 seconds. idleUntil is how tests wait
 * for network work: it pumps the Robolectric main looper while background threads deliver answers.
 * call lets a test fetch from the server directly.
 */
package com.ralvitix.vgld;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** Starts the replacement server of stubs/server in its own process (once per test JVM) and drives the main looper. */
public final class TestServer {
    /**
     * Non-null once started; start is synchronized and checks it, so a second caller returns at
     * once.
     */
    private static Process process;
    /**
     * Appended to by the reader thread while test threads read it; copy-on-write lets lastLog
     * index it without locking.
     */
    private static final List<String> log = new CopyOnWriteArrayList<>();

    private TestServer() {
    }

    public static synchronized void start() throws Exception {
        if (process != null) {
            return;
        }
        // Paths to the data and media files are resolved against this base, which defaults to the
        // working directory.
        String base = System.getProperty("stub.basedir", ".");
        // Uses the same Java installation that runs the tests.
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        // Merging stderr into stdout lets the one reader thread see every line, including startup
        // errors.
        process = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"), "stubserver.StubServer",
                "--port", "443", "--keystore", System.getProperty("stub.keystore"), "--storepass", "changeit",
                "--data", base + "/stubs/server/data.json", "--media", base + "/target/android/media")
                .redirectErrorStream(true).start();
        CountDownLatch ready = new CountDownLatch(1);
        // Reads the output for the process's whole life, not just until READY, so later log lines
        // such as sent codes keep arriving.
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                for (String line; (line = in.readLine()) != null; ) {
                    log.add(line);
                    if (line.startsWith("READY")) {
                        ready.countDown();
                    }
                }
            } catch (Exception ignored) {
            }
        });
        // A daemon thread never keeps the test JVM from exiting.
        reader.setDaemon(true);
        reader.start();
        // The child process is killed when the test JVM shuts down.
        Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
        // On timeout the error carries every line logged so far.
        if (!ready.await(60, TimeUnit.SECONDS)) {
            throw new IllegalStateException("stub server did not start: " + log);
        }
    }

    /** The last line of the server's log that starts with the prefix, or null. */
    public static String lastLog(String prefix) {
        // Scans from the end so the newest matching line wins.
        for (int i = log.size() - 1; i >= 0; i--) {
            if (log.get(i).startsWith(prefix)) {
                return log.get(i);
            }
        }
        return null;
    }

    /** A test's own call to the server (e.g. its test controls), answered body as text. */
    public static String call(String method, String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod(method);
        // There is no status check: HttpURLConnection throws an IOException from getInputStream
        // for an error status. Lines are joined with no separator.
        try (BufferedReader in = new BufferedReader(new InputStreamReader(c.getInputStream()))) {
            StringBuilder b = new StringBuilder();
            for (String line; (line = in.readLine()) != null; ) {
                b.append(line);
            }
            return b.toString();
        }
    }

    /** Runs the main looper until the condition holds (network answers arrive on other threads). */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // Gives up after 20 seconds of wall time.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            // Runs queued main-thread work, then sleeps so background network threads can post
            // more.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // One last idle runs work posted alongside the change that made the condition true.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
