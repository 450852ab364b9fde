/*
 * Process-wide static settings and session values shared between screens: the server base URL that
 * handler URLs are built on, the login identity, the chosen module and skill, and per-skill page
 * data. Screens write them through the setters or the public fields directly and read them back
 * later, so a value is only as current as its last writer. init clears the per-skill values before
 * a new skill's pages start.
 */
package com.selroto.sbs;

//配置文件
public class AppConfig {
    public static int examMinutes = 0;
    /**
     * Read when a screen builds its handler URLs, e.g. base + "/Handlers/ModelHandler.ashx?..."; a
     * setBaseUrl call only affects URLs built after it.
     */
    private static String baseUrl = "http://www.server.example:8008";  //HttpURL
    public static String result = "";
    /**
     * Appended as the uniquid query parameter of the handler requests.
     */
    public static String uniqueId = "";   //与后台交互用的 userid
    public static String moduleId = "";
    public static String loginName = "";
    /**
     * Set from the tapped skill row before the access-log request reads it.
     */
    public static int skillId = 0;
    /**
     * Written with the TotalPageCount of the last practice-list reply, or 0 when handling that
     * reply fails outside JSON parsing.
     */
    private static int pageCount = 0;
    public static String detailText = "";
    public static String examDeviceId = "";
    public static String userName = "";
    public static String password = "";

    /**
     * Starts a skill's pages afresh: no exam duration, device, text or result of the last skill is kept. The page count stays: the
     * skill list sets it for the pages about to open.
     */
    public static void init() {
        examMinutes = 0;
        detailText = "";
        examDeviceId = "";
        result = "";
    }

    public static String getDetailText() {
        return detailText;
    }

    public static String getUserName() {
        return userName;
    }

    public static String getExamDeviceId() {
        return examDeviceId;
    }

    public static int getExamMinutes() {
        return examMinutes;
    }

    public static String getResult() {
        return result;
    }

    public static int getSkillId() {
        return skillId;
    }

    public static int getPageCount() {
        return pageCount;
    }


    public static String getUniqueId() {
        return uniqueId;
    }

    public static String getBaseUrl() {
        return baseUrl;
    }

    public static String getLoginName() {
        return loginName;
    }

    public static void setDetailText(String detailText) {
        AppConfig.detailText = detailText;
    }

    public static void setUserName(String userName) {
        AppConfig.userName = userName;
    }

    public static void setExamDeviceId(String examDeviceId) {
        AppConfig.examDeviceId = examDeviceId;
    }

    public static void setExamMinutes(int examMinutes) {
        AppConfig.examMinutes = examMinutes;
    }

    public static void setResult(String result) {
        AppConfig.result = result;
    }

    public static void setModuleId(String moduleId) {
        AppConfig.moduleId = moduleId;
    }

    public static void setPassword(String password) {
        AppConfig.password = password;
    }

    public static void setSkillId(int skillId) {
        AppConfig.skillId = skillId;
    }

    public static void setPageCount(int pageCount) {
        AppConfig.pageCount = pageCount;
    }

    public static void setUniqueId(String uniqueId) {
        AppConfig.uniqueId = uniqueId;
    }

    public static void setBaseUrl(String baseUrl) {
        AppConfig.baseUrl = baseUrl;
    }

    public static void setLoginName(String loginName) {
        AppConfig.loginName = loginName;
    }
}
