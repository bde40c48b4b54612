package server;

import com.baidu.location.DevicePosition;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static server.KankanServer.Answer;
import static server.KankanServer.fail;
import static server.KankanServer.ok;
import static server.State.map;

/**
 * Stand-in for the kankan backend's home and message paths (/home/..., /position/..., /msg/...): the
 * card decks, barrage notices, flash video, location report and search, the visitor lists and
 * counts, marketing strips and the message limit.
 */
final class HomeApi {
    private final State s;
    private final Map<String, Integer> videoTurns = new HashMap<>();

    HomeApi(KankanServer server, State state) {
        this.s = state;
        server.on("/home/visitors", false, req -> {
            List<Account> deck = deck(req.user, req.get("sex"));
            List<Object> cards = new ArrayList<>();
            for (Account a : deck.subList(0, Math.min(deck.size(), s.cfg("pageSize")))) {
                cards.add(s.homeBean(a, req.user, req.num("longitude"), req.num("latitude")));
            }
            return ok(map("homeDtoList", cards, "inFlashChatTime", s.cfgText("flashChatTime")));
        });
        server.on("/home/new/recommend", true, this::recommend);
        server.on("/home/active/notices", false, req -> ok(s.seed.get("notices")));
        server.on("/home/video/info", true, req -> {
            List<Account> withVideo = new ArrayList<>();
            for (Account a : deck(req.user, req.user.p("sex"))) {
                if (a.videoUrl != null) {
                    withVideo.add(a);
                }
            }
            if (withVideo.isEmpty()) {
                return fail(102, "暂时没有可以匹配的人");
            }
            int turn = videoTurns.merge(req.user.accountId, 1, Integer::sum) - 1;
            Account a = withVideo.get(turn % withVideo.size());
            return ok(map("accountId", a.accountId, "avatarGif", a.headImg(), "nickName", a.p("nickName"),
                    "videoUrl", a.videoUrl, "age", State.age(a.p("birthday")),
                    "distance", State.distance(a, req.user.lon, req.user.lat),
                    "realPersonAuth", a.p("realPersonAuthStatus"), "sexEnum", a.p("sex"),
                    "medals", s.medals(a.medals), "wexinStatus", s.wexinStatus(a)));
        });
        server.on("/home/video/matchinfo", false, req -> {
            List<String> images = new ArrayList<>();
            for (Account a : deck(req.user, req.user == null ? null : req.user.p("sex"))) {
                if (a.videoUrl != null && a.headImg() != null) {
                    images.add(a.headImg());
                }
            }
            return ok(map("text", String.format(s.cfgText("matchText"), images.size()), "images", images));
        });
        server.on("/home/video/operate", true, req -> ok(req.user.isVip()));
        server.on("/position/report", true, req -> {
            if (req.num("longitude") == null || req.num("latitude") == null) {
                return fail(102, "位置无效");
            }
            req.user.lon = req.num("longitude");
            req.user.lat = req.num("latitude");
            return ok("success");
        });
        server.on("/position/search", false, req -> {
            if (req.num("longitude") == null || req.num("latitude") == null) {
                return fail(102, "位置无效");
            }
            // Places of the seeded kinds around the point, at growing distances (nearest first), named and
            // addressed as the geocoder stand-in names its points.
            LatLng point = new LatLng(req.num("latitude"), req.num("longitude"));
            int base = (int) ((Math.abs(point.latitude) + Math.abs(point.longitude)) * 1000) % 360;
            List<Map<String, Object>> places = new ArrayList<>();
            JsonArray kinds = s.seed.getAsJsonArray("areas");
            for (int i = 0; i < kinds.size(); i++) {
                LatLng at = DevicePosition.offset(point, (base + i * 135) % 360, 800.0 * (i + 1));
                places.add(map("name", DevicePosition.cityOf(at) + kinds.get(i).getAsString(),
                        "address", DevicePosition.addressOf(at), "longitude", at.longitude, "latitude", at.latitude));
            }
            return ok(places);
        });
        server.on("/msg/getHeadInfo", true, req -> {
            int seenMe = visitors(req.user, true).size();
            JsonObject tip = s.config.getAsJsonObject("headTip");
            return ok(map("allVisitCount", String.valueOf(visitors(req.user, false).size()),
                    "allVisitedCount", String.valueOf(seenMe), "vipStatus", String.valueOf(req.user.isVip()),
                    "visitedTrueText", String.format(s.cfgText("visitedTrueText"), seenMe),
                    "visitedFalseText", String.format(s.cfgText("visitedFalseText"), seenMe),
                    "imgUrl", tip.get("imgUrl").getAsString(), "gotoUrl", tip.get("gotoUrl").getAsString()));
        });
        server.on("/msg/msgListDetail", true, this::visitList);
        server.on("/msg/marketing", false, req -> {
            Account a = req.user;
            JsonObject item = s.seed.getAsJsonObject("marketing").getAsJsonObject(String.valueOf(req.get("type")));
            if (item == null) {
                return fail(102, "参数错误");
            }
            if ("1".equals(req.get("type")) && a != null && new BigDecimal(a.pocketBalance).signum() > 0) {
                return ok(map("type", "2", "balanceAmount", a.pocketBalance, "gotoUrl", s.cfgText("walletUrl")));
            }
            List<String> images = new ArrayList<>();
            Map<String, State.Visit> seenMe = a == null ? new HashMap<>() : visitors(a, true);
            for (State.Visit v : seenMe.values()) {
                String head = s.users.get(v.from).headImg();
                if (head != null && images.size() < 3) {
                    images.add(head);
                }
            }
            return ok(map("type", "1", "text", String.format(item.get("text").getAsString(), seenMe.size()),
                    "gotoUrl", item.get("gotoUrl").getAsString(), "allNum", String.valueOf(seenMe.size()),
                    "images", images));
        });
        server.on("/msg/checkLimit", true, this::checkLimit);
    }

