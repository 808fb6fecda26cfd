// Stand-in for the app's own backend (http/RetrofitInterface, https://www.babymonitor.example/): a small
// HTTP server on 127.0.0.1 that keeps accounts, verification codes, tokens, families, notices, device
// rights, device audio and feedback in memory and answers the app's POSTs under admin/ with JSON.
// Verification codes stand for the SMS or e-mail: they are written to the log.
package backend;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Answers every request in handle, which puts the query parameters and, for admin/ paths other
 * than feedback, the form body (which wins on a repeated key) into one map, then replies under the
 * same lock as the public synchronized methods; an endpoint that answer does not know gets a 404.
 * A new account or password goes through three calls in order: a code is sent, verifications
 * checks it and returns a salt, and setUser or upPssword must send that salt back, which then
 * salts the password hash. Login replaces the user's token pair. A phone or e-mail change first
 * needs verifyPhone or verifyEmail, which sets a single change ticket held for all users, then an
 * update with a code for the new account.
 */
public class BackendServer {
    private static final long MINUTE = 60_000L, DAY = 24 * 60 * MINUTE;
    private static final long CODE_TTL = 5 * MINUTE, VERIFIED_TTL = 30 * MINUTE, RESEND = MINUTE;
    private static final long TOKEN_TTL = 2 * 60 * MINUTE, REFRESH_TTL = 30 * DAY, TICKET_TTL = 15 * MINUTE;
    private static final int CODES_PER_DAY = 10, WRONG_TRIES = 5, PAGE_SIZE = 20;

    private final HttpServer server;
    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final List<User> users = new ArrayList<>();
    private final Map<String, Code> codes = new HashMap<>();         // account -> latest code
    private final Map<String, List<Long>> sendTimes = new HashMap<>(); // account -> codes sent today
    private final Map<String, Token> tokens = new HashMap<>();
    private Token changeTicket;                                        // last verified current phone/e-mail
    private final Map<String, Set<String>> families = new HashMap<>(); // home id -> member uids
    private final List<Notice> notices = new ArrayList<>();
    private final List<Right> rights = new ArrayList<>();
    private final Map<String, String> deviceNames = new HashMap<>();
    private final Map<String, Map<String, Object>> pendingAudio = new HashMap<>();
    private final Map<String, List<Map<String, Object>>> audios = new HashMap<>();
    private final List<Feedback> feedbacks = new ArrayList<>();
    private final Map<String, String[]> pages = new HashMap<>();
    private Map<String, Object> appVersion;
    private File feedbackDir;
    private int nextUid = 100001, nextNotice = 1;

    private static class User {
        String uid, username, phone = "", email = "", hash, salt, token, refreshToken, cloudPassword;
        int countryCode;
        long synced;
    }

    private static class Code {
        String code, salt;
        int country, wrong;
        long sent, expires;
        boolean verified;
    }

    private static class Token {
        String uid, kind;
        long expires;
    }

    private static class Notice {
        int id, readxd;
        String title, content, type, vtime;
        transient String uid;
    }

    private static class Right {
        String uid, sid;
        int state;
        transient String home;
    }

    /** One feedback as received: the sender's uid, the text and the stored attachments. */
    public static final class Feedback {
        public final String uid, content;
        public final List<File> files = new ArrayList<>();

        Feedback(String uid, String content) {
            this.uid = uid;
            this.content = content;
        }
    }

