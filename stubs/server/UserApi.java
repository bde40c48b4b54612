/*
 * Registers the user, wallet and recommend handlers on the shared State, where blocks, force
 * unlocks, cover likes and bought WeChat access are stored as "viewer>target" strings. The view
 * handler counts only ids that exist, are not the caller and were not viewed today. If more of
 * these remain than leftViews allows, it records nothing and refuses, checking in order: VIP gives
 * 116, enough coins gives 113, club membership gives 216, otherwise 213. The withdraw handler
 * rounds the amount half-up to two places and subtracts it from both withdrawableBalance and
 * pocketBalance. It inserts the record at the front of pocketLog, so page reads that list newest
 * first.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static server.KankanServer.Answer;
import static server.KankanServer.OK;
import static server.KankanServer.fail;
import static server.KankanServer.ok;
import static server.State.map;

/**
 * Stand-in for the kankan backend's user paths (/user/..., /force/unlock, /withdraw/withdraw): own and
 * other profiles, profile edits, the daily viewing quota, blocks, VIP/club checks, chat locks, cover
 * likes, verification uploads, reports, wallet and withdrawals, quick-recommend reasons and WeChat info.
 */
final class UserApi {
    private static final List<String> EDITABLE = Arrays.asList("nickName", "birthday", "height", "weight",
            "income", "personalSignature", "homeProvince", "homeCity", "education", "constellation", "profession",
            "userPhoto", "personalLabel", "personalSound");
    private static final List<String> LISTS = Arrays.asList("userPhoto", "personalLabel");

    private final State s;

