/*
 * Stand-in endpoints for the circle tab: all posts, the posts of the people one follows, the two
 * trend carousels and the recommended people (experts and doctors first, then by followers).
 */
package server;

import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

final class CircleApi {

    private CircleApi() {
    }

    static void register(StubServer s) {
        s.route("/i/circle/allpost", r -> r.state.postViews(r.page(r.state.postsNewest(State.Post.POST))));
        s.route("/i/circle/friendPost", r -> {
            State.User u = r.requireUser();
            Set<Integer> authors = r.state.following.getOrDefault(u.id, Set.of());
            return r.state.postViews(r.page(r.state.postsNewest(State.Post.POST).stream()
                    .filter(p -> p.userId == u.id || authors.contains(p.userId)).collect(Collectors.toList())));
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
}
