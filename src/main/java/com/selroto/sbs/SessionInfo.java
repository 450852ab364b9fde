/*
 * Keeps one exam's device id, video address and duration in static fields shared across the whole
 * process; each setter overwrites a value and nothing here resets it. The strings start empty
 * rather than null.
 */
package com.selroto.sbs;

/**
 * The exam being set up in Exam_Enter / Exam_Choose_Device and recorded by Exam_Content.
 */
public class SessionInfo {
    private static String deviceId = "";
    private static String videoAddress = "";
    /** Minutes; 0 until chosen. */
    private static int examDuration = 0;

    public static String getDeviceId() {
        return deviceId;
    }

    public static void setDeviceId(String deviceId) {
        SessionInfo.deviceId = deviceId;
    }

    public static String getVideoAddress() {
        return videoAddress;
    }

    public static void setVideoAddress(String videoAddress) {
        SessionInfo.videoAddress = videoAddress;
    }

    public static int getExamDuration() {
        return examDuration;
    }

    public static void setExamDuration(int examDuration) {
        SessionInfo.examDuration = examDuration;
    }
}
