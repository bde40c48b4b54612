package server;

import com.google.gson.JsonObject;

/**
 * Test-only payments: the one way an order of the backend stand-in becomes paid. It lies among the tests;
 * the app and the stand-in create orders unpaid and have no way to pay them.
 */
public final class Payments {

    private Payments() {
    }

    /** Marks an order paid and grants what its product grants (nothing in the app or the stand-in can pay). */
    public static boolean markOrderPaid(KankanServer server, String orderId) {
        synchronized (server.state) {
            return markPaid(server.state, orderId);
        }
    }

    private static boolean markPaid(State s, String orderId) {
        JsonObject order = s.orders.get(orderId);
        if (order == null || "PAID".equals(order.get("status").getAsString())) {
            return false;
        }
        order.addProperty("status", "PAID");
        Account a = s.users.get(order.get("accountId").getAsString());
        JsonObject grant = s.seed.getAsJsonObject("grants").getAsJsonObject(order.get("productId").getAsString());
        if (a == null || grant == null) {
            return true;
        }
        long now = System.currentTimeMillis();
        if (grant.has("vipDays")) {
            a.vipUntil = Math.max(a.vipUntil, now) + grant.get("vipDays").getAsInt() * 86400000L;
            State.imProfile(a);
        }
        if (grant.has("club")) {
            a.club = true;
        }
        if (grant.has("visited")) {
            a.visited = true;
        }
        if (grant.has("coins")) {
            a.coins += grant.get("coins").getAsInt();
        }
        if (grant.has("forceUnlocks")) {
            a.forceUnlocks += grant.get("forceUnlocks").getAsInt();
        }
        if (grant.has("vmessage") && order.has("targetAccountId")) {
            s.wxBought.add(a.accountId + ">" + order.get("targetAccountId").getAsString());
        }
        return true;
    }
}
