/*
 * A plain stand-in for the game engine's native side, which implements NativeInvoker's native
 * methods. It is a Robolectric shadow, named in src/test/resources/robolectric.properties, so the
 * tests and the example run the framework without the engine. It prints what it is given and keeps
 * each result for its host to read.
 */
package stubs;

import com.cocos.sdkhub.framework.NativeInvoker;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(NativeInvoker.class)
public class NativeSide {
    public static final String VERSION = "native-stand-in-1.0";

    /** One result as the native side received it. */
    public static class Result {
        public final String kind;
        public final String param;
        public final int code;
        public final String msg;

        Result(String kind, String param, int code, String msg) {
            this.kind = kind;
            this.param = param;
            this.code = code;
            this.msg = msg;
        }

        @Override
        public String toString() {
            return kind + " " + param + " " + code + " " + msg;
        }
    }

    private static final List<Result> results = new ArrayList<Result>();
    private static final List<String> logs = new ArrayList<String>();
    private static volatile boolean statisticsOn = false;

    /** The host's statistics switch, off until set. */
    public static void setStatisticsStatus(boolean on) {
        statisticsOn = on;
    }

    public static synchronized List<Result> results() {
        return new ArrayList<Result>(results);
    }

    public static synchronized List<String> logs() {
        return new ArrayList<String>(logs);
    }

    public static synchronized void clear() {
        results.clear();
        logs.clear();
    }

    private static synchronized void keep(String kind, String param, int ret, String msg) {
        Result result = new Result(kind, param, ret, msg);
        System.out.println("[native] " + result);
        results.add(result);
    }

    @Implementation
    protected static boolean nativeGetStatisticsStatus() {
        return statisticsOn;
    }

    @Implementation
    protected static String nativeGetFrameworkVersion() {
        return VERSION;
    }

    @Implementation
    protected static synchronized void nativeOutputLog(int level, String tag, String msg) {
        String line = level + " " + tag + ": " + msg;
        System.out.println("[native log] " + line);
        logs.add(line);
    }

    @Implementation
    protected static String nativeDecode(String msg) {
        return msg;
    }

    @Implementation
    protected static void nativeOnCustomResult(String param, int ret, String msg) {
        keep("custom", param, ret, msg);
    }

    @Implementation
    protected static void nativeOnUserResult(String param, int ret, String msg) {
        keep("user", param, ret, msg);
    }

    @Implementation
    protected static void nativeOnFeeResult(String param, int ret, String msg) {
        keep("fee", param, ret, msg);
    }

    @Implementation
    protected static void nativeOnAdsResult(String param, int ret, String msg) {
        keep("ads", param, ret, msg);
    }

    @Implementation
    protected static void nativeOnPushResult(String param, int ret, String msg) {
        keep("push", param, ret, msg);
    }
}
