package com.obrinor.weconexbaselibrary.utils;

/**
 * Turns a millisecond timestamp into a Chinese "time ago" label, using fixed 30-day months and
 * 360-day years.
 */
public class TimeUtils {
    // 定义常用时间单位的秒数
    private static final long SECONDS_PER_MINUTE = 60;
    private static final long SECONDS_PER_HOUR = 3600;
    private static final long SECONDS_PER_DAY = 86400;
    private static final long SECONDS_PER_MONTH = 2592000; // 以 30 天为基础
    private static final long SECONDS_PER_YEAR = 31104000; // 以 360 天为基础

    /**
     * 根据当前系统的时间戳，计算给定时间戳距今的时间
     *
     * @param timestamp 给定的时间戳（毫秒）
     * @return 表示距今的时间
     */
    public static String formatTimeAgo(long timestamp) {
        long now = System.currentTimeMillis(); // 当前系统的时间戳（毫秒）
        // Integer division truncates. For example, 90000 seconds is not under a day but is under a
        // month, so 90000 / 86400 = 1 gives 1 天前. A future timestamp gives a negative diff and
        // lands in the seconds branch.
        long diff = (now - timestamp) / 1000; // 计算时间差（秒）

        if (diff < SECONDS_PER_MINUTE) {
            return diff + " 秒前";
        } else if (diff < SECONDS_PER_HOUR) {
            return (diff / SECONDS_PER_MINUTE) + " 分钟前";
        } else if (diff < SECONDS_PER_DAY) {
            return (diff / SECONDS_PER_HOUR) + " 小时前";
        } else if (diff < SECONDS_PER_MONTH) {
            return (diff / SECONDS_PER_DAY) + " 天前";
        } else if (diff < SECONDS_PER_YEAR){
            return (diff / SECONDS_PER_MONTH) + " 月前";
        } else {
            return (diff / SECONDS_PER_YEAR) + " 年前";
        }
    }
}
