package com.telrenor.sts.constdata;

/**
 * Some constants are full URLs built on BASE_URL and others are bare paths. The bare paths must be
 * joined to a base by the caller before use.
 */
public class URL {

    /**
     * The server, set with the system property sts.base_url (runs and tests point it at a local
     * server); the school's address by default. The trailing slash is required, because the paths
     * joined to it start without one.
     */
    public static final String BASE_URL = System.getProperty("sts.base_url", "https://school-app.example/");

    /**
     * SAVE_APP_RECORD_URL and APP_USE_RECORD_URL point to the same path, one absolute and one
     * relative. A path change must be made in both.
     */
    public static final String SAVE_APP_RECORD_URL= BASE_URL + "api/client/applicationUseRecord/save";
    public static final String LOGIN_USER_REGIST_AGREEMENT = BASE_URL + "m/service-agreement.html";//服务协议的url

    public static final String PRIVACY_POLICY_URL = BASE_URL + "m/privacy-agreement.html";//隐私协议的url

    public static final String ABOUT_URL = BASE_URL + "daoshou/about.html";//关于

    /**
     * Relative, unlike UPLOAD_URL.
     */
    public static final String VERSION_INFO_URL = "api/client/common/deviceVersion"; //升级

    //图片上传
    public static final String UPLOAD_URL = BASE_URL + "api/client/common/upload";

    //    设备信息获取
    public static final String EQUIPMENT_INFO_URL = "api/client/equipment/equipmentInfo";

//    初始化前端
    public static final String EQUIPMENT_INIT_URL = "api/client/equipment/equipmentInit";

//    下发绑定码
    public static final String EQUIPMENT_BINDCODE_URL = "api/client/equipment/equipmentBindCode";

//  设备时间列表
    public static final String EQUIPMENT_TIME_LIST_URL = "api/client/equipmentTime/list";

//  应用禁用列表
    public static final String EQUIPMENT_APPLICATION_URL = "api/client/equipmentApplication/getDisableList";

//    修改应用信息
    public static final String UPDATE_APPLICATION_URL = "api/client/equipmentApplication/updateApplication";

//    通知列表
    public static final String ANNOUNCEMENT_LIST_URL = "api/client/CampusAnnouncement/list";

//    首页通知
    public static final String HOME_ANNOUNCEMENT_URL = "api/client/CampusAnnouncement/homeList";

//    首页学时信息
    public static final String SCHOOL_INFO_URL = "api/client/school/getTimetableInfo";

//    通知详情
    public static final String ANNOUNCEMENT_DETAIL_URL = "api/client/CampusAnnouncement/detail";

//    课程表列表
    public static final String CURRICULUM_LIST_URL = "api/client/curriculum/list";

//    作业在线的列表

    public static final String HOMEWORK_LIST_URL = "api/client/homeworkTestPaper/list";
//    考试在线的列表
    public static final String EXAMPAPER_LIST_URL = "api/client/exam/examPaperList";

//    错题列表
    public static final String QUESTIONBOOK_LIST_URL = "api/client/wrongQuestionBook/list";

//    发送问题
    public static final String SEND_QUESTION_URL = "api/client/wrongQuestionBook/release";

//  保存app使用记录
    public static final String APP_USE_RECORD_URL = "api/client/applicationUseRecord/save";

}
