/*
 * Loads seed.json from the class path and throws if it is missing. It turns the seed's relative
 * values into absolute times: vipDays becomes vipUntil, lastActive minutes-ago becomes a
 * timestamp, and ageMinutes becomes createTimeMillis. It also pushes each seeded user's profile to
 * the IM service. Pairwise relations are kept as "a>b" keys, so blocked checks both orders and
 * daily counts match keys by prefix and times from local midnight. Answer beans are LinkedHashMaps
 * built by map, which drops null values, so a field with no value is left out rather than sent as
 * null.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.netease.nimlib.sdk.NIMServerSide;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the kankan backend's storage: everything the backend stand-in knows, in memory,
 * seeded from seed.json (beside this file, copied to the class path by the build). Holds the users,
 * sessions, SMS codes, posts, visits, blocks, likes, gifts, orders and uploads, and builds the
 * answers' beans (as maps keyed by the bean property names) from them.
 */
final class State {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    final JsonObject seed;
    final JsonObject config;
    final Map<String, Account> users = new LinkedHashMap<>();
    final Map<String, String> sessions = new HashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();
    final List<Topic> topics = new ArrayList<>();
    final List<Visit> visits = new ArrayList<>();
    /** Pairs "a>b": a blocked b, a liked b's cover, a may write to b after paying, a bought b's WeChat... */
    final Set<String> blocks = new HashSet<>();
    final Set<String> coverLikes = new HashSet<>();
    final Set<String> chatUnlocks = new HashSet<>();
    final Set<String> forceUnlocked = new HashSet<>();
    final Set<String> wxBought = new HashSet<>();
    final Set<String> loathedTopics = new HashSet<>();
    final Map<String, Integer> messageCounts = new HashMap<>();
    final Map<String, Long> chatStarts = new HashMap<>();
    final Map<String, Map<String, Integer>> giftsReceived = new HashMap<>();
    final Map<String, JsonObject> orders = new LinkedHashMap<>();
    final Map<String, byte[]> uploads = new HashMap<>();
    final Map<String, Long> offerStarts = new HashMap<>();
    final List<Map<String, String>> reports = new ArrayList<>();
    int nextId = 1000;

    static final class Visit {
        final int id;
        final String from;
        final String to;
        final long time;

        Visit(int id, String from, String to, long time) {
            this.id = id;
            this.from = from;
            this.to = to;
            this.time = time;
        }
    }

    State() {
        InputStream in = State.class.getResourceAsStream("seed.json");
        if (in == null) {
            throw new IllegalStateException("server/seed.json is not on the class path");
        }
        seed = GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
        config = seed.getAsJsonObject("config");
        long now = System.currentTimeMillis();
        List<Account> seeded = GSON.fromJson(seed.get("users"), new TypeToken<List<Account>>() { }.getType());
        for (Account a : seeded) {
            a.vipUntil = a.vipDays > 0 ? now + a.vipDays * 86400000L : 0;
            a.lastActive = now - a.lastActive * 60000L;
            users.put(a.accountId, a);
            imProfile(a);
        }
        List<Topic> seededTopics = GSON.fromJson(seed.get("topics"), new TypeToken<List<Topic>>() { }.getType());
        for (Topic t : seededTopics) {
            t.createTimeMillis = now - t.ageMinutes * 60000L;
            topics.add(t);
        }
        // The package /checkAppUpdate names (a stand-in file; the app only downloads and hands it to the installer).
        JsonObject update = seed.getAsJsonObject("appUpdate");
        String apk = update.get("downloadUrl").getAsString();
        uploads.put(apk.substring(apk.lastIndexOf('/') + 1),
                ("kankan " + update.get("versionName").getAsString()).getBytes(StandardCharsets.UTF_8));
        // The pages the seed links to under files/ (the quick-recommend card's "了解详情").
        seed.getAsJsonObject("pages").entrySet().forEach(page ->
                uploads.put(page.getKey(), page.getValue().getAsString().getBytes(StandardCharsets.UTF_8)));
    }

