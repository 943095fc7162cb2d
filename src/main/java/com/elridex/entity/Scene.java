package com.elridex.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Property;
import org.greenrobot.greendao.annotation.Transient;
import org.greenrobot.greendao.annotation.Unique;

import java.util.List;

/**
 * 场景实体类
 * Stored in the SCENE table. The command list, phone and keyId are not stored: the commands are
 * fetched per scene from the info server, phone and keyId only travel with the execute message
 * to the control server.
 */
@Entity
public class Scene {
    // 数据库主键
    @Id(autoincrement = true)
    private Long idInDb;
    // 场景id 唯一
    @Property(nameInDb = "SCENE_ID")
    @Unique
    private String sceneId;
    // 场景名称
    @Property(nameInDb = "SCENE_NAME")
    private String sceneName;
    // 场景图标编号 "1" ~ "13"（见 SceneTool.getFastCtrlImage）
    @Property(nameInDb = "ICON")
    private String icon;
    // 是否默认场景 1:是（不可删除）
    @Property(nameInDb = "IS_DEFAULT")
    private Integer isDefault;

    // 场景包含的设备动作
    @Transient
    private List<Command> commandList;
    // 执行场景的用户手机号
    @Transient
    private String phone;
    // 执行场景所用的钥匙id
    @Transient
    private String keyId;

    @Generated
    public Scene(Long idInDb, String sceneId, String sceneName, String icon, Integer isDefault) {
        this.idInDb = idInDb;
        this.sceneId = sceneId;
        this.sceneName = sceneName;
        this.icon = icon;
        this.isDefault = isDefault;
    }

    @Generated
    public Scene() {
    }

    public Long getIdInDb() {
        return this.idInDb;
    }

    public void setIdInDb(Long idInDb) {
        this.idInDb = idInDb;
    }

    public String getSceneId() {
        return this.sceneId;
    }

    public void setSceneId(String sceneId) {
        this.sceneId = sceneId;
    }

    public String getSceneName() {
        return this.sceneName;
    }

    public void setSceneName(String sceneName) {
        this.sceneName = sceneName;
    }

    public String getIcon() {
        return this.icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public Integer getIsDefault() {
        return this.isDefault;
    }

    public void setIsDefault(Integer isDefault) {
        this.isDefault = isDefault;
    }

    public List<Command> getCommandList() {
        return commandList;
    }

    public void setCommandList(List<Command> commandList) {
        this.commandList = commandList;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getKeyId() {
        return keyId;
    }

    public void setKeyId(String keyId) {
        this.keyId = keyId;
    }

    @Override
    public String toString() {
        return "Scene{" +
                "idInDb=" + idInDb +
                ", sceneId='" + sceneId + '\'' +
                ", sceneName='" + sceneName + '\'' +
                ", icon='" + icon + '\'' +
                ", isDefault=" + isDefault +
                ", commandList=" + commandList +
                '}';
    }
}
