package com.elridex.base;

/**
 * Callback for pushed data updates, identified by two integer codes plus a payload.
 */
public interface IDataArrived {

    /**
     * 接收更新数据
     */
    void onDataArrived(int type, int action, Object data);
}
