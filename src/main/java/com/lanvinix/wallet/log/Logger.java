package com.lanvinix.wallet.log;

import android.text.TextUtils;

import com.lanvinix.wallet.log.printer.FilePrinter;
import com.lanvinix.wallet.logger.printer.JsonPrinter;
import com.lanvinix.wallet.logger.printer.LogcatPrinter;
import com.lanvinix.wallet.logger.printer.XmlPrinter;

import java.io.File;

/**
 * Logging facade that prefixes each message with the calling class, line number and method.
 */
public class Logger {

    private static boolean enabled = true;

    /**
     * Enable or disable logging.
     *
     * @param isEnable is logging enabled
     */
    public static void setEnabled(boolean isEnable) {
        enabled = isEnable;
    }

    /**
     * Check if logging is enabled.
     *
     * @return true if enabled else false
     */
    public static boolean isEnabled() {
        return enabled;
    }

    public static final int LEVEL_VERBOSE = 1;
    public static final int LEVEL_DEBUG = 2;
    public static final int LEVEL_INFO = 3;
    public static final int LEVEL_WARN = 4;
    public static final int LEVEL_ERROR = LEVEL_WARN+1;
    public static final int LEVEL_WTF = LEVEL_ERROR+1;
    public static final int LEVEL_JSON = LEVEL_WTF+1;
    public static final int LEVEL_XML = LEVEL_JSON+1;
    public static final int LEVEL_ALT_WARN = LEVEL_WARN;

    public static final String PARAM_PREFIX = "Param";
    public static final String EXECUTE = "execute";
    public static final String NULL_OBJECT_MESSAGE = "Log with null object";
    public static final String NULL_TEXT = "null";
    public static final String EMPTY = "";
    public static final String JAVA_SUFFIX = ".java";

    private static final int STACK_TRACE_INDEX = 5;
    
    public static final String LINE_SEPARATOR = System.getProperty("line.separator");

    /**
     * VERBOSE log of the caller location only.
     */
    public static void verbose() {
        printLog(LEVEL_VERBOSE, null,EXECUTE);
    }

    /**
     * VERBOSE log of one object.
     */
    public static void verbose(Object msg) {
        printLog(LEVEL_VERBOSE, null,msg);
    }

    /**
     * VERBOSE log with an collection of objects(s)
     *
     * <i>NOTE</i>: this will call {@link Object#toString()} to show your object's content.
     *
     * @param objs objects(s) to print
     */
    public static void verbose(String tag,Object... objs) {
        printLog(LEVEL_VERBOSE,tag, objs);
    }
    
    /**
     * DEBUG log of the caller location only.
     */
    public static void debug() {
        printLog(LEVEL_DEBUG,null, EXECUTE);
    }

    public static void debug(Object msg) {
        printLog(LEVEL_DEBUG,null, msg);
    }

    /**
     * DEBUG log with an collection of objects(s)
     *
     * <i>NOTE</i>: this will call {@link Object#toString()} to show your object's content.
     *
     * @param objs objects(s) to print
     */
    public static void debug(String tag,Object... objs) {
        printLog(LEVEL_DEBUG,tag, objs);
    }

    /**
     * INFO log of the caller location only.
     */
    public static void info() {
        printLog(LEVEL_INFO,null, EXECUTE);
    }

    public static void info(Object msg) {
        printLog(LEVEL_INFO,null, msg);
    }

    /**
     * INFO log with an collection of objects(s)
     *
     * <i>NOTE</i>: this will call {@link Object#toString()} to show your object's content.
     *
     * @param objs objects(s) to print
     */
    public static void info(String tag,Object... objs) {
        printLog(LEVEL_INFO,tag, objs);
    }

    /**
     * WARN log of the caller location only.
     */
    public static void warn() {
        printLog(LEVEL_WARN,null,EXECUTE);
    }

    public static void warn(Object msg) {
        printLog(LEVEL_WARN,null,msg);
    }

    /**
     * WARN log with an collection of objects(s)
     *
     * @param objs objects(s) to print
     */
    public static void warn(String tag,Object... objs) {
        printLog(LEVEL_WARN,tag, objs);
    }

    /**
     * ERROR log of the caller location only.
     */
    public static void error() {
        printLog(LEVEL_ERROR,null,EXECUTE);
    }

    public static void error(Object msg) {
        printLog(LEVEL_ERROR,null,msg);
    }

    /**
     * ERROR log with an collection of objects(s)
     *
     * <i>NOTE</i>: this will call {@link Object#toString()} to show your object's content.
     *
     * @param objs objects(s) to print
     */
    public static void error(String tag,Object... objs) {
        printLog(LEVEL_ERROR,tag, objs);
    }

    /**
     * WTF log of the caller location only.
     */
    public static void wtf() {
        printLog(LEVEL_WTF,null,EXECUTE);
    }

    public static void wtf(Object msg) {
        printLog(LEVEL_WTF,null,msg);
    }

