// Stand-in for the game's REST server (every serverUrl/url/api_endpoint path and app.state.ApiClient's /client actions), in memory.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

public final class GameServer {

    static final class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    interface Route {
        JsonElement run(Req r);
    }

    static final class Req {
        String method, contentType, msg = "Success";
        String[] args;
        byte[] raw;
        JsonObject body;
        User user;

        String arg(int i) {
            if (i >= args.length) throw new ApiError(400, "Missing path parameter");
            return args[i];
        }
    }

    static final class User {
        int id, sex = 9, coins = Seed.START_COINS, points, level = 1, showAds = 1, gameLives = Seed.MAX_LIVES;
        int total, victories, loose, picVersion;
        String name = "", type = "guest", countryCode = "", phone = "", email = "", uuid = "", playerId = "", pushToken = "";
        boolean vip, bot;
        byte[] pic;
        final Map<String, Integer> jokers = new LinkedHashMap<>();
        final Map<String, String[]> settings = new LinkedHashMap<>(); // key -> {section, value}
    }

    static final class Relation {
        final int from, to;
        String status = "WAITING";

        Relation(int from, int to) {
            this.from = from;
            this.to = to;
        }

        boolean joins(int a, int b) {
            return (from == a && to == b) || (from == b && to == a);
        }
    }

    private static final String KEY_HTTP = "standin.http", KEY_OWNER = "standin.owner";
    private static GameServer instance;

    private final Map<String, Route> routes = new HashMap<>();
    private final Set<String> authRoutes = new HashSet<>();
    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<String, Integer> tokens = new HashMap<>();
    private final List<Relation> relations = new ArrayList<>();
    private final Map<String, String[]> otps = new HashMap<>();      // reference -> {phone, country, code}
    private final Map<String, String[]> sessions = new HashMap<>();  // session id -> {phone, country}
    private final Map<String, String> whatsapp = new HashMap<>();    // reference -> validated phone ("" until then)
    private final Map<String, Integer> acceptedReceipts = new HashMap<>();
    private final List<Map<String, Object>> receipts = new ArrayList<>();
    private final List<Map<String, Object>> pushes = new ArrayList<>();
    private final Map<String, Integer> streamMinutes = new HashMap<>();
    private final Set<String> streamUsers = new HashSet<>();
    private final Map<String, Integer> chatTurns = new HashMap<>();
    private final Random random = new Random();
    private int nextId = 1, nextRef = 1000;
    private String lastSmsCode, base = "http://localhost:" + port();

    private GameServer() {
        for (String[] b : Seed.BOTS) {
            User u = newUser("verified", b[0], Integer.parseInt(b[2]));
            u.bot = true;
            u.countryCode = b[1];
            u.level = Integer.parseInt(b[3]);
            u.points = Integer.parseInt(b[4]);
        }
        routes();
    }

    // ---- start, stop and test hooks ----

    public static int port() {
        return Integer.getInteger("wildtext.server.port", 8765);
    }

    /**
     * Starts the server once per JVM and returns this class loader's instance. The HttpServer is kept in the system
     * properties, so a second copy of this class (another Robolectric sandbox) takes the port over instead of failing.
     */
    public static synchronized GameServer start() {
        if (instance == null) instance = new GameServer();
        Properties p = System.getProperties();
        synchronized (p) {
            HttpServer http = (HttpServer) p.get(KEY_HTTP);
            try {
                if (http == null) {
                    http = HttpServer.create(new InetSocketAddress("localhost", port()), 0);
                    http.setExecutor(Executors.newSingleThreadExecutor(r -> {
                        Thread t = new Thread(r, "standin-server");
                        t.setDaemon(true);
                        return t;
                    }));
                    http.start();
                    p.put(KEY_HTTP, http);
                    System.out.println("[standin] game server listening on http://localhost:" + port());
                }
            } catch (IOException e) {
                throw new IllegalStateException("[standin] cannot listen on port " + port(), e);
            }
            // When another class loader's copy owns the context, it is swapped for this instance's
            // handler, so requests reach whichever sandbox called start last; each copy keeps its
            // own users, tokens and pushes.
            if (p.get(KEY_OWNER) != instance) {
                try {
                    http.removeContext("/");
                } catch (IllegalArgumentException ignored) {
                }
                GameServer me = instance;
                http.createContext("/", me::handle);
                p.put(KEY_OWNER, me);
            }
        }
        return instance;
    }

    /**
     * stop(0) does not wait for exchanges in progress, and clearing instance makes the next start
     * build fresh users from the seed.
     */
    public static synchronized void stop() {
        Properties p = System.getProperties();
        synchronized (p) {
            HttpServer http = (HttpServer) p.remove(KEY_HTTP);
            p.remove(KEY_OWNER);
            if (http != null) http.stop(0);
        }
        instance = null;
    }

    /** Runs the server on its own; the HttpServer's dispatcher thread keeps the JVM alive until it is killed. */
    public static void main(String[] args) {
        start();
    }

    /** The last one-time code "sent by SMS" (also printed to the log). */
    public static String lastSmsCode() {
        GameServer s = start();
        synchronized (s) {
            return s.lastSmsCode;
        }
    }

    /** Every push the server would have sent: to (user id), playerId, title, body, data (the additional data). */
    public static List<Map<String, Object>> pushes() {
        GameServer s = start();
        synchronized (s) {
            return new ArrayList<>(s.pushes);
        }
    }

