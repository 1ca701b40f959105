// Stand-in for the game server, not the real one: a plain local server for the J2ME client.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The stand-in game server: HTTP on one port. POST /game?P=playerId&S=sessionKey carries frames
 * [u16 cmd][i32 len][payload]; the reply body holds one reply frame per request frame, in order,
 * then the frames pushed to the session. /photo?P=&S=&D=hexFrame carries the request frame in the
 * URL and raw bytes in the body, and answers with one frame. Every command has one method in the
 * command classes (CoreCommands, PhotoCommands, MailCommands, ItemCommands, SkillCommands,
 * QuestCommands, ArenaCommands, SocialCommands, OpCommands, CraftCommands, BoardCommands,
 * HeroCommands, SkyCommands, StreakCommands, RaidCommands, EscortCommands, WarCommands,
 * WorldCommands, ShopCommands, RewardCommands, CompanionCommands, MonsterCommands,
 * NationCommands), registered by id.
 */
public final class GameServer {
    public static final int DEFAULT_PORT = 28080;

    /** What a command needs before it runs. */
    enum Need {
        NOTHING, ACCOUNT, ROLE
    }

    /** One command method. */
    interface Command {
        void run(Call call);
    }

    private static final class Entry {
        final Need need;
        final Command command;

        Entry(Need need, Command command) {
            this.need = need;
            this.command = command;
        }
    }

    /** A logged-in account: its key, the role in the world, and the frames waiting to be pushed. */
    static final class Session {
        final String key;
        final World.Account account;
        World.Role role;
        final List<byte[]> pushes = new ArrayList<>();

        Session(String key, World.Account account) {
            this.key = key;
            this.account = account;
        }
    }

    /** One request frame being answered. */
    static final class Call {
        final GameServer server;
        final World world;
        final Session session;
        final int cmd;
        final Wire.In in;
        final Wire.Out out = new Wire.Out();
        /** Raw body of a photo request (the image). */
        final byte[] body;
        /** Id of the reply frame (the request's id unless a command says otherwise). */
        int replyCmd;
        /** The session a login (VERSION) started: later frames and the pushes belong to it. */
        Session started;

        Call(GameServer server, Session session, int cmd, byte[] payload, byte[] body) {
            this.server = server;
            this.world = server.world;
            this.session = session;
            this.cmd = cmd;
            this.in = new Wire.In(payload);
            this.body = body;
            this.replyCmd = cmd;
        }

        World.Role role() {
            return session == null ? null : session.role;
        }

        /** ERR: a negative status, then the message. */
        void fail(int status, String message) {
            out.b(status).str(message);
        }

        /** A refusal of a command that answers nothing: a NOTICE in the reply's place (the client's send is then false). */
        void refuse(String title, String text) {
            replyCmd = Pushes.NOTICE;
            out.str(title).str(text);
        }

        /** Queues a frame for this session, sent after the replies of the exchange. */
        void push(int cmd, Wire.Out payload) {
            if (session != null) {
                server.push(session, cmd, payload);
            }
        }

        /** ITEMS push (21016) of the slots of the role that changed. */
        void pushItems(List<Integer> slots) {
            if (slots != null && !slots.isEmpty() && role() != null) {
                push(Pushes.ITEMS, Pushes.items(world, role(), false, slots));
            }
        }

        /** PLAYER_UPDATE push (21002) of the named stats of the role. */
        void pushStats(int... ids) {
            if (role() != null) {
                Wire.Out o = new Wire.Out();
                Records.updates(o, role(), ids);
                push(Pushes.PLAYER_UPDATE, o);
            }
        }
    }

    final World world;
    private final String address;
    private final int requestedPort;
    private volatile HttpServer http;
    private final Map<Integer, Entry> commands = new HashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();

    public GameServer(Path worldFile, String address, int port) throws IOException {
        this(World.load(worldFile), address, port);
    }