    UserApi(KankanServer server, State state) {
        this.s = state;
        server.on("/user/getUserInfo", true, req -> ok(s.userInfo(req.user, req.user)));
        server.on("/user/other/getInfo", false, req -> {
            Account target = s.users.get(String.valueOf(req.get("viewAccountId")));
            if (target == null || req.user != null && s.blocked(req.user.accountId, target.accountId)) {
                return fail(102, "该用户不存在");
            }
            return ok(s.userInfo(target, req.user));
        });
        server.on("/user/updateUserInfo", true, req -> {
            for (String key : EDITABLE) {
                String value = req.params.get(key);
                if (value == null) {
                    continue;
                }
                if (LISTS.contains(key)) {
                    JsonArray array = new JsonArray();
                    for (String item : value.split(",")) {
                        if (!item.trim().isEmpty()) {
                            array.add(item.trim());
                        }
                    }
                    req.user.profile.add(key, array);
                } else {
                    req.user.profile.addProperty(key, value);
                }
            }
            State.imProfile(req.user);
            return ok("success");
        });
        server.on("/user/checkVip", false, req -> ok(String.valueOf(req.user != null && req.user.isVip())));
        server.on("/user/checkClubMember", false, req -> ok(String.valueOf(req.user != null && req.user.club)));
        server.on("/user/getBasicInfo", true, req -> ok(map("avatarGif", req.user.headImg(),
                "userAuditStatus", req.user.p("userAuditStatus"))));
        server.on("/user/loatheUser", true, req -> {
            String target = req.get("loatheAccountId");
            if (!s.users.containsKey(target) || target.equals(req.user.accountId)) {
                return fail(102, "该用户不存在");
            }
            s.blocks.add(req.user.accountId + ">" + target);
            return ok("success");
        });
        server.on("/user/unloatheUser", true, req -> {
            s.blocks.remove(req.user.accountId + ">" + req.get("unloatheAccountId"));
            return ok("success");
        });
        server.on("/user/loatheUsers", true, req -> {
            List<Object> list = new ArrayList<>();
            for (String pair : s.blocks) {
                Account target = s.users.get(pair.substring(pair.indexOf('>') + 1));
                if (pair.startsWith(req.user.accountId + ">") && target != null) {
                    list.add(map("accountId", target.accountId, "nickName", target.p("nickName"),
                            "headImg", target.headImg()));
                }
            }
            return ok(list);
        });
        server.on("/user/other/view", true, this::view);
        server.on("/user/checkLock", true, req -> {
            Account target = s.users.get(String.valueOf(req.get("targetAccountId")));
            return target == null ? fail(102, "该用户不存在") : ok(map("lockStatus", s.lock(req.user, target)));
        });
        server.on("/force/unlock", true, req -> {
            Account target = s.users.get(String.valueOf(req.get("targetAccountId")));
            if (target == null) {
                return fail(102, "该用户不存在");
            }
            if (req.user.forceUnlocks <= 0) {
                return fail(103, "强制解锁次数不足");
            }
            req.user.forceUnlocks--;
            s.forceUnlocked.add(req.user.accountId + ">" + target.accountId);
            return ok(map("lockStatus", s.lock(req.user, target)));
        });
        server.on("/user/lock/upsert", true, req -> {
            List<String> ids = new ArrayList<>();
            for (String id : String.valueOf(req.get("lightMedals")).split(",")) {
                if (s.medalName(id.trim()) != null) {
                    ids.add(id.trim());
                }
            }
            req.user.lockMedals = ids;
            return ok("success");
        });
        server.on("/user/auth/newAdd", true, req -> {
            String verifying = s.cfgItem("videoVerifyStatus", 1);
            if ("3".equals(req.get("type"))) {
                req.user.profile.addProperty("backgroundImage", req.get("imgUrls"));
                req.user.profile.addProperty("backgroundStatus", verifying);
            } else {
                req.user.profile.addProperty("realPersonAuthStatus", verifying);
                State.imProfile(req.user);
            }
            return ok("success");
        });
        server.on("/user/impeach", true, this::report);
        server.on("/topic/impeachTopic", true, this::report);
        server.on("/common/feedback", false, this::report);
        server.on("/user/background/like", true, req -> {
            Account target = s.users.get(String.valueOf(req.get("likedAccountId")));
            if (target == null) {
                return fail(102, "该用户不存在");
            }
            return s.coverLikes.add(req.user.accountId + ">" + target.accountId) ? ok(true) : fail(103, "已经赞过了");
        });
        server.on("/user/queryUserPocketLog", true, req -> {
            Account a = req.user;
            return ok(map("accountId", a.accountId, "pocketBalance", a.pocketBalance,
                    "withDrawAccount", a.withDrawAccount, "withDrawAccountName", a.withDrawAccountName,
                    "withdrawableBalance", a.withdrawableBalance, "vmessageStatus", s.wexinStatus(a),
                    "pocketLogList", page(a.pocketLog, req.get("lastId"))));
        });
        server.on("/withdraw/withdraw", true, this::withdraw);
        server.on("/user/rec/get", true, req -> ok(map("checkPopUp", req.user.club && req.user.recReasons.isEmpty()
                ? "1" : "0", "configs", s.seed.get("recReasons"), "userChosen", req.user.recReasons)));
        server.on("/user/rec/save", true, req -> {
            Set<String> reasons = new LinkedHashSet<>();
            for (String reason : String.valueOf(req.get("reasons")).split(",")) {
                if (!reason.trim().isEmpty() && !reason.equals("null")) {
                    reasons.add(reason.trim());
                }
            }
            if (reasons.size() > 3) {
                return fail(102, "最多选择3个");
            }
            req.user.recReasons = new ArrayList<>(reasons);
            req.user.recSavedAt = System.currentTimeMillis();
            return ok(null);
        });
        server.on("/user/getVipPageInfo", true, req -> {
            Map<String, Object> info = s.userInfo(req.user, req.user);
            return ok(map("vipLabel", info.get("vipLabel"), "vipStatus", info.get("vipStatus"),
                    "vipDeadline", info.get("vipDeadline"), "avatarGif", req.user.headImg(),
                    "nickName", req.user.p("nickName"), "realPersonAuthStatus", req.user.p("realPersonAuthStatus"),
                    "authorities", s.seed.get("authorities")));
        });
        server.on("/user/getVMessagePageInfo", true, req -> ok(map("vmessage", req.user.vmessage,
                "vmessageStatus", s.wexinStatus(req.user))));
        server.on("/user/getTargetVMessageInfo", true, req -> {
            Account target = s.users.get(String.valueOf(req.get("targetAccountId")));
            if (target == null || target.vmessage == null) {
                return fail(102, "对方未开放微信");
            }
            JsonObject product = s.seed.getAsJsonObject("products").getAsJsonArray("VMESSAGE").get(0).getAsJsonObject();
            return ok(map("targetAccountId", target.accountId, "productId", product.get("id").getAsString(),
                    "vmessageAmount", product.get("vmessageAmount").getAsString(),
                    "vmessageDesc", product.get("vmessageDesc").getAsString(),
                    "vmessage", s.wxBought.contains(req.user.accountId + ">" + target.accountId) ? target.vmessage : null));
        });
    }

