/*
 * Turns head angles into a feedback message: a confirmation when pitch, roll and yaw are each
 * within 30 degrees either way. Otherwise it returns an adjustment prompt naming every axis
 * outside that range with its current value.
 */
package com.brinovik.face.utils;

public class FacePoseChecker {
    private static final double THRESHOLD = 30.0;

    public static String checkFacePose(double pitch, double roll, double yaw) {
        // Bounds are inclusive, so exactly 30 or -30 passes; pitch 31, roll 5, yaw -40 gives a
        // prompt with pitch and yaw parts only.
        boolean isWithinRange = Math.abs(pitch) <= THRESHOLD &&
                Math.abs(roll) <= THRESHOLD &&
                Math.abs(yaw) <= THRESHOLD;

        if (isWithinRange) {
            return "您的脸部已正确对准摄像头。";
        } else {
            StringBuilder feedback = new StringBuilder("请调整您的头部:");

            if (Math.abs(pitch) > THRESHOLD) {
                feedback.append(" 上下移动以保持脸部水平（当前pitch: ")
                        .append(pitch)
                        .append("°）;");
            }
            if (Math.abs(roll) > THRESHOLD) {
                feedback.append(" 左右倾斜以保持脸部垂直（当前roll: ")
                        .append(roll)
                        .append("°）;");
            }
            if (Math.abs(yaw) > THRESHOLD) {
                feedback.append(" 转动头部使脸部正对摄像头（当前yaw: ")
                        .append(yaw)
                        .append("°）;");
            }

            return feedback.toString();
        }
    }
}
