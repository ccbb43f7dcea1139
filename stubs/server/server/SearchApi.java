/*
 * Stand-in endpoints for search. /i/search looks for the text (any of its words) in the rooms
 * (title, summary, host), the questions (title, description, category, asker) and the posts and
 * trends (title, content, category, author) the server holds, so what users publish is found
 * too; every list comes whole (the app shows five a kind and a "more" row) with the viewer's
 * flags. Blank text finds nothing. /i/live/searchPageHot is the hot list of the search page: the
 * posts and questions with the most activity, as {id, title, type}, type "1" for a post and "2"
 * for a question.
 */
package server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

final class SearchApi {

    /** Entries of the hot list. */
    static final int HOT_SIZE = 8;

    private SearchApi() {
    }

    static void register(StubServer s) {
        s.route("/i/search", r -> {
            State st = r.state;
            String text = r.str("searchText", "");
            State.User viewer = r.viewer();
            List<State.Room> rooms = new ArrayList<>();
            List<State.Qa> qas = new ArrayList<>();
            List<State.Post> posts = new ArrayList<>();
            if (!text.isEmpty()) {
                for (State.Room room : st.roomsForList()) {
                    State.User e = st.users.get(room.expertId);
                    if (State.matches(text, room.title, room.summary, e == null ? "" : st.displayName(e))) {
                        rooms.add(room);
                    }
                }
                for (State.Qa q : st.qasNewest()) {
                    if (State.matches(text, q.title, q.description, q.type, name(st, q.userId))) {
                        qas.add(q);
                    }
                }
                for (State.Post p : st.postsNewest(null)) {
                    if (State.matches(text, p.title, p.content, p.type, name(st, p.userId))) {
                        posts.add(p);
                    }
                }
            }
            return State.map("liveRoomList", st.roomViews(rooms, viewer), "qaList", st.qaViews(qas, viewer),
                    "circleList", st.postViews(posts));
        });
        s.route("/i/live/searchPageHot", r -> {
            State st = r.state;
            List<Object[]> all = new ArrayList<>();
            for (State.Post p : st.posts.values()) {
                all.add(new Object[]{st.postHeat(p), State.map("id", p.id, "title",
                        State.nz(p.title).isEmpty() ? plain(p.content) : p.title, "type", "1")});
            }
            for (State.Qa q : st.qas.values()) {
                int heat = q.praisers.size() + q.listenCount + 2 * st.commentCount(State.Comment.QA, q.id);
                all.add(new Object[]{heat, State.map("id", q.id, "title",
                        State.nz(q.title).isEmpty() ? State.nz(q.description) : q.title, "type", "2")});
            }
            return all.stream().sorted(Comparator.comparingInt((Object[] e) -> (Integer) e[0]).reversed())
                    .limit(HOT_SIZE).map(e -> (Map<?, ?>) e[1]).collect(Collectors.toList());
        });
    }

    private static String name(State st, int userId) {
        State.User u = st.users.get(userId);
        return u == null ? "" : st.displayName(u);
    }

    /** HTML content as a short plain line. */
    private static String plain(String html) {
        String t = State.nz(html).replaceAll("<[^>]*>", "").trim();
        return t.length() > 30 ? t.substring(0, 30) : t;
    }
}
