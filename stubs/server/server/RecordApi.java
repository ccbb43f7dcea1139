/*
 * Stand-in endpoints for the user's own logs: the cycle calendar's daily entries (one per user and
 * day, "yyyy-MM-dd", five values logA..logE replaced whole on each submit) and the medical (诊疗)
 * and care (调理) records with their picture addresses. Entries are kept in State.dailyLogs as the
 * app sends them, so the period value stays "是"/"否"; answers give it back as "来了"/"走了",
 * the words the app's calendar matches on. Lists are the signed-in user's own: the calendar's
 * index in date order, My data's pages newest first.
 */
package server;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

final class RecordApi {

    static final String MEDICAL = "medical";
    static final String CARE = "care";

    private RecordApi() {
    }

    static void register(StubServer s) {
        s.route("/i/userLog/submitDaily", r -> {
            State.User u = r.requireUser();
            String date = day(r.required("date"));
            State.DailyLog log = dailyLog(r.state, u.id, date);
            if (log == null) {
                log = new State.DailyLog();
                log.userId = u.id;
                log.date = date;
                r.state.dailyLogs.add(log);
            }
            log.logA = State.nz(r.str("logA")).trim();
            log.logB = State.nz(r.str("logB")).trim();
            log.logC = State.nz(r.str("logC")).trim();
            log.logD = State.nz(r.str("logD")).trim();
            log.logE = State.nz(r.str("logE")).trim();
            return dailyView(log);
        });
        s.route("/i/userLog/dailyListIndex", r -> {
            State.User u = r.requireUser();
            return dailyLogsOf(r.state, u.id).stream().map(RecordApi::dailyView).collect(Collectors.toList());
        });
        s.route("/i/userLog/dailyList", r -> {
            State.User u = r.requireUser();
            List<State.DailyLog> days = dailyLogsOf(r.state, u.id).stream().filter(l -> !blank(l))
                    .sorted(Comparator.comparing((State.DailyLog l) -> l.date).reversed())
                    .collect(Collectors.toList());
            return r.page(days).stream().map(RecordApi::dailyView).collect(Collectors.toList());
        });
        s.route("/i/userLog/submiMedical", r -> submitRecord(r, MEDICAL));
        s.route("/i/userLog/submiCare", r -> submitRecord(r, CARE));
        s.route("/i/userLog/medicalList", r -> recordList(r, MEDICAL));
        s.route("/i/userLog/careList", r -> recordList(r, CARE));
    }

    // ------------------------------------------------------------------ daily log

    /** The date checked and normalised to yyyy-MM-dd. */
    private static String day(String date) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        f.setLenient(false);
        try {
            return f.format(f.parse(date.trim()));
        } catch (ParseException e) {
            throw new StubServer.ApiError("-1", "日期格式错误: " + date);
        }
    }

    static State.DailyLog dailyLog(State st, int userId, String date) {
        for (State.DailyLog l : st.dailyLogs) {
            if (l.userId == userId && l.date.equals(date)) {
                return l;
            }
        }
        return null;
    }

    /** A user's daily entries in date order, as stored ("是"/"否" for the period). */
    static List<State.DailyLog> dailyLogsOf(State st, int userId) {
        return st.dailyLogs.stream().filter(l -> l.userId == userId)
                .sorted(Comparator.comparing((State.DailyLog l) -> l.date)).collect(Collectors.toList());
    }

    private static boolean blank(State.DailyLog l) {
        return l.logA.isEmpty() && l.logB.isEmpty() && l.logC.isEmpty() && l.logD.isEmpty() && l.logE.isEmpty();
    }

    /** The period value in the calendar's words: "是" → "来了", "否" → "走了". */
    static String periodWord(String logA) {
        return "是".equals(logA) ? "来了" : "否".equals(logA) ? "走了" : State.nz(logA);
    }

    /** An entry as the app's CalendarRecord reads it. */
    private static Map<String, Object> dailyView(State.DailyLog l) {
        return State.map("userId", l.userId, "logDate", l.date, "logA", periodWord(l.logA), "logB", l.logB,
                "logC", l.logC, "logD", l.logD, "logE", l.logE);
    }

    // ------------------------------------------------------------------ medical and care records

    private static Object submitRecord(Req r, String kind) {
        State.User u = r.requireUser();
        State.Record rec = new State.Record();
        rec.type = r.required("type");
        rec.desc = r.required("desc");
        rec.imgUrl = State.nz(r.str("imgUrl")).trim();
        rec.id = r.state.nextId("record", 0);
        rec.userId = u.id;
        rec.kind = kind;
        rec.createTime = System.currentTimeMillis();
        r.state.records.add(rec);
        return recordView(rec);
    }

    private static Object recordList(Req r, String kind) {
        State.User u = r.requireUser();
        List<State.Record> mine = r.state.records.stream().filter(x -> x.userId == u.id && kind.equals(x.kind))
                .sorted(Comparator.comparingLong((State.Record x) -> x.createTime).thenComparingInt(x -> x.id).reversed())
                .collect(Collectors.toList());
        return r.page(mine).stream().map(RecordApi::recordView).collect(Collectors.toList());
    }

    /** A record as the app's Record reads it. */
    private static Map<String, Object> recordView(State.Record x) {
        return State.map("id", x.id, "userId", x.userId, "type", x.type, "desc", x.desc, "imgUrl", x.imgUrl,
                "createTime", x.createTime);
    }
}
