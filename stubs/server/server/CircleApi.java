/*
 * Stand-in endpoints for the circle: moment ("post") and trend feeds (all, hot, by tag, by user,
 * of the people one follows), a moment's detail (each read counts a view), its comments and the
 * "related" block (neighbours of the same kind, same-type posts, banners), publishing moments and
 * trends, commenting (the author gets an inbox message), the follow toggle (the followee gets an
 * inbox message on a new follow), the two trend carousels and the recommended people (experts and
 * doctors first, then by followers).
 */
package server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

final class CircleApi {

    /** Banner location of the related block under a moment (the app's Ad.LOCATION_AD_RECOMMEND). */
    static final int REL_BANNER_LOCATION = 4;

    private CircleApi() {
    }

    static void register(StubServer s) {
        s.route("/i/circle/allpost", r -> r.state.postViews(r.page(r.state.postsNewest(State.Post.POST))));
        s.route("/i/circle/hotpost", r -> r.state.postViews(r.page(hottest(r.state, null))));
        s.route("/i/index/topPostByTag", r -> r.state.postViews(r.page(hottest(r.state, r.str("tags", null)))));
        s.route("/i/circle/trendList", r -> r.state.postViews(r.page(r.state.postsNewest(State.Post.TREND))));
        s.route("/i/circle/userPost", r -> {
            State.User u = r.userParam("userId");
            if (u == null) {
                return new ArrayList<>();
            }
            return r.state.postViews(r.page(r.state.postsNewest(null).stream()
                    .filter(p -> p.userId == u.id).collect(Collectors.toList())));
        });
        s.route("/i/circle/friendPost", r -> {
            State.User u = r.requireUser();
            Set<Integer> authors = r.state.following.getOrDefault(u.id, Set.of());
            return r.state.postViews(r.page(r.state.postsNewest(State.Post.POST).stream()
                    .filter(p -> p.userId == u.id || authors.contains(p.userId)).collect(Collectors.toList())));
        });
        s.route("/i/circle/postInfo", r -> {
            State.Post p = post(r);
            p.viewCount++;
            return r.state.postView(p);
        });
        s.route("/i/circle/postCommentList", r -> {
            State st = r.state;
            State.Post p = post(r);
            return r.page(st.comments.values().stream()
                    .filter(c -> c.objectKind == State.Comment.POST && c.objectId == p.id)
                    .sorted(Comparator.comparingLong((State.Comment c) -> c.createTime)
                            .thenComparingInt(c -> c.id).reversed())
                    .collect(Collectors.toList()))
                    .stream().map(c -> commentView(st, c)).collect(Collectors.toList());
        });
        s.route("/i/circle/comment", r -> {
            State st = r.state;
            State.User u = r.requireUser();
            State.Post p = post(r);
            String content = r.str("content", "");
            if (content.isEmpty()) {
                throw new StubServer.ApiError("-1", "评论内容不能为空");
            }
            State.Comment c = new State.Comment();
            c.id = st.nextId("comment", 0);
            c.objectId = p.id;
            c.objectKind = State.Comment.POST;
            c.userId = u.id;
            c.contentType = r.integer("contentType", 1);
            c.title = r.str("title", "");
            c.content = content;
            c.createTime = System.currentTimeMillis();
            st.comments.put(c.id, c);
            if (p.userId != u.id) {
                st.addMsg(p.userId, "新的回复", State.nz(u.nickname) + "回复了你的"
                        + (State.Post.TREND.equals(p.kind) ? "动态" : "内容"), 4, String.valueOf(p.id));
            }
            return commentView(st, c);
        });
        s.route("/i/circle/postRel", r -> {
            State st = r.state;
            State.Post p = post(r);
            List<State.Post> same = st.posts.values().stream().filter(x -> x.kind.equals(p.kind))
                    .sorted(Comparator.comparingInt(x -> x.id)).collect(Collectors.toList());
            State.Post pre = same.stream().filter(x -> x.id < p.id).reduce((a, b) -> b).orElse(null);
            State.Post next = same.stream().filter(x -> x.id > p.id).findFirst().orElse(null);
            List<State.Post> rel = hottest(st, null).stream()
                    .filter(x -> x.id != p.id && !p.type.isEmpty() && p.type.equals(x.type))
                    .limit(5).collect(Collectors.toList());
            return State.map(
                    "goodsList", st.banners(REL_BANNER_LOCATION),
                    "preUrl", pre == null ? null : State.map("id", pre.id, "title", pre.title),
                    "nextUrl", next == null ? null : State.map("id", next.id, "title", next.title),
                    "hhrUrl", st.publicBase + "/page/partner",
                    "postRel", st.postViews(rel));
        });
        s.route("/i/circle/submitPost", r -> {
            String title = r.str("title", "");
            if (title.isEmpty()) {
                throw new StubServer.ApiError("-1", "请输入内容标题");
            }
            return r.state.postView(publish(r, State.Post.POST, title));
        });
        // The app's path ends in a blank, which the dispatcher drops before the lookup.
        s.route("/i/circle/submitTrend", r -> r.state.postView(publish(r, State.Post.TREND, "")));
        s.route("/i/circle/concern", r -> {
            State st = r.state;
            State.User u = r.requireUser();
            State.User target = r.requireUserParam("concernedId");
            if (target.id == u.id) {
                throw new StubServer.ApiError("-1", "不能关注自己");
            }
            Set<Integer> mine = st.following.computeIfAbsent(u.id, k -> new LinkedHashSet<>());
            if (!mine.remove(target.id)) {
                mine.add(target.id);
                st.addMsg(target.id, "新的关注", State.nz(u.nickname) + "关注了你", 3, String.valueOf(u.id));
            }
            return st.userView(target, u);
        });
        s.route("/i/circle/circleTrend", r -> {
            State st = r.state;
            State.User viewer = r.viewer();
            List<State.Post> trends = st.postsNewest(State.Post.TREND);
            Set<Integer> authors = viewer == null ? Set.of() : st.following.getOrDefault(viewer.id, Set.of());
            List<State.Post> mine = trends.stream()
                    .filter(p -> viewer != null && (p.userId == viewer.id || authors.contains(p.userId)))
                    .limit(5).collect(Collectors.toList());
            return State.map(
                    "circleTrend", st.postViews(mine),
                    "circleTrend2", st.postViews(trends.stream().limit(5).collect(Collectors.toList())));
        });
        s.route("/i/circle/talentAdvice", r -> {
            State st = r.state;
            State.User viewer = r.viewer();
            return st.users.values().stream()
                    .filter(u -> viewer == null || u.id != viewer.id)
                    .sorted(Comparator.comparingInt((State.User u) -> u.userType == 1 ? 1 : 0)
                            .thenComparing(Comparator.comparingInt((State.User u) -> st.followersOf(u).size()).reversed())
                            .thenComparingInt(u -> u.id))
                    .limit(8).map(u -> st.userView(u, viewer)).collect(Collectors.toList());
        });
    }