    GameServer(World world, String address, int port) {
        this.world = world;
        this.address = address;
        this.requestedPort = port;
        CoreCommands.register(this);
        PhotoCommands.register(this);
        MailCommands.register(this);
        ItemCommands.register(this);
        SkillCommands.register(this);
        QuestCommands.register(this);
        ArenaCommands.register(this);
        SocialCommands.register(this);
        OpCommands.register(this);
        CraftCommands.register(this);
        BoardCommands.register(this);
        HeroCommands.register(this);
        SkyCommands.register(this);
        StreakCommands.register(this);
        RaidCommands.register(this);
        EscortCommands.register(this);
        WarCommands.register(this);
        WorldCommands.register(this);
        ShopCommands.register(this);
        RewardCommands.register(this);
        CompanionCommands.register(this);
        MonsterCommands.register(this);
        NationCommands.register(this);
        DepotCommands.register(this);
    }

    /** A server of the given world text (tests). */
    public static GameServer fromText(String worldText, String address, int port) throws IOException {
        return new GameServer(World.parseText(worldText), address, port);
    }

    void on(int cmd, Need need, Command command) {
        if (commands.put(cmd, new Entry(need, command)) != null) {
            throw new IllegalStateException("command " + cmd + " registered twice");
        }
    }

    public synchronized void start() throws IOException {
        http = HttpServer.create(new InetSocketAddress(address, requestedPort), 0);
        http.createContext("/game", this::serveGame);
        http.createContext("/photo", this::servePhoto);
        http.createContext("/quit", this::serveQuit);
        http.setExecutor(null);
        http.start();
    }

    /** Stops serving; a request still running may finish (it needs the lock this does not hold). */
    public void stop() {
        HttpServer running;
        synchronized (this) {
            running = http;
            http = null;
        }
        if (running != null) {
            running.stop(0);
        }
    }

    /** The port bound by start (the one asked for, or a free one when 0 was asked). */
    public int getPort() {
        return http == null ? requestedPort : http.getAddress().getPort();
    }

    // ---- sessions ---------------------------------------------------------------------------

    synchronized Session login(World.Account account) {
        // a second login of the account ends the first session
        sessions.values().removeIf(s -> s.account == account);
        Session s = new Session(UUID.randomUUID().toString().replace("-", "").substring(0, 16), account);
        sessions.put(s.key, s);
        return s;
    }

    /** Roles in the world now. */
    synchronized int onlineCount() {
        int n = 0;
        for (Session s : sessions.values()) {
            if (s.role != null) {
                n++;
            }
        }
        return n;
    }

    /** The session of the role, when its account is logged in with it in the world. */
    synchronized Session sessionOf(int roleId) {
        for (Session s : sessions.values()) {
            if (s.role != null && s.role.id == roleId) {
                return s;
            }
        }
        return null;
    }

    /** The roles in the world. */
    synchronized List<World.Role> rolesInWorld() {
        List<World.Role> list = new ArrayList<>();
        for (Session s : sessions.values()) {
            if (s.role != null) {
                list.add(s.role);
            }
        }
        return list;
    }

    /** Roles in the world on the map. */
    synchronized List<World.Role> rolesOnMap(int mapId) {
        List<World.Role> list = new ArrayList<>();
        for (Session s : sessions.values()) {
            if (s.role != null && s.role.map == mapId) {
                list.add(s.role);
            }
        }
        return list;
    }

    synchronized void push(Session s, int cmd, Wire.Out payload) {
        s.pushes.add(Wire.frame(cmd, payload.toBytes()));
    }

    // ---- HTTP -------------------------------------------------------------------------------

    private static Map<String, String> query(HttpExchange ex) {
        Map<String, String> q = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw == null) {
            return q;
        }
        for (String part : raw.split("&")) {
            int eq = part.indexOf('=');
            String k = eq < 0 ? part : part.substring(0, eq);
            String v = eq < 0 ? "" : part.substring(eq + 1);
            q.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return q;
    }

