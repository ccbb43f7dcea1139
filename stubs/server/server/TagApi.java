/*
 * Stand-in endpoints for tags. The channel tag picker gets the seed's five tag groups. The
 * subscribe dialog ("订阅") works on a per-user list of string tags: getMyTags offers the hot tags
 * and recommendations (the user's profile tags and the category of the pregnancy status) without
 * the ones already chosen, and setMyTags replaces the list from the comma list the app sends
 * ("a,b,"). Profile tags are the seed catalogue (ids from 1 in seed order) with a per-user set of
 * subscriptions: tagList marks the viewer's with status 1, updateUserTag replaces the set from the
 * repeated tagIdList fields and userTagList lists it.
 */
package server;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class TagApi {

    /** The category of each pregnancy status id (1..4), as the app's status list names them. */
    private static final String[] STATUS_TAGS = {"备孕", "怀孕", "育儿", "试管"};

    private TagApi() {
    }

    static void register(StubServer s) {
        s.route("/i/index/alltagsapp", r -> r.state.seed.tagsApp);
        s.route("/i/tags/getMyTags", r -> {
            State.User u = r.requireUser();
            List<String> my = r.state.myTags.getOrDefault(u.id, List.of());
            List<String> hot = new ArrayList<>(r.state.seed.hotTags);
            hot.removeAll(my);
            Set<String> rem = new LinkedHashSet<>();
            for (Map<String, Object> t : ptags(r.state, u, true)) {
                rem.add((String) t.get("name"));
            }
            if (u.userStatus >= 1 && u.userStatus <= STATUS_TAGS.length) {
                rem.add(STATUS_TAGS[u.userStatus - 1]);
            }
            rem.removeAll(my);
            return State.map("hot", hot, "rem", new ArrayList<>(rem), "my", new ArrayList<>(my));
        });
        s.route("/i/tags/setMyTags", r -> {
            State.User u = r.requireUser();
            Set<String> tags = new LinkedHashSet<>();
            for (String t : r.str("tags", "").split("[,，]")) {
                if (!t.trim().isEmpty()) {
                    tags.add(t.trim());
                }
            }
            if (tags.isEmpty()) {
                throw new StubServer.ApiError("-1", "请选择订阅的标签");
            }
            r.state.myTags.put(u.id, new ArrayList<>(tags));
            return StubServer.NULL;
        });
        s.route("/i/userTag/tagList", r -> ptags(r.state, r.userParam("userId"), false));
        s.route("/i/userTag/updateUserTag", r -> {
            State.User u = r.requireUser();
            Set<Integer> ids = new LinkedHashSet<>();
            for (String v : r.list("tagIdList")) {
                int id;
                try {
                    id = Integer.parseInt(v.trim());
                } catch (NumberFormatException e) {
                    throw new StubServer.ApiError("-1", "参数错误: tagIdList");
                }
                if (id < 1 || id > r.state.seed.ptags.size()) {
                    throw new StubServer.ApiError("-1", "标签不存在: " + id);
                }
                ids.add(id);
            }
            if (ids.isEmpty()) {
                throw new StubServer.ApiError("-1", "请先选择订阅标签");
            }
            r.state.ptagSubs.put(u.id, ids);
            return ptags(r.state, u, true);
        });
        s.route("/i/userTag/userTagList", r -> ptags(r.state, r.requireUserParam("userId"), true));
    }

    /** The catalogue as PTags {id, name, status} for the user (status 1 = subscribed). */
    private static List<Map<String, Object>> ptags(State st, State.User u, boolean onlySubscribed) {
        Set<Integer> subs = u == null ? Set.of() : st.ptagSubs.getOrDefault(u.id, Set.of());
        List<Map<String, Object>> out = new ArrayList<>();
        for (int i = 0; i < st.seed.ptags.size(); i++) {
            boolean on = subs.contains(i + 1);
            if (on || !onlySubscribed) {
                out.add(State.map("id", i + 1, "name", st.seed.ptags.get(i), "status", on ? 1 : 0));
            }
        }
        return out;
    }
}
