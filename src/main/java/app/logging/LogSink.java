/*
 * Callback that receives one message with a numeric priority and a tag.
 */
package app.logging;

public interface LogSink {
    void log(int priority, String tag, String message);
}
