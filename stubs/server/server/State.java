/*
 * The stand-in server's in-memory state: users and their tokens, the follow graph, posts and
 * trends, comments, questions and answers, live series, rooms, enrolments and room messages,
 * points and their history, inbox messages, health records, tag choices, uploaded files and the
 * seed catalogue (config params, banners, the start-up ad, tabs, tag catalogues). It is filled
 * from stubs/server/seed.json at start, with seed times given in minutes relative to now. The
 * view builders turn entities into the JSON shapes the app's model classes read, with the
 * viewer-relative fields computed per request. Callers hold the State's monitor (the dispatcher
 * runs every endpoint inside synchronized (state)).
 */
package server;

import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

public final class State {

    public static final long MINUTE = 60_000L;
    public static final long DAY = 24 * 60 * MINUTE;

    // ------------------------------------------------------------------ entities

    public static class User {
        public int id;
        public String mobile;
        public String openid;
        public String unionid;
        public int userType = 1;
        public int userStatus;
        public String nickname = "";
        public String realName = "";
        public String avatar = "";
        public String gender = "0";
        public String signStr = "";
        public int age;
        public String province = "";
        public String specialty = "";
        public String department = "";
        public String hospital = "";
        public String jobTitle = "";
        public String summary = "";
        public String wdUserid = "";
        public int points;
        public long createTime;
        public String clientId = "";
        /** Daily sign-in: last date (yyyy-MM-dd) and the run of consecutive days. */
        public String lastSignDate;
        public int signStreak;
        /** Seed only: minutes since sign-up. */
        public long agoMin;
    }

    public static class Post {
        public static final String POST = "post";
        public static final String TREND = "trend";
        public int id;
        public int userId;
        public String kind = POST;
        public String type = "";
        public String title = "";
        public String content = "";
        public String imgUrl = "";
        public int viewCount;
        public long createTime;
        public long updateTime;
        public long agoMin;
    }

    /** A comment on a post (objectKind 2) or a question (objectKind 1). */
    public static class Comment {
        public static final int QA = 1;
        public static final int POST = 2;
        public int id;
        public int objectId;
        public int objectKind = POST;
        public int userId;
        public int contentType = 1;
        public String title = "";
        public String content = "";
        public long createTime;
        public long agoMin;
    }

    public static class Qa {
        public int id;
        public int userId;
        public String type = "";
        public String title = "";
        public String description = "";
        public String imageUrl = "";
        public int listenScore = 10;
        /** 0 while open; the answerer's id once answered. */
        public int doctorId;
        public String audioUrl = "";
        public int duration;
        public long answerTime;
        public int listenCount;
        public Set<Integer> praisers = new LinkedHashSet<>();
        public Set<Integer> payers = new LinkedHashSet<>();
        public long createTime;
        public long agoMin;
        public long answerAgoMin;
    }

    public static class Group {
        public int id;
        public String name = "";
        public String pic = "";
        public int consumePoint;
    }

    public static class Room {
        public int roomId;
        public String title = "";
        public String summary = "";
        public String roomImageUrl = "";
        public int expertId;
        public int serverId;
        public String serverName = "客服";
        public String welcome = "";
        public int allowCount = 100;
        public int consumePoint;
        public int groupId;
        public long startTime;
        public long endTime;
        /** Seed only: start and end in minutes from now (negative = past). */
        public long startMin;
        public long endMin;
    }

    public static class Enrol {
        public int userId;
        public int roomId;
        public int paid;
        public long createTime;
    }

    /** A live-room message; message is the JSON text the app sent. */
    public static class LiveMessage {
        public int id;
        public int roomId;
        public int tabType;
        public int messageType;
        public String message;
        public int creatorId;
        public long createTime;
    }

    public static class Ad {
        public int id;
        /** 0 = home page; 1..6 as the app's Ad.LOCATION_* constants. */
        public int location;
        public String name = "";
        public String htmlUrl = "";
        public String imgUrl = "";
        public String remark = "";
        public long createTime;
        public long agoMin;
    }

    /** An in-app inbox message (AppMsg); json holds a notification {type, bizId, ...}. */
    public static class Msg {
        public int id;
        public int userId;
        public String title = "";
        public String message = "";
        public String json = "";
        public String url = "";
        public long createTime;
        public boolean read;
    }

    public static class PointLog {
        public int userId;
        public String pointContent;
        public int point;
        public long createTime;
    }

