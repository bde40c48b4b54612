/*
 * Registers the post and medal handlers, which all read and change the shared State. The list
 * paths go through page, which sorts a copy of the posts newest first and skips posts whose author
 * is blocked by the caller or that the caller has hidden. It then returns at most cfg("pageSize")
 * posts after the one whose id equals lastId, so an unknown lastId gives an empty page. Likes and
 * hides are stored as "accountId>topicId" strings in sets, so liking a post a second time fails
 * with 103.
 */
package server;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import static server.KankanServer.Answer;
import static server.KankanServer.fail;
import static server.KankanServer.ok;
import static server.State.map;

/**
 * Stand-in for the kankan backend's post and medal paths (/topic/..., /user/topic, /medal/...): the
 * dynamics wall, a user's posts, publishing, likes (one per user), deleting, hiding posts, and the
 * medal lists.
 */
final class TopicApi {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    private final State s;

    TopicApi(KankanServer server, State state) {
        this.s = state;
        server.on("/topic/list", false, req -> {
            List<Object> wall = new ArrayList<>();
            for (Topic t : page(req, t -> req.get("medalId") == null || req.get("medalId").equals(t.medalId))) {
                Account author = s.users.get(t.accountId);
                wall.add(map("topicId", t.topicId, "accountId", t.accountId,
                        "nickName", author.p("nickName"), "avatarGif", author.headImg(), "vipStatus", author.isVip(),
                        "medalName", s.medalName(t.medalId), "content", t.content, "imgURLList", t.imgList,
                        "createTime", TIME.format(Instant.ofEpochMilli(t.createTimeMillis).atZone(ZoneId.systemDefault())),
                        "likeNum", t.likes.size(), "userLiked", req.user != null && t.likes.contains(req.user.accountId)));
            }
            return ok(map("text", s.config.getAsJsonObject("topicWall").get("text").getAsString(),
                    "gotoUrl", s.config.getAsJsonObject("topicWall").get("gotoUrl").getAsString(), "topics", wall));
        });
        server.on("/user/topic", false, req -> {
            String owner = req.get("viewAccountId") != null ? req.get("viewAccountId")
                    : req.user == null ? null : req.user.accountId;
            if (owner == null || !s.users.containsKey(owner)) {
                return fail(102, "该用户不存在");
            }
            List<Object> list = new ArrayList<>();
            for (Topic t : page(req, t -> t.accountId.equals(owner))) {
                list.add(s.topicDto(t, req.user));
            }
            return ok(list);
        });
        server.on("/topic/like/add", true, req -> {
            Topic t = topic(req.get("topicId"));
            if (t == null) {
                return fail(102, "动态不存在");
            }
            return t.likes.add(req.user.accountId) ? ok(true) : fail(103, "已经赞过了");
        });
        server.on("/topic/publish", true, req -> {
            List<String> images = new ArrayList<>();
            for (String url : String.valueOf(req.get("images")).split(",")) {
                if (!url.trim().isEmpty() && !url.equals("null")) {
                    images.add(url.trim());
                }
            }
            if (s.medalName(req.get("medalId")) == null) {
                return fail(102, "请选择一个勋章");
            }
            if (req.get("content") == null && images.isEmpty()) {
                return fail(102, "请输入内容或选择图片");
            }
            Topic t = new Topic();
            t.topicId = s.newId();
            t.accountId = req.user.accountId;
            t.medalId = req.get("medalId");
            t.content = req.get("content");
            t.position = req.get("position");
            t.imgList = images;
            t.createTimeMillis = System.currentTimeMillis();
            s.topics.add(t);
            return ok(true);
        });
        server.on("/topic/delete", true, req -> {
            Topic t = topic(req.get("topicId"));
            if (t == null || !t.accountId.equals(req.user.accountId)) {
                return fail(103, "只能删除自己的动态");
            }
            s.topics.remove(t);
            return ok("success");
        });
        server.on("/topic/loatheTopic", true, req -> {
            Topic t = topic(req.get("topicId"));
            if (t == null) {
                return fail(102, "动态不存在");
            }
            s.loathedTopics.add(req.user.accountId + ">" + t.topicId);
            return ok("success");
        });
        server.on("/topic/unloatheTopic", true, req -> {
            s.loathedTopics.remove(req.user.accountId + ">" + req.get("topicId"));
            return ok("success");
        });
        server.on("/topic/loatheTopics", true, req -> {
            List<Object> list = new ArrayList<>();
            for (Topic t : s.topics) {
                if (s.loathedTopics.contains(req.user.accountId + ">" + t.topicId)) {
                    list.add(s.topicDto(t, req.user));
                }
            }
            return ok(list);
        });
        server.on("/medal/list", false, req -> {
            boolean self = Arrays.asList("1", "true").contains(req.get("self"));
            return ok(s.medals(self && req.user != null ? req.user.medals : null));
        });
        server.on("/medal/lock/list", true, req -> {
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> m : s.medals(null)) {
                m.put("lighted", String.valueOf(req.user.medals.contains(m.get("id"))));
                m.put("checked", String.valueOf(req.user.lockMedals.contains(m.get("id"))));
                list.add(m);
            }
            return ok(list);
        });
    }

    private Topic topic(String topicId) {
        for (Topic t : s.topics) {
            if (t.topicId.equals(topicId)) {
                return t;
            }
        }
        return null;
    }

    /** Visible posts matching {@code filter}, newest first, one page after lastId. */
    private List<Topic> page(KankanServer.Req req, Predicate<Topic> filter) {
        List<Topic> all = new ArrayList<>(s.topics);
        all.sort((a, b) -> Long.compare(b.createTimeMillis, a.createTimeMillis));
        List<Topic> page = new ArrayList<>();
        boolean after = req.get("lastId") == null;
        for (Topic t : all) {
            boolean hidden = req.user != null && (s.blocked(req.user.accountId, t.accountId)
                    || s.loathedTopics.contains(req.user.accountId + ">" + t.topicId));
            if (after && !hidden && filter.test(t) && s.users.containsKey(t.accountId) && page.size() < s.cfg("pageSize")) {
                page.add(t);
            }
            after |= t.topicId.equals(req.get("lastId"));
        }
        return page;
    }
}
