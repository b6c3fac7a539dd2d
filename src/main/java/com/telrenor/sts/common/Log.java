package com.telrenor.sts.common;

/**
 * 日志打印管理类
 */
public class Log {

    /**
     * Tag for the overloads that take no tag. It is static, so setTag changes it for every later
     * call in the process.
     */
    private static String defaultTag = "bilan_LOG";
    /**
     * log打印开关。true打开，false关闭。
     */
    public static boolean isPrint = true;

    /**
     * Static helpers only, never instantiated.
     */
    private Log() {
    }

    /**
     * 设置打印的默认tag
     */
    public static void setTag(String tag) {
        defaultTag = tag;
    }

    /**
     * Send a {@link android.util.Log#VERBOSE} log message.
     *
     * @param msg The message you would like logged.
     * @return Returns the number of bytes written.
     */
    public static int v(String msg) {
        // Every method returns -1 when printing is off or the call is skipped. Otherwise it
        // returns the value from android.util.Log.
        if (isPrint && msg != null) {
            return android.util.Log.v(defaultTag, msg);
        }
        return -1;
    }

    /**
     * Send a {@link android.util.Log#DEBUG} log message.
     *
     * @param msg The message you would like logged.
     * @return Returns the number of bytes written.
     */
    public static int d(String msg) {
        if (isPrint && msg != null) {
            return android.util.Log.d(defaultTag, msg);
        }
        return -1;
    }

    /**
     * Logs msg.toString(). A String argument binds to i(String) instead, because that overload is
     * more specific.
     */
    public static int i(Object msg) {
        if (isPrint && msg != null) {
            return android.util.Log.i(defaultTag, msg.toString());
        }
        return -1;
    }

    /**
     * Send a {@link android.util.Log#INFO} log message.
     *
     * @param msg The message you would like logged.
     * @return Returns the number of bytes written.
     */
    public static int i(String msg) {
        if (isPrint && msg != null) {
            return android.util.Log.i(defaultTag, msg);
        }
        return -1;
    }

    /**
     * Send a {@link android.util.Log#WARN} log message.
     *
     * @param msg The message you would like logged.
     * @return Returns the number of bytes written.
     */
    public static int w(String msg) {
        if (isPrint && msg != null) {
            return android.util.Log.w(defaultTag, msg);
        }
        return -1;
    }

    /**
     * Send an {@link android.util.Log#ERROR} log message.
     *
     * @param msg The message you would like logged.
     * @return Returns the number of bytes written.
     */
    public static int e(String msg) {
        if (isPrint && msg != null) {
            return android.util.Log.e(defaultTag, msg);
        }
        return -1;
    }

    /**
     * Send a {@link android.util.Log#VERBOSE} log message.
     *
     * @param tag Used to identify the source of a log message.  It usually identifies
     *            the class or activity where the log call occurs.
     * @param msg The message you would like logged.
     * @return Returns the number of bytes written.
     */
    public static int v(String tag, String msg) {
        // A String first argument picks this overload over v(Object, String), so that string
        // becomes the tag and not part of the message.
        if (isPrint && msg != null) {
            return android.util.Log.v(tag, msg);
        }
        return -1;
    }

    /**
     * Send a {@link android.util.Log#DEBUG} log message.
     *
     * @param tag Used to identify the source of a log message.  It usually identifies
     *            the class or activity where the log call occurs.
     * @param msg The message you would like logged.
     * @return Returns the number of bytes written.
     */
    public static int d(String tag, String msg) {
        if (isPrint && msg != null) {
            return android.util.Log.d(tag, msg);
        }
        return -1;
    }

    /**
     * Send an {@link android.util.Log#INFO} log message.
     *
     * @param tag Used to identify the source of a log message.  It usually identifies
     *            the class or activity where the log call occurs.
     * @param msg The message you would like logged.
     * @return Returns the number of bytes written.
     */
    public static int i(String tag, String msg) {
        if (isPrint && msg != null) {
            return android.util.Log.i(tag, msg);
        }
        return -1;
    }

    /**
     * Send a {@link android.util.Log#WARN} log message.
     *
     * @param tag Used to identify the source of a log message.  It usually identifies
     *            the class or activity where the log call occurs.
     * @param msg The message you would like logged.
     * @return Returns the number of bytes written.
     */
    public static int w(String tag, String msg) {
        if (isPrint && msg != null) {
            return android.util.Log.w(tag, msg);
        }
        return -1;
    }

    /**
     * Send an {@link android.util.Log#ERROR} log message.
     *
     * @param tag Used to identify the source of a log message.  It usually identifies
     *            the class or activity where the log call occurs.
     * @param msg The message you would like logged.
     * @return Returns the number of bytes written.
     */
    public static int e(String tag, String msg) {
        if (isPrint && msg != null) {
            return android.util.Log.e(tag, msg);
        }
        return -1;
    }

    /**
     * Send a {@link android.util.Log#VERBOSE} log message.
     *
     * @param tag Used to identify the source of a log message.  It usually identifies
     *            the class or activity where the log call occurs.
     * @param msg The message you would like logged.
     * @return Returns the number of bytes written.
     */
    public static int v(String tag, Object... msg) {
        // Varargs forms do not check the message for null; getLogMessage turns null or an empty
        // array into "". Two String arguments resolve to v(String, String), not to this overload.
        if (isPrint) {
            return android.util.Log.v(tag, getLogMessage(msg));
        }
        return -1;
    }