    private static byte[] readBody(HttpExchange ex) throws IOException {
        try (InputStream in = ex.getRequestBody()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            int n;
            while ((n = in.read(chunk)) != -1) {
                body.write(chunk, 0, n);
            }
            return body.toByteArray();
        }
    }

    private static void reply(HttpExchange ex, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
        ex.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private synchronized Session findSession(Map<String, String> q) {
        Session s = sessions.get(q.getOrDefault("S", ""));
        if (s == null || !String.valueOf(s.account.id).equals(q.getOrDefault("P", ""))) {
            return null;
        }
        return s;
    }

    private void serveGame(HttpExchange ex) throws IOException {
        try {
            Map<String, String> q = query(ex);
            byte[] body = readBody(ex);
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            synchronized (this) {
                Session session = findSession(q);
                boolean expired = false;
                for (Wire.Frame f : Wire.parseFrames(body)) {
                    Call call = new Call(this, session, f.cmd, f.payload, null);
                    expired |= !run(call);
                    if (call.started != null) {
                        session = call.started;
                    }
                    answer.write(Wire.frame(call.replyCmd, call.out.toBytes()));
                }
                if (expired) {
                    answer.write(Wire.frame(21000, new Wire.Out().str("Сессия завершена, войдите снова.").toBytes()));
                }
                if (session != null) {
                    for (byte[] p : session.pushes) {
                        answer.write(p);
                    }
                    session.pushes.clear();
                }
            }
            reply(ex, answer.toByteArray());
        } catch (RuntimeException e) {
            e.printStackTrace();
            ex.sendResponseHeaders(500, -1);
            ex.close();
        }
    }

    private void servePhoto(HttpExchange ex) throws IOException {
        try {
            Map<String, String> q = query(ex);
            byte[] body = "POST".equalsIgnoreCase(ex.getRequestMethod()) ? readBody(ex) : new byte[0];
            List<Wire.Frame> frames = Wire.parseFrames(Wire.hexToBytes(q.get("D")));
            byte[] answer;
            synchronized (this) {
                Session session = findSession(q);
                if (frames.isEmpty()) {
                    answer = new byte[0];
                } else {
                    Wire.Frame f = frames.get(0);
                    Call call = new Call(this, session, f.cmd, f.payload, body);
                    if (!run(call)) {
                        call.out.b(-1).str("Сессия завершена, войдите снова.");
                    }
                    answer = Wire.frame(call.replyCmd, call.out.toBytes());
                }
            }
            reply(ex, answer);
        } catch (RuntimeException e) {
            e.printStackTrace();
            ex.sendResponseHeaders(500, -1);
            ex.close();
        }
    }

    /** The client's quit URL (JAD quitUrl) opens this page when the game exits. */
    private void serveQuit(HttpExchange ex) throws IOException {
        byte[] text = "Bye.".getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        ex.sendResponseHeaders(200, text.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(text);
        }
    }

    /**
     * Runs the command of the call; false when it needs a session the caller lacks (the client is
     * then told with a FATAL push). A command that needs a role in the world gets an empty reply
     * without one.
     */
    private boolean run(Call call) {
        Entry e = commands.get(call.cmd);
        if (e == null) {
            System.err.println("stand-in server: no command " + call.cmd + " (empty reply)");
            return true;
        }
        if (e.need != Need.NOTHING && call.session == null) {
            return false;
        }
        if (e.need == Need.ROLE && call.session.role == null) {
            return true;
        }
        e.command.run(call);
        return true;
    }

    /** Args: [world file] [port] [address]; defaults stubs/world.txt, 28080, 127.0.0.1. */
    public static void main(String[] args) throws IOException {
        Path file = Paths.get(args.length > 0 ? args[0] : "stubs/world.txt");
        int port = args.length > 1 ? Integer.parseInt(args[1]) : DEFAULT_PORT;
        String address = args.length > 2 ? args[2] : "127.0.0.1";
        GameServer server = new GameServer(file, address, port);
        server.start();
        System.out.println("stand-in game server on http://" + address + ":" + server.getPort() + "/game (world " + file + ")");
    }
}
