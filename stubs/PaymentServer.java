/*
 * PaymentServer: a test-only stand-in for the maker's payment-availability server, which cannot
 * be reached. It is not part of the app.
 *
 * ValidationFetchTask (VipActivity) and UpdateCheckTask (MainActivity) send a GET to the maker's
 * address. The test JVM has a proxy setting (pom.xml, surefire argLine: http/https proxy
 * 127.0.0.1:18080), so that request comes here instead. This class listens on 127.0.0.1:18080 and
 * acts as a plain HTTP proxy that answers itself. While its payable switch is on, it answers a
 * proxied GET with the text the app reads as "payment open"; while the switch is off, it answers
 * with other text. It counts the requests it sees by method. An https address would arrive only as
 * a CONNECT, which a plain proxy cannot answer, so a CONNECT gets "501 Not Implemented".
 */
package com.hm.jjyinyue;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

final class PaymentServer {

    static final int PORT = 18080;
    static final String PAYABLE = "简音播放器可以支付";
    static final String NOT_PAYABLE = "暂停支付";

    /** On: the server says payment is open. */
    volatile boolean payable;

    private final Map<String, AtomicInteger> requests = new ConcurrentHashMap<String, AtomicInteger>();
    private final ServerSocket socket;

    PaymentServer() throws IOException {
        socket = new ServerSocket();
        socket.setReuseAddress(true);
        socket.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT));
        Thread accept = new Thread(this::serve, "PaymentServer");
        accept.setDaemon(true);
        accept.start();
    }

    /** Requests seen with this method ("GET", "CONNECT", ...). */
    int requests(String method) {
        AtomicInteger n = requests.get(method);
        return n == null ? 0 : n.get();
    }

    void stop() throws IOException {
        socket.close();
    }

    private void serve() {
        while (!socket.isClosed()) {
            try (Socket client = socket.accept()) {
                answer(client);
            } catch (Exception e) {
                // A closed socket ends the loop; a broken client is only that client's loss.
            }
        }
    }

    private void answer(Socket client) throws IOException {
        client.setSoTimeout(5000);
        BufferedReader in = new BufferedReader(
                new InputStreamReader(client.getInputStream(), StandardCharsets.ISO_8859_1));
        String requestLine = in.readLine();
        if (requestLine == null) {
            return;
        }
        for (String header = in.readLine(); header != null && !header.isEmpty(); header = in.readLine()) {
        }
        String method = requestLine.split(" ")[0];
        // Counted before the answer goes out, so a caller that has its answer sees it counted.
        requests.computeIfAbsent(method, k -> new AtomicInteger()).incrementAndGet();
        OutputStream out = client.getOutputStream();
        byte[] body = new byte[0];
        String status = "501 Not Implemented";
        if (method.equals("GET")) {
            body = (payable ? PAYABLE : NOT_PAYABLE).getBytes(StandardCharsets.UTF_8);
            status = "200 OK";
        }
        String head = "HTTP/1.1 " + status + "\r\nContent-Type: text/plain; charset=UTF-8\r\nContent-Length: "
                + body.length + "\r\nConnection: close\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.ISO_8859_1));
        out.write(body);
        out.flush();
    }
}
