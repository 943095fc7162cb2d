package com.elridex.ui.device.face.freshair;

import com.elridex.base.BaseContract;

public interface FreshAirContract {
    interface OnFreshAirView extends BaseContract.OnBaseDeviceView {
        /**
         * 下新风风力变化事件
         *
         * @param windCLevel 风力等级：1、2、3.分别是低中高三档
         */
        void onWindCChanged(int windCLevel);

        /**
         * 排新风风力变化
         *
         * @param windOLevel 风力等级：1、2、3.分别是低中高三档
         */
        void onWindOChanged(int windOLevel);

        /**
         * 过滤网使用时间变化
         *
         * @param filterTime 过滤网使用时间
         */
        void onFilterChanged(int filterTime);

        /**
         * 阀门状态变化
         *
         * @param valveState true是打开
         */
        void onValveChanged(boolean valveState);

        /**
         * 模式变化事件
         * 1:自动
         * 2:手动
         * 3：防冻
         * 4：春秋
         */
        void onModeChanged(String modeInt);
    }
}
