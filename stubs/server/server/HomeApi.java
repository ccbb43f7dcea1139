/*
 * Stand-in endpoints for the home tab: the home page (banners, the featured live series, the
 * "今日专题" carousel, the tabs and the viewer's unread count) and the per-tab business data (rooms,
 * questions and posts matching the tab's tag, falling back to the latest ones), plus the banner
 * lists by location.
 */
package server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

final class HomeApi {

    private HomeApi() {
    }

    static void register(StubServer s) {
        s.route("/i/index/index", r -> {
            State st = r.state;
            State.User viewer = r.viewer();
            List<Map<String, Object>> banners = st.banners(0);
            State.Group g = st.groups.get(st.seed.homeGroupId);
            if (g == null) {
                g = st.groups.values().stream().findFirst().orElse(null);
            }
            String subject = st.seed.todaySubjectName;
            return State.map(
                    "bannerData", banners,
                    "group", g == null ? null : st.groupView(g, viewer),
                    "todaySubjectName", subject,
                    "todaySubject", st.todaySubject(subject),
                    "tabContents", st.seed.tabs,
                    "unreadMsg2", st.unreadCount(viewer));
        });
        s.route("/i/index/indexBizData", r -> {
            State st = r.state;
            State.User viewer = r.viewer();
            String tags = r.str("tags", "");
            List<State.Room> rooms = pick(st.roomsForList(), 3,
                    x -> State.matches(tags, x.title, x.summary));
            List<State.Qa> qas = pick(st.qasNewest(), 5,
                    x -> State.matches(tags, x.type, x.title, x.description));
            List<State.Post> posts = pick(st.posts.values().stream()
                            .sorted(Comparator.comparingInt(st::postHeat).reversed()
                                    .thenComparing(Comparator.comparingLong((State.Post p) -> p.createTime).reversed()))
                            .filter(p -> State.Post.POST.equals(p.kind)).collect(Collectors.toList()), 5,
                    x -> State.matches(tags, x.type, x.title, x.content));
            return State.map(
                    "liveData", st.roomViews(rooms, viewer),
                    "qaData", st.qaViews(qas, viewer),
                    "postData", st.postViews(posts),
                    "todaySubjectName", tags,
                    "todaySubject", st.todaySubject(tags));
        });
        s.route("/i/banner/list", r -> r.state.banners(r.integer("location", 1)));
    }

    /** Up to max items that match, or the first max items when none matches. */
    private static <T> List<T> pick(List<T> all, int max, java.util.function.Predicate<T> match) {
        List<T> out = all.stream().filter(match).limit(max).collect(Collectors.toList());
        return out.isEmpty() ? new ArrayList<>(all.subList(0, Math.min(max, all.size()))) : out;
    }
}