    /** Finished users of the other sex than {@code sex} (all when unknown), best score first. */
    private List<Account> deck(Account viewer, String sex) {
        List<Account> list = new ArrayList<>();
        for (Account a : s.users.values()) {
            boolean self = viewer != null && viewer.accountId.equals(a.accountId);
            if (a.finished && !self && (sex == null || !sex.equals(a.p("sex")))
                    && (viewer == null || !s.blocked(viewer.accountId, a.accountId))) {
                list.add(a);
            }
        }
        list.sort(Comparator.comparingInt((Account a) -> -a.score).thenComparing(a -> a.accountId));
        return list;
    }

    /**
     * The recommended deck: people in the viewer's city first (flag = the city), then the others
     * (flag = "other"); a page never spans both parts. lastId + score continue after that card; medalIds
     * (comma-separated, the home filter) keeps the people with any of those medals.
     */
    private Answer recommend(KankanServer.Req req) {
        Account viewer = req.user;
        if (req.num("longitude") != null && req.num("latitude") != null) {
            viewer.lon = req.num("longitude");
            viewer.lat = req.num("latitude");
        } else if (viewer.lon == 0 && viewer.lat == 0) {
            return fail(111, "无法获取你的位置，请开启定位后重试");
        }
        List<Account> deck = deck(viewer, viewer.p("sex"));
        if (req.get("medalIds") != null) {
            List<String> wanted = Arrays.asList(req.get("medalIds").split(","));
            deck.removeIf(a -> Collections.disjoint(a.medals, wanted));
        }
        deck.sort(Comparator.comparing((Account a) -> !region(a).equals(region(viewer))));
        int from = 0;
        for (int i = 0; i < deck.size() && req.get("lastId") != null; i++) {
            if (deck.get(i).accountId.equals(req.get("lastId"))) {
                from = i + 1;
            }
        }
        List<Object> cards = new ArrayList<>();
        String flag = from < deck.size() ? region(deck.get(from)) : null;
        for (int i = from; i < deck.size() && cards.size() < s.cfg("pageSize")
                && region(deck.get(i)).equals(flag); i++) {
            cards.add(s.homeBean(deck.get(i), viewer, viewer.lon, viewer.lat));
        }
        return ok(map("homeDtoList", cards, "flag", flag, "firstCity", String.valueOf(viewer.city != null),
                "inFlashChatTime", s.cfgText("flashChatTime")));
    }

    private static String region(Account a) {
        return a.city == null ? "other" : a.city;
    }

