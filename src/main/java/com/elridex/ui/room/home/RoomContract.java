/*
 * Defines the callbacks a room home screen's presenter uses to push data to its view: room
 * details, weather, a device to open, a new header title, and a request to open the home scene
 * setup screen.
 */
package com.elridex.ui.room.home;

import com.elridex.base.BaseContract;
import com.elridex.entity.Device;
import com.elridex.entity.Room;
import com.elridex.entity.tool.MjWeather;

public interface RoomContract {

    /**
     * The view side extends the base view contract, so an implementer also has to satisfy the base
     * view's callbacks.
     */
    interface OnRoomView extends BaseContract.OnBaseView {

        /**
         * 获取房间信息成功
         *
         * @param room 房间信息；返回为null时房间主页显示默认信息
         */
        void onGetRoomSuccess(Room room);

        /**
         * 获取天气信息成功
         *
         * @param mjWeather 天气信息
         */
        void onGetWeatherSuccess(MjWeather mjWeather);

        /**
         * 获取开启的设备成功，向UI层返回开启的设备
         */
        void onGetOpenDeviceSuccess(Device device);

        /**
         * 房间首页标题改变了,这个时候RoomFragment会通知homeActivity改变标题
         *
         * @param title 房间首页标题
         */
        void onHomeTitleChanged(String title);

        //跳转到首页开关控制（添加）界面
        void onJumpToAddHomeScene();

    }
}
