/*
 * Stand-in for MobTech SMSSDK's EventHandler (SMSSDK is not served by any registry), written from
 * this project's one subclass: SMSSDK reports each finished request to afterEvent.
 */
package cn.smssdk;

public class EventHandler {

    public EventHandler() {
    }

    /**
     * @param event  SMSSDK.EVENT_GET_VERIFICATION_CODE or SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE
     * @param result SMSSDK.RESULT_COMPLETE or SMSSDK.RESULT_ERROR
     * @param data   on success a description of the request, on error a Throwable
     */
    public void afterEvent(int event, int result, Object data) {
    }
}
