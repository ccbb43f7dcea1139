/*
 * Stand-in endpoints for questions and answers: asking, the lists (all questions, one user's
 * questions, one expert's answers), the detail with its comments and related block, praise (a
 * toggle), an expert's voice answer and paid listening. Lists carry the viewer's praise flag and
 * pay state, and the answer audio only for who may hear it: the asker, the answerer and those
 * who paid listenScore points once (-50 when the points are short).
 */
package server;

import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

final class QaApi {

    /** Newest first; of two asked in the same millisecond, the later id first. */
    static final Comparator<State.Qa> NEWEST = Comparator.comparingLong((State.Qa q) -> q.createTime)
            .thenComparingInt(q -> q.id).reversed();

    /** Ad location of the banners under a question (the app's Ad.LOCATION_QA). */
    static final int REL_BANNER_LOCATION = 1;

    private QaApi() {
    }

    static void register(StubServer s) {
        s.route("/i/qa/list", r -> r.state.qaViews(r.page(newest(r.state.qas.values().stream())), r.viewer()));
        s.route("/i/qa/submitQuestion", QaApi::submitQuestion);
        s.route("/i/qa/detail", r -> r.state.qaView(qa(r, "id"), r.viewer()));
        s.route("/i/qa/commentList", r -> {
            State.Qa q = qa(r, "id");
            List<State.Comment> list = r.state.comments.values().stream()
                    .filter(c -> c.objectKind == State.Comment.QA && c.objectId == q.id)
                    .sorted(Comparator.comparingLong((State.Comment c) -> c.createTime).reversed()
                            .thenComparing(Comparator.comparingInt((State.Comment c) -> c.id).reversed()))
                    .collect(Collectors.toList());
            return r.page(list).stream().map(c -> commentView(r.state, c)).collect(Collectors.toList());
        });
        s.route("/i/qa/comment", QaApi::comment);
        s.route("/i/qa/praise", r -> {
            State.User u = r.requireUser();
            State.Qa q = qa(r, "id");
            if (!q.praisers.remove(u.id)) {
                q.praisers.add(u.id);
            }
            return r.state.qaView(q, u);
        });
        s.route("/i/qa/qaRel", QaApi::rel);
        s.route("/i/qa/submitAnswer", QaApi::submitAnswer);
        s.route("/i/qa/playAnswerAudio", QaApi::playAnswerAudio);
        s.route("/i/qa/expertAnswerlist", r -> {
            State.User expert = r.requireUserParam("expertId");
            List<State.Qa> list = r.state.qas.values().stream().filter(q -> q.doctorId == expert.id)
                    .sorted(Comparator.comparingLong((State.Qa q) -> q.answerTime).reversed())
                    .collect(Collectors.toList());
            return r.state.qaViews(r.page(list), tokenUser(r));
        });
        s.route("/i/qa/myQuestionlist", r -> {
            // Only the owner's id is sent, so the praise and pay flags are the owner's.
            State.User owner = r.requireUserParam("userId");
            return r.state.qaViews(r.page(asked(r.state, owner)), owner);
        });
    }

    /** The question named by the field; -2 when there is none. */
    private static State.Qa qa(Req r, String field) {
        State.Qa q = r.state.qas.get(r.integer(field, 0));
        if (q == null) {
            throw new StubServer.ApiError("-2", "问题不存在");
        }
        return q;
    }

    /** The user of a valid userToken, else null (the token may be sent empty). */
    private static State.User tokenUser(Req r) {
        String token = r.str("userToken", null);
        return token == null ? null : r.state.byToken(token);
    }

    private static List<State.Qa> asked(State st, State.User u) {
        return newest(st.qas.values().stream().filter(q -> q.userId == u.id));
    }

    private static List<State.Qa> newest(Stream<State.Qa> qas) {
        return qas.sorted(NEWEST).collect(Collectors.toList());
    }

    /** Stores a question; the answer is the asker's questions, newest (this one) first. */
    private static Object submitQuestion(Req r) {
        State.User u = r.requireUser();
        String description = r.required("description");
        State.Qa q = new State.Qa();
        q.id = r.state.nextId("qa", 0);
        q.userId = u.id;
        q.type = r.str("type", "");
        q.title = r.str("title", "");
        q.description = description;
        q.imageUrl = r.str("imageUrl", "");
        q.createTime = System.currentTimeMillis();
        r.state.qas.put(q.id, q);
        return r.state.qaViews(asked(r.state, u), u);
    }