    private BackendServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        pages.put("privacy", new String[]{"Privacy policy", "This service keeps your account (phone number or"
                + " e-mail, country code, name and a salted password hash), the homes you belong to, your notices,"
                + " the device rights your home's admins set and the feedback you send. Verification codes are"
                + " used once. Nothing is passed on to others."});
        pages.put("agreement", new String[]{"User agreement", "Keep your password to yourself, share cameras only"
                + " with people you trust and use them lawfully. An account that abuses the service may be"
                + " suspended."});
    }

    /** Starts a server on 127.0.0.1; port 0 takes any free port. */
    public static BackendServer start(int port) {
        try {
            BackendServer backend = new BackendServer(port);
            backend.server.start();
            return backend;
        } catch (IOException e) {
            throw new IllegalStateException("backend: cannot listen on port " + port, e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) {
        BackendServer backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("[backend] listening at " + backend.baseUrl());
    }

    /** The last verification code made for an account (phone number or e-mail), or null. */
    public synchronized String lastCode(String account) {
        Code c = codes.get(account);
        return c == null ? null : c.code;
    }

    /** Adds an unread notice for a user; type is one of 官方消息, 系统消息, 营销消息. Returns its id. */
    public synchronized int addNotice(String uid, String title, String content, String type) {
        Notice n = new Notice();
        n.id = nextNotice++;
        n.uid = uid;
        n.title = title;
        n.content = content;
        n.type = type;
        n.vtime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        notices.add(0, n);
        return n.id;
    }

    /** Publishes the newest app version the version request answers. */
    public synchronized void setAppVersion(int versionCode, String versionNumber) {
        appVersion = new LinkedHashMap<>();
        appVersion.put("version_code", versionCode);
        appVersion.put("version_number", versionNumber);
    }

    public synchronized List<Feedback> feedbacks() {
        return new ArrayList<>(feedbacks);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = ex.getRequestBody().readAllBytes();
            Map<String, String> f = new HashMap<>();
            form(ex.getRequestURI().getRawQuery(), f);
            synchronized (this) {
                String[] page = path.startsWith("/page/") ? pages.get(path.substring(6)) : null;
                Object answer = null;
                if (page != null) {
                    reply(ex, 200, "text/html", "<html><head><meta charset=\"utf-8\"><title>" + page[0]
                            + "</title></head><body><h3>" + page[0] + "</h3><p>" + page[1] + "</p></body></html>");
                    return;
                } else if (path.equals("/admin/Account/feedback")) {
                    answer = feedback(f, body, ex.getRequestHeaders().getFirst("Content-Type"));
                } else if (path.startsWith("/admin/")) {
                    form(new String(body, StandardCharsets.UTF_8), f);
                    answer = answer(path.substring(7), f, System.currentTimeMillis());
                }
                if (answer == null) reply(ex, 404, "text/plain", "no such endpoint: " + path);
                else reply(ex, 200, "application/json", gson.toJson(answer));
            }
        } finally {
            ex.close();
        }
    }

    private Object answer(String endpoint, Map<String, String> f, long now) {
        String account = f.getOrDefault("account", "");
        switch (endpoint) {
            case "Account/userRegister": {
                int check = accountCheck(account, f.get("countryCode"));
                if (check != 200) return base(check, "invalid account or country code");
                if (find(account) != null) return base(-7, "account already registered");
                return sendCode(account, Integer.parseInt(f.get("countryCode")), now);
            }
            case "Account/alterPsd": {
                int check = accountCheck(account, f.get("countryCode"));
                if (check != 200) return base(check, "invalid account or country code");
                User u = find(account);
                // a phone number is known only under the dial code it was registered with
                if (u == null || u.phone != null && u.countryCode != Integer.parseInt(f.get("countryCode")))
                    return base(-700, "account not registered");
                return sendCode(account, Integer.parseInt(f.get("countryCode")), now);
            }
            case "Account/sendVerifyCode": {
                int check = accountCheck(account, f.get("countryCode"));
                if (check != 200) return base(check, "invalid account or country code");
                User owner = find(account);
                if ("1".equals(f.get("type")) && owner != null)
                    return base(account.contains("@") ? -6 : -7, "account already registered");
                if ("2".equals(f.get("type")) && owner == null) return base(-700, "account not registered");
                if (!"1".equals(f.get("type")) && !"2".equals(f.get("type"))) return base(-3, "unknown type");
                return sendCode(account, Integer.parseInt(f.get("countryCode")), now);
            }
            case "Account/verifications": {
                int check = checkCode(account, f.get("code"), now);
                if (check != 200) return data(check, "verification failed", null);
                Code c = codes.get(account);
                if (c.salt == null) c.salt = randomHex(8);
                c.verified = true;
                c.expires = Math.max(c.expires, now + VERIFIED_TTL);
                return data(200, "ok", c.salt);
            }
            case "Account/setUser": {
                String password = f.getOrDefault("password", "");
                if (find(account) != null) return base(-3, "account already registered");
                if (password.length() < 8) return base(-2, "password shorter than 8");
                Code c = verified(account, f.get("salt"), now);
                if (c == null) return base(-4, "account not verified");
                User u = new User();
                u.uid = String.valueOf(nextUid++);
                u.cloudPassword = randomHex(16);
                u.username = f.getOrDefault("username", "").isEmpty() ? account : f.get("username");
                if (account.contains("@")) u.email = account;
                else u.phone = account;
                u.countryCode = c.country;
                setPassword(u, c.salt, password);
                users.add(u);
                codes.remove(account);
                return base(200, "ok");
            }
            case "Account/upPssword": {
                String password = f.getOrDefault("password", "");
                User u = find(account);
                if (u == null) return base(-700, "account not registered");
                Code c = verified(account, f.get("salt"), now);
                if (c == null) return base(-4, "account not verified");
                if (password.length() < 8) return base(-2, "password shorter than 8");
                if (hash(u.salt, password).equals(u.hash)) return base(-3, "same as the old password");
                setPassword(u, c.salt, password);
                codes.remove(account);
                return base(200, "ok");
            }
            case "Account/login": {
                User u = find(account);
                if (u == null) return msg(-1, "account not registered", null);
                if (!hash(u.salt, f.getOrDefault("password", "")).equals(u.hash))
                    return msg(-2, "wrong password", null);
                // One session per account: a new sign-in replaces the previous token pair.
                u.token = issue(u.uid, "token", now + TOKEN_TTL);
                u.refreshToken = issue(u.uid, "refresh", now + REFRESH_TTL);
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("uid", u.uid);
                d.put("username", u.username);
                d.put("email", u.email);
                d.put("phoneNumber", u.phone);
                d.put("countryCode", u.countryCode);
                d.put("token", u.token);
                d.put("refreshToken", u.refreshToken);
                d.put("cloudPassword", u.cloudPassword);
                return msg(200, "ok", d);
            }
            case "Account/getTokenData": {
                String t = f.getOrDefault("token", "");
                Token k = tokens.get(t);
                if (t.isEmpty()) return base(-1, "no token");
                if (k == null || !k.kind.equals("token")) return base(-2, "unknown token");
                User u = byUid(k.uid);
                if (u == null) return base(-3, "account deleted");
                if (!t.equals(u.token)) return base(-4, "token replaced");
                if (now > k.expires) return base(-5, "token expired");
                return base(200, "ok");
            }
            case "Account/refreshToken": {
                String t = f.getOrDefault("refreshToken", "");
                Token k = tokens.get(t);
                User u = k == null || !k.kind.equals("refresh") ? null : byUid(k.uid);
                if (u == null) return msg(-11, "unknown refresh token", null);
                if (!t.equals(u.refreshToken)) return msg(-13, "refresh token replaced", null);
                if (now > k.expires) return msg(-12, "refresh token expired", null);
                u.token = issue(u.uid, "token", now + TOKEN_TTL);
                return msg(200, "ok", Map.of("token", u.token));
            }
            case "Account/synchronizeUser": {
                User u = byUid(f.get("uid"));
                if (u == null) return base(-1, "unknown user");
                u.synced = now;
                return base(200, "ok");
            }
            case "Account/verifyEmail":
            case "Account/verifyPhone": {
                boolean email = endpoint.endsWith("Email");
                User u = find(account);
                if (u == null || !account.equals(email ? u.email : u.phone)) return base(-700, "not your account");
                int check = checkCode(account, f.get("code"), now);
                if (check != 200) return base(check, "verification failed");
                changeTicket = new Token();
                changeTicket.uid = u.uid;
                changeTicket.kind = email ? "email" : "phone";
                changeTicket.expires = now + TICKET_TTL;
                codes.remove(account);
                return base(200, "ok");
            }
            case "Account/emailUpdate":
            case "Account/phoneUpdate": {
                boolean email = endpoint.startsWith("Account/email");
                if (accountCheck(account, "86") != 200 || email != account.contains("@"))
                    return base(-1, "invalid account");
                Token t = changeTicket;
                User u = t == null || now > t.expires || !t.kind.equals(email ? "email" : "phone") ? null : byUid(t.uid);
                // A first e-mail has no current one to verify: the signed-in user binds it directly.
                User self = email ? byUid(f.get("uid")) : null;
                if (u == null && self != null && self.email.isEmpty()) u = self;
                User other = find(account);
                if (other != null) return base(other == u ? 3 : 2, "account already in use");
                int check = checkCode(account, f.get("code"), now);
                if (check != 200) return base(check, "verification failed");
                if (u == null) return base(-4, "current account not verified");
                if (email) u.email = account;
                else u.phone = account;
                changeTicket = null;
                codes.remove(account);
                return base(200, "ok");
            }
            case "Account/deleteUser": {
                User u = find(account);
                if (u == null) return base(-700, "account not registered");
                int check = checkCode(account, f.get("code"), now);
                if (check != 200) return base(check, "verification failed");
                users.remove(u);
                codes.remove(account);
                for (Set<String> members : families.values()) members.remove(u.uid);
                rights.removeIf(r -> r.uid.equals(u.uid));
                notices.removeIf(n -> n.uid.equals(u.uid));
                return base(200, "ok");
            }
            case "Account/androidPrivacy":
                return data(200, "ok", baseUrl() + "page/privacy");
            case "Account/androidAgreement":
                return data(200, "ok", baseUrl() + "page/agreement");
            case "Account/androidVersion":
                return msg(200, "ok", appVersion);
            case "Account/setfamily": {
                if (empty(f, "uid", "home_id")) return base(-1, "uid and home_id needed");
                families.computeIfAbsent(f.get("home_id"), k -> new LinkedHashSet<>()).add(f.get("uid"));
                return base(200, "ok");
            }
            case "Account/deletefamily": {
                String home = f.get("home_id");
                if (empty(f, "home_id")) return base(-1, "home_id needed");
                if (families.remove(home) == null) return base(-5, "unknown home");
                rights.removeIf(r -> home.equals(r.home));
                return base(200, "ok");
            }
            case "Account/familyMember": {
                if (empty(f, "home_id")) return base(-1, "home_id needed");
                Set<String> members = families.get(f.get("home_id"));
                if (members == null) return base(-5, "unknown home");
                Map<String, Object> m = base(200, "ok");
                m.put("data", new ArrayList<>(members));
                return m;
            }
            case "Account/deleteFamilyMember": {
                String uid = f.get("uid"), home = f.get("home_id");
                if (empty(f, "uid", "home_id")) return base(-1, "uid and home_id needed");
                Set<String> members = families.get(home);
                if (members == null || !members.remove(uid)) return base(-5, "not a member");
                rights.removeIf(r -> r.uid.equals(uid) && home.equals(r.home));
                return base(200, "ok");
            }
            case "Formb/MessageGet": {
                int page = number(f.get("page"));
                if (page < 1) return msg(-1, "page starts at 1", null);
                List<Notice> mine = new ArrayList<>();
                for (Notice n : notices) if (n.uid.equals(f.get("uid"))) mine.add(n);
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("current_page", page);
                d.put("last_page", Math.max(1, (mine.size() + PAGE_SIZE - 1) / PAGE_SIZE));
                d.put("data", mine.subList(Math.min(mine.size(), (page - 1) * PAGE_SIZE),
                        Math.min(mine.size(), page * PAGE_SIZE)));
                return msg(200, "ok", d);
            }
            case "Formb/Read":
            case "Formb/deleread": {
                Notice n = null;
                for (Notice each : notices)
                    if (each.uid.equals(f.get("uid")) && String.valueOf(each.id).equals(f.get("xid"))) n = each;
                if (n == null) return base(-5, "no such notice");
                if (endpoint.endsWith("Read")) n.readxd = 1;
                else notices.remove(n);
                return base(200, "ok");
            }
            case "Formb/unread": {
                int count = 0;
                for (Notice n : notices) if (n.uid.equals(f.get("uid")) && n.readxd == 0) count++;
                return data(200, "ok", String.valueOf(count));
            }
            case "Equipment/equipment_s":
            case "Equipment/equipment_p": {
                boolean byDevice = endpoint.endsWith("_s");
                String key = f.get(byDevice ? "sid" : "uid");
                if (key == null || key.isEmpty()) return msg(-1, "sid or uid needed", null);
                List<Right> rows = new ArrayList<>();
                for (Right r : rights) if (key.equals(byDevice ? r.sid : r.uid)) rows.add(r);
                return msg(200, "ok", rows);
            }
            case "Equipment/equipment_u": {
                int state = number(f.get("state"));
                if (empty(f, "uid", "jid", "sid") || state < 0 || state > 1) return base(-1, "uid, jid, sid, state 0/1");
                Right row = null;
                for (Right r : rights) if (r.uid.equals(f.get("uid")) && r.sid.equals(f.get("sid"))) row = r;
                if (row == null) {
                    row = new Right();
                    row.uid = f.get("uid");
                    row.sid = f.get("sid");
                    rights.add(row);
                }
                row.home = f.get("jid");
                row.state = state;
                return base(200, "ok");
            }
            case "Equipment/updateDeviceName": {
                if (empty(f, "sid", "name")) return base(-1, "sid and name needed");
                deviceNames.put(f.get("sid"), f.get("name"));
                return base(200, "ok");
            }
            case "Equipment/getSts": {
                Map<String, Object> c = new LinkedHashMap<>();
                c.put("AccessKeyId", "STS." + randomHex(8));
                c.put("AccessKeySecret", randomHex(16));
                c.put("SecurityToken", randomHex(32));
                c.put("Expiration", new Date(now + 60 * MINUTE).toInstant().toString());
                return msg(200, "ok", Map.of("Credentials", c));
            }
            case "Equipment/copyFile": {
                if (empty(f, "sid", "path") || !f.getOrDefault("md5", "").matches("[0-9a-f]{32}"))
                    return base(-1, "sid, path and md5 needed");
                Map<String, Object> audio = new LinkedHashMap<>();
                audio.put("path", f.get("path"));
                audio.put("md5", f.get("md5"));
                audio.put("time", now / 1000);
                pendingAudio.put(f.get("sid"), audio);
                return base(200, "ok");
            }
            case "Equipment/confirmAddAudioToDevice": {
                Map<String, Object> audio = pendingAudio.remove(f.getOrDefault("sid", ""));
                if (audio == null) return base(-5, "no copied audio for this device");
                // The device keeps the last confirmed recording.
                audios.put(f.get("sid"), new ArrayList<>(List.of(audio)));
                return base(200, "ok");
            }
            case "Equipment/getDeviceAudio": {
                if (empty(f, "sid")) return msg(-1, "sid needed", null);
                return msg(200, "ok", Map.of("audioList", audios.getOrDefault(f.get("sid"), new ArrayList<>())));
            }
            default:
                return null;
        }
    }

    // feedback: uid and content come as query parameters, the files as multipart parts
    private Object feedback(Map<String, String> f, byte[] body, String type) throws IOException {
        if (empty(f, "uid", "content")) return base(-1, "uid and content needed");
        Feedback fb = new Feedback(f.get("uid"), f.get("content"));
        if (type != null && type.contains("boundary=")) {
            String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
            String all = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : all.split(Pattern.quote(boundary))) {
                int split = part.indexOf("\r\n\r\n");
                if (split < 0 || split + 6 > part.length()) continue;
                byte[] data = part.substring(split + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
                if (data.length == 0) continue;
                if (feedbackDir == null) feedbackDir = Files.createTempDirectory("backend-feedback").toFile();
                Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(part.substring(0, split));
                File file = new File(feedbackDir, (feedbacks.size() + 1) + "-" + fb.files.size() + "-"
                        + (name.find() ? name.group(1).replaceAll("[^\\w.-]", "_") : "part"));
                Files.write(file.toPath(), data);
                fb.files.add(file);
            }
        }
        feedbacks.add(fb);
        return base(200, "ok");
    }

    private int accountCheck(String account, String countryCode) {
        if (!account.matches("\\d{5,15}") && !account.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return -1;
        int country = number(countryCode);
        // an e-mail address needs no dial code: the app sends 0 with it
        return !account.contains("@") && (country < 1 || country > 999) ? -2 : 200;
    }

    private Map<String, Object> sendCode(String account, int country, long now) {
        Code last = codes.get(account);
        if (last != null && !last.verified && now - last.sent < RESEND) return base(-2000, "wait a minute");
        List<Long> times = sendTimes.computeIfAbsent(account, k -> new ArrayList<>());
        times.removeIf(t -> now - t > DAY);
        if (times.size() >= CODES_PER_DAY) return base(-1000, "no more codes today");
        times.add(now);
        Code c = new Code();
        c.code = String.format("%04d", random.nextInt(10000));
        c.country = country;
        c.sent = now;
        c.expires = now + CODE_TTL;
        codes.put(account, c);
        System.out.println("[backend] verification code for " + account + ": " + c.code);
        return base(200, "ok");
    }

    // 200, -9556 (no code, expired or too many wrong tries) or -2600 (wrong code)
    private int checkCode(String account, String code, long now) {
        Code c = codes.get(account);
        if (c == null || now > c.expires || c.wrong >= WRONG_TRIES) return -9556;
        if (!c.code.equals(code)) {
            c.wrong++;
            return -2600;
        }
        return 200;
    }

    private Code verified(String account, String salt, long now) {
        Code c = codes.get(account);
        return c == null || !c.verified || now > c.expires || !c.salt.equals(salt) ? null : c;
    }

    private void setPassword(User u, String salt, String password) {
        u.salt = salt;
        u.hash = hash(salt, password);
    }

    private String issue(String uid, String kind, long expires) {
        Token t = new Token();
        t.uid = uid;
        t.kind = kind;
        t.expires = expires;
        String value = randomHex(16);
        tokens.put(value, t);
        return value;
    }

    private User find(String account) {
        for (User u : users) if (account.equals(u.phone) || account.equals(u.email)) return u;
        return null;
    }

    private User byUid(String uid) {
        for (User u : users) if (u.uid.equals(uid)) return u;
        return null;
    }

    private static boolean empty(Map<String, String> f, String... keys) {
        for (String k : keys) if (f.getOrDefault(k, "").isEmpty()) return true;
        return false;
    }

    private static int number(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static Map<String, Object> base(int code, String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("Msg", msg);
        return m;
    }

    private static Map<String, Object> data(int code, String msg, String data) {
        Map<String, Object> m = base(code, msg);
        m.put("data", data);
        return m;
    }

    private static Map<String, Object> msg(int code, String msg, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("msg", msg);
        m.put("data", data);
        return m;
    }

    private String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return hex(b);
    }

    private static String hash(String salt, String password) {
        try {
            return hex(MessageDigest.getInstance("SHA-256").digest((salt + password).getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte x : bytes) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    private static void form(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) into.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private static void reply(HttpExchange ex, int status, String type, String text) throws IOException {
        byte[] out = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }
}
