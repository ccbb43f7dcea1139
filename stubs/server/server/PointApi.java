/*
 * Stand-in endpoints for points. A share earns points once a day per kind (shareType 105 post,
 * 106 live, 107 question: 10; 108 the app: 30); a repeat the same day earns 0. The answer is the
 * change and the new total. The daily sign-in pays once a day by the day of the run of consecutive
 * days (5, 10, 15, 20, 25, 30, 50, then again from 5), as the sign-in screen's strip labels it; a
 * second sign-in the same day pays 0. The point history lists the user's changes, newest first.
 */
package server;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

final class PointApi {

    /** Sign-in reward by the day of the seven-day run. */
    static final int[] SIGN_REWARDS = {5, 10, 15, 20, 25, 30, 50};

    private PointApi() {
    }

    static void register(StubServer s) {
        s.route("/i/user/dailySign", PointApi::dailySign);
        s.route("/i/user/pointHistory", r -> {
            State.User u = r.requireUser();
            List<Map<String, Object>> out = new ArrayList<>();
            for (State.PointLog l : r.state.pointLogs) {
                if (l.userId == u.id) {
                    out.add(State.map("pointContent", State.nz(l.pointContent), "point", l.point,
                            "createTime", l.createTime));
                }
            }
            Collections.reverse(out);
            return r.page(out);
        });
        s.route("/i/point/share", r -> {
            State st = r.state;
            State.User u = r.requireUserParam("userId");
            String type = r.required("shareType");
            int reward;
            switch (type) {
                case "105":
                case "106":
                case "107":
                    reward = 10;
                    break;
                case "108":
                    reward = 30;
                    break;
                default:
                    throw new StubServer.ApiError("-1", "参数错误: shareType");
            }
            String key = LocalDate.now() + "/" + type;
            int varied = 0;
            if (st.sharesRewarded.computeIfAbsent(u.id, k -> new HashSet<>()).add(key)) {
                varied = reward;
                st.addPoints(u, reward, "分享奖励");
            }
            return State.map("variedPoint", varied, "totalPoint", u.points);
        });
    }

    private static Object dailySign(Req r) {
        State.User u = r.requireUser();
        LocalDate today = LocalDate.now();
        int varied = 0;
        if (!today.toString().equals(u.lastSignDate)) {
            boolean run = today.minusDays(1).toString().equals(u.lastSignDate);
            u.signStreak = run ? u.signStreak + 1 : 1;
            u.lastSignDate = today.toString();
            varied = SIGN_REWARDS[(u.signStreak - 1) % SIGN_REWARDS.length];
            r.state.addPoints(u, varied, "每日签到");
        }
        return State.map("xDays", u.signStreak, "yPoints", SIGN_REWARDS[u.signStreak % SIGN_REWARDS.length],
                "userPoint", u.points, "variedPoint", varied, "totalPoint", u.points,
                "message", varied > 0 ? "签到成功" : "今天已签到");
    }
}
