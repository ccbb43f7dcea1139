/*
 * Stand-in endpoints for profiles and the social graph: saving one's own profile (the fields
 * sent replace the stored ones; the first avatar earns the "上传头像" points), binding WeChat to
 * an account (-31 when the WeChat identity belongs to another account), a user's profile with the
 * counts computed from what they published and whom they follow, the follow and fan lists (each
 * row with the viewer's own follow state), the comments a user wrote on moments and questions,
 * and feedback.
 */
package server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

final class ProfileApi {

    /** Points for the first avatar, as the app's point rules list them. */
    static final int AVATAR_POINTS = 10;
    static final String AVATAR_POINTS_TEXT = "上传头像";

    private ProfileApi() {
    }

    static void register(StubServer s) {
        s.route("/i/user/update", ProfileApi::update);
        s.route("/i/user/bindWeixin", ProfileApi::bindWeixin);
        s.route("/i/circle/talentInfo", r -> r.state.userView(r.requireUserParam("talentId"), r.userParam("userId")));
        s.route("/i/circle/userConcernList", r -> {
            State.User owner = r.requireUserParam("userId");
            State.User viewer = r.requireUser();
            List<State.User> list = new ArrayList<>(r.state.followingOf(owner));
            // Newest follow first: the follow set keeps the order the follows were made in.
            Collections.reverse(list);
            return views(r, r.page(list), viewer);
        });
        s.route("/i/circle/userFansList", r -> {
            State.User owner = r.requireUserParam("userId");
            State.User viewer = r.requireUser();
            List<State.User> list = r.state.followersOf(owner).stream()
                    .sorted(Comparator.comparingInt(u -> u.id)).collect(Collectors.toList());
            return views(r, r.page(list), viewer);
        });
        s.route("/i/circle/userCommentList", r -> {
            State st = r.state;
            State.User u = r.userParam("userId");
            if (u == null) {
                return new ArrayList<>();
            }
            List<State.Comment> list = st.comments.values().stream().filter(c -> c.userId == u.id)
                    .sorted(Comparator.comparingLong((State.Comment c) -> c.createTime)
                            .thenComparingInt(c -> c.id).reversed())
                    .collect(Collectors.toList());
            return r.page(list).stream().map(c -> CircleApi.commentView(st, c)).collect(Collectors.toList());
        });
        s.route("/i/feedback/submit", r -> {
            State st = r.state;
            State.User u = r.requireUser();
            String text = r.str("feedback", "");
            if (text.isEmpty()) {
                throw new StubServer.ApiError("-1", "请输入意见或建议");
            }
            State.Feedback f = new State.Feedback();
            f.id = st.nextId("feedback", 0);
            f.userId = u.id;
            f.feedback = text;
            f.contact = r.str("contact", "");
            f.createTime = System.currentTimeMillis();
            f.updateTime = f.createTime;
            st.feedbacks.add(f);
            return State.map("id", f.id, "feedback", f.feedback, "contact", f.contact,
                    "createTime", f.createTime, "updateTime", f.updateTime);
        });
    }

    private static List<Map<String, Object>> views(Req r, List<State.User> list, State.User viewer) {
        return list.stream().map(u -> r.state.userView(u, viewer)).collect(Collectors.toList());
    }

    /** The token's user: each field sent replaces the stored one; fields not sent stay. */
    private static Object update(Req r) {
        State st = r.state;
        State.User u = r.requireUser();
        String nickname = r.str("nickname");
        if (nickname != null && nickname.trim().isEmpty()) {
            throw new StubServer.ApiError("-1", "请输入昵称");
        }
        int age = r.integer("age", u.age);
        if (age < 0) {
            throw new StubServer.ApiError("-1", "您输入的年龄不合法");
        }
        String gender = r.str("gender");
        if (gender != null && !gender.equals("0") && !gender.equals("1")) {
            throw new StubServer.ApiError("-1", "参数错误: gender");
        }
        if (nickname != null) {
            u.nickname = nickname.trim();
        }
        if (gender != null) {
            u.gender = gender;
        }
        u.age = age;
        String avatar = r.str("avatar");
        if (avatar != null) {
            boolean first = State.nz(u.avatar).isEmpty() && !avatar.trim().isEmpty();
            u.avatar = avatar.trim();
            boolean rewarded = st.pointLogs.stream()
                    .anyMatch(l -> l.userId == u.id && AVATAR_POINTS_TEXT.equals(l.pointContent));
            if (first && !rewarded) {
                st.addPoints(u, AVATAR_POINTS, AVATAR_POINTS_TEXT);
            }
        }
        if (r.str("signStr") != null) {
            u.signStr = r.str("signStr").trim();
        }
        if (r.str("province") != null) {
            u.province = r.str("province").trim();
        }
        u.userStatus = r.integer("userStatus", u.userStatus);
        return st.userView(u, u);
    }

    /** Stores the WeChat identity on the token's user; -31 when another account holds it. */
    private static Object bindWeixin(Req r) {
        State st = r.state;
        State.User u = r.requireUser();
        String openid = r.required("openid");
        String unionid = r.str("unionid", "");
        for (State.User x : st.users.values()) {
            if (x.id != u.id && (openid.equals(x.openid) || (!unionid.isEmpty() && unionid.equals(x.unionid)))) {
                throw new StubServer.ApiError("-31", "该微信已绑定其他账号");
            }
        }
        u.openid = openid;
        u.unionid = unionid;
        return st.userView(u, u);
    }
}