    /** A medical ("medical") or care ("care") record. */
    public static class Record {
        public int id;
        public int userId;
        public String kind;
        public String type = "";
        public String desc = "";
        public String imgUrl = "";
        public long createTime;
    }

    /** One day of the cycle calendar. */
    public static class DailyLog {
        public int userId;
        public String date;
        public String logA = "";
        public String logB = "";
        public String logC = "";
        public String logD = "";
        public String logE = "";
    }

    public static class Feedback {
        public int id;
        public int userId;
        public String feedback = "";
        public String contact = "";
        public long createTime;
        public long updateTime;
    }

    public static class StoredFile {
        public String contentType;
        public byte[] data;
    }

    /** An upload token issued by /i/fc/uploadToken, bound to one user, bucket and object. */
    public static class UploadGrant {
        public String token;
        public int userId;
        public String bucket;
        public String object;
    }

    /** The seed file's shape (stubs/server/seed.json). */
    public static class Seed {
        public Map<String, String> config = new LinkedHashMap<>();
        public List<String> hotTags = new ArrayList<>();
        public List<Map<String, String>> tabs = new ArrayList<>();
        public String todaySubjectName = "";
        public int homeGroupId;
        public List<Ad> banners = new ArrayList<>();
        public JsonObject initialAd;
        public List<User> users = new ArrayList<>();
        public List<Group> groups = new ArrayList<>();
        public List<Room> rooms = new ArrayList<>();
        public List<Post> posts = new ArrayList<>();
        public List<Qa> qas = new ArrayList<>();
        public List<Comment> comments = new ArrayList<>();
        public List<int[]> follows = new ArrayList<>();
        public List<Enrol> enrols = new ArrayList<>();
        public JsonObject tagsApp;
        public JsonObject channels;
        public List<String> ptags = new ArrayList<>();
        /** Pregnancy advice texts by phase ({care, tips}); see Advice. */
        public Map<String, Map<String, String>> advice = new LinkedHashMap<>();
    }

    // ------------------------------------------------------------------ data

    /** Base URL for addresses handed out in data; set when the server starts. */
    public String publicBase = "";
    public final Seed seed;
    public final Map<Integer, User> users = new LinkedHashMap<>();
    public final Map<String, Integer> tokens = new HashMap<>();
    /** follower id → ids of the users followed. */
    public final Map<Integer, Set<Integer>> following = new HashMap<>();
    public final Map<Integer, Post> posts = new LinkedHashMap<>();
    public final Map<Integer, Comment> comments = new LinkedHashMap<>();
    public final Map<Integer, Qa> qas = new LinkedHashMap<>();
    public final Map<Integer, Group> groups = new LinkedHashMap<>();
    public final Map<Integer, Room> rooms = new LinkedHashMap<>();
    public final List<Enrol> enrols = new ArrayList<>();
    public final List<LiveMessage> liveMessages = new ArrayList<>();
    public final List<Ad> banners = new ArrayList<>();
    public final List<Msg> msgs = new ArrayList<>();
    public final List<PointLog> pointLogs = new ArrayList<>();
    public final List<Record> records = new ArrayList<>();
    public final List<DailyLog> dailyLogs = new ArrayList<>();
    public final List<Feedback> feedbacks = new ArrayList<>();
    /** Per user: the string tags of the subscribe dialog, and the subscribed PTag ids. */
    public final Map<Integer, List<String>> myTags = new HashMap<>();
    public final Map<Integer, Set<Integer>> ptagSubs = new HashMap<>();
    /** Per user: share types already rewarded today ("yyyy-MM-dd/type"). */
    public final Map<Integer, Set<String>> sharesRewarded = new HashMap<>();
    /** "bucket/object" → bytes. */
    public final Map<String, StoredFile> files = new HashMap<>();
    public final Map<String, UploadGrant> uploadGrants = new HashMap<>();
    private final Map<String, Integer> seq = new HashMap<>();
    /** Rotation of the hot-tag list, one step per call. */
    public int hotTagTurn;

    private State(Seed seed) {
        this.seed = seed;
    }

    // ------------------------------------------------------------------ loading

    /** Loads the seed named by -Dstub.seed, else stubs/server/seed.json found upwards. */
    public static State load() {
        File f = findSeed();
        try (Reader r = Files.newBufferedReader(f.toPath(), StandardCharsets.UTF_8)) {
            return fromSeed(StubServer.GSON.fromJson(r, Seed.class));
        } catch (IOException e) {
            throw new IllegalStateException("stub server: cannot read " + f, e);
        }
    }

