/*
 * The pregnancy advice (/i/user/pregnantAdvice) computed from a user's daily log: the latest
 * period start ("来了", sent by the app as "是") gives the cycle day; the cycle length is the mean
 * of the user's own start-to-start intervals (21-45 days; 28 without two starts), the period length
 * runs to the next "走了" ("否"; 5 days without one), and ovulation falls 14 days before the next
 * start. The phase picks the probability and the seed texts (seed "advice", keyed by phase). A user
 * whose status is 怀孕中 (2) gets the pregnancy texts, and a user without a logged period gets an
 * empty probability (the app shows "未知") and the generic texts.
 */
package server;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class Advice {

    static final String NONE = "无记录";
    static final String PERIOD = "月经期";
    static final String FOLLICULAR = "卵泡期";
    static final String FERTILE = "易孕期";
    static final String OVULATION = "排卵期";
    static final String LUTEAL = "黄体期";
    static final String PREGNANT = "怀孕中";

    private Advice() {
    }

    static Map<String, Object> of(State st, State.User u) {
        if (u.userStatus == 2) {
            return view(st, PREGNANT, "已怀孕", "");
        }
        LocalDate today = LocalDate.now();
        List<LocalDate> starts = new ArrayList<>();
        List<LocalDate> ends = new ArrayList<>();
        for (State.DailyLog l : st.dailyLogs) {
            if (l.userId != u.id || l.date == null) {
                continue;
            }
            LocalDate d = LocalDate.parse(l.date);
            if (d.isAfter(today)) {
                continue;
            }
            String a = State.nz(l.logA).trim();
            if (a.equals("是") || a.equals("来了")) {
                starts.add(d);
            } else if (a.equals("否") || a.equals("走了")) {
                ends.add(d);
            }
        }
        if (starts.isEmpty()) {
            return view(st, NONE, "", "");
        }
        starts.sort(null);
        LocalDate start = starts.get(starts.size() - 1);
        int length = 28;
        long sum = 0;
        int n = 0;
        for (int i = 1; i < starts.size(); i++) {
            long gap = ChronoUnit.DAYS.between(starts.get(i - 1), starts.get(i));
            if (gap >= 21 && gap <= 45) {
                sum += gap;
                n++;
            }
        }
        if (n > 0) {
            length = (int) Math.round((double) sum / n);
        }
        int period = 5;
        for (LocalDate e : ends) {
            long p = ChronoUnit.DAYS.between(start, e);
            if (p >= 1 && p <= 10) {
                period = (int) p;
                break;
            }
        }
        long elapsed = ChronoUnit.DAYS.between(start, today);
        int day = (int) (elapsed % length) + 1;
        int ovulation = length - 14;
        String phase;
        String probability;
        if (day <= period) {
            phase = PERIOD;
            probability = "低(月经期)";
        } else if (Math.abs(day - ovulation) <= 1) {
            phase = OVULATION;
            probability = "较高(排卵期)";
        } else if (day >= ovulation - 5 && day <= ovulation + 4) {
            phase = FERTILE;
            probability = "中(易孕期)";
        } else if (day < ovulation) {
            phase = FOLLICULAR;
            probability = "低";
        } else {
            phase = LUTEAL;
            probability = "低";
        }
        LocalDate next = start.plusDays((elapsed / length + 1) * length);
        String when = "今天是周期第" + day + "天（周期约" + length + "天），预计下次月经"
                + next.format(DateTimeFormatter.ofPattern("M月d日")) + "。";
        return view(st, phase, probability, when);
    }

    private static Map<String, Object> view(State st, String phase, String probability, String when) {
        Map<String, String> text = st.seed.advice.getOrDefault(phase, st.seed.advice.getOrDefault(NONE, Map.of()));
        return State.map(
                "probability", probability,
                "care", State.nz(text.get("care")),
                "tips", when + State.nz(text.get("tips")));
    }
}