    /**
     * The IM service keeps each account's profile, as the real backend sets it there: name, head and the app's
     * extension (ChatsExtension). Set again whenever one of these changes.
     */
    static void imProfile(Account a) {
        JsonObject extension = new JsonObject();
        extension.addProperty("realPersonAuthStatus", a.p("realPersonAuthStatus"));
        extension.addProperty("vipStatus", a.isVip() ? "1" : "0");
        extension.addProperty("wexinStatus", wexinStatus(a));
        NIMServerSide.setUserInfo(a.accountId, a.p("nickName"), a.headImg(), extension.toString());
    }

    String newId() {
        return String.valueOf(nextId++);
    }

    int cfg(String key) {
        return config.get(key).getAsInt();
    }

    String cfgText(String key) {
        JsonElement e = config.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /** The i-th entry of a config list, e.g. coinUseType or videoVerifyStatus (the app's array orders). */
    String cfgItem(String key, int i) {
        return config.getAsJsonArray(key).get(i).getAsString();
    }

    int indexIn(String key, String value) {
        JsonArray array = config.getAsJsonArray(key);
        for (int i = 0; i < array.size(); i++) {
            if (array.get(i).getAsString().equals(value)) {
                return i;
            }
        }
        return -1;
    }

    Account byMobile(String mobile) {
        for (Account a : users.values()) {
            if (mobile != null && mobile.equals(a.mobile)) {
                return a;
            }
        }
        return null;
    }

    /** True when either of the two has blocked the other: they do not see each other. */
    boolean blocked(String a, String b) {
        return blocks.contains(a + ">" + b) || blocks.contains(b + ">" + a);
    }

    static long startOfToday() {
        return LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    // ---- quotas ----

    Set<String> viewedToday(String accountId) {
        Set<String> ids = new HashSet<>();
        long start = startOfToday();
        for (Visit v : visits) {
            if (v.from.equals(accountId) && v.time >= start) {
                ids.add(v.to);
            }
        }
        return ids;
    }

    int leftViews(Account a) {
        int quota = cfg(a.isVip() ? "vipViewsPerDay" : "freeViewsPerDay") + a.extraViews;
        return Math.max(0, quota - viewedToday(a.accountId).size());
    }

    int newChatsToday(String accountId) {
        int n = 0;
        long start = startOfToday();
        for (Map.Entry<String, Long> e : chatStarts.entrySet()) {
            if (e.getKey().startsWith(accountId + ">") && e.getValue() >= start) {
                n++;
            }
        }
        return n;
    }

    int coinPrice(String consumeType) {
        int i = indexIn("coinUseType", consumeType);
        return i < 0 ? -1 : config.getAsJsonArray("coinPrices").get(i).getAsInt();
    }

    /** Seconds left of a timed offer that starts the first time the user is shown it. */
    long offerLeftSeconds(String accountId, String offer, int seconds) {
        long start = offerStarts.computeIfAbsent(accountId + ":" + offer, k -> System.currentTimeMillis());
        return Math.max(0, seconds - (System.currentTimeMillis() - start) / 1000);
    }

    // ---- products and orders ----

    JsonObject product(String productType, String productId) {
        JsonElement list = seed.getAsJsonObject("products").get(productType);
        if (list == null) {
            return null;
        }
        for (JsonElement e : list.getAsJsonArray()) {
            JsonObject p = e.getAsJsonObject();
            if (p.get("id").getAsString().equals(productId)) {
                return p;
            }
        }
        return null;
    }

    static String price(JsonObject product) {
        for (String key : new String[]{"salePrice", "realAmount", "price", "vmessageAmount"}) {
            if (product.has(key)) {
                return product.get(key).getAsString();
            }
        }
        return null;
    }

    // ---- beans ----

    static Map<String, Object> map(Object... keyValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            if (keyValues[i + 1] != null) {
                m.put((String) keyValues[i], keyValues[i + 1]);
            }
        }
        return m;
    }

    static String age(String birthday) {
        Matcher m = Pattern.compile("(\\d{4})\\D+(\\d{1,2})\\D+(\\d{1,2})").matcher(birthday == null ? "" : birthday);
        if (!m.find()) {
            return null;
        }
        LocalDate born = LocalDate.of(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)),
                Integer.parseInt(m.group(3)));
        return String.valueOf(java.time.Period.between(born, LocalDate.now()).getYears());
    }

    static String distance(Account a, Double lon, Double lat) {
        if (lon == null || lat == null || (lon == 0 && lat == 0) || (a.lon == 0 && a.lat == 0)) {
            return null;
        }
        double dLat = Math.toRadians(a.lat - lat);
        double dLon = Math.toRadians(a.lon - lon);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat))
                * Math.cos(Math.toRadians(a.lat)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        double km = 6371 * 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h));
        return String.format(java.util.Locale.ROOT, "%.1f", km);
    }

    String activeTime(Account a) {
        long minutes = (System.currentTimeMillis() - a.lastActive) / 60000;
        if (minutes < 10) {
            return "在线";
        }
        return minutes < 60 ? minutes + "分钟前活跃" : minutes < 1440 ? minutes / 60 + "小时前活跃" : minutes / 1440 + "天前活跃";
    }

    List<Map<String, Object>> medals(List<String> ids) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("medals")) {
            JsonObject m = e.getAsJsonObject();
            if (ids == null || ids.contains(m.get("id").getAsString())) {
                list.add(medal(m));
            }
        }
        return list;
    }

    static Map<String, Object> medal(JsonObject m) {
        return map("id", m.get("id").getAsString(), "medalName", m.get("medalName").getAsString(),
                "imgUrl", m.get("imgUrl").getAsString(), "userImgUrl", m.get("userImgUrl").getAsString());
    }

    String medalName(String medalId) {
        for (JsonElement e : seed.getAsJsonArray("medals")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(medalId)) {
                return e.getAsJsonObject().get("medalName").getAsString();
            }
        }
        return null;
    }

    /** Chat lock of {@code target} for {@code viewer}: 1 none, 2 met, 3 locked by medals, 4 force-unlocked. */
    String lock(Account viewer, Account target) {
        if (viewer == null || target.lockMedals.isEmpty()) {
            return "1";
        }
        if (forceUnlocked.contains(viewer.accountId + ">" + target.accountId)) {
            return "4";
        }
        return viewer.medals.containsAll(target.lockMedals) ? "2" : "3";
    }

    static String wexinStatus(Account a) {
        return a.vmessage == null || a.vmessage.isEmpty() ? "0" : "1";
    }

    /** The fields a person shows on a card, a visitor row or a profile head. */
    Map<String, Object> person(Account a, Account viewer, Double lon, Double lat) {
        if (lon == null && viewer != null && (viewer.lon != 0 || viewer.lat != 0)) {
            lon = viewer.lon;
            lat = viewer.lat;
        }
        return map("accountId", a.accountId, "nickName", a.p("nickName"), "headImg", a.headImg(),
                "sex", a.p("sex"), "age", age(a.p("birthday")), "city", a.city,
                "distance", distance(a, lon, lat), "income", a.p("income"), "profession", a.p("profession"),
                "activeTime", activeTime(a), "activeType", a.p("activeType"),
                "realPersonAuthStatus", a.p("realPersonAuthStatus"));
    }

    Map<String, Object> homeBean(Account a, Account viewer, Double lon, Double lat) {
        Map<String, Object> m = person(a, viewer, lon, lat);
        m.put("introduction", a.p("personalSignature"));
        m.put("photoNum", String.valueOf(a.photos().size()));
        m.put("realPersonAuth", a.p("realPersonAuthStatus"));
        m.put("vipStatus", String.valueOf(a.isVip()));
        if (a.isVip()) {
            m.put("vipLabel", cfgText("vipLabel"));
        }
        m.put("wexinStatus", wexinStatus(a));
        m.put("lock", lock(viewer, a));
        m.put("medals", medals(a.medals));
        m.put("lockMedals", medals(a.lockMedals));
        m.put("recReasons", a.recReasons);
        m.put("score", String.valueOf(a.score));
        return m;
    }

    /** UserInfoBean of {@code a} as {@code viewer} sees it (viewer == a for the own page). */
    Map<String, Object> userInfo(Account a, Account viewer) {
        Map<String, Object> m = GSON.fromJson(a.profile, new TypeToken<LinkedHashMap<String, Object>>() { }.getType());
        m.put("accountId", a.accountId);
        m.put("age", age(a.p("birthday")));
        m.put("vipStatus", String.valueOf(a.isVip()));
        if (a.isVip()) {
            m.put("vipLabel", cfgText("vipLabel"));
            m.put("vipDeadline", java.time.Instant.ofEpochMilli(a.vipUntil).atZone(ZoneId.systemDefault())
                    .toLocalDate().toString());
        }
        m.put("member", String.valueOf(a.club));
        m.put("lightMedalDtoList", medals(a.medals));
        m.put("lockMedals", medals(a.lockMedals));
        m.put("lock", lock(viewer, a));
        int likes = 0;
        for (String like : coverLikes) {
            likes += like.endsWith(">" + a.accountId) ? 1 : 0;
        }
        m.put("backgroundLikeNum", String.valueOf(likes));
        m.put("checkBackgroundLike", String.valueOf(viewer != null
                && coverLikes.contains(viewer.accountId + ">" + a.accountId)));
        m.put("vmessageStatus", wexinStatus(a));
        m.put("recommendedLabel", seed.get("labels"));
        if (viewer == a) {
            m.put("pocketBalance", a.pocketBalance);
            m.put("zeroPocketDesc", cfgText("zeroPocketDesc"));
            m.put("vmessageSubTitle", cfgText("vmessageSubTitle"));
            m.put("banner", config.get("banner"));
            m.put("integrity", integrity(a));
            m.put("realPersonAuthStatusName", cfgItem("videoVerifyStatusNames",
                    Math.max(0, indexIn("videoVerifyStatus", a.p("realPersonAuthStatus")))));
            if (!a.recReasons.isEmpty()) {
                JsonObject quick = config.getAsJsonObject("quickRecommend");
                long minutes = (System.currentTimeMillis() - a.recSavedAt) / 60000;
                m.put("accelerateRecommendInfo", map("buttonText", quick.get("buttonText").getAsString(),
                        "desc", quick.get("doingText").getAsString() + "|" + String.join("、", a.recReasons),
                        "progress", String.valueOf(Math.min(100, minutes * 100 / quick.get("minutes").getAsInt())),
                        "linkUrl", quick.get("linkUrl").getAsString()));
            }
        }
        return m;
    }

    String integrity(Account a) {
        String[] keys = {"nickName", "birthday", "height", "weight", "income", "profession", "education",
                "homeCity", "personalSignature", "personalLabel", "userPhoto", "personalSound"};
        int filled = 0;
        for (String key : keys) {
            JsonElement e = a.profile.get(key);
            filled += e != null && !e.isJsonNull() && !e.toString().equals("\"\"") && !e.toString().equals("[]") ? 1 : 0;
        }
        return String.valueOf(filled * 100 / keys.length);
    }

    /** The login answer (User bean). */
    Map<String, Object> user(Account a, String sessionId) {
        JsonElement videoChat = config.get("videoChat");
        return map("accountId", a.accountId, "sessionId", sessionId, "sex", a.p("sex"),
                "nickName", a.p("nickName"), "finished", a.finished, "checkVip", String.valueOf(a.isVip()),
                "checkClubMember", String.valueOf(a.club), "checkVisited", String.valueOf(a.visited),
                "videoAuthStatus", a.p("realPersonAuthStatus"), "videoChat", videoChat);
    }

    Map<String, Object> topicDto(Topic t, Account viewer) {
        Account author = users.get(t.accountId);
        return map("topicId", t.topicId, "accountId", t.accountId,
                "nickName", author == null ? null : author.p("nickName"), "medalName", medalName(t.medalId),
                "content", t.content, "imgList", t.imgList, "createTimeMillis", String.valueOf(t.createTimeMillis),
                "likeNum", String.valueOf(t.likes.size()),
                "userLiked", String.valueOf(viewer != null && t.likes.contains(viewer.accountId)));
    }

    /** The latest visitor of {@code a} as a notification card (NotifyMsgBean), or null. */
    Map<String, Object> latestVisitor(Account a) {
        for (int i = visits.size() - 1; a != null && i >= 0; i--) {
            Visit v = visits.get(i);
            Account from = users.get(v.from);
            if (v.to.equals(a.accountId) && from != null && !blocked(a.accountId, from.accountId)) {
                return map("nickName", from.p("nickName"), "avatarGif", from.headImg(),
                        "distance", distance(from, a.lon, a.lat),
                        "realPersonAuthStatus", from.p("realPersonAuthStatus"), "text", cfgText("visitorNotifyText"));
            }
        }
        return null;
    }
}