    private static File findSeed() {
        String p = System.getProperty("stub.seed");
        if (p != null) {
            return new File(p);
        }
        List<File> starts = new ArrayList<>();
        starts.add(new File(System.getProperty("user.dir")).getAbsoluteFile());
        try {
            starts.add(new File(State.class.getProtectionDomain().getCodeSource().getLocation().toURI()));
        } catch (Exception ignored) {
        }
        for (File dir : starts) {
            for (File d = dir; d != null; d = d.getParentFile()) {
                File f = new File(d, "stubs/server/seed.json");
                if (f.isFile()) {
                    return f;
                }
            }
        }
        throw new IllegalStateException("stub server: stubs/server/seed.json not found (set -Dstub.seed)");
    }

    public static State fromSeed(Seed seed) {
        State s = new State(seed);
        long now = System.currentTimeMillis();
        for (User u : seed.users) {
            u.createTime = now - u.agoMin * MINUTE;
            s.users.put(u.id, u);
        }
        for (Group g : seed.groups) {
            s.groups.put(g.id, g);
        }
        for (Room r : seed.rooms) {
            r.startTime = now + r.startMin * MINUTE;
            r.endTime = now + r.endMin * MINUTE;
            s.rooms.put(r.roomId, r);
        }
        for (Post p : seed.posts) {
            p.createTime = now - p.agoMin * MINUTE;
            p.updateTime = p.createTime;
            s.posts.put(p.id, p);
        }
        for (Qa q : seed.qas) {
            q.createTime = now - q.agoMin * MINUTE;
            if (q.doctorId > 0) {
                q.answerTime = now - q.answerAgoMin * MINUTE;
            }
            s.qas.put(q.id, q);
        }
        for (Comment c : seed.comments) {
            c.createTime = now - c.agoMin * MINUTE;
            s.comments.put(c.id, c);
        }
        for (Ad a : seed.banners) {
            a.createTime = now - a.agoMin * MINUTE;
            s.banners.add(a);
        }
        for (Enrol e : seed.enrols) {
            e.createTime = now;
            s.enrols.add(e);
        }
        for (int[] f : seed.follows) {
            s.following.computeIfAbsent(f[0], k -> new LinkedHashSet<>()).add(f[1]);
        }
        return s;
    }

    /** The next id of a kind of entity, above every id already used for it and above floor. */
    public int nextId(String kind, int floor) {
        int max = floor;
        if (!seq.containsKey(kind)) {
            Set<Integer> used = kind.equals("user") ? users.keySet() : kind.equals("post") ? posts.keySet()
                    : kind.equals("comment") ? comments.keySet() : kind.equals("qa") ? qas.keySet() : Set.of();
            for (int id : used) {
                max = Math.max(max, id);
            }
        } else {
            max = Math.max(max, seq.get(kind));
        }
        seq.put(kind, max + 1);
        return max + 1;
    }

    // ------------------------------------------------------------------ users

    public User byToken(String token) {
        Integer id = tokens.get(token);
        return id == null ? null : users.get(id);
    }

    public User byMobile(String mobile) {
        for (User u : users.values()) {
            if (mobile.equals(u.mobile)) {
                return u;
            }
        }
        return null;
    }

    /** A new token for the user; earlier tokens stay valid. */
    public String issueToken(User u) {
        String t = UUID.randomUUID().toString().replace("-", "");
        tokens.put(t, u.id);
        return t;
    }

    public User newUser() {
        User u = new User();
        u.id = nextId("user", 10000);
        u.createTime = System.currentTimeMillis();
        users.put(u.id, u);
        return u;
    }

    public void addPoints(User u, int delta, String content) {
        u.points += delta;
        PointLog l = new PointLog();
        l.userId = u.id;
        l.point = delta;
        l.pointContent = content;
        l.createTime = System.currentTimeMillis();
        pointLogs.add(l);
    }

    public boolean follows(User follower, User followee) {
        return follower != null && following.getOrDefault(follower.id, Set.of()).contains(followee.id);
    }

    public List<User> followersOf(User u) {
        List<User> out = new ArrayList<>();
        for (Map.Entry<Integer, Set<Integer>> e : following.entrySet()) {
            if (e.getValue().contains(u.id) && users.containsKey(e.getKey())) {
                out.add(users.get(e.getKey()));
            }
        }
        return out;
    }

    public List<User> followingOf(User u) {
        return following.getOrDefault(u.id, Set.of()).stream().map(users::get)
                .filter(x -> x != null).collect(Collectors.toList());
    }

