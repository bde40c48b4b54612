package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import static server.KankanServer.Answer;
import static server.KankanServer.fail;
import static server.KankanServer.ok;
import static server.State.map;

/**
 * Stand-in for the kankan backend's shop, order, gift and common paths (/order/..., /gift/received,
 * /common/..., /checkAppUpdate): the purchase pop-ups' products, pay methods, orders (created
 * unpaid; no payment service answers here), coin spending, received gifts, uploads and settings.
 */
final class OrderApi {
    private final KankanServer server;
    private final State s;

    OrderApi(KankanServer server, State state) {
        this.server = server;
        this.s = state;
        server.on("/order/product/vipPopInfo", true, req -> {
            JsonObject pop = s.config.getAsJsonObject("vipPop");
            List<JsonElement> authorities = new ArrayList<>();
            for (JsonElement e : s.seed.getAsJsonArray("authorities")) {
                boolean preferred = e.getAsJsonObject().get("authorityType").getAsString().equals(req.get("authorityType"));
                authorities.add(preferred ? 0 : authorities.size(), e);
            }
            return ok(map("type", pop.get("type").getAsString(), "close", pop.get("close").getAsString(),
                    "preferentialText", pop.get("preferentialText").getAsString(),
                    "preferentialIcon", pop.get("preferentialIcon").getAsString(),
                    "preferentialLeftSeconds", String.valueOf(s.offerLeftSeconds(req.user.accountId, "vip",
                            pop.get("preferentialSeconds").getAsInt())),
                    "messageDto", s.latestVisitor(req.user), "authorities", authorities,
                    "vipProducts", products("VIP")));
        });
        server.on("/order/product/activate", true, req -> {
            JsonObject pop = s.config.getAsJsonObject("clubPop");
            return ok(map("type", pop.get("type").getAsString(), "close", pop.get("close").getAsString(),
                    "countdown", String.valueOf(s.offerLeftSeconds(req.user.accountId, "club",
                            pop.get("countdownSeconds").getAsInt())),
                    "couponAmount", pop.get("couponAmount").getAsString(),
                    "couponExplainText", pop.get("couponExplainText").getAsString(),
                    "messageDto", s.latestVisitor(req.user), "noticesNew", s.seed.get("notices"),
                    "products", products("CLUBMEMBER")));
        });
        server.on("/order/product/visitedPopInfo", true, req -> {
            JsonObject pop = s.config.getAsJsonObject("visitPop");
            Map<String, Object> visitor = s.latestVisitor(req.user);
            return ok(map("close", pop.get("close").getAsString(), "bannerText", pop.get("bannerText").getAsString(),
                    "bannerUrl", pop.get("bannerUrl").getAsString(),
                    "avatarGif", visitor == null ? null : visitor.get("avatarGif"), "products", products("VISITED")));
        });
        server.on("/order/product/coins", true, req -> ok(map("leftCoins", String.valueOf(req.user.coins),
                "agreementUrl", s.cfgText("agreementUrl"), "productCoins", products("COIN"))));
        server.on("/order/product/coinPopInfo", true, req -> {
            int price = s.coinPrice(req.get("consumeType"));
            return price < 0 ? fail(102, "参数错误") : ok(map("consumeType", req.get("consumeType"),
                    "coinAmount", String.valueOf(price), "leftCoins", String.valueOf(req.user.coins)));
        });
        server.on("/order/product/giftPopInfo", true, req -> {
            JsonObject pop = s.config.getAsJsonObject("giftPop");
            return ok(map("leftCoins", String.valueOf(req.user.coins), "send", String.valueOf(req.user.sentGift),
                    "text", pop.get("text").getAsString(), "textImg", pop.get("textImg").getAsString(),
                    "products", gifts(null), "noSendProducts", gifts("starterGifts"),
                    "quickGiftProducts", gifts("quickGifts"), "noSendQuickGiftProducts", gifts("starterQuickGifts")));
        });
        server.on("/order/product/forceLock", true, req -> ok(products("FORCELOCK")));
        server.on("/order/product/roaming", true, req -> ok(products("ROAMING").get(0)));
        server.on("/order/getPayMethods", true, req -> ok(s.seed.get("payMethods")));
        server.on("/order/addOrder", true, this::addOrder);
        server.on("/order/coins/consume", true, this::consume);
        server.on("/gift/received", false, req -> {
            String owner = req.get("targetAccountId") != null ? req.get("targetAccountId")
                    : req.user == null ? null : req.user.accountId;
            Map<String, Integer> received = s.giftsReceived.getOrDefault(owner, new HashMap<>());
            List<Object> list = new ArrayList<>();
            for (JsonElement e : s.seed.getAsJsonArray("gifts")) {
                JsonObject g = e.getAsJsonObject();
                list.add(map("name", g.get("name").getAsString(), "normalUrl", g.get("normalUrl").getAsString(),
                        "blackUrl", g.get("blackUrl").getAsString(),
                        "receivedCount", String.valueOf(received.getOrDefault(g.get("id").getAsString(), 0))));
            }
            return ok(list);
        });
        server.on("/common/uploadFile", true, req -> {
            List<String> urls = store(req);
            return urls.isEmpty() ? fail(102, "请选择文件") : ok(urls.get(0));
        });
        server.on("/common/batchUploadFile", true, req -> {
            List<String> urls = store(req);
            return urls.isEmpty() ? fail(102, "请选择文件") : ok(urls);
        });
        server.on("/common/activityIniConfigs", false, req -> {
            Map<String, String> values = new LinkedHashMap<>();
            JsonObject all = s.seed.getAsJsonObject("activityIniConfigs");
            for (String key : String.valueOf(req.get("keys")).split(",")) {
                if (all.has(key.trim())) {
                    values.put(key.trim(), all.get(key.trim()).getAsString());
                }
            }
            return ok(values);
        });
        server.on("/checkAppUpdate", false, req -> ok(s.seed.get("appUpdate")));
    }

