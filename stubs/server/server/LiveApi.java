/*
 * Stand-in endpoints for live rooms and series. Rooms, series and their hosts come from the seed;
 * enrolment state and counts are computed per viewer. Enrolling spends the room's points (-50
 * when the user has too few); a series enrolment accepts the price the app computes (the series
 * price less the list prices of the rooms already held, or the rooms' own prices). Room messages
 * are what hosts post to the lecture tab and enrolled users to the discussion tab, listed after a
 * cursor in ascending id order. Also the expert profile (doctorInfo).
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

final class LiveApi {

    private LiveApi() {
    }

    static void register(StubServer s) {
        s.route("/i/live/roomList", r -> r.state.roomViews(r.page(r.state.roomsForList()), r.viewer()));
        s.route("/i/live/roomInfo", r -> {
            State st = r.state;
            State.Room room = room(r, "roomId");
            State.User viewer = r.viewer();
            Map<String, Object> m = st.roomView(room, viewer);
            State.Group g = st.groups.get(room.groupId);
            m.put("group", g == null ? new ArrayList<>() : st.roomViews(st.roomsOf(g), viewer));
            m.put("liveGroup", g == null ? null : st.groupView(g, viewer));
            return m;
        });
        s.route("/i/live/entrol", LiveApi::enrol);
        s.route("/i/live/entrol2", LiveApi::enrolSeries);
        s.route("/i/live/getEnrolList", r -> {
            State st = r.state;
            State.User owner = r.requireUserParam("userId");
            String token = r.str("userToken", null);
            State.User viewer = token == null ? null : st.byToken(token);
            List<State.Room> rooms = new ArrayList<>();
            for (int i = st.enrols.size() - 1; i >= 0; i--) {
                State.Enrol e = st.enrols.get(i);
                State.Room room = st.rooms.get(e.roomId);
                if (e.userId == owner.id && room != null && !rooms.contains(room)) {
                    rooms.add(room);
                }
            }
            return st.roomViews(r.page(rooms), viewer);
        });
        s.route("/i/live/expertRoomList", r -> {
            State st = r.state;
            State.User expert = r.requireUserParam("expertId");
            String token = r.str("userToken", null);
            State.User viewer = token == null ? null : st.byToken(token);
            return st.roomViews(r.page(st.roomsForList().stream()
                    .filter(x -> x.expertId == expert.id || x.serverId == expert.id)
                    .collect(Collectors.toList())), viewer);
        });
        s.route("/i/live/livegroupall", r -> {
            State st = r.state;
            State.User viewer = r.viewer();
            List<Map<String, Object>> all = new ArrayList<>();
            List<Map<String, Object>> mine = new ArrayList<>();
            for (State.Group g : st.groups.values()) {
                Map<String, Object> v = st.groupView(g, viewer);
                all.add(v);
                if (Integer.valueOf(1).equals(v.get("isEnrole"))) {
                    mine.add(st.groupView(g, viewer));
                }
            }
            return State.map("myLiveGroups", mine, "liveGroups", all);
        });
        s.route("/i/live/getLiveRoomsByGroupId", r -> {
            State.Group g = group(r);
            return r.state.roomsOf(g).stream().map(x -> State.map("liveroomId", x.roomId))
                    .collect(Collectors.toList());
        });
        s.route("/i/live/messageList", r -> {
            State st = r.state;
            State.User u = r.requireUser();
            State.Room room = room(r, "roomId");
            requireAccess(st, u, room);
            int after = r.integer("lastMessageId", 0);
            return st.liveMessages.stream().filter(m -> m.roomId == room.roomId && m.id > after)
                    .sorted(Comparator.comparingInt(m -> m.id))
                    .map(m -> messageView(st, m)).collect(Collectors.toList());
        });
        s.route("/i/live/messageList2", r -> {
            State st = r.state;
            State.User u = r.requireUser();
            State.Group g = group(r);
            List<Map<String, Object>> out = new ArrayList<>();
            for (State.Room room : st.roomsOf(g)) {
                if (!isHost(u, room) && !st.enrolled(u, room)) {
                    continue;
                }
                st.liveMessages.stream().filter(m -> m.roomId == room.roomId)
                        .sorted(Comparator.comparingInt(m -> m.id)).forEach(m -> out.add(messageView(st, m)));
            }
            return out;
        });
        s.route("/i/live/sendMessage", LiveApi::sendMessage);
        s.route("/i/user/doctorInfo", r -> {
            State.User doctor = r.requireUserParam("doctorId");
            String token = r.str("userToken", null);
            return r.state.userView(doctor, token == null ? null : r.state.byToken(token));
        });
    }

    // ------------------------------------------------------------------ enrolment

    private static Object enrol(Req r) {
        State st = r.state;
        State.User u = r.requireUser();
        State.Room room = room(r, "roomId");
        if (st.enrolled(u, room) || isHost(u, room)) {
            return "ok";
        }
        if (st.enrolCount(room) >= room.allowCount) {
            throw new StubServer.ApiError("-1", "报名人数已满");
        }
        if (u.points < room.consumePoint) {
            throw new StubServer.ApiError("-50", "花生壳不足");
        }
        if (room.consumePoint > 0) {
            st.addPoints(u, -room.consumePoint, "报名直播课: " + room.title);
        }
        addEnrol(st, u, room, room.consumePoint);
        return "ok";
    }

    /**
     * roomId holds one id or several joined by ","; points is the price the app computed. It must
     * be the rooms' own prices added up, or, when the ids are exactly the rooms of one series the
     * user does not hold yet, the series price less the list prices of the rooms already held.
     */
    private static Object enrolSeries(Req r) {
        State st = r.state;
        State.User u = r.requireUser();
        Set<State.Room> rooms = new LinkedHashSet<>();
        for (String id : r.required("roomId").split(",")) {
            if (!id.trim().isEmpty()) {
                State.Room room = st.rooms.get(parse(id.trim(), "roomId"));
                if (room == null) {
                    throw new StubServer.ApiError("-1", "直播间不存在");
                }
                rooms.add(room);
            }
        }
        int points = parse(r.required("points"), "points");
        if (points < 0) {
            throw new StubServer.ApiError("-1", "报名价格有误");
        }
        rooms.removeIf(x -> st.enrolled(u, x) || isHost(u, x));
        if (rooms.isEmpty()) {
            return "ok";
        }
        if (points != seriesPrice(st, u, rooms) && points != rooms.stream().mapToInt(x -> x.consumePoint).sum()) {
            throw new StubServer.ApiError("-1", "报名价格有误");
        }
        for (State.Room room : rooms) {
            if (st.enrolCount(room) >= room.allowCount) {
                throw new StubServer.ApiError("-1", "报名人数已满: " + room.title);
            }
        }
        if (u.points < points) {
            throw new StubServer.ApiError("-50", "花生壳不足");
        }
        if (points > 0) {
            State.Group g = st.groups.get(rooms.iterator().next().groupId);
            st.addPoints(u, -points, "报名系列课: " + (g == null ? rooms.iterator().next().title : g.name));
        }
        int left = points;
        for (State.Room room : rooms) {
            int paid = Math.min(left, room.consumePoint);
            left -= paid;
            addEnrol(st, u, room, paid);
        }
        return "ok";
    }

    /** The series price less the list prices of its rooms already held, or -1 when not a series rest. */
    private static int seriesPrice(State st, State.User u, Set<State.Room> rooms) {
        State.Group g = st.groups.get(rooms.iterator().next().groupId);
        if (g == null) {
            return -1;
        }
        List<State.Room> all = st.roomsOf(g);
        List<State.Room> rest = all.stream().filter(x -> !st.enrolled(u, x)).collect(Collectors.toList());
        if (!rest.containsAll(rooms) || !rooms.containsAll(rest)) {
            return -1;
        }
        int held = all.stream().filter(x -> st.enrolled(u, x)).mapToInt(x -> x.consumePoint).sum();
        return g.consumePoint - held;
    }

    private static void addEnrol(State st, State.User u, State.Room room, int paid) {
        State.Enrol e = new State.Enrol();
        e.userId = u.id;
        e.roomId = room.roomId;
        e.paid = paid;
        e.createTime = System.currentTimeMillis();
        st.enrols.add(e);
    }

    // ------------------------------------------------------------------ messages

    /**
     * type 1 (lecture) is for the room's expert and host only; type 2 (discussion) for them and
     * enrolled users. message is the JSON text of the body: {"text"}, {"url","width","height"} or
     * {"url","duration"} for messageType 1, 2 and 3.
     */
    private static Object sendMessage(Req r) {
        State st = r.state;
        State.User u = r.requireUser();
        State.Room room = room(r, "roomId");
        int tab = r.integer("type", 0);
        int kind = r.integer("messageType", 0);
        if (tab != 1 && tab != 2 || kind < 1 || kind > 3) {
            throw new StubServer.ApiError("-1", "参数错误: type/messageType");
        }
        requireAccess(st, u, room);
        if (tab == 1 && !isHost(u, room)) {
            throw new StubServer.ApiError("-1", "只有主讲人可以在直播解说发言");
        }
        JsonObject body;
        try {
            JsonElement e = JsonParser.parseString(r.required("message"));
            body = e.isJsonObject() ? e.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            body = null;
        }
        String need = kind == 1 ? "text" : "url";
        if (body == null || !body.has(need) || body.get(need).getAsString().trim().isEmpty()) {
            throw new StubServer.ApiError("-1", "消息内容为空");
        }
        State.LiveMessage m = new State.LiveMessage();
        m.id = st.nextId("liveMessage", 0);
        m.roomId = room.roomId;
        m.tabType = tab;
        m.messageType = kind;
        m.message = body.toString();
        m.creatorId = u.id;
        m.createTime = System.currentTimeMillis();
        st.liveMessages.add(m);
        return messageView(st, m);
    }

    /** A message as LiveMsg reads it; the room's host speaks under the host name ("客服"). */
    static Map<String, Object> messageView(State st, State.LiveMessage m) {
        State.User c = st.users.get(m.creatorId);
        State.Room room = st.rooms.get(m.roomId);
        boolean server = room != null && room.serverId == m.creatorId;
        return State.map(
                "id", m.id,
                "roomId", m.roomId,
                "tabType", m.tabType,
                "messageType", m.messageType,
                "creatorId", String.valueOf(m.creatorId),
                "nickname", server ? State.nz(room.serverName) : c == null ? "" : st.displayName(c),
                "avatar", c == null ? "" : st.url(c.avatar),
                "createTime", m.createTime,
                "message", m.message);
    }

    // ------------------------------------------------------------------ helpers

    static boolean isHost(State.User u, State.Room room) {
        return u != null && (u.id == room.expertId || u.id == room.serverId);
    }

    private static void requireAccess(State st, State.User u, State.Room room) {
        if (!isHost(u, room) && !st.enrolled(u, room)) {
            throw new StubServer.ApiError("-1", "请先报名该直播");
        }
    }

    private static State.Room room(Req r, String field) {
        State.Room room = r.state.rooms.get(parse(r.required(field), field));
        if (room == null) {
            throw new StubServer.ApiError("-1", "直播间不存在");
        }
        return room;
    }

    private static State.Group group(Req r) {
        State.Group g = r.state.groups.get(parse(r.required("groupId"), "groupId"));
        if (g == null) {
            throw new StubServer.ApiError("-1", "系列课不存在");
        }
        return g;
    }

    private static int parse(String v, String field) {
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            throw new StubServer.ApiError("-1", "参数错误: " + field);
        }
    }
}
