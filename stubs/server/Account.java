package server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the kankan backend's account record: one user of the backend stand-in, as seeded from
 * seed.json and changed by the requests. {@code profile} holds the fields the app edits and reads back
 * under the names of UserInfoBean; the other fields are the backend's own bookkeeping.
 */
final class Account {
    String accountId;
    String mobile;
    String password;
    boolean finished = true;
    int coins;
    long vipUntil;
    int vipDays;
    boolean club;
    boolean visited;
    int forceUnlocks;
    int extraViews;
    double lon;
    double lat;
    String city;
    int score;
    long lastActive;
    String videoUrl;
    String vmessage;
    String pocketBalance = "0.00";
    String withdrawableBalance = "0.00";
    String withDrawAccount;
    String withDrawAccountName;
    List<JsonObject> pocketLog = new ArrayList<>();
    List<String> medals = new ArrayList<>();
    List<String> lockMedals = new ArrayList<>();
    List<String> recReasons = new ArrayList<>();
    long recSavedAt;
    boolean sentGift;
    JsonObject profile = new JsonObject();

    boolean isVip() {
        return vipUntil > System.currentTimeMillis();
    }

    String p(String key) {
        return profile.has(key) && !profile.get(key).isJsonNull() && profile.get(key).isJsonPrimitive()
                ? profile.get(key).getAsString() : null;
    }

    List<String> photos() {
        List<String> list = new ArrayList<>();
        if (profile.has("userPhoto") && profile.get("userPhoto").isJsonArray()) {
            profile.getAsJsonArray("userPhoto").forEach(e -> list.add(e.getAsString()));
        }
        return list;
    }

    String headImg() {
        List<String> photos = photos();
        return photos.isEmpty() ? null : photos.get(0);
    }
}