    private List<JsonElement> products(String productType) {
        List<JsonElement> list = new ArrayList<>();
        s.seed.getAsJsonObject("products").getAsJsonArray(productType).forEach(list::add);
        return list;
    }

    /** All gifts, or those whose ids a seed list names. */
    private List<Object> gifts(String idList) {
        List<Object> list = new ArrayList<>();
        for (JsonElement e : s.seed.getAsJsonArray("gifts")) {
            JsonObject g = e.getAsJsonObject();
            if (idList == null || s.seed.getAsJsonArray(idList).contains(g.get("id"))) {
                list.add(map("id", g.get("id").getAsString(), "name", g.get("name").getAsString(),
                        "label", g.has("label") ? g.get("label").getAsString() : null,
                        "normalUrl", g.get("normalUrl").getAsString(), "coinAmount", g.get("coinAmount").getAsString()));
            }
        }
        return list;
    }

    private List<String> store(KankanServer.Req req) {
        List<String> urls = new ArrayList<>();
        for (int i = 0; i < req.files.size(); i++) {
            String name = req.fileNames.get(i);
            String id = UUID.randomUUID().toString().replace("-", "") + (name.contains(".")
                    ? name.substring(name.lastIndexOf('.')) : "");
            s.uploads.put(id, req.files.get(i));
            urls.add(server.url() + "files/" + id);
        }
        return urls;
    }

    /**
     * Creates an unpaid order. The app sends either the plain parameters or, once it holds the init
     * id/key, {@code id} + {@code params}: "k=v&..." (values URL-encoded) encrypted with AES/ECB/PKCS5
     * under the init key's UTF-8 bytes, Base64-encoded. The answer's extend is what the pay SDK of the
     * chosen pay type takes; nothing here ever confirms a payment.
     */
    private Answer addOrder(KankanServer.Req req) {
        Map<String, String> p = req.params;
        JsonObject init = s.seed.getAsJsonObject("init");
        if (req.get("params") != null) {
            if (!init.get("id").getAsString().equals(req.get("id"))) {
                return fail(102, "订单参数无效");
            }
            p = new HashMap<>();
            try {
                Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
                cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(
                        init.get("key").getAsString().getBytes(StandardCharsets.UTF_8), "AES"));
                KankanServer.parseForm(new String(cipher.doFinal(Base64.getMimeDecoder().decode(req.get("params"))),
                        StandardCharsets.UTF_8), p);
            } catch (Exception e) {
                return fail(102, "订单参数无效");
            }
        }
        JsonObject product = s.product(String.valueOf(p.get("productType")), String.valueOf(p.get("productId")));
        if (product == null) {
            return fail(102, "商品不存在");
        }
        String price = State.price(product);
        if (p.get("payAmount") != null && price != null
                && new java.math.BigDecimal(p.get("payAmount")).compareTo(new java.math.BigDecimal(price)) != 0) {
            return fail(102, "商品价格已变化，请刷新后重试");
        }
        String orderId = "KK" + s.newId();
        JsonObject order = new JsonObject();
        order.addProperty("orderId", orderId);
        order.addProperty("accountId", req.user.accountId);
        order.addProperty("productType", p.get("productType"));
        order.addProperty("productId", p.get("productId"));
        order.addProperty("payAmount", price);
        order.addProperty("payType", p.get("payType"));
        if (p.get("targetAccountId") != null) {
            order.addProperty("targetAccountId", p.get("targetAccountId"));
        }
        order.addProperty("status", "UNPAID");
        s.orders.put(orderId, order);
        String extend;
        if ("2".equals(p.get("payType"))) {
            JsonObject wx = s.config.getAsJsonObject("wechatPay").deepCopy();
            wx.addProperty("prepayid", orderId);
            wx.addProperty("noncestr", UUID.randomUUID().toString().replace("-", ""));
            wx.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            extend = wx.toString();
        } else {
            extend = "out_trade_no=" + orderId + "&total_amount=" + price + "&subject=" + p.get("productType");
        }
        return ok(map("extend", extend, "orderId", orderId));
    }

    /** Spends coins: 112 when short. Gifts count for the receiver; chat and view uses unlock them. */
    private Answer consume(KankanServer.Req req) {
        Account a = req.user;
        String type = String.valueOf(req.get("consumeType"));
        int use = s.indexIn("coinUseType", type);
        JsonObject gift = null;
        for (JsonElement e : s.seed.getAsJsonArray("gifts")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(req.get("productId"))) {
                gift = e.getAsJsonObject();
            }
        }
        Account target = s.users.get(String.valueOf(req.get("targetAccountId")));
        if (use < 0 || use == 6 && (gift == null || target == null) || (use == 1 || use == 2) && target == null) {
            return fail(102, "参数错误");
        }
        int price = use == 6 ? gift.get("coinAmount").getAsInt() : s.coinPrice(type);
        if (a.coins < price) {
            return fail(112, "金币不足，请先充值");
        }
        a.coins -= price;
        if (use == 6) {
            a.sentGift = true;
            s.giftsReceived.computeIfAbsent(target.accountId, k -> new HashMap<>())
                    .merge(gift.get("id").getAsString(), 1, Integer::sum);
        } else if (use == 1 || use == 2) {
            s.chatUnlocks.add(a.accountId + ">" + target.accountId);
        } else if (use == 3) {
            a.extraViews += s.cfg("viewsPerCoinUse");
        }
        return ok(map("leftCoins", String.valueOf(a.coins)));
    }
}
