/*
 * Contract for a log sink: one call takes a level, tag, message and optional throwable.
 */
package xupdate.log;

/**
 * 日志处理接口
 */
public interface Logger {
    void log(int level, String tag, String msg, Throwable t);
}
