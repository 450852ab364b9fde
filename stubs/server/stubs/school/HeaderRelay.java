// Stand-in for the school server's front: takes the connections and passes each request on to the stand-in's HttpServer, leaving out header lines with an empty name (the app's Ion calls send ": ") and percent-encoding raw UTF-8 in the request line, both of which the JDK server refuses.
package stubs.school;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/** One request per connection: the request and its reply both say "Connection: close". */
class HeaderRelay implements Closeable {
    final int port;
    private final ServerSocket socket;

    HeaderRelay(int port, int target) throws IOException {
        socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        this.port = socket.getLocalPort();
        daemon(() -> {
            try {
                while (true) {
                    Socket client = socket.accept();
                    daemon(() -> relay(client, target));
                }
            } catch (IOException e) {
                // closed
            }
        });
    }

    private static void daemon(Runnable r) {
        Thread t = new Thread(r, "school relay");
        t.setDaemon(true);
        t.start();
    }

    private static void relay(Socket client, int target) {
        try (Socket c = client; Socket up = new Socket(InetAddress.getLoopbackAddress(), target)) {
            InputStream in = new BufferedInputStream(c.getInputStream());
            OutputStream out = up.getOutputStream();
            head(in, out, true);
            daemon(() -> {
                try {
                    in.transferTo(out);
                } catch (IOException e) {
                    // the exchange is over
                }
            });
            InputStream back = new BufferedInputStream(up.getInputStream());
            head(back, c.getOutputStream(), false);
            back.transferTo(c.getOutputStream());
        } catch (IOException e) {
            // the client went away
        }
    }

    /** Copies a request's or reply's head, saying "Connection: close" in it. */
    private static void head(InputStream in, OutputStream out, boolean request) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        boolean first = true;
        for (int b; (b = in.read()) != -1; ) {
            line.write(b);
            if (b == '\n') {
                String text = line.toString(StandardCharsets.ISO_8859_1);
                line.reset();
                if (text.trim().isEmpty()) {
                    out.write("Connection: close\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                    break;
                }
                if (first && request) {
                    text = encode(text);
                }
                first = false;
                if (!text.startsWith(":") && !text.regionMatches(true, 0, "Connection:", 0, 11)) {
                    out.write(text.getBytes(StandardCharsets.ISO_8859_1));
                }
            }
        }
        out.flush();
    }

    /** The request line with its raw bytes above 127 (the app's unencoded UTF-8 query values) percent-encoded. */
    private static String encode(String requestLine) {
        StringBuilder out = new StringBuilder();
        for (char ch : requestLine.toCharArray()) {
            out.append(ch < 128 ? String.valueOf(ch) : String.format("%%%02X", (int) ch));
        }
        return out.toString();
    }

    @Override
    public void close() {
        try {
            socket.close();
        } catch (IOException e) {
            // already closed
        }
    }
}