    /** A text comment on a question; the asker hears of it (message type 5) unless it is theirs. */
    private static Object comment(Req r) {
        State.User u = r.requireUser();
        State.Qa q = qa(r, "id");
        State.Comment c = new State.Comment();
        c.id = r.state.nextId("comment", 0);
        c.objectKind = State.Comment.QA;
        c.objectId = q.id;
        c.userId = u.id;
        c.contentType = r.integer("contentType", 1);
        c.content = r.required("content");
        c.createTime = System.currentTimeMillis();
        r.state.comments.put(c.id, c);
        if (q.userId != u.id) {
            r.state.addMsg(q.userId, "问答评论", State.nz(u.nickname) + "评论了你的问题：" + c.content, 5,
                    String.valueOf(q.id));
        }
        return commentView(r.state, c);
    }

    private static Map<String, Object> commentView(State st, State.Comment c) {
        State.User a = st.users.get(c.userId);
        return State.map(
                "id", c.id,
                "content", State.nz(c.content),
                "createTime", c.createTime,
                "userId", String.valueOf(c.userId),
                "creatorNickname", a == null ? "" : State.nz(a.nickname),
                "creatorAvatar", a == null ? "" : st.url(a.avatar));
    }

    /** The neighbours by id, up to five questions of the same type, and the QA banners. */
    private static Object rel(Req r) {
        State st = r.state;
        State.Qa q = qa(r, "id");
        State.User viewer = r.viewer();
        State.Qa pre = st.qas.values().stream().filter(x -> x.id < q.id).max(Comparator.comparingInt(x -> x.id))
                .orElse(null);
        State.Qa next = st.qas.values().stream().filter(x -> x.id > q.id).min(Comparator.comparingInt(x -> x.id))
                .orElse(null);
        List<State.Qa> same = newest(st.qas.values().stream())
                .stream().filter(x -> x.id != q.id && State.nz(x.type).equals(State.nz(q.type))).limit(5)
                .collect(Collectors.toList());
        return State.map(
                "preUrl", pre == null ? null : st.qaView(pre, viewer),
                "nextUrl", next == null ? null : st.qaView(next, viewer),
                "qaRel", st.qaViews(same, viewer),
                "goodsList", st.banners(REL_BANNER_LOCATION),
                "hhrUrl", "");
    }

    /**
     * A voice answer by a doctor or expert (userType 2 or 3) to an open question; the asker hears
     * of it (message type 5). The answer is the question as the answerer sees it.
     */
    private static Object submitAnswer(Req r) {
        State.User u = r.requireUser();
        if (u.userType != 2 && u.userType != 3) {
            throw new StubServer.ApiError("-40", "无回答权限");
        }
        State.Qa q = qa(r, "id");
        if (q.doctorId > 0) {
            throw new StubServer.ApiError("-41", "该问题已被回答");
        }
        q.audioUrl = r.required("audioUrl");
        q.duration = (int) r.longValue("duration", 0);
        q.doctorId = u.id;
        q.answerTime = System.currentTimeMillis();
        r.state.addMsg(q.userId, "问题已回答", r.state.displayName(u) + "回答了你的问题", 5, String.valueOf(q.id));
        return r.state.qaView(q, u);
    }

    /**
     * The answer's audio address. Free for the asker, the answerer and earlier payers; anyone
     * else pays listenScore points once (-50 when short), joins the payers and raises listenCount.
     */
    private static Object playAnswerAudio(Req r) {
        State.User u = r.requireUser();
        State.Qa q = qa(r, "id");
        if (q.doctorId <= 0) {
            throw new StubServer.ApiError("-42", "该问题还未回答");
        }
        boolean free = u.id == q.userId || u.id == q.doctorId || q.payers.contains(u.id);
        if (!free) {
            if (u.points < q.listenScore) {
                throw new StubServer.ApiError("-50", "花生米不足");
            }
            r.state.addPoints(u, -q.listenScore, "收听问答");
            q.payers.add(u.id);
            q.listenCount++;
        }
        return r.state.url(q.audioUrl);
    }
}
