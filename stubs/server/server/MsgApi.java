/*
 * Stand-in endpoints for the message centre: the signed-in user's inbox, newest first and paged,
 * with the server's read flag (the app keeps its own and overwrites it), and marking one of the
 * user's messages read, which lowers the unread count the home page shows. Messages are created by
 * what other users do (follows, replies to posts, comments on and answers to questions; see
 * State.addMsg).
 */
package server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

final class MsgApi {

    private MsgApi() {
    }

    static void register(StubServer s) {
        s.route("/i/user/pushMessageList", r -> {
            State.User u = r.requireUser();
            List<State.Msg> mine = r.state.msgs.stream().filter(m -> m.userId == u.id)
                    .sorted(Comparator.comparingInt((State.Msg m) -> m.id).reversed())
                    .collect(Collectors.toList());
            List<Map<String, Object>> out = new ArrayList<>();
            for (State.Msg m : r.page(mine)) {
                out.add(State.map("id", m.id, "userId", m.userId, "title", State.nz(m.title),
                        "message", State.nz(m.message), "json", State.nz(m.json), "createTime", m.createTime,
                        "url", State.nz(m.url), "readFlag", m.read ? 1 : 0));
            }
            return out;
        });
        s.route("/i/user/pushMessageRead", r -> {
            State.User u = r.requireUser();
            int id = r.integer("id", 0);
            for (State.Msg m : r.state.msgs) {
                if (m.id == id && m.userId == u.id) {
                    m.read = true;
                    return "ok";
                }
            }
            throw new StubServer.ApiError("-1", "消息不存在");
        });
    }
}