    public Msg addMsg(int userId, String title, String message, int type, String bizId) {
        Msg m = new Msg();
        m.id = nextId("msg", 0);
        m.userId = userId;
        m.title = title;
        m.message = message;
        Map<String, Object> n = map("type", type, "title", title, "message", message,
                "userId", String.valueOf(userId), "bizId", bizId, "url", "");
        m.json = StubServer.GSON.toJson(n);
        m.createTime = System.currentTimeMillis();
        msgs.add(m);
        return m;
    }

    public int unreadCount(User u) {
        if (u == null) {
            return 0;
        }
        return (int) msgs.stream().filter(m -> m.userId == u.id && !m.read).count();
    }

    // ------------------------------------------------------------------ content helpers

    public static int roomStatus(Room r) {
        long now = System.currentTimeMillis();
        return now < r.startTime ? 1 : now <= r.endTime ? 2 : 3;
    }

    public boolean enrolled(User u, Room r) {
        if (u == null) {
            return false;
        }
        for (Enrol e : enrols) {
            if (e.userId == u.id && e.roomId == r.roomId) {
                return true;
            }
        }
        return false;
    }

    public int enrolCount(Room r) {
        return (int) enrols.stream().filter(e -> e.roomId == r.roomId).count();
    }

    /** The rooms of a series in start order. */
    public List<Room> roomsOf(Group g) {
        return rooms.values().stream().filter(r -> r.groupId == g.id)
                .sorted(Comparator.comparingLong(r -> r.startTime)).collect(Collectors.toList());
    }

    /** Rooms for lists: live ones first, then upcoming by start, then past ones, latest first. */
    public List<Room> roomsForList() {
        return rooms.values().stream().sorted(Comparator.<Room>comparingInt(r -> {
            int st = roomStatus(r);
            return st == 2 ? 0 : st == 1 ? 1 : 2;
        }).thenComparingLong(r -> roomStatus(r) == 3 ? -r.startTime : r.startTime)).collect(Collectors.toList());
    }

    public int commentCount(int kind, int objectId) {
        return (int) comments.values().stream().filter(c -> c.objectKind == kind && c.objectId == objectId).count();
    }

    /** Posts of one kind, newest first. */
    public List<Post> postsNewest(String kind) {
        return posts.values().stream().filter(p -> kind == null || kind.equals(p.kind))
                .sorted(Comparator.comparingLong((Post p) -> p.createTime).reversed()).collect(Collectors.toList());
    }

    public int postHeat(Post p) {
        return p.viewCount + 2 * commentCount(Comment.POST, p.id);
    }

    public List<Qa> qasNewest() {
        return qas.values().stream().sorted(Comparator.comparingLong((Qa q) -> q.createTime).reversed())
                .collect(Collectors.toList());
    }

    public static boolean matches(String tags, String... texts) {
        if (tags == null || tags.trim().isEmpty()) {
            return true;
        }
        for (String t : tags.split("[,，\\s]+")) {
            if (t.isEmpty()) {
                continue;
            }
            for (String x : texts) {
                if (x != null && x.contains(t)) {
                    return true;
                }
            }
        }
        return false;
    }

    // ------------------------------------------------------------------ views

    public static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    /** A seed address ("/img/x.png") made absolute on this server; others are kept. */
    public String url(String s) {
        if (s == null) {
            return "";
        }
        return s.startsWith("/") ? publicBase + s : s;
    }

    /** A comma-separated address list made absolute. */
    public String urls(String list) {
        if (list == null || list.isEmpty()) {
            return "";
        }
        List<String> out = new ArrayList<>();
        for (String s : list.split(",")) {
            if (!s.trim().isEmpty()) {
                out.add(url(s.trim()));
            }
        }
        return String.join(",", out);
    }

    /** Text with "{base}" standing for this server's address (seed HTML with pictures). */
    public String html(String s) {
        return s == null ? "" : s.replace("{base}", publicBase);
    }

