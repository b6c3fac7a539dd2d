/*
 * Pairs numeric tip ids with the prefix text that PermissionRationale puts before permission
 * names. NONE_TYPE's text is empty, so with it the rationale shows no dialog unless a custom
 * string is set.
 */
package com.telrenor.sts.permissionutils;

/**
 * 需要请求权限时的提示文字
 */
public enum PermissionTipsEnum {
    //提示值和文字
    NONE_TYPE(-1, ""),
    DEFAULT_TYPE(0, "为了保障您的网络安全与运营安全，需要获取您的"),
    BIND_DEVICE_TYPE(2, "为了更方便的绑定设备，需要获取您的"),
    SCAN_CODE_TYPE(4, "为了扫描二维码，需要获取您的"),
    RECEIVED_ADDRESS_TYPE(5, "为了更方便的定位您的地址，需要获取您的"),
    USER_PHOTO_TYPE(6, "为了更方便的帮您选取头像，需要获取您的"),
    AUTH_CREDIT_GET_IMG_TYPE(26, "为了更方便的帮您选取图片，需要获取您的"),
    RECORD_IMG_TYPE(26, "为了更方便的帮您截取图片，需要获取您的"),
    SAVE_IMG_TYPE(25, "为了更方便您保存图片，需要获取您的");

    private int value;
    private String text;

    PermissionTipsEnum(int value, String text) {
        this.value = value;
        this.text = text;
    }

    public int getValue() {
        return value;
    }

    public String getText() {
        return text;
    }

    /**
     * Searches in declaration order and returns the first match; since two constants share 26,
     * getType(26) returns AUTH_CREDIT_GET_IMG_TYPE, and an unknown id such as 3 returns NONE_TYPE.
     */
    public static PermissionTipsEnum getType(int value) {
        for (PermissionTipsEnum type : PermissionTipsEnum.values()) {
            if (type.getValue() == value) {
                return type;
            }
        }
        return NONE_TYPE;
    }
}
