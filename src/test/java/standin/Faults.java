package standin;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Faults that the tests give one route of the running stand-in, while its other routes and its
 * sessions stay as they are: an answer such as a failing gateway gives, or an answer held back.
 */
public final class Faults {
    private Faults() {
    }

    /** The route answers with this status, content type and body from now on. */
    public static void answer(ApiServer server, String method, String path, int status, String contentType,
            String body) {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        server.route(method, path, ApiServer.Access.PUBLIC, request -> new ApiServer.Reply(status, bytes, contentType));
    }

    /**
     * The route answers nothing until the returned latch is counted down (or ten seconds have
     * passed), and then a server error. The stand-in serves one request at a time, so its other
     * routes wait too.
     */
    public static CountDownLatch hold(ApiServer server, String method, String path) {
        CountDownLatch release = new CountDownLatch(1);
        byte[] body = "{\"Message\":\"An error has occurred.\"}".getBytes(StandardCharsets.UTF_8);
        server.route(method, path, ApiServer.Access.PUBLIC, request -> {
            release.await(10, TimeUnit.SECONDS);
            return new ApiServer.Reply(500, body, "application/json; charset=utf-8");
        });
        return release;
    }
}