    /** Moments (kind post) matching the tags (all when none), hottest first, then newest. */
    static List<State.Post> hottest(State st, String tags) {
        return st.postsNewest(State.Post.POST).stream()
                .filter(p -> State.matches(tags, p.type, p.title, p.content))
                .sorted(Comparator.comparingInt(st::postHeat).reversed())
                .collect(Collectors.toList());
    }

    /** The post named by the id field; -2 when there is none. */
    private static State.Post post(Req r) {
        State.Post p = r.state.posts.get(r.integer("id", 0));
        if (p == null) {
            throw new StubServer.ApiError("-2", "内容不存在或已删除");
        }
        return p;
    }

    /** A new moment or trend by the token's user from type, content and imgUrl. */
    private static State.Post publish(Req r, String kind, String title) {
        State st = r.state;
        State.User u = r.requireUser();
        String type = r.str("type", "");
        String content = r.str("content", "");
        if (type.isEmpty()) {
            throw new StubServer.ApiError("-1", "请选择类型");
        }
        if (content.isEmpty()) {
            throw new StubServer.ApiError("-1", "请填写内容");
        }
        State.Post p = new State.Post();
        p.id = st.nextId("post", 0);
        p.userId = u.id;
        p.kind = kind;
        p.type = type;
        p.title = title;
        p.content = content;
        p.imgUrl = r.str("imgUrl", "");
        p.createTime = System.currentTimeMillis();
        p.updateTime = p.createTime;
        st.posts.put(p.id, p);
        return p;
    }

    /** A comment as the app's BBSComment reads it (type 2: a comment on a post). */
    static Map<String, Object> commentView(State st, State.Comment c) {
        State.User a = st.users.get(c.userId);
        return State.map(
                "id", c.id,
                "objectId", c.objectId,
                "creatorId", c.userId,
                "type", c.objectKind,
                "contentType", c.contentType,
                "content", State.nz(c.content),
                "createTime", c.createTime,
                "creatorAvatar", a == null ? "" : st.url(a.avatar),
                "creatorNickname", a == null ? "" : State.nz(a.nickname),
                "creatorName", a == null ? "" : State.nz(a.realName));
    }
}
