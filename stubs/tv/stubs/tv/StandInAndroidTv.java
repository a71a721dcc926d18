// Stand-in for an Android TV's remote service, for tests and local runs. It is not part of the app
// and is never shipped. StandInTv starts it for a TV that has one (withAndroidTv).
//
// Both ports speak TLS with a self-signed certificate made when the TV starts. Frames are one
// length byte, then the body, as the app's session sends and reads them.
//  - Pairing port (6467): the app's pairing exchange. A request (type 1 + the phone's name) makes
//    the TV show a new code (printed to standard output); a code (type 3 + text) is answered with
//    type 4 and 0 when it is the code shown, 1 otherwise. A phone whose code was taken is paired.
//  - Remote port (6466): only a paired phone is let in. The TV opens its session with a start
//    frame (field 30: the session's number), which the app reads as the channel being ready, and
//    records every frame the phone sends after that.
package stubs.tv;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.HexFormat;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;

public final class StandInAndroidTv {

    public static final int DEFAULT_REMOTE_PORT = 6466;
    public static final int DEFAULT_PAIRING_PORT = 6467;
    private static final char[] STORE_PASSWORD = "stand-in".toCharArray();
    private static final String CODE_LETTERS = "0123456789ABCDEF";

    private final String bindAddress;
    private final int remotePort;
    private final int pairingPort;
    private final SecureRandom random = new SecureRandom();

    // Guarded by "this"; the servers run on their own threads.
    private final List<String> pairingRequests = new ArrayList<>();
    private final List<String> codesTyped = new ArrayList<>();
    private final List<String> frames = new ArrayList<>();
    private final Set<InetAddress> paired = new HashSet<>();
    private final List<Socket> open = new ArrayList<>();
    private final List<Thread> loops = new ArrayList<>();   // the accept loops, joined by stop()
    private String shownCode;
    private int sessions;
    private SSLServerSocket remoteServer;
    private SSLServerSocket pairingServer;

    public StandInAndroidTv(String bindAddress, int remotePort, int pairingPort) {
        this.bindAddress = bindAddress;
        this.remotePort = remotePort;
        this.pairingPort = pairingPort;
    }

    public synchronized void start() throws IOException {
        if (remoteServer != null) return;
        SSLContext tls = selfSignedTls(bindAddress);
        try {
            remoteServer = listen(tls, remotePort);
            pairingServer = listen(tls, pairingPort);
        } catch (IOException e) {
            stop();
            throw new IOException("stand-in Android TV could not bind on " + bindAddress + ": " + e.getMessage(), e);
        }
        SSLServerSocket remote = remoteServer, pairing = pairingServer;
        loops.add(daemon(() -> acceptLoop(remote, this::serveRemote), "stand-in-atv-remote-" + bindAddress));
        loops.add(daemon(() -> acceptLoop(pairing, this::servePairing), "stand-in-atv-pairing-" + bindAddress));
        loops.forEach(Thread::start);
    }

    /**
     * Closes the ports and every open connection, and waits for the accept loops to end: a server
     * socket closed while a thread waits in accept() keeps its port until that thread wakes.
     */
    public void stop() {
        List<Thread> ended;
        synchronized (this) {
            close(remoteServer);
            close(pairingServer);
            remoteServer = null;
            pairingServer = null;
            open.forEach(StandInAndroidTv::close);
            open.clear();
            ended = List.copyOf(loops);
            loops.clear();
        }
        // Outside the lock: a loop may be waiting for it to record a connection.
        StandInTv.joinAll(ended);
    }

    // ---------------------------------------------------------------- state for tests

    /** The code the TV shows now; null until a phone asked to pair. */
    public synchronized String getShownCode() { return shownCode; }
    public synchronized List<String> getPairingRequests() { return List.copyOf(pairingRequests); }
    public synchronized List<String> getCodesTyped() { return List.copyOf(codesTyped); }
    /** The frames paired phones sent on the remote port, as hex. */
    public synchronized List<String> getFrames() { return List.copyOf(frames); }
    public synchronized int getSessions() { return sessions; }

    // ---------------------------------------------------------------- pairing

