/*
 * Registers the sign-up and sign-in handlers on the server, all sharing one State: a code sent for
 * a mobile number is kept in smsCodes until a mobile login or account closing removes it, a mobile
 * that is not yet known gets a new account that stays unfinished until /reg, and each login drops
 * the account's earlier session ids before storing a fresh one, so an account keeps one live
 * session.
 */
package server;

import carrier.OneClickAuth;
import com.google.gson.JsonArray;

import java.security.SecureRandom;
import java.util.UUID;

import static server.KankanServer.SESSION_LOST;
import static server.KankanServer.fail;
import static server.KankanServer.ok;

/**
 * Stand-in for the kankan backend's sign-up and sign-in paths (/api/uc/...): init config, SMS codes
 * (printed to the log instead of sent), login by mobile + code, password or one-tap token, session
 * check, registration and account closing.
 */
final class AccountApi {
    private final State s;
    private final SecureRandom random = new SecureRandom();

    AccountApi(KankanServer server, State state) {
        this.s = state;
        server.on("/api/uc/init", false, req -> ok(s.seed.get("init")));
        server.on("/api/uc/smscode/send", false, req -> {
            String mobile = req.get("mobile");
            if (mobile == null || !mobile.matches("1\\d{10}")) {
                return fail(102, "请输入正确的手机号");
            }
            String code = String.format("%06d", random.nextInt(1000000));
            s.smsCodes.put(mobile, code);
            System.out.println("[kankan-server] SMS code for " + mobile + " (type " + req.get("type") + "): " + code);
            return ok(true);
        });
        server.on("/api/uc/smscode/validate", false, req -> codeMatches(req)
                ? ok(true) : fail(102, "验证码错误"));
        server.on("/api/uc/login/checkMobile", false, req -> ok(s.byMobile(req.get("mobile")) != null));
        server.on("/api/uc/login/mobile", false, req -> {
            if (!codeMatches(req)) {
                return fail(102, "验证码错误");
            }
            s.smsCodes.remove(req.get("mobile"));
            return login(orCreate(req.get("mobile")));
        });
        server.on("/api/uc/login/password", false, req -> {
            Account a = s.byMobile(req.get("mobile"));
            if (a == null || a.password == null || !a.password.equals(req.get("password"))) {
                return fail(102, "手机号或密码错误");
            }
            return login(a);
        });
        server.on("/api/uc/login/oneclick", false, req -> {
            String mobile = OneClickAuth.mobileOf(req.get("token"));
            return mobile == null ? fail(102, "一键登录失败，请使用验证码登录") : login(orCreate(mobile));
        });
        server.on("/api/uc/login/checkSessionNew", false, req -> req.user == null
                ? fail(SESSION_LOST, "登录已失效，请重新登录") : ok(s.user(req.user, req.get("sessionId"))));
        server.on("/api/uc/login/reg", true, req -> {
            Account a = req.user;
            if (req.get("nickName") == null || req.get("sex") == null || req.get("imgUrl") == null) {
                return fail(102, "请完善昵称、性别和头像");
            }
            for (String key : new String[]{"nickName", "sex", "birthday", "height", "weight", "income"}) {
                if (req.get(key) != null) {
                    a.profile.addProperty(key, req.get(key));
                }
            }
            JsonArray photos = new JsonArray();
            photos.add(req.get("imgUrl"));
            a.profile.add("userPhoto", photos);
            a.finished = true;
            State.imProfile(a);
            return ok(a.accountId);
        });
        server.on("/api/uc/closeAccount", true, req -> {
            if (!req.user.mobile.equals(req.get("mobile")) || !codeMatches(req)) {
                return fail(102, "验证码错误");
            }
            String id = req.user.accountId;
            s.users.remove(id);
            s.sessions.values().removeIf(id::equals);
            s.topics.removeIf(t -> t.accountId.equals(id));
            s.smsCodes.remove(req.get("mobile"));
            return ok(true);
        });
    }

    private boolean codeMatches(KankanServer.Req req) {
        String code = s.smsCodes.get(req.get("mobile"));
        return code != null && code.equals(req.get("smsCode"));
    }

    private Account orCreate(String mobile) {
        Account a = s.byMobile(mobile);
        if (a == null) {
            a = new Account();
            a.accountId = "2" + s.newId();
            a.mobile = mobile;
            a.finished = false;
            a.lastActive = System.currentTimeMillis();
            a.profile.addProperty("realPersonAuthStatus", s.cfgItem("videoVerifyStatus", 0));
            a.profile.addProperty("backgroundStatus", s.cfgItem("videoVerifyStatus", 0));
            s.users.put(a.accountId, a);
        }
        return a;
    }

    private KankanServer.Answer login(Account a) {
        String sessionId = UUID.randomUUID().toString().replace("-", "");
        s.sessions.values().removeIf(a.accountId::equals);
        s.sessions.put(sessionId, a.accountId);
        a.lastActive = System.currentTimeMillis();
        return ok(s.user(a, sessionId));
    }
}