    /** The user sent the WhatsApp message for this reference from this phone; /checkValidation then succeeds. */
    public static boolean whatsappMessage(String reference, String phone) {
        GameServer s = start();
        synchronized (s) {
            if (!s.whatsapp.containsKey(reference)) return false;
            s.whatsapp.put(reference, digits(phone));
            return true;
        }
    }

    /**
     * A test confirms that a store purchase really happened: receipt is the purchase_data of purchase_minutes
     * (amount = minutes) or "coinOffer:&lt;offerId&gt;" for /purchaseCoinOffer (amount = number of offers bought).
     * Nothing is granted for a purchase call without such a receipt; each receipt is used once.
     */
    public static void acceptReceipt(String receipt, int amount) {
        GameServer s = start();
        synchronized (s) {
            s.acceptedReceipts.put(receipt, amount);
        }
    }

    /** Every purchase call received: kind, user, receipt, requested, granted. */
    public static List<Map<String, Object>> receipts() {
        GameServer s = start();
        synchronized (s) {
            return new ArrayList<>(s.receipts);
        }
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.method = ex.getRequestMethod();
        r.raw = ex.getRequestBody().readAllBytes();
        r.contentType = ex.getRequestHeaders().getFirst("Content-Type");
        String path = ex.getRequestURI().getPath();
        String type = "application/json; charset=utf-8";
        int status = 200;
        byte[] out;
        synchronized (this) {
            String host = ex.getRequestHeaders().getFirst("Host");
            // Each request's Host header rewrites base, so picture URLs use whatever host name the
            // latest client named.
            if (host != null) base = "http://" + host;
            List<String> seg = new ArrayList<>();
            for (String s : path.split("/")) if (!s.isEmpty()) seg.add(s);
            // Skips leading segments until one names a route, so /prefix/user/5 runs user with
            // args [5]; when none matches, name stays empty and the reply is 404.
            int i = 0;
            while (i < seg.size() && !routes.containsKey(seg.get(i)) && !seg.get(i).equals("profilePics")) i++;
            String name = i < seg.size() ? seg.get(i) : "";
            r.args = seg.subList(Math.min(i + 1, seg.size()), seg.size()).toArray(new String[0]);
            JsonElement reply;
            try {
                if (name.equals("profilePics")) {
                    User u = users.get(parseId(r.arg(0)));
                    if (u == null || u.pic == null) throw new ApiError(404, "No profile picture");
                    type = "image/jpeg";
                    out = u.pic;
                    log(r.method, path, status);
                    send(ex, status, type, out);
                    return;
                }
                Route route = routes.get(name);
                if (route == null) throw new ApiError(404, "Unknown path " + path);
                r.body = parseBody(r);
                r.user = userFor(ex.getRequestHeaders());
                if (r.user == null && authRoutes.contains(name)) throw new ApiError(401, "Unauthorized: missing or unknown access token");
                JsonElement results = route.run(r);
                reply = name.equals("client") ? results : envelope(false, 200, r.msg, results);
            } catch (ApiError e) {
                status = e.code;
                reply = name.equals("client") ? obj("status", String.valueOf(e.code), "message", e.getMessage(), "data", new JsonArray())
                        : envelope(true, e.code, e.getMessage(), null);
                // Errors from the client route still answer HTTP 200 and carry the code as a
                // string in status, unlike the envelope with isError that other routes return.
                if (name.equals("client")) status = 200;
            } catch (RuntimeException e) {
                e.printStackTrace();
                status = 500;
                reply = envelope(true, 500, "Server error: " + e, null);
            }
            out = reply.toString().getBytes(StandardCharsets.UTF_8);
        }
        log(r.method, path, status);
        send(ex, status, type, out);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] out) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        if (out.length > 0) ex.getResponseBody().write(out);
        ex.close();
    }

    private static void log(String method, String path, int status) {
        System.out.println("[standin] " + method + " " + path + " -> " + status);
    }

    private static JsonObject parseBody(Req r) {
        boolean json = r.contentType == null || r.contentType.contains("json");
        String text = new String(r.raw, StandardCharsets.UTF_8).trim();
        if (!json || text.isEmpty()) return new JsonObject();
        try {
            return JsonParser.parseString(text).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new ApiError(400, "Malformed JSON body");
        }
    }

    private User userFor(Headers h) {
        String t = h.getFirst("Authorization");
        if (t == null) t = h.getFirst("X-Access-Token");
        if (t == null) t = h.getFirst("access_token");
        if (t == null) return null;
        // Takes the token bare or after a case-insensitive Bearer prefix, from the first of the
        // three headers that is present.
        if (t.regionMatches(true, 0, "Bearer ", 0, 7)) t = t.substring(7);
        Integer id = tokens.get(t.trim());
        return id == null ? null : users.get(id);
    }

    private static JsonObject envelope(boolean error, int code, String message, JsonElement results) {
        JsonObject o = obj("responseHeader", obj("isError", error, "message", message, "code", code),
                "error", error, "message", message);
        if (results != null) o.add("results", results);
        return o;
    }

    // ---- routes ----

    private void route(String name, boolean auth, Route r) {
        routes.put(name, r);
        if (auth) authRoutes.add(name);
    }

    private void routes() {
        // accounts
        route("createGuestUser", false, r -> {
            String uuid = str(r.body, "uuid", "");
            User u = null;
            // Reuses the last guest whose uuid equals a non-empty sent uuid, so the same device
            // uuid logs back into one account; each call issues a new token and older tokens keep
            // working.
            for (User x : users.values()) if (!uuid.isEmpty() && uuid.equals(x.uuid) && x.type.equals("guest")) u = x;
            if (u == null) {
                u = newUser("guest", "", num(r.body, "sex", 9));
                u.name = "Guest" + u.id;
                u.uuid = uuid;
            }
            device(u, r.body);
            r.msg = "Guest account ready";
            return login(u);
        });
        route("createVerifiedUser", false, r -> {
            String[] session = sessions.get(str(r.body, "verifykit_session_id", ""));
            if (session == null) throw new ApiError(400, "Verification session is invalid or expired");
            User u = account(byPhone(session[0]), r.body);
            u.phone = session[0];
            if (!session[1].isEmpty()) u.countryCode = session[1];
            r.msg = "Welcome " + u.name;
            return login(u);
        });
        route("createUserWithGoogle", false, r -> {
            String email = str(r.body, "email", ""), phone = digits(str(r.body, "phone_number", ""));
            User u = null;
            for (User x : users.values()) if (!email.isEmpty() && email.equalsIgnoreCase(x.email)) u = x;
            if (u == null) u = byPhone(phone);
            u = account(u, r.body);
            u.email = email;
            if (!phone.isEmpty()) u.phone = phone;
            u.countryCode = str(r.body, "country_code", u.countryCode).toUpperCase(Locale.ROOT);
            r.msg = "Welcome " + u.name;
            return login(u);
        });
        route("findBySessionId", false, r -> {
            String[] session = sessions.get(str(r.body, "sessionId", ""));
            if (session == null) throw new ApiError(400, "Verification session is invalid or expired");
            User u = byPhone(session[0]);
            if (u == null) throw new ApiError(404, "No account for this phone number");
            return userJson(u);
        });
        route("user", true, r -> {
            if (r.args.length == 0) return userJson(r.user);
            User u = users.get(parseId(r.arg(0)));
            if (u == null) throw new ApiError(404, "User not found");
            return userJson(u);
        });
        route("getUserByCountryCode", true, r -> {
            List<User> bots = new ArrayList<>(), all = new ArrayList<>();
            for (User u : users.values()) {
                if (!u.bot) continue;
                all.add(u);
                if (r.args.length > 0 && u.countryCode.equalsIgnoreCase(r.args[0])) bots.add(u);
            }
            // Falls back to all bots when none has the requested country code, then picks one at
            // random.
            if (bots.isEmpty()) bots = all;
            return userJson(bots.get(random.nextInt(bots.size())));
        });
        route("updateUser", true, r -> {
            User u = r.user;
            if (r.body.has("name")) {
                String name = str(r.body, "name", "").trim();
                if (name.isEmpty()) throw new ApiError(400, "Name cannot be empty");
                u.name = name;
            }
            u.sex = num(r.body, "sex", u.sex);
            u.points = Math.max(0, num(r.body, "points", u.points));
            // Clamped to 1..Seed.MAX_LEVEL, so a sent level of 0 becomes 1.
            u.level = Math.max(1, Math.min(Seed.MAX_LEVEL, num(r.body, "level", u.level)));
            u.playerId = str(r.body, "playerId", u.playerId);
            r.msg = "Profile updated";
            return userJson(u);
        });
        route("uploadProfilePic", true, r -> {
            byte[] img = filePart(r.raw, r.contentType, "image");
            if (img == null || img.length == 0) throw new ApiError(400, "No image received");
            r.user.pic = img;
            r.user.picVersion++;
            r.msg = "Profile picture updated";
            return obj("profilePicUrl", picUrl(r.user));
        });
        route("deleteProfilePic", true, r -> {
            if (r.user.pic == null) throw new ApiError(404, "You have no profile picture");
            r.user.pic = null;
            r.msg = "Profile picture deleted";
            return null;
        });

        route("deleteAccount", true, r -> {
            users.remove(r.user.id);
            tokens.values().removeIf(id -> id == r.user.id);
            relations.removeIf(x -> x.from == r.user.id || x.to == r.user.id);
            r.msg = "Account deleted";
            return null;
        });

        // verification
        route("sendOtp", false, r -> {
            String phone = digits(str(r.body, "phoneNumber", ""));
            if (phone.length() < 6) throw new ApiError(400, "Invalid phone number");
            // Six digits with leading zeros, e.g. 42 becomes 000042; nothing is sent, the code is
            // printed and kept for lastSmsCode.
            String code = String.format(Locale.ROOT, "%06d", random.nextInt(1_000_000)), ref = "R" + nextRef++;
            otps.put(ref, new String[]{phone, str(r.body, "countryCode", "").toUpperCase(Locale.ROOT), code});
            lastSmsCode = code;
            System.out.println("[standin] SMS code for +" + phone + ": " + code);
            r.msg = "Code sent";
            return obj("referenceNumber", ref);
        });
        route("checkOtp", false, r -> {
            String[] otp = otps.get(str(r.body, "reference", ""));
            if (otp == null) throw new ApiError(400, "Unknown or used verification reference");
            if (!otp[0].equals(digits(str(r.body, "phoneNumber", "")))) throw new ApiError(400, "Phone number does not match");
            if (!otp[2].equals(str(r.body, "code", "").trim())) throw new ApiError(400, "Wrong verification code");
            // The reference survives a wrong code and is removed on success, so it yields one
            // session only.
            otps.remove(str(r.body, "reference", ""));
            return obj("sessionId", newSession(otp[0], otp[1]));
        });
        route("verifyWithWhatsapp", false, r -> {
            String ref = "W" + nextRef++;
            whatsapp.put(ref, "");
            return obj("deepLink", "https://wa.me/?text=WildText%20" + ref, "referenceNumber", ref);
        });
        route("checkValidation", false, r -> {
            // The phone stays empty until a test calls whatsappMessage, and only then does this
            // check pass.
            String ref = str(r.body, "referenceId", ""), phone = whatsapp.get(ref);
            if (phone == null) throw new ApiError(404, "Unknown verification reference");
            if (phone.isEmpty()) throw new ApiError(400, "WhatsApp message not received yet");
            whatsapp.remove(ref);
            return obj("sessionId", newSession(phone, ""));
        });

        // settings and texts
        route("getUserSettings", true, r -> settingsJson(r.user));
        route("saveUserSettings", true, r -> {
            String key = str(r.body, "key", "");
            if (key.isEmpty()) throw new ApiError(400, "Missing setting key");
            r.user.settings.put(key, new String[]{str(r.body, "section", "notification"), str(r.body, "value", "")});
            r.msg = "Settings saved";
            return settingsJson(r.user);
        });
        route("getTermsAndConditions", false, r -> arr(obj("id", 1, "message", Seed.TERMS)));
        route("getPrivacyPolicy", false, r -> arr(obj("id", 1, "message", Seed.PRIVACY)));
        route("getAboutUs", false, r -> arr(obj("id", 1, "message", Seed.ABOUT)));
        route("getLanguages", false, r -> {
            JsonArray a = new JsonArray();
            for (String[] l : Seed.LANGUAGES) a.add(obj("id", Integer.parseInt(l[0]), "iso", l[1], "name", l[2]));
            return a;
        });
        route("getSystemSettings", false, r -> pairs(Seed.SYSTEM_SETTINGS));

        // store and coins
        route("getStoreItems", false, r -> {
            JsonArray a = new JsonArray();
            for (String[] s : Seed.STORE)
                a.add(obj("id", Integer.parseInt(s[0]), "itemType", s[1], "item", s[2], "priceInCoin", Integer.parseInt(s[3])));
            return a;
        });
        route("purchaseStoreItem", true, r -> purchaseStoreItem(r));
        route("getCoinOffers", false, r -> {
            JsonArray a = new JsonArray();
            for (String[] o : Seed.COIN_OFFERS)
                a.add(obj("id", Integer.parseInt(o[0]), "count", Integer.parseInt(o[1]), "price", o[2], "isBestOffer", o[3].equals("1")));
            return a;
        });
        route("purchaseCoinOffer", true, r -> {
            String[] offer = find(Seed.COIN_OFFERS, str(r.body, "offerId", ""));
            if (offer == null) throw new ApiError(404, "Coin offer not found");
            String receipt = "coinOffer:" + offer[0];
            // Only a receipt registered by acceptReceipt grants coins, and removing it makes it
            // count once; e.g. acceptReceipt("coinOffer:2", 3) for an offer of 100 coins adds 300.
            // Failed attempts are still logged in receipts before the 402.
            Integer bought = acceptedReceipts.remove(receipt);
            int coins = bought == null ? 0 : bought * Integer.parseInt(offer[1]);
            receipts.add(receipt("coinOffer", String.valueOf(r.user.id), receipt, num(r.body, "amount", 1), coins));
            if (bought == null) throw new ApiError(402, "Purchase could not be verified");
            r.user.coins += coins;
            r.msg = coins + " coins added";
            return obj("coins", r.user.coins);
        });

        // friends and notifications
        route("sendFriendRequest", true, r -> {
            User to;
            if (r.body.has("requestedUserId")) to = users.get(parseId(str(r.body, "requestedUserId", "")));
            else to = byPhone(digits(str(r.body, "phoneNumber", "")));
            if (to == null) throw new ApiError(404, "No account found");
            if (to.id == r.user.id) throw new ApiError(405, "You cannot add your own account");
            if (relation(r.user.id, to.id) != null) throw new ApiError(406, "Friend request already sent");
            relations.add(new Relation(r.user.id, to.id));
            if (!"false".equals(setting(to, "friend_request_notification")))
                push(to, r.user.name, r.user.name + " wants to be your friend", pushData(r.user, "friendship", null));
            r.msg = "Friend request sent";
            return null;
        });
        route("getFriends", true, r -> friendsJson(r.user, true));
        route("getIncomingFollowupRequests", true, r -> friendsJson(r.user, false));
        route("updateFriendRequest", true, r -> {
            Relation rel = relation(r.user.id, parseId(str(r.body, "userId", "")));
            if (rel == null) throw new ApiError(404, "Friend request not found");
            String status = str(r.body, "status", "").toUpperCase(Locale.ROOT);
            if (!Arrays.asList("ACTIVE", "WAITING", "BLOCKED").contains(status)) throw new ApiError(400, "Invalid status");
            // The sender of a waiting request cannot accept it; any other change, including
            // BLOCKED by either side, is allowed.
            if (status.equals("ACTIVE") && rel.status.equals("WAITING") && rel.from == r.user.id)
                throw new ApiError(403, "Only the invited user can accept a request");
            rel.status = status;
            r.msg = "Friend request updated";
            return null;
        });
        route("deleteFriendRequest", true, r -> {
            Relation rel = relation(r.user.id, parseId(str(r.body, "userId", "")));
            if (rel == null) throw new ApiError(404, "Friend request not found");
            relations.remove(rel);
            r.msg = "Removed";
            return null;
        });
        route("isFriend", true, r -> {
            Relation rel = relation(r.user.id, parseId(str(r.body, "userId", "")));
            return obj("isFriend", rel != null && rel.status.equals("ACTIVE"));
        });
        route("sendGameRequestNotification", true, r -> {
            User to = users.get(parseId(str(r.body, "toUser", "")));
            if (to == null) throw new ApiError(404, "User not found");
            JsonObject data = pushData(r.user, "game_request", str(r.body, "roomId", ""));
            data.addProperty("categoryName", str(r.body, "categoryName", ""));
            push(to, r.user.name, r.user.name + " invites you to a " + str(r.body, "categoryName", "quiz") + " battle", data);
            r.msg = "Game request sent";
            return null;
        });
        route("sendMessageNotification", true, r -> {
            User to = users.get(parseId(str(r.body, "toUser", "")));
            if (to == null) throw new ApiError(404, "User not found");
            String message = str(r.body, "message", "");
            if (message.isEmpty()) throw new ApiError(400, "Empty message");
            JsonObject data = pushData(r.user, "message", null);
            data.addProperty("message", message);
            if (!"false".equals(setting(to, "message_notification"))) push(to, r.user.name, message, data);
            r.msg = "Message sent";
            return null;
        });

        // jokers, lives, statistics
        route("getJokers", true, r -> jokersJson(r.user));
        route("useJoker", true, r -> {
            String joker = str(r.body, "joker", "");
            Integer count = r.user.jokers.get(joker);
            if (count == null) throw new ApiError(400, "Unknown joker " + joker);
            if (count <= 0) throw new ApiError(400, "You have no " + joker + " jokers left");
            r.user.jokers.put(joker, count - 1);
            return jokersJson(r.user);
        });
        route("getGameLives", true, r -> livesJson(r.user));
        route("useGameLife", true, r -> {
            if (r.user.gameLives <= 0) throw new ApiError(400, "You have no game lives left");
            r.user.gameLives--;
            return livesJson(r.user);
        });
        route("addGameLifeAndCoin", true, r -> {
            int coin = num(r.body, "coin", 0), life = num(r.body, "life", 0);
            if (coin < 0 || life < 0) throw new ApiError(400, "Amounts must not be negative");
            r.user.coins += coin;
            r.user.gameLives += life;
            return livesJson(r.user);
        });
        route("getBattleStatistics", true, r -> statsJson(r.user));
        route("sendBattleStatistics", true, r -> {
            User owner = users.get(parseId(str(r.body, "ownerUserId", String.valueOf(r.user.id))));
            User opponent = users.get(parseId(str(r.body, "opponentUserId", "")));
            if (owner == null || opponent == null) throw new ApiError(404, "User not found");
            // A draw sets winner to 0, which matches no user since ids start at 1, so only total
            // rises.
            int winner = Boolean.parseBoolean(str(r.body, "isDraw", "false")) ? 0 : parseId(str(r.body, "winnerUserId", "0"));
            owner.total++; // the app reports a battle once for each side, as that side's owner
            if (winner == owner.id) owner.victories++;
            else if (winner == opponent.id) owner.loose++;
            r.msg = "Battle saved";
            return statsJson(owner);
        });

        // questions
        route("getCategories", false, r -> {
            boolean tr = iso(num0(r.args.length > 0 ? r.args[0] : "1")).equals("tr");
            JsonArray a = new JsonArray();
            for (String[] c : Seed.CATEGORIES) a.add(obj("id", Integer.parseInt(c[0]), "name", tr ? c[2] : c[1], "image", ""));
            return a;
        });
        route("getLevels", false, r -> {
            JsonArray a = new JsonArray();
            for (String[] l : Seed.LEVELS) a.add(obj("id", Integer.parseInt(l[0]), "level", l[1]));
            return a;
        });
        route("getQuestions", false, r -> questions(num0(r.arg(0)), num0(r.args.length > 1 ? r.args[1] : "1"), num0(r.args.length > 2 ? r.args[2] : "2")));

        // app.state.ApiClient actions
        route("client", false, this::client);
    }

    private JsonElement purchaseStoreItem(Req r) {
        String[] item = find(Seed.STORE, str(r.body, "itemId", ""));
        if (item == null) throw new ApiError(404, "Store item not found");
        // The cost scales with amount even for items granted once, such as VIP_ACCOUNT; e.g.
        // amount 2 of a 50-coin item costs 100.
        int amount = num(r.body, "amount", 1), cost = Integer.parseInt(item[3]) * amount;
        if (amount <= 0) throw new ApiError(400, "Invalid amount");
        User u = r.user;
        if (u.coins < cost) throw new ApiError(499, "Insufficient coins");
        switch (item[2]) {
            case "VIP_ACCOUNT":
                if (u.vip) throw new ApiError(405, "You are already VIP");
                u.vip = true;
                u.showAds = 0;
                break;
            case "NO_ADS":
                if (u.showAds == 0) throw new ApiError(405, "Ads are already off");
                u.showAds = 0;
                break;
            case "LEVEL_UPGRADE":
                if (u.level >= Seed.MAX_LEVEL) throw new ApiError(406, "You are already at the highest level");
                u.level = Math.min(Seed.MAX_LEVEL, u.level + amount);
                break;
            case "GAME_LIVES":
                if (u.gameLives >= Seed.MAX_LIVES) throw new ApiError(498, "Your game lives are already full");
                u.gameLives = Seed.MAX_LIVES;
                break;
            default:
                u.jokers.merge(item[2], amount, Integer::sum);
        }
        u.coins -= cost;
        r.msg = "Purchase successful";
        return obj("coins", u.coins, "level", u.level, "showAds", u.showAds, "isVip", u.vip, "gameLives", livesJson(u),
                "userJokers", jokersJson(u));
    }

    private JsonArray questions(int category, int language, int level) {
        if (find(Seed.CATEGORIES, String.valueOf(category)) == null) throw new ApiError(404, "Category not found");
        String iso = iso(language);
        List<String[]> matching = new ArrayList<>(), others = new ArrayList<>();
        // A second pass runs only when the first found nothing in this category and language, and
        // it searches English.
        for (int pass = 0; pass < 2 && matching.isEmpty() && others.isEmpty(); pass++) {
            String[] lines = Seed.QUESTIONS.split("\n");
            for (int i = 0; i < lines.length; i++) {
                String[] q = lines[i].split("\\|", -1);
                if (!q[0].equals(String.valueOf(category)) || !q[1].equals(iso)) continue;
                String[] withId = Arrays.copyOf(q, 11);
                withId[10] = String.valueOf(i + 1);
                (q[2].equals(String.valueOf(level)) ? matching : others).add(withId);
            }
            iso = "en"; // no questions in this language yet: English ones
        }
        matching.addAll(others);
        // twice the questions played: the second half stands in for questions changed by the CHANGE_QUESTION joker
        int count = Integer.parseInt(pairs(Seed.SYSTEM_SETTINGS).get("totalQuestion").getAsString()) * 2;
        JsonArray a = new JsonArray();
        for (String[] q : matching.subList(0, Math.min(count, matching.size())))
            a.add(obj("id", Integer.parseInt(q[10]), "question", q[4], "a", q[5], "b", q[6], "c", q[7], "d", q[8], "e", "",
                    "answer", q[9], "image", "", "questionType", Integer.parseInt(q[3])));
        return a;
    }

    private JsonElement client(Req r) {
        String action = str(r.body, "action", ""), key = str(r.body, "user_key", "");
        // Any key calling an action other than token generation is remembered as a stream user,
        // which later earns it a token.
        if (!key.isEmpty() && !action.equals("agora_token_generate")) streamUsers.add(key);
        JsonObject data;
        switch (action) {
            case "get_config":
                data = new JsonObject();
                for (String[] c : Seed.CLIENT_CONFIG) data.addProperty(c[0], Integer.parseInt(c[1]));
                break;
            case "get_user":
                data = viewerJson(key);
                break;
            case "update_token": {
                User u = userForKey(key);
                if (u == null) throw new ApiError(404, "Unknown user " + key);
                u.pushToken = str(r.body, "token", "");
                data = viewerJson(key);
                break;
            }
            case "send_stream_signal": {
                String other = str(r.body, "other_user_key", "");
                User to = userForKey(other), from = userForKey(key);
                // a camera-room video user (no account here) takes every call: the caller gets its accept
                if (to == null && from != null && str(r.body, "type", "").equals("invited_stream")) {
                    push(from, null, null, obj("isHiddenPush", "accept_stream", "otherUserKey", other,
                            "otherUserName", str(r.body, "name", ""), "otherUserProfile", str(r.body, "profile", "")));
                    data = obj("sent", true);
                    break;
                }
                if (to == null) throw new ApiError(404, "Unknown user " + other);
                // the callee's push names the sender: its own name and photo
                push(to, null, null, obj("isHiddenPush", str(r.body, "type", ""), "otherUserKey", key,
                        "otherUserName", viewerName(key), "otherUserProfile", from == null ? "" : picUrl(from)));
                data = obj("sent", true);
                break;
            }
            case "send_message_get_action": {
                String message = str(r.body, "message", "").trim();
                if (message.isEmpty()) throw new ApiError(400, "Empty message");
                data = obj("message", botReply(viewerName(key), message));
                break;
            }
            case "get_video_message": {
                // Counts turns per viewer and partner pair, so VIDEO_LINES are served in order and
                // wrap around.
                int turn = chatTurns.merge(key + ">" + str(r.body, "other_user_key", ""), 1, Integer::sum) - 1;
                data = obj("message", String.format(Seed.VIDEO_LINES[turn % Seed.VIDEO_LINES.length], viewerName(key)));
                break;
            }
            case "update_stream_minutes":
                streamMinutes.put(key, Math.max(0, streamMinutes.getOrDefault(key, 0) - 1));
                data = viewerJson(key);
                break;
            case "purchase_minutes": {
                String receipt = str(r.body, "purchase_data", "");
                Integer minutes = acceptedReceipts.remove(receipt);
                receipts.add(receipt("minutes", key, receipt, num(r.body, "minutes", 0), minutes == null ? 0 : minutes));
                if (minutes == null) throw new ApiError(402, "Purchase could not be verified");
                streamMinutes.merge(key, minutes, Integer::sum);
                data = viewerJson(key);
                break;
            }
            case "agora_token_generate": {
                User u = userForKey(key);
                // Keys seen as stream users or naming a non-bot account get 006, the app id and
                // the first 32 hex digits of a SHA-256 over certificate, channel and user; others
                // get the fixed video_user. This string is not an Agora AccessToken.
                boolean real = streamUsers.contains(key) || (u != null && !u.bot);
                String token = real ? "006" + str(r.body, "app_id", "") + sha256(System.getProperty("wildtext.agora.certificate", "standin-certificate") + ":"
                        + str(r.body, "channel_name", "") + ":" + str(r.body, "user", "")).substring(0, 32) : "video_user";
                data = obj("token", token);
                break;
            }
            default:
                throw new ApiError(404, "Unknown action " + action);
        }
        return obj("status", "200", "data", arr(data));
    }

    // ---- state helpers ----

    private User newUser(String type, String name, int sex) {
        User u = new User();
        u.id = nextId++;
        u.type = type;
        u.name = name;
        u.sex = sex;
        for (String j : Seed.JOKERS) u.jokers.put(j, Seed.START_JOKERS);
        for (String[] s : Seed.USER_SETTINGS) u.settings.put(s[1], new String[]{s[0], s[2]});
        users.put(u.id, u);
        return u;
    }

    /** The account a verified sign-up lands on: the found one, else this device's guest account, else a new one. */
    private User account(User u, JsonObject b) {
        String uuid = str(b, "uuid", ""), name = str(b, "name", "").trim();
        if (name.isEmpty()) throw new ApiError(400, "Name is required");
        if (u == null)
            for (User x : users.values()) if (!uuid.isEmpty() && uuid.equals(x.uuid) && x.type.equals("guest")) u = x;
        if (u == null) u = newUser("verified", name, 9);
        u.type = "verified";
        u.name = name;
        u.sex = num(b, "sex", u.sex);
        if (!uuid.isEmpty()) u.uuid = uuid;
        device(u, b);
        return u;
    }

    private static void device(User u, JsonObject b) {
        u.playerId = str(b, "player_id", u.playerId);
        u.pushToken = str(b, "push_token", u.pushToken);
    }

    private JsonObject login(User u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u.id);
        return obj("access_token", token, "user", userJson(u));
    }

    private String newSession(String phone, String country) {
        String id = UUID.randomUUID().toString();
        sessions.put(id, new String[]{phone, country});
        return id;
    }

    private User byPhone(String phone) {
        // Leading zeros are ignored; numbers of 7 or more digits also match when one ends with the
        // other, e.g. 905551234567 matches 5551234567, while shorter ones must be equal. The first
        // matching user wins.
        String p = phone.replaceFirst("^0+", "");
        if (p.length() < 6) return null;
        for (User u : users.values()) {
            String q = u.phone.replaceFirst("^0+", "");
            if (!q.isEmpty() && (q.equals(p) || (Math.min(p.length(), q.length()) >= 7 && (q.endsWith(p) || p.endsWith(q)))))
                return u;
        }
        return null;
    }

    private Relation relation(int a, int b) {
        for (Relation r : relations) if (r.joins(a, b)) return r;
        return null;
    }

    private static String setting(User u, String key) {
        String[] s = u.settings.get(key);
        return s == null ? null : s[1];
    }

    private void push(User to, String title, String body, JsonObject data) {
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("to", to.id);
        p.put("playerId", to.playerId);
        p.put("pushToken", to.pushToken);
        p.put("title", title);
        p.put("body", body);
        Map<String, String> d = new LinkedHashMap<>();
        // Every data value must be a JSON primitive, because getAsString throws on objects, arrays
        // and JsonNull.
        for (Map.Entry<String, JsonElement> e : data.entrySet()) d.put(e.getKey(), e.getValue().getAsString());
        p.put("data", d);
        pushes.add(p);
        System.out.println("[standin] push to user " + to.id + ": " + (title == null ? data : title + " - " + body));
    }

    private JsonObject pushData(User from, String action, String roomId) {
        JsonObject d = obj("_action", action, "_id", String.valueOf(from.id), "_name", from.name, "_image", picUrl(from),
                "_level", String.valueOf(from.level), "_victories", from.victories, "_loose", from.loose,
                "_totalBattleCount", from.total);
        if (roomId != null) d.addProperty("_roomId", roomId);
        return d;
    }

    private static Map<String, Object> receipt(String kind, String user, String receipt, int requested, int granted) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("kind", kind);
        m.put("user", user);
        m.put("receipt", receipt);
        m.put("requested", requested);
        m.put("granted", granted);
        return m;
    }

    /** A stream user key ("42" or "wild_user_<digits>") names the user whose id is its last nine digits. */
    private User userForKey(String key) {
        String d = digits(key);
        // Keeps the last nine digits, which always fit an int; e.g. wild_user_1234567890123 gives
        // id 567890123, and a key without digits gives null.
        return d.isEmpty() ? null : users.get(Integer.parseInt(d.substring(Math.max(0, d.length() - 9))));
    }

    private String viewerName(String key) {
        User u = userForKey(key);
        return u == null ? "friend" : u.name;
    }

    private static String botReply(String name, String message) {
        String m = message.toLowerCase(Locale.ROOT);
        if (m.matches("(hi|hello|hey|merhaba|selam|hallo|hola|salut)\\b.*")) return "Hi " + name + "! Ready for a quiz battle?";
        if (m.contains("win") || m.contains("won") || m.contains("kazan")) return "Well played, " + name + "! Rematch?";
        if (m.endsWith("?")) return "Good question! What do you think about \"" + message + "\"?";
        return "You said \"" + message + "\". Let's play another round!";
    }

    private static String iso(int languageId) {
        for (String[] l : Seed.LANGUAGES) if (l[0].equals(String.valueOf(languageId))) return l[1];
        return "en";
    }

    private static String[] find(String[][] rows, String id) {
        for (String[] row : rows) if (row[0].equals(id)) return row;
        return null;
    }

    // ---- JSON ----

    private String picUrl(User u) {
        // The version segment changes with each upload, so a client caching by URL fetches the new
        // picture; the route reads only the id segment.
        return u.pic == null ? "" : base + "/profilePics/" + u.id + "/" + u.picVersion + ".jpg";
    }

    private JsonObject userJson(User u) {
        return obj("id", u.id, "name", u.name, "coins", u.coins, "points", u.points, "level", u.level,
                "countryCode", u.countryCode, "sex", u.sex, "type", u.type, "showAds", u.showAds,
                "profilePicUrl", picUrl(u), "isVip", u.vip, "battleStatistics", statsJson(u));
    }

    private static JsonObject statsJson(User u) {
        return obj("total", u.total, "victories", u.victories, "loose", u.loose);
    }

    private static JsonObject livesJson(User u) {
        return obj("gameLives", u.gameLives, "coins", u.coins);
    }

    private static JsonArray jokersJson(User u) {
        JsonArray a = new JsonArray();
        for (Map.Entry<String, Integer> j : u.jokers.entrySet()) a.add(obj("jokerName", j.getKey(), "jokerCount", j.getValue()));
        return a;
    }

    private static JsonArray settingsJson(User u) {
        JsonArray a = new JsonArray();
        for (Map.Entry<String, String[]> s : u.settings.entrySet())
            a.add(obj("section", s.getValue()[0], "key", s.getKey(), "value", s.getValue()[1]));
        return a;
    }

    /** Friends (active, both directions) or incoming requests (waiting, to this user), each {status, userFriend}. */
    private JsonArray friendsJson(User me, boolean active) {
        JsonArray a = new JsonArray();
        for (Relation r : relations) {
            boolean take = active ? r.status.equals("ACTIVE") && (r.from == me.id || r.to == me.id)
                    : r.status.equals("WAITING") && r.to == me.id;
            if (take) a.add(obj("status", r.status, "userFriend", userJson(users.get(r.from == me.id ? r.to : r.from))));
        }
        return a;
    }

    private JsonObject viewerJson(String key) {
        User u = userForKey(key);
        return obj("user_key", key, "user_name", u == null ? "Viewer" : u.name, "user_profile_photo", u == null ? "" : picUrl(u),
                "stream_minutes", streamMinutes.getOrDefault(key, 0), "user_coin", u == null ? 0 : u.coins);
    }

    private static JsonObject pairs(String[][] kv) {
        JsonObject o = new JsonObject();
        for (String[] p : kv) o.addProperty(p[0], p[1]);
        return o;
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            // A null value becomes JsonNull, a JsonElement is used as it is, numbers and booleans
            // become primitives, and anything else goes through toString; keys must be Strings and
            // kv must have an even length.
            o.add((String) kv[i], v == null ? JsonNull.INSTANCE : v instanceof JsonElement ? (JsonElement) v
                    : v instanceof Number ? new JsonPrimitive((Number) v) : v instanceof Boolean ? new JsonPrimitive((Boolean) v)
                    : new JsonPrimitive(v.toString()));
        }
        return o;
    }

    private static JsonArray arr(JsonElement... items) {
        JsonArray a = new JsonArray();
        for (JsonElement e : items) a.add(e);
        return a;
    }

    private static String str(JsonObject b, String k, String def) {
        JsonElement e = b.get(k);
        return e == null || e.isJsonNull() ? def : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static int num(JsonObject b, String k, int def) {
        String v = str(b, k, "").trim();
        if (v.isEmpty()) return def;
        try {
            // Decimals are truncated toward zero, so 2.9 gives 2 and -1.5 gives -1.
            return (int) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            throw new ApiError(400, "Invalid " + k);
        }
    }

    private static int num0(String v) {
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            throw new ApiError(400, "Invalid number " + v);
        }
    }

    /** A user id from a request; 0 (no such user) when it is not a number. */
    private static int parseId(String v) {
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String digits(String phone) {
        return phone == null ? "" : phone.replaceAll("\\D", "");
    }

    private static String sha256(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8)))
                sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The content of the multipart/form-data part with this name, or null. */
    private static byte[] filePart(byte[] raw, String contentType, String name) {
        int b = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (b < 0) throw new ApiError(400, "Expected multipart/form-data");
        // Takes the text after boundary= up to any semicolon, strips quotes and prefixes --;
        // ISO-8859-1 maps each byte to one char, so binary image data survives the String round
        // trip.
        String boundary = "--" + contentType.substring(b + 9).split(";")[0].replace("\"", "").trim();
        for (String part : new String(raw, StandardCharsets.ISO_8859_1).split(Pattern.quote(boundary))) {
            int h = part.indexOf("\r\n\r\n");
            if (h < 0 || !part.substring(0, h).contains("name=\"" + name + "\"")) continue;
            String data = part.substring(h + 4);
            if (data.endsWith("\r\n")) data = data.substring(0, data.length() - 2);
            return data.getBytes(StandardCharsets.ISO_8859_1);
        }
        return null;
    }
}