    /**
     * Send a {@link android.util.Log#DEBUG} log message.
     *
     * @param tag Used to identify the source of a log message.  It usually identifies
     *            the class or activity where the log call occurs.
     * @param msg The message you would like logged.
     * @return Returns the number of bytes written.
     */
    public static int d(String tag, Object... msg) {
        if (isPrint) {
            return android.util.Log.d(tag, getLogMessage(msg));
        }
        return -1;
    }

    /**
     * Send an {@link android.util.Log#INFO} log message.
     *
     * @param tag Used to identify the source of a log message.  It usually identifies
     *            the class or activity where the log call occurs.
     * @param msg The message you would like logged.
     * @return Returns the number of bytes written.
     */
    public static int i(String tag, Object... msg) {
        if (isPrint) {
            return android.util.Log.i(tag, getLogMessage(msg));
        }
        return -1;
    }

    /**
     * Send a {@link android.util.Log#WARN} log message.
     *
     * @param tag Used to identify the source of a log message.  It usually identifies
     *            the class or activity where the log call occurs.
     * @param msg The message you would like logged.
     * @return Returns the number of bytes written.
     */
    public static int w(String tag, Object... msg) {
        if (isPrint) {
            return android.util.Log.w(tag, getLogMessage(msg));
        }
        return -1;
    }

    /**
     * Send an {@link android.util.Log#ERROR} log message.
     *
     * @param tag Used to identify the source of a log message.  It usually identifies
     *            the class or activity where the log call occurs.
     * @param msg The message you would like logged.
     * @return Returns the number of bytes written.
     */
    public static int e(String tag, Object... msg) {
        if (isPrint) {
            return android.util.Log.e(tag, getLogMessage(msg));
        }
        return -1;
    }

    private static String getLogMessage(Object... msg) {
        // Null pieces are skipped and the rest are joined with no separator: ("id=", 5, null,
        // "ok") becomes "id=5ok".
        if (msg == null || msg.length <= 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (Object object : msg) {
            if (object != null) {
                sb.append(object.toString());
            }
        }
        return sb.toString();
    }

    /**
     * Send a {@link android.util.Log#VERBOSE} log message and log the exception.
     *
     * @param tag Used to identify the source of a log message.  It usually identifies
     *            the class or activity where the log call occurs.
     * @param msg The message you would like logged.
     * @param tr  An exception to log
     * @return Returns the number of bytes written.
     */
    public static int v(String tag, String msg, Throwable tr) {
        // With a null msg nothing is logged, not even the Throwable.
        if (isPrint && msg != null) {
            return android.util.Log.v(tag, msg, tr);
        }
        return -1;
    }

    /**
     * Send a {@link android.util.Log#DEBUG} log message and log the exception.
     *
     * @param tag Used to identify the source of a log message.  It usually identifies
     *            the class or activity where the log call occurs.
     * @param msg The message you would like logged.
     * @param tr  An exception to log
     * @return Returns the number of bytes written.
     */
    public static int d(String tag, String msg, Throwable tr) {
        if (isPrint && msg != null) {
            return android.util.Log.d(tag, msg, tr);
        }
        return -1;
    }

    /**
     * Send an {@link android.util.Log#INFO} log message and log the exception.
     *
     * @param tag Used to identify the source of a log message.  It usually identifies
     *            the class or activity where the log call occurs.
     * @param msg The message you would like logged.
     * @param tr  An exception to log
     * @return Returns the number of bytes written.
     */
    public static int i(String tag, String msg, Throwable tr) {
        if (isPrint && msg != null) {
            return android.util.Log.i(tag, msg, tr);
        }
        return -1;
    }

    /**
     * Send a {@link android.util.Log#WARN} log message and log the exception.
     *
     * @param tag Used to identify the source of a log message.  It usually identifies
     *            the class or activity where the log call occurs.
     * @param msg The message you would like logged.
     * @param tr  An exception to log
     * @return Returns the number of bytes written.
     */
    public static int w(String tag, String msg, Throwable tr) {
        if (isPrint && msg != null) {
            return android.util.Log.w(tag, msg, tr);
        }
        return -1;
    }

    /*
     * Send an {@link android.util.Log#ERROR} log message and log the exception.
     * @param tag Used to identify the source of a log message.  It usually identifies
     *        the class or activity where the log call occurs.
     * @param msg The message you would like logged.
     * @param tr An exception to log
     */
    public static int e(String tag, String msg, Throwable tr) {
        if (isPrint && msg != null) {
            return android.util.Log.e(tag, msg, tr);
        }
        return -1;
    }

    /**
     * The tag is the simple class name of obj, so obj must not be null. An anonymous class gives
     * an empty simple name. Unlike the String-tag overloads, msg is not checked for null here.
     */
    public static int v(Object obj, String msg) {
        if (isPrint) {
            return android.util.Log.v(obj.getClass().getSimpleName(), msg);
        }
        return -1;
    }

    /**
     * Same rules as v(Object, String).
     */
    public static int d(Object obj, String msg) {
        if (isPrint) {
            return android.util.Log.d(obj.getClass().getSimpleName(), msg);
        }
        return -1;
    }

    /**
     * Same rules as v(Object, String).
     */
    public static int i(Object obj, String msg) {
        if (isPrint) {
            return android.util.Log.i(obj.getClass().getSimpleName(), msg);
        }
        return -1;
    }

    /**
     * Same rules as v(Object, String).
     */
    public static int w(Object obj, String msg) {
        if (isPrint) {
            return android.util.Log.w(obj.getClass().getSimpleName(), msg);
        }
        return -1;
    }

    /**
     * Same rules as v(Object, String).
     */
    public static int e(Object obj, String msg) {
        if (isPrint) {
            return android.util.Log.e(obj.getClass().getSimpleName(), msg);
        }
        return -1;
    }

}