    /**
     * Marks profiles as viewed against the daily quota: an empty list only asks what is left. When the
     * quota is spent the code says what the app offers: 113 coins, 213/216 VIP (216 with the message
     * shown too, for club members), 116 only the message (VIP users). A refusal carries leftNum only while views are
     * left (a batch larger than what is left), no data when none are.
     */
    private Answer view(KankanServer.Req req) {
        Account a = req.user;
        Set<String> viewed = s.viewedToday(a.accountId);
        List<String> fresh = new ArrayList<>();
        for (String id : String.valueOf(req.get("viewAccountIds")).split(",")) {
            id = id.trim();
            if (s.users.containsKey(id) && !id.equals(a.accountId) && !viewed.contains(id) && !fresh.contains(id)) {
                fresh.add(id);
            }
        }
        int left = s.leftViews(a);
        if (fresh.size() > left) {
            Map<String, Object> data = left > 0 ? map("leftNum", String.valueOf(left)) : null;
            if (a.isVip()) {
                return new Answer(116, "今日查看次数已用完，明天再来吧", data);
            }
            if (a.coins >= s.coinPrice(s.cfgItem("coinUseType", 3))) {
                return new Answer(113, "今日免费查看次数已用完", data);
            }
            return a.club ? new Answer(216, "今日免费查看次数已用完，开通VIP查看更多", data)
                    : new Answer(213, "今日免费查看次数已用完", data);
        }
        long now = System.currentTimeMillis();
        for (String id : fresh) {
            s.visits.add(new State.Visit(Integer.parseInt(s.newId()), a.accountId, id, now));
        }
        return ok(map("leftNum", String.valueOf(s.leftViews(a))));
    }

    private Answer report(KankanServer.Req req) {
        Map<String, String> report = new HashMap<>(req.params);
        report.put("path", req.path);
        s.reports.add(report);
        return ok("success");
    }

    private Answer withdraw(KankanServer.Req req) {
        Account a = req.user;
        if (a.withDrawAccount == null || a.withDrawAccount.isEmpty()) {
            return fail(110, "请先设置提现账户");
        }
        BigDecimal amount;
        try {
            amount = new BigDecimal(String.valueOf(req.get("amount"))).setScale(2, RoundingMode.HALF_UP);
        } catch (NumberFormatException e) {
            return fail(102, "提现金额不正确");
        }
        BigDecimal able = new BigDecimal(a.withdrawableBalance);
        if (amount.signum() <= 0 || amount.compareTo(able) > 0) {
            return fail(102, "可提现余额不足");
        }
        a.withdrawableBalance = able.subtract(amount).toPlainString();
        a.pocketBalance = new BigDecimal(a.pocketBalance).subtract(amount).toPlainString();
        JsonObject record = new JsonObject();
        record.addProperty("id", s.newId());
        record.addProperty("amount", amount.toPlainString());
        record.addProperty("createTime", LocalDateTime.now().withNano(0).toString().replace('T', ' '));
        record.addProperty("operation", "2");
        record.addProperty("operationType", "2");
        record.addProperty("withdrawAccount", a.withDrawAccount);
        record.addProperty("withdrawAccountName", a.withDrawAccountName);
        record.addProperty("withdrawSource", "1");
        record.addProperty("withdrawStatus", "0");
        a.pocketLog.add(0, record);
        return new Answer(OK, "提现申请已提交", a.withdrawableBalance);
    }

    /** A page of records (newest first) after the one whose id is {@code lastId}. */
    private List<JsonElement> page(List<JsonObject> records, String lastId) {
        List<JsonElement> list = new ArrayList<>();
        boolean after = lastId == null;
        for (JsonObject record : records) {
            if (after && list.size() < s.cfg("pageSize")) {
                list.add(record);
            }
            after |= record.get("id").getAsString().equals(lastId);
        }
        return list;
    }
}
