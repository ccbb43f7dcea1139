/*
 * Stand-in endpoints for questions and answers: lists carry the viewer's praise flag and pay
 * state, and the answer audio only for who may hear it.
 */
package server;

final class QaApi {

    private QaApi() {
    }

    static void register(StubServer s) {
        s.route("/i/qa/list", r -> r.state.qaViews(r.page(r.state.qasNewest()), r.viewer()));
    }
}
