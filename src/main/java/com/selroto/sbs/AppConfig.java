package com.selroto.sbs;

//配置文件
public class AppConfig {
    public static int currentPage = 0;
    private static String baseUrl = "http://www.server.example:8008";  //HttpURL
    public static String result = "";
    public static String uniqueId = "";   //与后台交互用的 userid
    public static String moduleId = "";
    public static String skillName = "";
    public static int skillId = 0;
    private static int pageCount = 0;
    public static String detailText = "";
    public static String headerText = "";
    public static String userName = "";
    public static String extraData = "";

    /**
     * Starts a skill's pages afresh: no page, text or result of the last skill is kept. The page count stays: the
     * skill list sets it for the pages about to open.
     */
    public static void init() {
        currentPage = 0;
        detailText = "";
        headerText = "";
        result = "";
    }

    public static String getDetailText() {
        return detailText;
    }

    public static String getUserName() {
        return userName;
    }

    public static String getHeaderText() {
        return headerText;
    }

    public static int getCurrentPage() {
        return currentPage;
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

    public static String getSkillName() {
        return skillName;
    }

    public static void setDetailText(String detailText) {
        AppConfig.detailText = detailText;
    }

    public static void setUserName(String userName) {
        AppConfig.userName = userName;
    }

    public static void setHeaderText(String headerText) {
        AppConfig.headerText = headerText;
    }

    public static void setCurrentPage(int currentPage) {
        AppConfig.currentPage = currentPage;
    }

    public static void setResult(String result) {
        AppConfig.result = result;
    }

    public static void setModuleId(String moduleId) {
        AppConfig.moduleId = moduleId;
    }

    public static void setExtraData(String extraData) {
        AppConfig.extraData = extraData;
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

    public static void setSkillName(String skillName) {
        AppConfig.skillName = skillName;
    }
}
