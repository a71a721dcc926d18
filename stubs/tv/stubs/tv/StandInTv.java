// Stand-in TV for tests and local runs. It is not part of the app and is never shipped.
// It answers the TV's network protocols (SSDP discovery, the HTTP control API and
// wake-on-LAN) from its own state so the app can be exercised without real hardware.
package stubs.tv;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public final class StandInTv {

    public static final int DEFAULT_ECP_PORT = 8060;
    public static final int DEFAULT_SSDP_PORT = 1900;
    public static final int DEFAULT_WOL_PORT = 9;
    public static final String DEFAULT_VENDOR = "Stand-in Vendor";
    static final String DEVICE_TYPE = "urn:roku-com:device:player:1-0";
    static final String ECP_ST = "roku:ecp";

    /** One installed app or TV input; type is "appl" for apps and "tvin" for inputs. */
    public record App(String id, String name, String type) { }

    /** The channel that plays a media URL handed over in a launch: /launch/15985?t=p|v&u=URL. */
    public static final String MEDIA_CHANNEL = "15985";

    /**
     * A media URL the TV was told to play (kind "p" photo, "v" video), and what the TV got when it
     * fetched it: the HTTP status (-1 when unreachable), the Content-Type and the body.
     */
    public record MediaLaunch(String kind, String url, String name, int status, String contentType, byte[] body) { }

    private final String bindAddress;
    private final String friendlyName;
    private final String vendorName;
    private final String modelName;
    private final String serial;
    private final String uuid;
    private final String wifiMac;
    private final String ethernetMac;
    private final String networkType;
    private final List<App> apps;
    private final int ecpPort;
    private final int ssdpPort;
    private final int wolPort;

    // Everything below is guarded by "this"; the servers run on their own threads.
    private final List<String> keys = new ArrayList<>();
    private final List<String> launched = new ArrayList<>();
    private final List<String> magicPackets = new ArrayList<>();
    private final List<MediaLaunch> mediaLaunches = new ArrayList<>();
    private String activeAppId;          // null means the home screen is showing
    private boolean poweredOn = true;
    private HttpServer http;
    private ExecutorService httpPool;
    private DatagramSocket ssdpSocket;
    private DatagramSocket wolSocket;
    private final List<Thread> loops = new ArrayList<>();   // the UDP receive loops, joined by stop()
    private StandInAndroidTv androidTv;   // the Android TV remote service, when this TV has one

    public StandInTv(String bindAddress, String friendlyName, String modelName, String serial,
                     String wifiMac, String ethernetMac, String networkType, List<App> apps) {
        this(bindAddress, friendlyName, DEFAULT_VENDOR, modelName, serial, wifiMac, ethernetMac,
                networkType, apps, DEFAULT_ECP_PORT, DEFAULT_SSDP_PORT, DEFAULT_WOL_PORT);
    }

    public StandInTv(String bindAddress, String friendlyName, String vendorName, String modelName,
                     String serial, String wifiMac, String ethernetMac, String networkType,
                     List<App> apps, int ecpPort, int ssdpPort, int wolPort) {
        this.bindAddress = bindAddress;
        this.friendlyName = friendlyName;
        this.vendorName = vendorName;
        this.modelName = modelName;
        this.serial = serial;
        // The UDN is derived from the serial so the same configuration always gives the same id.
        this.uuid = UUID.nameUUIDFromBytes(("stand-in-tv:" + serial).getBytes(StandardCharsets.UTF_8)).toString();
        this.wifiMac = normalizeMac(wifiMac);
        this.ethernetMac = normalizeMac(ethernetMac);
        this.networkType = networkType;
        this.apps = List.copyOf(apps);
        this.ecpPort = ecpPort;
        this.ssdpPort = ssdpPort;
        this.wolPort = wolPort;
    }

    // ---------------------------------------------------------------- lifecycle

    public synchronized void start() throws IOException {
        if (http != null) return;
        try {
            ssdpSocket = new DatagramSocket(new InetSocketAddress(bindAddress, ssdpPort));
            wolSocket = new DatagramSocket(new InetSocketAddress(bindAddress, wolPort));
            http = HttpServer.create(new InetSocketAddress(bindAddress, ecpPort), 0);
        } catch (IOException e) {
            stop();   // release whatever did bind, so a retry is possible
            throw new IOException("stand-in TV could not bind on " + bindAddress + ": " + e.getMessage(), e);
        }
        // Daemon threads so a test JVM can exit even if a test forgets to call stop().
        httpPool = Executors.newCachedThreadPool(r -> daemon(r, "stand-in-tv-http-" + bindAddress));
        http.setExecutor(httpPool);
        http.createContext("/", this::handleHttp);
        http.start();
        DatagramSocket ssdp = ssdpSocket, wol = wolSocket;
        loops.add(daemon(() -> receiveLoop(ssdp, this::handleSsdp), "stand-in-tv-ssdp-" + bindAddress));
        loops.add(daemon(() -> receiveLoop(wol, this::handleWol), "stand-in-tv-wol-" + bindAddress));
        loops.forEach(Thread::start);
        if (androidTv != null) androidTv.start();
    }

    /**
     * Closes every socket right away, so the TV looks unreachable as soon as this returns, and
     * waits for the receive loops to end: a UDP socket closed while a thread waits in receive()
     * keeps its port until that thread wakes, and the next stand-in on this address needs it.
     */
    public void stop() {
        List<Thread> ended;
        synchronized (this) {
            if (http != null) { http.stop(0); http = null; }
            if (httpPool != null) { httpPool.shutdownNow(); httpPool = null; }
            if (ssdpSocket != null) { ssdpSocket.close(); ssdpSocket = null; }
            if (wolSocket != null) { wolSocket.close(); wolSocket = null; }
            ended = List.copyOf(loops);
            loops.clear();
        }
        // Outside the lock: a loop may be waiting for it to record a packet.
        joinAll(ended);
        if (androidTv != null) androidTv.stop();
    }

    static void joinAll(List<Thread> threads) {
        for (Thread t : threads) {
            try {
                t.join(10_000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    private static Thread daemon(Runnable r, String name) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        return t;
    }

    // ---------------------------------------------------------------- state for tests

    /** Gives this TV the Android TV remote service on its address (the default ports), before start(). */
    public StandInTv withAndroidTv() {
        androidTv = new StandInAndroidTv(bindAddress, StandInAndroidTv.DEFAULT_REMOTE_PORT, StandInAndroidTv.DEFAULT_PAIRING_PORT);
        return this;
    }

    public StandInAndroidTv getAndroidTv() { return androidTv; }

    public synchronized List<String> getKeys() { return List.copyOf(keys); }
    public synchronized List<String> getLaunched() { return List.copyOf(launched); }
    public synchronized List<String> getMagicPackets() { return List.copyOf(magicPackets); }
    public synchronized List<MediaLaunch> getMediaLaunches() { return List.copyOf(mediaLaunches); }
    public synchronized String getActiveApp() { return activeAppId; }
    public synchronized boolean isPoweredOn() { return poweredOn; }
    public synchronized void setPoweredOn(boolean on) { poweredOn = on; }

    /** Forgets everything received and goes back to the switched-on home screen. */
    public synchronized void clear() {
        keys.clear();
        launched.clear();
        magicPackets.clear();
        mediaLaunches.clear();
        activeAppId = null;
        poweredOn = true;
    }

    public String getBindAddress() { return bindAddress; }
    public String getFriendlyName() { return friendlyName; }
    public String getSerial() { return serial; }
    public String getUuid() { return uuid; }
    public String getWifiMac() { return wifiMac; }
    public String getEthernetMac() { return ethernetMac; }
    public List<App> getApps() { return apps; }
    public int getEcpPort() { return ecpPort; }
    public int getSsdpPort() { return ssdpPort; }
    public int getWolPort() { return wolPort; }
    public String getBaseUrl() { return "http://" + bindAddress + ":" + ecpPort + "/"; }

    // ---------------------------------------------------------------- UDP: SSDP and wake-on-LAN

    private interface PacketHandler { void handle(DatagramSocket socket, DatagramPacket packet) throws IOException; }

    private static void receiveLoop(DatagramSocket socket, PacketHandler handler) {
        byte[] buf = new byte[2048];
        while (!socket.isClosed()) {
            DatagramPacket packet = new DatagramPacket(buf, buf.length);
            try {
                socket.receive(packet);
                handler.handle(socket, packet);
            } catch (IOException e) {
                // A closed socket ends the loop; any other error only loses this one datagram.
            }
        }
    }

    private void handleSsdp(DatagramSocket socket, DatagramPacket packet) throws IOException {
        String text = new String(packet.getData(), packet.getOffset(), packet.getLength(), StandardCharsets.UTF_8);
        String[] lines = text.split("\r?\n");
        if (!lines[0].trim().toUpperCase(Locale.ROOT).startsWith("M-SEARCH * HTTP/1.1")) return;
        Map<String, String> headers = new LinkedHashMap<>();
        for (int i = 1; i < lines.length; i++) {
            int colon = lines[i].indexOf(':');
            if (colon > 0) headers.put(lines[i].substring(0, colon).trim().toUpperCase(Locale.ROOT),
                    lines[i].substring(colon + 1).trim());
        }
        if (!headers.getOrDefault("MAN", "").replace("\"", "").equalsIgnoreCase("ssdp:discover")) return;
        String asked = headers.getOrDefault("ST", "");
        String st;
        if (asked.equalsIgnoreCase("ssdp:all")) st = ECP_ST;   // answer "all" with our main type
        else if (asked.equalsIgnoreCase("upnp:rootdevice") || asked.equalsIgnoreCase(ECP_ST)
                || asked.equalsIgnoreCase(DEVICE_TYPE) || asked.equalsIgnoreCase("uuid:" + uuid)) st = asked;
        else return;   // a search for some other kind of device is not for us
        String usn = st.startsWith("uuid:") ? st : "uuid:" + uuid + "::" + st;
        String reply = "HTTP/1.1 200 OK\r\n"
                + "CACHE-CONTROL: max-age=3600\r\n"
                + "ST: " + st + "\r\n"
                + "USN: " + usn + "\r\n"
                + "EXT:\r\n"
                + "SERVER: Linux UPnP/1.0 StandInTv/1.0\r\n"
                + "LOCATION: " + getBaseUrl() + "\r\n"
                + "\r\n";
        byte[] bytes = reply.getBytes(StandardCharsets.US_ASCII);
        socket.send(new DatagramPacket(bytes, bytes.length, packet.getSocketAddress()));
    }

    private void handleWol(DatagramSocket socket, DatagramPacket packet) {
        String mac = parseMagicPacket(packet.getData(), packet.getOffset(), packet.getLength());
        if (mac == null) return;
        synchronized (this) {
            magicPackets.add(mac);
            // A wake packet for one of our own interfaces switches the screen on, as a real TV would.
            if (mac.equals(wifiMac) || mac.equals(ethernetMac)) poweredOn = true;
        }
    }

    /** Returns the MAC as "AA:BB:.." if the payload holds 6 x 0xFF then one MAC 16 times, else null. */
    static String parseMagicPacket(byte[] data, int offset, int length) {
        if (length < 102) return null;
        for (int i = 0; i < 6; i++) if (data[offset + i] != (byte) 0xFF) return null;
        for (int rep = 1; rep < 16; rep++)
            for (int i = 0; i < 6; i++)
                if (data[offset + 6 + rep * 6 + i] != data[offset + 6 + i]) return null;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 6; i++) {
            if (i > 0) sb.append(':');
            sb.append(String.format("%02X", data[offset + 6 + i] & 0xFF));
        }
        return sb.toString();
    }

    static String normalizeMac(String mac) {
        return mac == null ? "" : mac.trim().replace('-', ':').toUpperCase(Locale.ROOT);
    }

    // ---------------------------------------------------------------- HTTP control API

    private void handleHttp(HttpExchange ex) throws IOException {
        try (InputStream in = ex.getRequestBody()) {
            in.readAllBytes();   // drain the body so keep-alive connections stay usable
        }
        try {
            String method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
            String path = ex.getRequestURI().getRawPath();
            if (path.equals("/")) {
                requireGet(ex, method, () -> sendXml(ex, descriptionXml()));
            } else if (path.equals("/query/device-info")) {
                requireGet(ex, method, () -> sendXml(ex, deviceInfoXml()));
            } else if (path.equals("/query/apps")) {
                requireGet(ex, method, () -> sendXml(ex, appsXml()));
            } else if (path.equals("/query/active-app")) {
                requireGet(ex, method, () -> sendXml(ex, activeAppXml()));
            } else if (path.startsWith("/query/icon/")) {
                App app = findApp(percentDecode(path.substring("/query/icon/".length())));
                if (app == null) send(ex, 404, null, null);
                else requireGet(ex, method, () -> send(ex, 200, "image/png", iconPng(app.id())));
            } else if (path.startsWith("/keypress/") && path.length() > "/keypress/".length()
                    && path.indexOf('/', "/keypress/".length()) < 0) {
                String key = percentDecode(path.substring("/keypress/".length()));
                requirePost(ex, method, () -> { pressKey(key); send(ex, 200, null, null); });
            } else if (path.equals("/launch/" + MEDIA_CHANNEL) && ex.getRequestURI().getRawQuery() != null) {
                Map<String, String> query = parseQuery(ex.getRequestURI().getRawQuery());
                requirePost(ex, method, () -> send(ex, playMedia(query) ? 200 : 400, null, null));
            } else if (path.startsWith("/launch/")) {
                String id = percentDecode(path.substring("/launch/".length()));
                requirePost(ex, method, () -> send(ex, launch(id) ? 200 : 404, null, null));
            } else {
                send(ex, 404, null, null);
            }
        } finally {
            ex.close();
        }
    }

    private interface Action { void run() throws IOException; }

    private static void requireGet(HttpExchange ex, String method, Action action) throws IOException {
        if (method.equals("GET")) action.run(); else send(ex, 405, null, null);
    }

    private static void requirePost(HttpExchange ex, String method, Action action) throws IOException {
        if (method.equals("POST")) action.run(); else send(ex, 405, null, null);
    }

    private synchronized void pressKey(String key) {
        keys.add(key);
        switch (key.toLowerCase(Locale.ROOT)) {
            case "poweron" -> poweredOn = true;
            case "poweroff" -> poweredOn = false;
            case "power" -> poweredOn = !poweredOn;
            case "home" -> activeAppId = null;
            default -> { }
        }
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> out = new LinkedHashMap<>();
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) out.put(percentDecode(pair.substring(0, eq)), percentDecode(pair.substring(eq + 1).replace('+', ' ')));
        }
        return out;
    }

    /** Fetches the media URL as the TV's player would, then records the launch and what came back. */
    private boolean playMedia(Map<String, String> query) {
        String url = query.get("u");
        String kind = query.get("t");
        if (url == null || kind == null) return false;
        int status = -1;
        String contentType = null;
        byte[] body = new byte[0];
        try {
            java.net.HttpURLConnection conn = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            status = conn.getResponseCode();
            contentType = conn.getContentType();
            try (InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream()) {
                if (in != null) body = in.readAllBytes();
            }
            conn.disconnect();
        } catch (IOException e) {
            // An unreachable URL is recorded with status -1.
        }
        synchronized (this) {
            mediaLaunches.add(new MediaLaunch(kind, url, query.get("videoName"), status, contentType, body));
            activeAppId = MEDIA_CHANNEL;
        }
        return true;
    }

    private synchronized boolean launch(String id) {
        if (findApp(id) == null) return false;
        launched.add(id);
        activeAppId = id;
        return true;
    }

    private App findApp(String id) {
        for (App app : apps) if (app.id().equals(id)) return app;
        return null;
    }

    private static void sendXml(HttpExchange ex, String xml) throws IOException {
        send(ex, 200, "text/xml; charset=utf-8",
                ("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n" + xml).getBytes(StandardCharsets.UTF_8));
    }

    /** A null body is sent as an empty body with Content-Length 0. */
    private static void send(HttpExchange ex, int status, String contentType, byte[] body) throws IOException {
        if (contentType != null) ex.getResponseHeaders().set("Content-Type", contentType);
        if (body == null || body.length == 0) {
            ex.sendResponseHeaders(status, -1);
            return;
        }
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(body); }
    }

    private String descriptionXml() {
        return "<root xmlns=\"urn:schemas-upnp-org:device-1-0\">\n"
                + "<specVersion><major>1</major><minor>0</minor></specVersion>\n"
                + "<device>\n"
                + "<deviceType>" + DEVICE_TYPE + "</deviceType>\n"
                + el("friendlyName", friendlyName) + el("manufacturer", vendorName)
                + el("modelName", modelName) + el("modelNumber", modelName)
                + el("serialNumber", serial) + el("UDN", "uuid:" + uuid)
                + "</device>\n</root>\n";
    }

    private synchronized String deviceInfoXml() {
        return "<device-info>\n"
                + el("udn", uuid) + el("serial-number", serial) + el("device-id", serial)
                + el("vendor-name", vendorName) + el("model-name", modelName)
                + el("model-number", modelName) + el("friendly-device-name", friendlyName)
                + el("friendly-model-name", modelName) + el("default-device-name", friendlyName)
                + el("user-device-name", friendlyName) + el("network-type", networkType)
                + el("wifi-mac", wifiMac.toLowerCase(Locale.ROOT))
                + el("ethernet-mac", ethernetMac.toLowerCase(Locale.ROOT))
                + el("supports-ethernet", String.valueOf(!ethernetMac.isEmpty()))
                + el("power-mode", poweredOn ? "PowerOn" : "DisplayOff")
                + el("is-tv", "true") + el("is-stick", "false")
                + el("supports-wake-on-wlan", "true")
                + "</device-info>\n";
    }

    private String appsXml() {
        StringBuilder sb = new StringBuilder("<apps>\n");
        for (App app : apps) sb.append(appElement(app)).append('\n');
        return sb.append("</apps>\n").toString();
    }

    private synchronized String activeAppXml() {
        App app = activeAppId == null ? null : findApp(activeAppId);
        return "<active-app>\n" + (app == null ? "<app>Home</app>" : appElement(app)) + "\n</active-app>\n";
    }

    private static String appElement(App app) {
        return "<app id=\"" + esc(app.id()) + "\" type=\"" + esc(app.type()) + "\" version=\"1.0\">"
                + esc(app.name()) + "</app>";
    }

    private static String el(String name, String value) {
        return "<" + name + ">" + esc(value) + "</" + name + ">\n";
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** Decodes %XX escapes as UTF-8 but leaves '+' alone, since "Lit_+" means a literal plus. */
    static String percentDecode(String s) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '%' && i + 2 < s.length()
                    && Character.digit(s.charAt(i + 1), 16) >= 0 && Character.digit(s.charAt(i + 2), 16) >= 0) {
                out.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
                i += 2;
            } else {
                out.writeBytes(String.valueOf(c).getBytes(StandardCharsets.UTF_8));
            }
        }
        return out.toString(StandardCharsets.UTF_8);
    }

    /** Builds a 1x1 RGB PNG by hand; the colour comes from the app id so icons differ per app. */
    static byte[] iconPng(String appId) {
        int rgb = appId.hashCode() & 0xFFFFFF;
        byte[] raw = {0, (byte) (rgb >> 16), (byte) (rgb >> 8), (byte) rgb};   // filter byte + one pixel
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        byte[] buf = new byte[64];
        int n = deflater.deflate(buf);
        deflater.end();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.writeBytes(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        ByteBuffer ihdr = ByteBuffer.allocate(13).putInt(1).putInt(1).put((byte) 8).put((byte) 2)
                .put((byte) 0).put((byte) 0).put((byte) 0);
        chunk(png, "IHDR", ihdr.array());
        chunk(png, "IDAT", Arrays.copyOf(buf, n));
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream png, String type, byte[] data) {
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        png.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
        png.writeBytes(typeBytes);
        png.writeBytes(data);
        png.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    // ---------------------------------------------------------------- helpers for tests and runs

    public static List<App> defaultApps() {
        return List.of(
                new App("101", "Movie Player", "appl"),
                new App("102", "Music Player", "appl"),
                new App("103", "Photo Viewer", "appl"),
                new App("tvinput.hdmi1", "HDMI 1", "tvin"),
                new App("tvinput.dtv", "Live TV", "tvin"));
    }

    /** A TV whose serial and MACs are derived from its index, so several TVs never clash. */
    public static StandInTv withDefaults(String bindAddress, String friendlyName, int index,
                                         int ecpPort, int ssdpPort, int wolPort) {
        return withDefaults(bindAddress, friendlyName, index, ecpPort, ssdpPort, wolPort, defaultApps());
    }

    /** The same TV with its own apps and inputs. */
    public static StandInTv withDefaults(String bindAddress, String friendlyName, int index,
                                         int ecpPort, int ssdpPort, int wolPort, List<App> apps) {
        String tail = String.format("%02X", index & 0xFF);
        return new StandInTv(bindAddress, friendlyName, DEFAULT_VENDOR, "StandIn 55", "STANDIN" + (1000 + index),
                "02:00:00:AA:00:" + tail, "02:00:00:EE:00:" + tail, index % 2 == 0 ? "wifi" : "ethernet",
                apps, ecpPort, ssdpPort, wolPort);
    }

    /** Starts "Living Room TV" on 127.0.0.2 and "Bedroom TV" on 127.0.0.3 with the default ports. */
    public static List<StandInTv> startDefaultPair() throws IOException {
        return startDefaultPair(DEFAULT_ECP_PORT, DEFAULT_SSDP_PORT, DEFAULT_WOL_PORT);
    }

    public static List<StandInTv> startDefaultPair(int ecpPort, int ssdpPort, int wolPort) throws IOException {
        List<StandInTv> tvs = List.of(
                withDefaults("127.0.0.2", "Living Room TV", 0, ecpPort, ssdpPort, wolPort),
                withDefaults("127.0.0.3", "Bedroom TV", 1, ecpPort, ssdpPort, wolPort));
        try {
            for (StandInTv tv : tvs) tv.start();
        } catch (IOException e) {
            for (StandInTv tv : tvs) tv.stop();
            throw e;
        }
        return tvs;
    }

    /**
     * Usage: StandInTv [--ecp-port N] [--ssdp-port N] [--wol-port N] [ADDRESS NAME]...
     * With no ADDRESS NAME pairs it starts the default pair. Runs until the process is killed.
     */
    public static void main(String[] args) throws Exception {
        int ecp = DEFAULT_ECP_PORT, ssdp = DEFAULT_SSDP_PORT, wol = DEFAULT_WOL_PORT;
        List<String> rest = new ArrayList<>();
        for (int i = 0; i < args.length; i++) {
            switch (args[i]) {
                case "--ecp-port" -> ecp = Integer.parseInt(args[++i]);
                case "--ssdp-port" -> ssdp = Integer.parseInt(args[++i]);
                case "--wol-port" -> wol = Integer.parseInt(args[++i]);
                default -> rest.add(args[i]);
            }
        }
        if (rest.size() % 2 != 0) {
            System.err.println("usage: StandInTv [--ecp-port N] [--ssdp-port N] [--wol-port N] [ADDRESS NAME]...");
            System.exit(2);
        }
        List<StandInTv> tvs = new ArrayList<>();
        if (rest.isEmpty()) {
            tvs.addAll(startDefaultPair(ecp, ssdp, wol));
        } else {
            for (int i = 0; i < rest.size(); i += 2) {
                StandInTv tv = withDefaults(rest.get(i), rest.get(i + 1), i / 2, ecp, ssdp, wol);
                tv.start();
                tvs.add(tv);
            }
        }
        Runtime.getRuntime().addShutdownHook(new Thread(() -> tvs.forEach(StandInTv::stop)));
        for (StandInTv tv : tvs) {
            System.out.println("stand-in TV \"" + tv.getFriendlyName() + "\" at " + tv.getBaseUrl()
                    + " ssdp " + tv.getBindAddress() + ":" + tv.getSsdpPort()
                    + " wol " + tv.getBindAddress() + ":" + tv.getWolPort()
                    + " wifi " + tv.getWifiMac() + " ethernet " + tv.getEthernetMac());
        }
        Thread.currentThread().join();   // the servers run on daemon threads, so keep main alive
    }
}
