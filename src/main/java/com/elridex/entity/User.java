/*
 * A user record that Android can pass between components as a Parcel and that a multi-type list
 * adapter can show with item type 0. writeToParcel and the Parcel constructor must handle the
 * fields in exactly the same order. Nullable boxed numbers are written as a presence byte followed
 * by the value, so null survives the round trip. The full constructor leaves token, ysToken,
 * commonScenesId and keyId unset.
 */
package com.elridex.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * 用户实体类
 */
public class User implements Parcelable, MultiItemEntity {
    /**
     * Nullable key; null means the record has no row id.
     */
    private Long idInDb;
    private String userPhone;   //用户手机号
    private String token;       //用户令牌
    private String userName;    //用户昵称
    private String pwd;         //用户密码
    private Integer jurisdiction;    //用户权限

    private String headImage;    //用户头像
    private String unionId;     //微信第三方id
    private String doorBellID;   //可视门铃id
    private boolean doorBellAlarm;  //可视门铃设置（true:有报警动作才推送消息，false:都不动作）
    //用于存储萤石云相关信息
    private String ysToken;
    /**
     * Nullable; it is written with a presence byte so that null is not read back as 0.
     */
    private Integer lastIntoRoomId;
    private String executeSceneId;

    //常用场景
    private List<String> commonScenesId;
    private String keyId; //钥匙id

    public User() {
    }

    /**
     * token, ysToken, commonScenesId and keyId are not parameters here and stay null until their
     * setters run.
     */
    public User(Long idInDb, String userPhone, String userName, String pwd,
            Integer jurisdiction, String headImage, String unionId, String doorBellID,
            boolean doorBellAlarm, Integer lastIntoRoomId, String executeSceneId) {
        this.idInDb = idInDb;
        this.userPhone = userPhone;
        this.userName = userName;
        this.pwd = pwd;
        this.jurisdiction = jurisdiction;
        this.headImage = headImage;
        this.unionId = unionId;
        this.doorBellID = doorBellID;
        this.doorBellAlarm = doorBellAlarm;
        this.lastIntoRoomId = lastIntoRoomId;
        this.executeSceneId = executeSceneId;
    }


    /**
     * Reads the fields in writeToParcel's order. For idInDb, a byte 0 means null and a byte 1 is
     * followed by the long; reading the bytes out of order would shift every later field.
     */
    protected User(Parcel in) {
        if (in.readByte() == 0) {
            idInDb = null;
        } else {
            idInDb = in.readLong();
        }
        userPhone = in.readString();
        token = in.readString();
        userName = in.readString();
        pwd = in.readString();
        if (in.readByte() == 0) {
            jurisdiction = null;
        } else {
            jurisdiction = in.readInt();
        }
        headImage = in.readString();
        unionId = in.readString();
        doorBellID = in.readString();
        // The boolean was written as byte 1 or 0, so any nonzero byte is read as true.
        doorBellAlarm = in.readByte() != 0;
        ysToken = in.readString();
        if (in.readByte() == 0) {
            lastIntoRoomId = null;
        } else {
            lastIntoRoomId = in.readInt();
        }
        // Must follow lastIntoRoomId and come before executeSceneId, matching the order in which
        // writeStringList wrote it.
        commonScenesId = in.createStringArrayList();
        // executeSceneId is written and read as a plain string, so a null value stays null after a
        // parcel round trip.
        executeSceneId = in.readString();
        keyId = in.readString();
    }

    /**
     * Android looks up this static field to rebuild User objects from a Parcel and to allocate
     * typed arrays of them.
     */
    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public Integer getJurisdiction() {
        return jurisdiction;
    }

    public void setJurisdiction(Integer jurisdiction) {
        this.jurisdiction = jurisdiction;
    }

    public String getHeadImage() {
        return headImage;
    }

    /**
     * Only stores the value given, under the field name headImage.
     */
    public void setHeadImage(String headImageUrl) {
        this.headImage = headImageUrl;
    }

    @Override
    public String toString() {
        return "User{" +
                "idInDb=" + idInDb +
                ", userPhone='" + userPhone + '\'' +
                ", token='" + token + '\'' +
                ", userName='" + userName + '\'' +
                ", pwd='" + pwd + '\'' +
                ", jurisdiction=" + jurisdiction +
                ", headImage='" + headImage + '\'' +
                ", unionId='" + unionId + '\'' +
                ", doorBellID='" + doorBellID + '\'' +
                ", doorBellAlarm=" + doorBellAlarm +
                ", ysToken='" + ysToken + '\'' +
                ", lastIntoRoomId=" + lastIntoRoomId +
                ", executeSceneId='" + executeSceneId + '\'' +
                ", commonScenesId=" + commonScenesId +
                ", keyId='" + keyId + '\'' +
                '}';
    }

    public String getDoorBellID() {
        return doorBellID;
    }

    public void setDoorBellID(String doorBellID) {
        this.doorBellID = doorBellID;
    }

    public void setDoorBellAlarm(boolean doorBellAlarm) {
        this.doorBellAlarm = doorBellAlarm;
    }

    /**
     * The accessor is named with get instead of is, so tools that look for isDoorBellAlarm will
     * not find it.
     */
    public boolean getDoorBellAlarm() {
        return this.doorBellAlarm;
    }

    /**
     * Accessor names keep the lowercase ys prefix as they stand.
     */
    public String getysToken() {
        return this.ysToken;
    }

    public void setysToken(String ysToken) {
        this.ysToken = ysToken;
    }

    public String getUnionId() {
        return unionId;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public Integer getLastIntoRoomId() {
        return lastIntoRoomId;
    }

    public void setLastIntoRoomId(Integer lastIntoRoomId) {
        this.lastIntoRoomId = lastIntoRoomId;
    }

    public List<String> getCommonScenesId() {
        return commonScenesId;
    }

    public void setCommonScenesId(List<String> commonScenesId) {
        this.commonScenesId = commonScenesId;
    }

    public String getKeyId() {
        return keyId;
    }

    public void setKeyId(String keyId) {
        this.keyId = keyId;
    }

    @Override
    public int describeContents() {
        // Zero means no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (idInDb == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(idInDb);
        }
        dest.writeString(userPhone);
        dest.writeString(token);
        dest.writeString(userName);
        dest.writeString(pwd);
        if (jurisdiction == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(jurisdiction);
        }
        dest.writeString(headImage);
        dest.writeString(unionId);
        dest.writeString(doorBellID);
        // A boolean is stored as one byte, 1 for true and 0 for false.
        dest.writeByte((byte) (doorBellAlarm ? 1 : 0));
        dest.writeString(ysToken);
        if (lastIntoRoomId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(lastIntoRoomId);
        }
        // Must stay between lastIntoRoomId and executeSceneId, since the reading constructor uses
        // the same order.
        dest.writeStringList(commonScenesId);
        dest.writeString(executeSceneId);
        dest.writeString(keyId);
    }

    public Long getIdInDb() {
        return this.idInDb;
    }

    public void setIdInDb(Long idInDb) {
        this.idInDb = idInDb;
    }

    @Override
    public int getItemType() {
        // Every User reports view type 0, so a multi-type adapter lays all users out the same way.
        return 0;
    }

    public String getExecuteSceneId() {
        return this.executeSceneId;
    }

    public void setExecuteSceneId(String executeSceneId) {
        this.executeSceneId = executeSceneId;
    }
}
