/*
 * Exercises HttpRequest's retries and failures against a loopback HttpServer started before each
 * test on a free port. The handler counts hits. While the hit index is below failures it answers
 * 503 with a JSON error body; after that it answers 200 with the index in data, so the hit count
 * shows how many attempts a request made. run() posts an empty JSON body, waits on the main looper
 * for the callback, then idles a little longer so that an extra callback would also be recorded.
 */
package http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.valvofen.lib.network.net.entity.ContentType;
import cn.valvofen.lib.network.net.entity.HttpMethod;
import cn.valvofen.lib.network.net.entity.HttpResponse;
import cn.valvofen.lib.network.net.entity.RequestBody;
import cn.valvofen.lib.network.net.entity.ResponseStatus;
import cn.valvofen.lib.network.net.entity.SignKeyRetryPolicy;

/**
 * The request layer against a local HTTP server that answers 503 for its first `failures` hits.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpRequestTest {
    private HttpServer server;
    /**
     * The handler thread increments this; its value before the increment is the hit index n that
     * is echoed back in data.
     */
    private final AtomicInteger hits = new AtomicInteger();
    /**
     * volatile so the handler thread sees the value a test sets before sending.
     */
    private volatile int failures;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port; url() reads it back from getAddress.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            int n = hits.getAndIncrement();
            // With failures = 2, hits 0 and 1 fail and hit 2 answers {"hit":2}.
            boolean fail = n < failures;
            byte[] out = (fail ? "{\"code\":503,\"message\":\"busy\"}"
                    : "{\"code\":0,\"message\":\"\",\"data\":{\"hit\":" + n + "}}").getBytes(StandardCharsets.UTF_8);
            // The length passed is the UTF-8 byte count of the body, which is what the client
            // reads.
            exchange.sendResponseHeaders(fail ? 503 : 200, out.length);
            try (OutputStream body = exchange.getResponseBody()) {
                body.write(out);
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private String url() {
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/api";
    }

    /** Runs the request and returns every response its callback heard, on the main thread. */
    private List<HttpResponse> run(HttpRequest.Builder builder) throws InterruptedException {
        final List<HttpResponse> heard = new ArrayList<>();
        builder.method(HttpMethod.HttpPost).body(RequestBody.create(ContentType.JSON, "{}"))
                .callback(new HttpRequestCallback() {
                    @Override
                    public void onDidCompleted(@NonNull HttpRequest request, @NonNull HttpResponse response) {
                        // Each callback must arrive on the main looper, not on the thread that did
                        // the network call.
                        assertSame(Looper.getMainLooper(), Looper.myLooper());
                        heard.add(response);
                    }
                }).build().execute();
        // Polls up to 500 times at 10 ms (about 5 s) and idles the main looper each turn, because
        // the callback is posted there and nothing else runs it.
        for (int i = 0; i < 500 && heard.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The extra 50 ms and idle let a late second callback in, which the size checks would then
        // catch.
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
        return heard;
    }

    @Test
    public void retriesTransportFailuresUpToRetryTimes() throws Exception {
        failures = 2;
        // retryTimes(2) allows two retries after the first attempt: three hits, the third
        // succeeds, and only one callback fires.
        List<HttpResponse> heard = run(new HttpRequest.Builder().url(url()).retryTimes(2));
        assertEquals(1, heard.size());
        assertEquals(ResponseStatus.Success, heard.get(0).getStatus());
        assertEquals(0L, heard.get(0).getCode());
        assertEquals("{\"hit\":2}", heard.get(0).getData());
        assertEquals(3, hits.get());

        hits.set(0);
        // hits is reset but failures stays 2, so retryTimes(1) makes two attempts and both get
        // 503; the last failure's code and message reach the callback.
        heard = run(new HttpRequest.Builder().url(url()).retryTimes(1));
        assertEquals(ResponseStatus.Failure, heard.get(0).getStatus());
        assertEquals(503L, heard.get(0).getErrorCode());
        assertEquals("busy", heard.get(0).getErrorMsg());
        assertEquals(2, hits.get());
    }

    @Test
    public void retryPolicyEndsRetries() throws Exception {
        // The policy declines to retry a 503, so despite retryTimes(3) the request stops after one
        // hit.
        failures = 5;
        List<HttpResponse> heard = run(new HttpRequest.Builder().url(url()).retryTimes(3)
                .retryPolicy(new SignKeyRetryPolicy() {
                    @Override
                    public boolean shouldRetry(HttpResponse response) {
                        return response.getErrorCode() != 503L;
                    }
                }));
        assertEquals(1, heard.size());
        assertEquals(1, hits.get());
    }

    @Test
    public void unreachableServerAndMissingTokenFailOnce() throws Exception {
        // The URL is built before the server stops, so it names a port nothing listens on; the
        // transport failure comes back once, with code -1 and a message.
        String closed = url();
        server.stop(0);
        List<HttpResponse> heard = run(new HttpRequest.Builder().url(closed).retryTimes(1));
        assertEquals(1, heard.size());
        assertEquals(ResponseStatus.Failure, heard.get(0).getStatus());
        assertEquals(-1L, heard.get(0).getCode());
        assertNotNull(heard.get(0).getErrorMsg());

        // A request marked requireAuth(true) also ends in exactly one failure, and the hit counter
        // stays at 0.
        heard = run(new HttpRequest.Builder().url(closed).requireAuth(true));
        assertEquals(1, heard.size());
        assertEquals(ResponseStatus.Failure, heard.get(0).getStatus());
        assertEquals(0, hits.get());
    }
}
