/*
 * Gives the player tests their fixtures: a local HTTP server on a free loopback port that can hold
 * back half of its body, an executor override that makes AsyncTasks run inline, builders and a
 * save step for VedioItem rows, and a loop that pumps the main looper until a condition holds. The
 * server lives in one static field, so each serve call first stops the previous one and at most
 * one server runs at a time. stopServer should run after each test.
 */
package com.solrivo.videodownloaderforfacebook;

import com.solrivo.videodownloaderforfacebook.dbconnection.DatabaseAdapter;
import com.solrivo.videodownloaderforfacebook.model.VedioItem;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Test helpers: a local HTTP server on 127.0.0.1 and videos saved in the app's database. */
public final class TestSupport {
    /**
     * Shared by serve and stopServer; it is null when nothing is listening.
     */
    static HttpServer server;

    /**
     * Serves body at every path; a missing file (a path with "missing") answers 404. With a latch,
     * the first half is sent at once and the rest only once the latch is counted down.
     */
    public static String serve(final byte[] body, final CountDownLatch rest) throws IOException {
        // Stops any earlier server so the new one replaces it instead of keeping its port and
        // thread alive.
        stopServer();
        // Port 0 lets the system pick a free port, and backlog 0 takes the default; the chosen
        // port is read back for the returned base URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // Any path that contains the substring anywhere gets a 404 with no body, since
                // length -1 means no body.
                if (exchange.getRequestURI().getPath().contains("missing")) {
                    exchange.sendResponseHeaders(404, -1);
                    exchange.close();
                    return;
                }
                // The full length is announced up front, so the client sees a fixed-length
                // response even while the second half is held back.
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                // Without a latch, half is the whole body and the later write sends zero bytes.
                // With a latch and 16384 bytes, 8192 bytes go out now and 8192 later.
                int half = rest == null ? body.length : body.length / 2;
                out.write(body, 0, half);
                // The flush pushes the first half out before the wait, so the client can report
                // partial progress.
                out.flush();
                try {
                    // The wait is capped at 10 seconds, so the rest is still sent if the latch is
                    // never counted down.
                    if (rest != null) rest.await(10, TimeUnit.SECONDS);
                    out.write(body, half, body.length - half);
                    out.close();
                } catch (Exception ignored) {
                }
                // Exceptions from the wait or the writes are dropped, and the exchange is closed
                // either way.
                exchange.close();
            }
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public static void stopServer() {
        // stop(0) closes at once, without waiting for open exchanges.
        if (server != null) server.stop(0);
        server = null;
    }

    /** AsyncTasks run their background part at once, on the calling thread. */
    public static void runTasksInline() {
        // Every AsyncTask's executor becomes one that runs the command on the calling thread, so
        // the background part finishes inside execute(). A test can later install a real thread
        // again, as startBlockedDownload does.
        ShadowPausedAsyncTask.overrideExecutor(new java.util.concurrent.Executor() {
            @Override
            public void execute(Runnable command) {
                command.run();
            }
        });
    }

    public static VedioItem video(String name, String category, boolean favorite, String downloaded) {
        VedioItem item = new VedioItem();
        item.setNameEnglish(name);
        item.setNameArabic(name);
        // This link is never served; tests that need a reachable file replace it.
        item.setVideoLink("http://videos.example/" + name + ".mp4");
        item.setCategoryEnglish(category);
        // An empty English category gets an empty Arabic one; otherwise "-ar" is appended, so
        // Comedy becomes Comedy-ar.
        item.setCategoryArabic(category.isEmpty() ? "" : category + "-ar");
        item.setIsfavorite(favorite);
        item.setDownloaded(downloaded);
        return item;
    }

    public static DatabaseAdapter database() {
        DatabaseAdapter db = new DatabaseAdapter(RuntimeEnvironment.getApplication());
        // Each call builds a new adapter on the Robolectric application and runs createDataBase
        // before returning it.
        db.createDataBase();
        return db;
    }

    public static void save(VedioItem... items) {
        // Each item is inserted through its own fresh adapter.
        for (VedioItem item : items) database().insertNewVideo(item);
    }

    /** Runs the main looper until the condition holds, while background work goes on. */
    public static void waitFor(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        // The deadline is 10 seconds from now.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            // Idling runs work posted to the main looper, such as task progress and completion
            // callbacks, which the condition may depend on. The 10 ms sleep gives background
            // threads time to run.
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }
}
