/*
 * Plain JUnit tests of PutRequest over real loopback sockets. One test uses the JDK's HttpServer,
 * which records the request's method and body and replies 201. The other targets a port that was
 * bound and then closed, so the connection is refused. Outcome turns the listener's callbacks into
 * a future, and each test blocks up to 10 seconds for its one result.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

import java.net.ConnectException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

public class PutRequestTest {

    /** Completes with "status body" on a response, with the error on a failure. */
    static class Outcome extends CompletableFuture<Object> implements RequestListener {
        @Override
        public void onResponse(int statusCode, String body) {
            complete(statusCode + " " + body);
        }

        @Override
        public void onFailure(Exception error) {
            complete(error);
        }
    }

    @Test
    public void putSendsItsBodyAndTheListenerGetsTheReply() throws Exception {
        // Port 0 lets the system pick a free port, which the URL below reads back with getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String[] received = new String[2];
        // The handler records the method and the UTF-8 body for the checks below. It sends headers
        // carrying the reply's exact length before writing the reply, then closes the exchange.
        server.createContext("/items", exchange -> {
            received[0] = exchange.getRequestMethod();
            received[1] = new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
            byte[] reply = "stored".getBytes("UTF-8");
            exchange.sendResponseHeaders(201, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
        try {
            Outcome outcome = new Outcome();
            // No send or start call follows the constructor. The result is read from the listener.
            new PutRequest(new RequestQueue(), "http://127.0.0.1:" + server.getAddress().getPort() + "/items",
                    "{\"name\":\"song\"}", outcome);

            // "201 stored" shows that both the status code and the body reach onResponse.
            assertEquals("201 stored", outcome.get(10, TimeUnit.SECONDS));
            assertEquals("PUT", received[0]);
            assertEquals("{\"name\":\"song\"}", received[1]);
        } finally {
            // Stopping with no delay in finally releases the port even when an assertion fails.
            server.stop(0);
        }
    }

    @Test
    public void aRefusedConnectionReachesTheListenerAsAFailure() throws Exception {
        // Binding port 0 and closing it at once leaves a port number with no listener, so the
        // connect attempt should be refused and arrive at onFailure as a ConnectException.
        ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        int port = closed.getLocalPort();
        closed.close();

        Outcome outcome = new Outcome();
        new PutRequest(new RequestQueue(), "http://127.0.0.1:" + port + "/items", "x", outcome);

        assertTrue(outcome.get(10, TimeUnit.SECONDS) instanceof ConnectException);
    }
}
