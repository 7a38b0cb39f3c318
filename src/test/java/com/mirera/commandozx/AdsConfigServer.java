/*
 * Starts a local JDK HTTP server at the host, port and path parsed from the app's ads_config_url
 * string. Every request on that path gets the bytes of ads_config.json from the test classpath.
 * The caller must stop the returned server. waitFor polls a condition while draining the
 * Robolectric main looper.
 */
package com.mirera.commandozx;

import android.content.Context;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Serves ads_config.json on this machine at the address the ads_config_url setting names. */
public final class AdsConfigServer {
    public static HttpServer start(Context context) throws Exception {
        URL url = new URL(context.getString(R.string.ads_config_url));
        // A backlog of 0 lets the system choose its default queue length.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName(url.getHost()), url.getPort()), 0);
        server.createContext(url.getPath(), exchange -> {
            // The resource is reopened for each request and sent with status 200 and its exact
            // length.
            try (InputStream in = AdsConfigServer.class.getResourceAsStream("/ads_config.json")) {
                byte[] body = in.readAllBytes();
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        server.start();
        return server;
    }

    /** Runs the main looper until the condition holds (answers from other threads arrive there). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Runs at most 500 rounds with a 20 ms sleep each, about ten seconds. Each round first
        // drains the main looper, so posted callbacks run before the condition is checked again.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Fails if the condition still does not hold after the last round.
        assertTrue(condition.getAsBoolean());
    }
}
