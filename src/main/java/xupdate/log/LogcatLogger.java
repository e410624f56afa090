/*
 * Sends update log entries to Android logcat: log joins the message and any stack trace,
 * logChunked splits the result into 4000-character pieces, and printLog routes each piece by
 * level.
 */
package xupdate.log;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * android终端日志
 */
public class LogcatLogger implements Logger {

    /**
     * Flushing before toString ensures the whole printed stack trace is in the buffer.
     */
    private String stackTraceToString(Throwable t) {
        StringWriter sw = new StringWriter(256);
        PrintWriter pw = new PrintWriter(sw, false);
        t.printStackTrace(pw);
        pw.flush();
        return sw.toString();
    }

    //打印日志
    private void printLog(int level, String tag, String msg) {
        // Only WARN, ERROR and ASSERT reach logcat; other levels such as INFO or DEBUG print
        // nothing.
        switch (level){
            case Log.WARN:
                Log.w(tag,msg);
                break;
            case Log.ERROR:
                Log.e(tag,msg);
                break;
            case Log.ASSERT:
                Log.wtf(tag,msg);
                break;
        }
    }

    /**
     *  按每段4000个字符分段打印日志
     */
    public void logChunked(int level, String tag, String msg){
        int infoMaxLength=4000;//每段最大长度
        int index=0;
        int logPart = msg.length()/infoMaxLength;
        if (logPart>0){
            for (int i=0;i<logPart;i++){
                // The start index is read before += advances it, so a 9000-character message
                // prints [0,4000) and [4000,8000) here, then [8000,9000) on the line below.
                printLog(level, tag, msg.substring(index,index+=infoMaxLength));
            }
            printLog(level, tag, msg.substring(index,msg.length()));
        }else {
            printLog(level, tag, msg);
        }
    }

    @Override
    public void log(int level, String tag, String msg, Throwable t) {
        // Empty text counts as no message; if there is no throwable either, nothing is logged.
        if (msg != null && msg.length() == 0) {
            msg = null;
        }
        if (msg == null) {
            if (t == null) {
                return;
            }
            msg = stackTraceToString(t);
        } else {
            if (t != null) {
                msg += "\n" + stackTraceToString(t);
            }
        }
        logChunked(level, tag, msg);
    }

}
