package com.callenia.photoframeeditor;

import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import com.squareup.picasso.PicassoProvider;

import com.sun.net.httpserver.HttpExchange;

import framesserver.FramesServer;
import photoframe.magic.MagicFrameFragment2;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

/**
 * What the app's host gives it on a device and Robolectric does not by itself.
 */
public class TestHost {

    /**
     * For each test: the frames server stand-in with sample frames of one category, Retrofit and
     * Picasso set up as on a device, and the test's own storage.
     */
    public static class Frames extends ExternalResource {
        final String category;
        final String[] names;
        FramesServer server;

        Frames(String category, String... names) {
            this.category = category;
            this.names = names;
        }

        @Override
        protected void before() throws Exception {
            server = startServer(category, names);
            retrofitOnMainThread();
            storageOfThisTest();
            Robolectric.setupContentProvider(PicassoProvider.class);
        }

        @Override
        protected void after() {
            server.stop();
        }
    }

    /**
     * Puts the frames server stand-in back over the same folder, failing as `fault` says: "error"
     * answers the frame list with an error status, "corrupt" sends half of a frame's zip as a
     * whole answer, "cut" drops the connection halfway through it; null serves as usual.
     */
    static void fail(Frames frames, String fault) throws Exception {
        frames.server.stop();
        frames.server = new FramesServer(frames.server.folder) {
            @Override
            protected void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                if ("error".equals(fault) && path.endsWith("/categorywise")) {
                    exchange.sendResponseHeaders(500, -1);
                    exchange.close();
                } else if (fault == null || fault.equals("error") || !path.endsWith(".zip")) {
                    super.handle(exchange);
                } else {
                    String name = path.substring(path.indexOf("downloadframes/") + "downloadframes/".length());
                    byte[] zip = Files.readAllBytes(new File(folder, name).toPath());
                    exchange.sendResponseHeaders(200, fault.equals("cut") ? 0 : zip.length / 2);
                    exchange.getResponseBody().write(zip, 0, zip.length / 2);
                    exchange.getResponseBody().flush();
                    if (fault.equals("cut")) {
                        throw new IOException("connection lost");
                    }
                    exchange.close();
                }
            }
        }.start();
    }

    /**
     * Starts the frames server stand-in over a new folder of sample frames.
     */
    static FramesServer startServer(String category, String... names) throws Exception {
        File folder = Files.createTempDirectory("frames").toFile();
        for (String name : names) {
            SampleFrames.write(folder, category, name, true, false);
        }
        return new FramesServer(folder).start();
    }

    /**
     * MagicFrameFragment2 reads the storage root once per class load, as on a device;
     * Robolectric gives each test its own storage.
     */
    static void storageOfThisTest() {
        MagicFrameFragment2.storageRoot = Environment.getExternalStorageDirectory().toString();
    }

    /**
     * Retrofit delivers callbacks on the main thread when it runs on Android's VM; its platform
     * is chosen once, from java.vm.name. OkHttp's is chosen first, for the JVM it really runs on.
     */
    static void retrofitOnMainThread() {
        okhttp3.internal.platform.Platform.get();
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            new retrofit2.Retrofit.Builder();
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }

    /**
     * Runs the main looper, its clock moving with real time, until the condition holds while
     * other threads (downloads, the server's answers) do their work; fails after ten seconds.
     */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
        }
    }
}
