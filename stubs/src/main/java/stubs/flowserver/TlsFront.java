// The stand-in's front door: one port on 127.0.0.1 that takes both plain HTTP and HTTPS (a
// connection whose first byte opens a TLS handshake is served over TLS with the certificate in
// flowserver/tls, issued to 127.0.0.1), and passes each connection on to the stand-in's HTTP
// server. The app's own code fixes https for some back ends (the auth service, PRM...) and plain
// http for others (the M11 SDK with secure=false), both at the same host. The certificate is made
// trusted in this JVM (javax.net.ssl.trustStore), as a device trusts a CA.
package stubs.flowserver;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PushbackInputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

final class TlsFront {
    private static final char[] PASSWORD = "standin".toCharArray();
    private static final int TLS_HANDSHAKE = 0x16;

    private final ServerSocket server;
    private final int backendPort;
    private final SSLContext ssl;
    private volatile boolean open = true;

    TlsFront(int port, int backendPort) throws IOException {
        this.backendPort = backendPort;
        this.ssl = sslContext();
        trustCertificate();
        server = new ServerSocket();
        server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        Thread accept = new Thread(this::acceptLoop, "flowserver-front");
        accept.setDaemon(true);
        accept.start();
    }

    int port() {
        return server.getLocalPort();
    }

    void stop() {
        open = false;
        try {
            server.close();
        } catch (IOException ignored) {
            // closing anyway
        }
    }

    private void acceptLoop() {
        while (open) {
            try {
                Socket client = server.accept();
                Thread t = new Thread(() -> serve(client), "flowserver-conn");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                if (!open) return;
            }
        }
    }

    private void serve(Socket client) {
        try (Socket c = client; Socket backend = new Socket(InetAddress.getLoopbackAddress(), backendPort)) {
            PushbackInputStream in = new PushbackInputStream(c.getInputStream(), 1);
            int first = in.read();
            if (first < 0) return;
            in.unread(first);
            InputStream from;
            OutputStream to;
            if (first == TLS_HANDSHAKE) {
                SSLSocket tls = (SSLSocket) ssl.getSocketFactory().createSocket(c, in, true);
                tls.setUseClientMode(false);
                from = tls.getInputStream();
                to = tls.getOutputStream();
            } else {
                from = in;
                to = c.getOutputStream();
            }
            Thread up = new Thread(() -> pipe(from, backendOut(backend), backend), "flowserver-up");
            up.setDaemon(true);
            up.start();
            pipe(backend.getInputStream(), to, c);
            up.join();
        } catch (Exception ignored) {
            // the connection ends
        }
    }

    private static OutputStream backendOut(Socket backend) {
        try {
            return backend.getOutputStream();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Copies until the end of [in], then closes the writing side of [socket]. */
    private static void pipe(InputStream in, OutputStream out, Socket socket) {
        byte[] buf = new byte[16384];
        try {
            int n;
            while ((n = in.read(buf)) >= 0) {
                out.write(buf, 0, n);
                out.flush();
            }
        } catch (IOException ignored) {
            // the other side closed
        } finally {
            try {
                if (!(socket instanceof SSLSocket)) socket.shutdownOutput();
                else socket.close();
            } catch (IOException ignored) {
                // already closed
            }
        }
    }

    private static SSLContext sslContext() throws IOException {
        try (InputStream in = TlsFront.class.getClassLoader().getResourceAsStream("flowserver/tls/flowserver.p12")) {
            KeyStore ks = KeyStore.getInstance("PKCS12");
            ks.load(in, PASSWORD);
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, PASSWORD);
            SSLContext ctx = SSLContext.getInstance("TLS");
            ctx.init(kmf.getKeyManagers(), null, null);
            return ctx;
        } catch (Exception e) {
            throw new IOException("stand-in TLS certificate", e);
        }
    }

    /** Makes this JVM trust the stand-in's certificate (the trust store property the TLS clients read). */
    private static void trustCertificate() throws IOException {
        Path trust = Files.createTempFile("flowserver-trust", ".p12");
        trust.toFile().deleteOnExit();
        try (InputStream in = TlsFront.class.getClassLoader().getResourceAsStream("flowserver/tls/flowserver-trust.p12")) {
            Files.copy(in, trust, StandardCopyOption.REPLACE_EXISTING);
        }
        System.setProperty("javax.net.ssl.trustStore", trust.toString());
        System.setProperty("javax.net.ssl.trustStorePassword", new String(PASSWORD));
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
    }
}