    private void servePairing(Socket socket) throws IOException {
        DataInputStream in = new DataInputStream(socket.getInputStream());
        OutputStream out = socket.getOutputStream();
        while (true) {
            byte[] body = readFrame(in);
            if (body.length == 0) return;
            String payload = new String(body, 1, body.length - 1, StandardCharsets.UTF_8);
            switch (body[0]) {
                case 1 -> {
                    String code = newCode();
                    synchronized (this) {
                        pairingRequests.add(payload);
                        shownCode = code;
                    }
                    System.out.println("stand-in Android TV " + bindAddress + ": pairing code " + code + " for \"" + payload + "\"");
                    writeFrame(out, new byte[] {2});
                }
                case 3 -> {
                    boolean taken;
                    synchronized (this) {
                        codesTyped.add(payload);
                        taken = shownCode != null && shownCode.equalsIgnoreCase(payload.trim());
                        if (taken) {
                            paired.add(socket.getInetAddress());
                            shownCode = null;
                        }
                    }
                    writeFrame(out, new byte[] {4, (byte) (taken ? 0 : 1)});
                }
                default -> { return; }
            }
        }
    }

    private String newCode() {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < 6; i++) code.append(CODE_LETTERS.charAt(random.nextInt(CODE_LETTERS.length())));
        return code.toString();
    }

    // ---------------------------------------------------------------- remote

    private void serveRemote(Socket socket) throws IOException {
        int session;
        synchronized (this) {
            if (!paired.contains(socket.getInetAddress())) return;   // not paired: the door stays shut
            session = ++sessions;
        }
        OutputStream out = socket.getOutputStream();
        // The session's start: field 30 (tag bytes F2 01) holding the session's number.
        writeFrame(out, new byte[] {(byte) 0xF2, 0x01, 0x01, (byte) (session & 0x7F)});
        DataInputStream in = new DataInputStream(socket.getInputStream());
        while (true) {
            byte[] body = readFrame(in);
            byte[] frame = new byte[body.length + 1];
            frame[0] = (byte) body.length;
            System.arraycopy(body, 0, frame, 1, body.length);
            synchronized (this) { frames.add(HexFormat.of().formatHex(frame)); }
        }
    }

    // ---------------------------------------------------------------- plumbing

    private interface Handler { void serve(Socket socket) throws IOException; }

    private void acceptLoop(ServerSocket server, Handler handler) {
        while (!server.isClosed()) {
            Socket socket;
            try {
                socket = server.accept();
            } catch (IOException e) {
                return;   // closed by stop()
            }
            synchronized (this) { open.add(socket); }
            daemon(() -> {
                try {
                    handler.serve(socket);
                } catch (IOException ignored) {
                    // the phone went away
                } finally {
                    close(socket);
                }
            }, "stand-in-atv-client-" + bindAddress).start();
        }
    }

    private SSLServerSocket listen(SSLContext tls, int port) throws IOException {
        SSLServerSocket server = (SSLServerSocket) tls.getServerSocketFactory().createServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(bindAddress, port));
        return server;
    }

    private static byte[] readFrame(DataInputStream in) throws IOException {
        int length = in.readUnsignedByte();
        byte[] body = new byte[length];
        in.readFully(body);
        return body;
    }

    private static void writeFrame(OutputStream out, byte[] body) throws IOException {
        byte[] frame = new byte[body.length + 1];
        frame[0] = (byte) body.length;
        System.arraycopy(body, 0, frame, 1, body.length);
        out.write(frame);
        out.flush();
    }

    /** A key pair and a self-signed certificate for this TV, made with the JDK's keytool. */
    private static SSLContext selfSignedTls(String address) throws IOException {
        File store = File.createTempFile("stand-in-atv", ".p12");
        store.delete();
        try {
            String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
            Process p = new ProcessBuilder(keytool, "-genkeypair", "-alias", "tv", "-keyalg", "RSA", "-keysize", "2048",
                    "-validity", "2", "-dname", "CN=Stand-in Android TV " + address, "-storetype", "PKCS12",
                    "-keystore", store.getPath(), "-storepass", new String(STORE_PASSWORD))
                    .redirectErrorStream(true).start();
            p.getInputStream().readAllBytes();
            if (!p.waitFor(60, TimeUnit.SECONDS) || p.exitValue() != 0) throw new IOException("keytool failed");
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (FileInputStream in = new FileInputStream(store)) { keys.load(in, STORE_PASSWORD); }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, STORE_PASSWORD);
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(kmf.getKeyManagers(), null, null);
            return tls;
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException("no certificate for the stand-in Android TV: " + e, e);
        } finally {
            store.delete();
        }
    }

    private static Thread daemon(Runnable r, String name) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        return t;
    }

    private static void close(java.io.Closeable c) {
        if (c == null) return;
        try { c.close(); } catch (IOException ignored) { }
    }
}
