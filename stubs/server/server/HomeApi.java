/*
 * Stand-in endpoints for the home tab: the home page (banners, the featured live series, the
 * "今日专题" carousel, the tabs and the viewer's unread count) and the per-tab business data (rooms,
 * questions and posts matching the tab's tag, falling back to the latest ones), plus the banner
 * lists by location. Also the channel pages (备孕 94, 怀孕 92, 育儿 91, 试管 93: seed related tags with
 * the matching banners and series), the pregnancy advice computed from the user's daily log, and
 * the user's pregnancy status.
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
        s.route("/i/index/channel", HomeApi::channel);
        s.route("/i/user/pregnantAdvice", r -> Advice.of(r.state, r.requireUser()));
        s.route("/i/user/updateStatus", r -> {
            State.User u = r.requireUser();
            int status = r.integer("userStatus", 0);
            if (status < 1 || status > 4) {
                throw new StubServer.ApiError("-1", "孕育状态不正确");
            }
            u.userStatus = status;
            return r.state.userView(u, u);
        });
    }

    /**
     * A channel page: the seed related tags of the channel (source 91-94), the home banners whose
     * name matches the channel, else all of them, the series with the most rooms matching one of
     * the channel's tags (none hides the card), and the "今日专题" of the channel name.
     */
    private static Object channel(Req r) {
        State st = r.state;
        String name = r.str("tags", "");
        com.google.gson.JsonObject all = st.seed.channels;
        String source = String.valueOf(r.integer("source", 0));
        if (all == null || !all.has(source)) {
            throw new StubServer.ApiError("-1", "频道不存在");
        }
        com.google.gson.JsonObject ch = all.getAsJsonObject(source);
        List<String> words = new ArrayList<>();
        words.add(name);
        ch.getAsJsonArray("relTags").forEach(t -> words.add(t.getAsJsonObject().get("tag2").getAsString()));
        String match = String.join(",", words);
        List<Map<String, Object>> banners = st.banners.stream()
                .filter(a -> a.location == 0 && State.matches(name, a.name))
                .sorted(Comparator.comparingInt(a -> a.id)).map(st::adView).collect(Collectors.toList());
        State.Group best = null;
        long bestCount = 0;
        for (State.Group g : st.groups.values()) {
            long n = st.roomsOf(g).stream().filter(x -> State.matches(match, x.title, x.summary, g.name)).count();
            if (n > bestCount) {
                best = g;
                bestCount = n;
            }
        }
        return State.map(
                "bannerData", banners.isEmpty() ? st.banners(0) : banners,
                "group", best == null ? null : st.groupView(best, r.viewer()),
                "todaySubjectName", name,
                "todaySubject", st.todaySubject(name),
                "relTags", ch.get("relTags"),
                "ppTags", ch.get("ppTags"));
    }

    /** Up to max items that match, or the first max items when none matches. */
    private static <T> List<T> pick(List<T> all, int max, java.util.function.Predicate<T> match) {
        List<T> out = all.stream().filter(match).limit(max).collect(Collectors.toList());
        return out.isEmpty() ? new ArrayList<>(all.subList(0, Math.min(max, all.size()))) : out;
    }
}
