// Stand-in for the app's backend server: its state, in memory, seeded from stubs/server/data/seed.json.
package cn.calravel.hkbger.standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.math.BigInteger;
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

/** All calls run under this object's lock (see StandInServer.api). */
final class Store {

    final JsonObject seed;
    final Map<Integer, User> users = new HashMap<>();
    final Map<String, Integer> tokens = new HashMap<>();
    final Map<String, Integer> devices = new HashMap<>();
    final Map<Integer, Project> projects = new LinkedHashMap<>();
    final Map<String, Order> orders = new HashMap<>();
    final Set<String> usedPurchaseTokens = new java.util.HashSet<>();
    final Map<String, String> emailCodes = new HashMap<>();
    final Map<Integer, Integer> favouriteCounts = new HashMap<>();
    /** Feedback, user actions, statistics and channel reports, newest last. */
    final List<JsonObject> records = new ArrayList<>();
    final SecureRandom random = new SecureRandom();
    int nextUid = 10001;
    int nextProject = 5001;
    int nextOrder = 1;
    int nextAd = 1;

    static final class User {
        int uid;
        String deviceId = "";
        String name;
        int vipLevel;
        long vipEnd;
        int bcoin;
        String gender = "";
        String location = "";
        String email = "";
        String birthday = "";
        String industry = "";
        String avatar = "";
        int templateNotice = 1;
        int productionNotice = 1;
        final Set<String> guides = new LinkedHashSet<>();
        final LinkedHashSet<Integer> favourites = new LinkedHashSet<>();
        String lastSignIn = "";
        String firebaseToken = "";
        String channel = "";
        String subscription = "";
        String googleAccount = "";
    }

    static final class Project {
        int id;
        int uid;
        int templetId;
        int renderType;
        String draftData = "";
        String modifiedSlot = "";
        /** Files still missing: name to md5, in the order the project lists them. */
        final Map<String, String> missing = new LinkedHashMap<>();
        final Map<String, String> arrived = new LinkedHashMap<>();
        /** 0 waiting for files, -1 rendering, 1 done, 2 expired. */
        int status;
        long created;
        long updated;
        long renderDone;
        String video = "";
        String cover = "";
        String videoMd5 = "";
    }

    static final class Order {
        String outTradeNo;
        int uid;
        JsonObject goods;
        String receiptMd5;
        boolean credited;
    }

    Store(File seedFile) throws Exception {
        seed = JsonParser.parseString(new String(Files.readAllBytes(seedFile.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement t : seed.getAsJsonArray("templates")) {
            JsonObject o = t.getAsJsonObject();
            favouriteCounts.put(o.get("templet_id").getAsInt(), o.get("favourite_count").getAsInt());
        }
    }

    /** The user owning this uid/token pair, or null (the caller answers 401). */
    User auth(int uid, String token) {
        Integer owner = token == null ? null : tokens.get(token);
        return owner != null && owner == uid ? users.get(uid) : null;
    }

    String issueToken(User u) {
        String token = new BigInteger(128, random).toString(16);
        tokens.put(token, u.uid);
        return token;
    }

    User newUser(String deviceId) {
        User u = new User();
        u.uid = nextUid++;
        u.deviceId = deviceId;
        u.name = "User" + u.uid;
        users.put(u.uid, u);
        if (!deviceId.isEmpty()) devices.put(deviceId, u.uid);
        return u;
    }

    /** The user's VIP level; it falls back to 0 once the subscription has ended. */
    int level(User u) {
        if (u.vipLevel > 0 && u.vipEnd > 0 && u.vipEnd < System.currentTimeMillis()) {
            u.vipLevel = 0;
            u.subscription = "";
        }
        return u.vipLevel;
    }

    /** Highest template level the user may export in full: free templates (10-19) for everyone, one band more per VIP band. */
    int maxCompleteLevel(User u) {
        int level = level(u);
        return level < 10 ? 19 : level / 10 * 10 + 9;
    }

    JsonObject template(int id) {
        for (JsonElement t : seed.getAsJsonArray("templates")) {
            if (t.getAsJsonObject().get("templet_id").getAsInt() == id) return t.getAsJsonObject();
        }
        return null;
    }

    JsonObject find(String list, String key, int id) {
        for (JsonElement e : seed.getAsJsonArray(list)) {
            if (e.getAsJsonObject().get(key).getAsInt() == id) return e.getAsJsonObject();
        }
        return null;
    }

    void record(String kind, User u, JsonObject body) {
        JsonObject r = body.deepCopy();
        r.addProperty("kind", kind);
        r.addProperty("by_uid", u == null ? 0 : u.uid);
        r.addProperty("time", time(System.currentTimeMillis()));
        records.add(r);
    }

    static String time(long millis) {
        return millis <= 0 ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    static String md5(byte[] data) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String md5(String s) {
        return md5(s.getBytes(StandardCharsets.UTF_8));
    }

    /** One page (1-based) of a list. */
    static <T> List<T> page(List<T> all, int page, int size) {
        if (page < 1) page = 1;
        if (size < 1) size = 20;
        int from = Math.min(all.size(), (page - 1) * size);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }
}