    public static String encodePath(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8).replace("+", "%20");
    }

    public static String nz(String s) {
        return s == null ? "" : s;
    }

    public String displayName(User u) {
        return u.realName != null && !u.realName.isEmpty() && u.userType != 1 ? u.realName : nz(u.nickname);
    }

    /** A user as the app's User reads it; mobile and openid only for the user themself. */
    public Map<String, Object> userView(User u, User viewer) {
        boolean expert = u.userType != 1;
        int answers = (int) qas.values().stream().filter(q -> expert ? q.doctorId == u.id : q.userId == u.id).count();
        int lives = expert
                ? (int) rooms.values().stream().filter(r -> r.expertId == u.id || r.serverId == u.id).count()
                : (int) enrols.stream().filter(e -> e.userId == u.id).count();
        Map<String, Object> m = map(
                "id", u.id,
                "userType", u.userType,
                "userStatus", u.userStatus,
                "avatar", url(u.avatar),
                "nickname", nz(u.nickname),
                "realName", nz(u.realName),
                "userPoint", u.points,
                "specialty", nz(u.specialty),
                "department", nz(u.department),
                "hospital", nz(u.hospital),
                "signStr", nz(u.signStr),
                "fansCount", followersOf(u).size(),
                "postCount", (int) posts.values().stream().filter(p -> p.userId == u.id).count(),
                "replyCount", (int) comments.values().stream().filter(c -> c.userId == u.id).count(),
                "answerCount", answers,
                "liveCount", lives,
                "concernCount", followingOf(u).size(),
                "isConcerned", follows(viewer, u) ? 1 : 0,
                "wdUserid", nz(u.wdUserid),
                "untilNow", (int) ((System.currentTimeMillis() - u.createTime) / DAY) + 1,
                "gender", u.gender == null || u.gender.isEmpty() ? "0" : u.gender,
                "age", u.age,
                "province", nz(u.province),
                "summary", nz(u.summary));
        if (viewer != null && viewer.id == u.id) {
            m.put("mobile", nz(u.mobile));
            m.put("openid", nz(u.openid));
        }
        return m;
    }

    /** The user themself with a token, as login and bind answers carry it ("" = none). */
    public Map<String, Object> loginView(User u, String token) {
        Map<String, Object> m = userView(u, u);
        m.put("userToken", nz(token));
        return m;
    }

    public Map<String, Object> postView(Post p) {
        User a = users.get(p.userId);
        return map(
                "id", p.id,
                "userId", p.userId,
                "nickname", a == null ? "" : nz(a.nickname),
                "avatar", a == null ? "" : url(a.avatar),
                "type", nz(p.type),
                "title", nz(p.title),
                "content", html(p.content),
                "commentCount", commentCount(Comment.POST, p.id),
                "viewCount", p.viewCount,
                "createTime", p.createTime,
                "updateTime", p.updateTime,
                "imgUrl", urls(p.imgUrl));
    }

    public List<Map<String, Object>> postViews(List<Post> list) {
        return list.stream().map(this::postView).collect(Collectors.toList());
    }

    /** A question for one viewer: praiseFlag, isPay, and the audio only for who may hear it. */
    public Map<String, Object> qaView(Qa q, User viewer) {
        User asker = users.get(q.userId);
        User doctor = q.doctorId > 0 ? users.get(q.doctorId) : null;
        boolean pay = viewer != null && (q.payers.contains(viewer.id) || viewer.id == q.userId || viewer.id == q.doctorId);
        return map(
                "id", q.id,
                "title", nz(q.title),
                "type", nz(q.type),
                "description", nz(q.description),
                "imageUrl", url(q.imageUrl),
                "creatorId", String.valueOf(q.userId),
                "creatorNickname", asker == null ? "" : nz(asker.nickname),
                "creatorAvatar", asker == null ? "" : url(asker.avatar),
                "createTime", q.createTime,
                "status", q.doctorId > 0 ? 1 : 0,
                "doctorId", q.doctorId > 0 ? String.valueOf(q.doctorId) : "",
                "doctorNickname", doctor == null ? "" : displayName(doctor),
                "doctorAvatar", doctor == null ? "" : url(doctor.avatar),
                "duration", q.duration,
                "answerTime", q.answerTime,
                "audioUrl", pay ? url(q.audioUrl) : "",
                "isPay", pay ? 1 : 0,
                "listenScore", q.listenScore,
                "listenCount", q.listenCount,
                "commentCount", commentCount(Comment.QA, q.id),
                "praiseCount", q.praisers.size(),
                "praiseFlag", viewer != null && q.praisers.contains(viewer.id) ? 1 : 0);
    }

    public List<Map<String, Object>> qaViews(List<Qa> list, User viewer) {
        return list.stream().map(q -> qaView(q, viewer)).collect(Collectors.toList());
    }

    /** A room for one viewer; ids of the host and the assistant go out as strings. */
    public Map<String, Object> roomView(Room r, User viewer) {
        User e = users.get(r.expertId);
        return map(
                "roomId", r.roomId,
                "title", nz(r.title),
                "summary", nz(r.summary),
                "roomImageUrl", url(r.roomImageUrl),
                "expertId", String.valueOf(r.expertId),
                "serverId", String.valueOf(r.serverId),
                "serverName", nz(r.serverName),
                "welcome", nz(r.welcome),
                "expertName", e == null ? "" : displayName(e),
                "expertAvatar", e == null ? "" : url(e.avatar),
                "expertDepartment", e == null ? "" : nz(e.department),
                "expertJobTitle", e == null ? "" : nz(e.jobTitle),
                "expertHospital", e == null ? "" : nz(e.hospital),
                "expertSummary", e == null ? "" : nz(e.summary),
                "enrolCount", enrolCount(r),
                "allowCount", r.allowCount,
                "isEnroled", enrolled(viewer, r) ? 1 : 0,
                "roomStatus", roomStatus(r),
                "consumePoint", String.valueOf(r.consumePoint),
                "startTime", r.startTime,
                "endTime", r.endTime,
                "groupId", r.groupId);
    }

    public List<Map<String, Object>> roomViews(List<Room> list, User viewer) {
        return list.stream().map(r -> roomView(r, viewer)).collect(Collectors.toList());
    }

    /** A series for one viewer: counts, first room, and isEnrole when every room is taken. */
    public Map<String, Object> groupView(Group g, User viewer) {
        List<Room> rs = roomsOf(g);
        Set<Integer> ids = rs.stream().map(r -> r.roomId).collect(Collectors.toSet());
        long people = enrols.stream().filter(e -> ids.contains(e.roomId)).map(e -> e.userId).distinct().count();
        boolean all = !rs.isEmpty() && rs.stream().allMatch(r -> enrolled(viewer, r));
        int first = rs.isEmpty() ? 0 : rs.get(0).roomId;
        return map(
                "id", g.id,
                "name", nz(g.name),
                "pic", url(g.pic),
                "consumePoint", g.consumePoint,
                "roomNum", rs.size(),
                "enroleNum", (int) people,
                "firstRoomId", first,
                "roomId", first,
                "isEnrole", all ? 1 : 0);
    }

    public Map<String, Object> adView(Ad a) {
        return map("id", a.id, "name", nz(a.name), "htmlUrl", url(a.htmlUrl), "imgUrl", url(a.imgUrl),
                "remark", nz(a.remark), "createTime", a.createTime);
    }

    public List<Map<String, Object>> banners(int location) {
        return banners.stream().filter(a -> a.location == location).sorted(Comparator.comparingInt(a -> a.id))
                .map(this::adView).collect(Collectors.toList());
    }

    /**
     * The "今日专题" carousel for a tag: the hottest matching posts and questions and the next
     * matching room, as {id, type ("1" post, "2" QA, "3" live), avatar, content}.
     */
    public List<Map<String, Object>> todaySubject(String tag) {
        List<Map<String, Object>> out = new ArrayList<>();
        posts.values().stream().filter(p -> matches(tag, p.type, p.title, p.content))
                .sorted(Comparator.comparingInt(this::postHeat).reversed()).limit(2).forEach(p -> {
                    User a = users.get(p.userId);
                    String pic = p.imgUrl == null || p.imgUrl.isEmpty() ? (a == null ? "" : a.avatar) : p.imgUrl.split(",")[0];
                    out.add(map("id", p.id, "type", "1", "avatar", url(pic),
                            "content", nz(p.title).isEmpty() ? html(p.content) : p.title));
                });
        qas.values().stream().filter(q -> matches(tag, q.type, q.title, q.description))
                .sorted(Comparator.comparingInt((Qa q) -> q.praisers.size() + q.listenCount).reversed()).limit(2)
                .forEach(q -> {
                    User a = users.get(q.userId);
                    out.add(map("id", q.id, "type", "2", "avatar", a == null ? "" : url(a.avatar),
                            "content", nz(q.title).isEmpty() ? q.description : q.title));
                });
        roomsForList().stream().filter(r -> roomStatus(r) != 3 && matches(tag, r.title, r.summary)).limit(1)
                .forEach(r -> out.add(map("id", r.roomId, "type", "3", "avatar", url(r.roomImageUrl),
                        "content", r.title)));
        return out;
    }

    // ------------------------------------------------------------------ files

    /** The address a stored upload is served at. */
    public String fileUrl(String bucket, String object) {
        return publicBase + "/files/" + encodePath(bucket) + "/" + encodePath(object);
    }
}
