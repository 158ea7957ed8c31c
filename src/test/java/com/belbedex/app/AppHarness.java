/*
 * Test support for Robolectric screens that fetch the config over HTTPS. serve starts a
 * MockWebServer on loopback with a certificate issued for HOST. It then installs an OkHttp client
 * in OkHttpUtils that resolves every name to loopback, connects every socket to the server's port
 * and trusts only that certificate. config and storeConfig supply the config either as a network
 * reply or as already stored preferences. launch starts an activity as the system would, and
 * idleUntil runs the main looper while background work finishes.
 */
package com.belbedex.app;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.zhy.http.okhttp.OkHttpUtils;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.Socket;
import java.net.SocketAddress;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import javax.net.SocketFactory;

import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;
import okio.Buffer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Launches a screen as the phone does and serves the config on loopback: the config host's
 * name resolves to this machine through the client handed to the okhttputils stand-in.
 */
public final class AppHarness {
    /**
     * This is the certificate's only subject name. A request that uses any other host name reaches
     * the same server but fails the TLS hostname check.
     */
    public static final String HOST = "www.appvendor.example";

    /**
     * A loopback HTTPS server for the config host; the app's client trusts its test certificate.
     */
    public static MockWebServer serve() throws IOException {
        HeldCertificate certificate = new HeldCertificate.Builder().addSubjectAlternativeName(HOST).build();
        HandshakeCertificates serverCertificates = new HandshakeCertificates.Builder().heldCertificate(certificate).build();
        HandshakeCertificates clientCertificates = new HandshakeCertificates.Builder()
                .addTrustedCertificate(certificate.certificate()).build();
        MockWebServer server = new MockWebServer();
        // false makes TLS start at once on each connection instead of after a CONNECT proxy
        // tunnel, which matches the client's NO_PROXY.
        server.useHttps(serverCertificates.sslSocketFactory(), false);
        // Port 0 lets the system choose a free port; getPort then reports it to the socket
        // factory.
        server.start(InetAddress.getLoopbackAddress(), 0);
        // proxy and dns keep name lookups and routing local. The socket factory then ignores the
        // resolved address and port, so an https URL on port 443 still reaches the server's random
        // port.
        OkHttpUtils.initClient(new OkHttpClient.Builder()
                .proxy(Proxy.NO_PROXY)
                .dns(hostname -> Collections.singletonList(InetAddress.getLoopbackAddress()))
                .socketFactory(new LoopbackSocketFactory(server.getPort()))
                .sslSocketFactory(clientCertificates.sslSocketFactory(), clientCertificates.trustManager())
                .build());
        return server;
    }

    /**
     * stubs/config.json as the config host sends it: GBK bytes labelled ISO-8859-1.
     */
    public static MockResponse config() throws IOException {
        // Buffer.write sends the bytes exactly as given, so the body holds GBK bytes, two per
        // Chinese character, rather than UTF-8's three.
        return new MockResponse().setHeader("Content-Type", "text/plain; charset=ISO-8859-1")
                .setBody(new Buffer().write(configJson().getBytes(Charset.forName("GBK"))));
    }

    static String configJson() throws IOException {
        // The path is relative to the working directory, so tests must run from the module root
        // where the stubs folder sits.
        return new String(Files.readAllBytes(Paths.get("stubs/config.json")), "UTF-8");
    }

    /**
     * The config as the splash stores it once fetched.
     */
    public static void storeConfig() throws IOException {
        // Stores the raw JSON under the key url in the config preferences, which is the form
        // resolveUrl reads in the tests.
        RuntimeEnvironment.getApplication().getSharedPreferences("config", 0).edit().putString("url", configJson()).commit();
    }

    /**
     * Grants INTERNET as an install does, then creates, starts and resumes the screen.
     */
    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        // The granted permission lasts for the rest of the test. setup runs create, start,
        // post-create, resume and visible in that order.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Runs the main thread until the condition holds, for what arrives from other threads.
     */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // The loop runs at most 500 rounds of 10 ms, about five seconds, and stops early once the
        // condition holds. If the condition never holds it returns without failing, so callers
        // must assert afterwards.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Connects every socket of the client to the loopback server, whatever port the URL names.
     */
    static final class LoopbackSocketFactory extends SocketFactory {
        final int port;

        LoopbackSocketFactory(int port) {
            this.port = port;
        }

        @Override
        public Socket createSocket() {
            return new Socket() {
                // OkHttp creates unconnected sockets and then calls connect itself, so overriding
                // connect is enough to redirect every connection.
                @Override
                public void connect(SocketAddress address, int timeout) throws IOException {
                    super.connect(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), timeout);
                }
            };
        }

        /**
         * The client's connection path does not use the overloads that take a host and port; they
         * throw if called.
         */
        @Override
        public Socket createSocket(String host, int port) {
            throw new UnsupportedOperationException();
        }

        @Override
        public Socket createSocket(String host, int port, InetAddress localHost, int localPort) {
            throw new UnsupportedOperationException();
        }

        @Override
        public Socket createSocket(InetAddress host, int port) {
            throw new UnsupportedOperationException();
        }

        @Override
        public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) {
            throw new UnsupportedOperationException();
        }
    }
}