    /** Latest visit per person: who saw {@code a} (seenMe) or whom {@code a} saw. */
    private Map<String, State.Visit> visitors(Account a, boolean seenMe) {
        Map<String, State.Visit> latest = new LinkedHashMap<>();
        for (int i = s.visits.size() - 1; i >= 0; i--) {
            State.Visit v = s.visits.get(i);
            String other = seenMe ? v.from : v.to;
            if ((seenMe ? v.to : v.from).equals(a.accountId) && s.users.containsKey(other)
                    && !s.blocked(a.accountId, other)) {
                latest.putIfAbsent(other, v);
            }
        }
        return latest;
    }

    /** type 1: people I looked at, type 2: people who saw me; newest first, after lastId. */
    private Answer visitList(KankanServer.Req req) {
        boolean seenMe = "2".equals(req.get("type"));
        Map<String, State.Visit> latest = visitors(req.user, seenMe);
        Map<String, Integer> counts = new HashMap<>();
        int max = 0;
        for (State.Visit v : s.visits) {
            String other = seenMe ? v.from : v.to;
            if ((seenMe ? v.to : v.from).equals(req.user.accountId)) {
                max = Math.max(max, counts.merge(other, 1, Integer::sum));
            }
        }
        List<Object> list = new ArrayList<>();
        boolean after = req.get("lastId") == null;
        for (State.Visit v : latest.values()) {
            String other = seenMe ? v.from : v.to;
            if (after && list.size() < s.cfg("pageSize")) {
                Account a = s.users.get(other);
                Map<String, Object> row = s.person(a, req.user, null, null);
                row.put("lightMedalDtoList", s.medals(a.medals));
                row.put("msgId", String.valueOf(v.id));
                row.put("msgTimeMillis", String.valueOf(v.time));
                row.put("visitCount", String.valueOf(counts.get(other)));
                row.put("maxCount", String.valueOf(counts.get(other) == max));
                list.add(row);
            }
            after |= String.valueOf(v.id).equals(req.get("lastId"));
        }
        return ok(list);
    }

    /**
     * Whether a message to toAccountId may be sent, by the codes the chat screen branches on: 105 own
     * head image failed audit (msg = its url), 103 blocked, 114/214 a new conversation past the free
     * ones of the day (coins / VIP offer), 115/215 past the free messages of a conversation.
     * Women, VIP users and conversations unlocked with coins are not limited.
     */
    private Answer checkLimit(KankanServer.Req req) {
        Account a = req.user;
        Account target = s.users.get(String.valueOf(req.get("toAccountId")));
        if (target == null) {
            return fail(102, "该用户不存在");
        }
        if (s.cfgText("auditFailedStatus").equals(a.p("userAuditStatus"))) {
            return fail(105, a.headImg());
        }
        if (s.blocked(a.accountId, target.accountId)) {
            return fail(103, "你们之间存在屏蔽关系，无法发送消息");
        }
        String pair = a.accountId + ">" + target.accountId;
        boolean fresh = !s.messageCounts.containsKey(pair) && !s.messageCounts.containsKey(target.accountId + ">" + a.accountId);
        boolean free = a.isVip() || s.cfgItem("sex", 1).equals(a.p("sex")) || s.chatUnlocks.contains(pair);
        if (!free && fresh && s.newChatsToday(a.accountId) >= s.cfg("freeChatsPerDay")) {
            return a.coins >= s.coinPrice(s.cfgItem("coinUseType", 1))
                    ? fail(114, "今日免费搭讪次数已用完") : fail(214, "今日免费搭讪次数已用完");
        }
        if (!free && !fresh && s.messageCounts.getOrDefault(pair, 0) >= s.cfg("freeMsgsPerChat")) {
            return a.coins >= s.coinPrice(s.cfgItem("coinUseType", 2))
                    ? fail(115, "免费消息已用完") : fail(215, "免费消息已用完");
        }
        if (fresh) {
            s.chatStarts.put(pair, System.currentTimeMillis());
        }
        s.messageCounts.merge(pair, 1, Integer::sum);
        JsonObject tip = s.config.getAsJsonObject("firstMsgTip");
        return ok(fresh && !a.isVip() ? map("text", tip.get("text").getAsString(),
                "gotoUrl", tip.get("gotoUrl").getAsString()) : map());
    }
}