    /**
     * WTF log with an collection of objects(s)
     *
     * @param objs objects(s) to print
     */
    public static void wtf(String tag,Object... objs) {
        printLog(LEVEL_WTF,tag, objs);
    }

    /**
     * JSON level log of the given JSON text.
     */
    public static void json(String data) {
        printLog(LEVEL_JSON,null,data);
    }

    /**
     * JSON level log of the given JSON text with the given tag.
     */
    public static void json(String tag,String jsonObj) {
        printLog(LEVEL_JSON,tag, jsonObj);
    }

    /**
     * XML level log of the given XML text.
     */
    public static void xml(String data) {
        printLog(LEVEL_XML,null,data);
    }

    /**
     * XML level log of the given XML text with the given tag.
     */
    public static void xml(String tag,String objXml) {
        printLog(LEVEL_XML,tag, objXml);
    }

    /**
     * Logs an object to a file.
     * @param logObj
     */
    public static void file(File sourceFile,Object logObj) {
        printFile(null, sourceFile,null,logObj);
    }

    /**
     * Logs an object to a file.
     * @param logObj
     */
    public static void file(String tag,File sourceFile,Object logObj) {
        printFile(tag, sourceFile,null,logObj);
    }

    /**
     * Logs an object to a file.
     * @param logObj
     */
    public static void file(String tag,File sourceFile,String targetDirectoryPath,Object logObj) {
        printFile(tag, sourceFile,targetDirectoryPath, logObj);
    }
    /* ============================= Private methods ============================= */
    private static void printLog(int logType,String tagStr, Object... objects) {
        if (!enabled)
            return;

        String[] contents = buildLogParts(tagStr, objects);
        String tag = contents[0];
        String msg = contents[1];
        String headString = contents[2];

        switch (logType) {
            case LEVEL_VERBOSE:
            case LEVEL_DEBUG:
            case LEVEL_INFO:
            case LEVEL_WARN:
            case LEVEL_ERROR:
            case LEVEL_WTF:
                LogcatPrinter.printChunked(logType,tag, headString + msg);
                break;
            case LEVEL_JSON:
                JsonPrinter.printJson(tag, msg, headString);
                break;
            case LEVEL_XML:
                XmlPrinter.printXml(tag, msg, headString);
                break;
        }
    }

    private static void printFile(String tagStr,File file,String targetDirectoryPath, Object object) {
        if (!enabled)
            return;

        String[] contents = buildLogParts(tagStr, object);
        String tag = contents[0];
        String msg = contents[1];
        String headString = contents[2];

        FilePrinter.print(tag, file,targetDirectoryPath, headString, msg);
    }

    /**
     * 构建log 所需的参数
     *
     * @param tagStr
     * @param objects
     * @return tag, message and head string
     */
    private static String[] buildLogParts(String tagStr,Object... objects){
        StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
        StackTraceElement targetStackTrace = stackTraceElements[5]; //调用栈
        String className = targetStackTrace.getClassName(); //类名
        String[] classNameArr = className.split("\\.");
        if (classNameArr.length > 0) {
            className = classNameArr[classNameArr.length - 1] + JAVA_SUFFIX;
        }
        String methodName = targetStackTrace.getMethodName();
        int lineNumber = targetStackTrace.getLineNumber();

        if (lineNumber < 0) {
            lineNumber = 0;
        }
        methodName = methodName.substring(0, 1).toUpperCase() + methodName.substring(1);

        // generate tag
        String tag = (tagStr == null) ? className : tagStr;
        tag = TextUtils.isEmpty(tag) ? EMPTY : tag;

        // generate message
        String msg = (objects == null) ? NULL_OBJECT_MESSAGE : formatArgs(objects);
        String headString = "[ (" + className + ":" + lineNumber + ")#" + methodName + " ] ";
        
        return new String[]{tag, msg, headString};
    }
    
    private static String formatArgs(Object... objects) {
        if (objects.length > 1) {
            StringBuilder contentBuilder = new StringBuilder();
            contentBuilder.append("\n");
            for (int i = 0; i < objects.length; i++) {
                Object param = objects[i];
                if (param == null) {
                    contentBuilder.append(PARAM_PREFIX);
                    contentBuilder.append("[");
                    contentBuilder.append(i);
                    contentBuilder.append("]");
                    contentBuilder.append(" = ");
                    contentBuilder.append(NULL_TEXT);
                    contentBuilder.append("\n");
                } else {
                    contentBuilder.append(PARAM_PREFIX);
                    contentBuilder.append("[");
                    contentBuilder.append(i);
                    contentBuilder.append("]");
                    contentBuilder.append(" = ");
                    contentBuilder.append(param.toString());
                    contentBuilder.append("\n");
                }
            }
            return contentBuilder.toString();
        } else {
            Object firstArg = objects[0];
            if (firstArg == null) {
               return NULL_TEXT;
            } else {
               return firstArg.toString();
            }
        }
    }
}
