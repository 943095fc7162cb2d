package com.elridex.entity.tool;

/**
 * WeChat's user profile answer (sns/userinfo); the field names are the JSON names of that
 * answer.
 */
public class WxUserInfo {
    /**
     * Gson maps JSON names to field names, so these lowercase names must not be renamed.
     */
    private String unionid;
    private String nickname;
    private String headimgurl;

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }
}
