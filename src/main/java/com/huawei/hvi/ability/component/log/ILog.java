package com.huawei.hvi.ability.component.log;

/**
 * 日志接口
 *
 */
public interface ILog {

    /**
     * debug级别打印日志
     *
     * @param tag
     *            模块名
     * @param obj
     *            日志内容
     */
    void debug(String tag, Object obj);

    /**
     * debug级别打印日志
     *
     * @param tag
     *            模块名
     * @param obj
     *            日志内容
     * @param flag
     *            附加标志
     */
    void debug(String tag, Object obj, boolean flag);

    /**
     * info级别打印日志
     *
     * @param tag
     *            模块名
     * @param obj
     *            日志内容
     */
    void info(String tag, Object obj);

    /**
     * info级别打印日志
     *
     * @param tag
     *            模块名
     * @param obj
     *            日志内容
     * @param throwable
     *            异常
     */
    void info(String tag, Object obj, Throwable throwable);

    /**
     * info级别打印日志
     *
     * @param tag
     *            模块名
     * @param obj
     *            日志内容
     * @param throwable
     *            异常
     * @param flag
     *            附加标志
     */
    void info(String tag, Object obj, Throwable throwable, boolean flag);

    /**
     * info级别打印日志
     *
     * @param tag
     *            模块名
     * @param obj
     *            日志内容
     * @param flag
     *            附加标志
     */
    void info(String tag, Object obj, boolean flag);

    /**
     * warn级别打印日志
     *
     * @param tag
     *            模块名
     * @param obj
     *            日志内容
     */
    void warn(String tag, Object obj);

    /**
     * warn级别打印日志
     *
     * @param tag
     *            模块名
     * @param obj
     *            日志内容
     * @param throwable
     *            异常
     */
    void warn(String tag, Object obj, Throwable throwable);

    /**
     * warn级别打印日志
     *
     * @param tag
     *            模块名
     * @param obj
     *            日志内容
     * @param throwable
     *            异常
     * @param flag
     *            附加标志
     */
    void warn(String tag, Object obj, Throwable throwable, boolean flag);

    /**
     * warn级别打印日志
     *
     * @param tag
     *            模块名
     * @param obj
     *            日志内容
     * @param flag
     *            附加标志
     */
    void warn(String tag, Object obj, boolean flag);

    /**
     * warn级别打印日志
     *
     * @param tag
     *            模块名
     * @param throwable
     *            异常
     */
    void warn(String tag, Throwable throwable);

    /**
     * warn级别打印日志
     *
     * @param tag
     *            模块名
     * @param throwable
     *            异常
     * @param flag
     *            附加标志
     */
    void warn(String tag, Throwable throwable, boolean flag);

    /**
     * error级别打印日志
     *
     * @param tag
     *            模块名
     * @param obj
     *            日志内容
     */
    void error(String tag, Object obj);

    /**
     * error级别打印日志
     *
     * @param tag
     *            模块名
     * @param obj
     *            日志内容
     * @param throwable
     *            异常
     */
    void error(String tag, Object obj, Throwable throwable);

    /**
     * error级别打印日志
     *
     * @param tag
     *            模块名
     * @param obj
     *            日志内容
     * @param throwable
     *            异常
     * @param flag
     *            附加标志
     */
    void error(String tag, Object obj, Throwable throwable, boolean flag);

    /**
     * error级别打印日志
     *
     * @param tag
     *            模块名
     * @param obj
     *            日志内容
     * @param flag
     *            附加标志
     */
    void error(String tag, Object obj, boolean flag);

    /**
     * error级别打印日志
     *
     * @param tag
     *            模块名
     * @param throwable
     *            异常
     */
    void error(String tag, Throwable throwable);

    /**
     * error级别打印日志
     *
     * @param tag
     *            模块名
     * @param throwable
     *            异常
     * @param flag
     *            附加标志
     */
    void error(String tag, Throwable throwable, boolean flag);
}
