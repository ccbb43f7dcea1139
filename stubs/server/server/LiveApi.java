/*
 * Stand-in endpoints for live rooms and series. Rooms, series and their hosts come from the seed;
 * enrolment state and counts are computed per viewer.
 */
package server;

final class LiveApi {

    private LiveApi() {
    }

    static void register(StubServer s) {
        s.route("/i/live/roomList", r -> r.state.roomViews(r.page(r.state.roomsForList()), r.viewer()));
    }
}
