/*
 * Shows the selected room's sensor readings, background image and local weather, and routes
 * presenter callbacks to the host activity or to other screens. init creates the presenter and
 * gives it the two bound lists, so the views must be bound before init runs. switchRoom and
 * onVisible hand room changes and visibility to the presenter, which reports back through the
 * contract callbacks. Header text always goes to the host activity, which must be a HomeActivity.
 */
package com.elridex.ui.room.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.elridex.base.BaseFragment;
import com.elridex.entity.Device;
import com.elridex.entity.Room;
import com.elridex.entity.tool.MjWeather;
import com.elridex.tool.DeviceTool;
import com.elridex.tool.GlideApp;
import com.elridex.tool.RoomTool;
import com.elridex.ui.home.HomeActivity;
import com.elridex.ui.scene.list.SceneListActivity;
import com.elridex.util.AppUtils;

import jy9191.com.OceanYy.R;

public class RoomFragment extends BaseFragment<RoomPresenter> implements RoomContract.OnRoomView {

    @BindView(R.id.tv_weather_city)
    TextView mTvWeatherCity;
    @BindView(R.id.tv_weather_temp)
    TextView mTvWeatherTemp;
    @BindView(R.id.tv_weather_air)
    TextView mTvWeatherAir;
    @BindView(R.id.tv_weather)
    TextView mTvWeather;
    @BindView(R.id.tv_sensor_value_co2)
    TextView mTvCo2Value;
    @BindView(R.id.tv_sensor_value_pm)
    TextView mTvPmValue;
    @BindView(R.id.tv_sensor_value_temp)
    TextView mTvTempValue;
    @BindView(R.id.tv_sensor_value_wet)
    TextView mTvWetValue;
    @BindView(R.id.tv_sensor_value_tvoc)
    TextView mTvTvocValue;
    @BindView(R.id.iv_room_bg)
    ImageView mIvRoomBg;
    @BindView(R.id.rv_scenes)
    RecyclerView mRvScenes;
    @BindView(R.id.rv_device)
    RecyclerView mRvDevice;


    @Override
    protected int getContentLayout() {
        return R.layout.fragment_room;
    }

    @Override
    protected void initUI(View view) {

    }

    @Override
    protected void init() {
        // The presenter is built here rather than supplied, and it receives the bound
        // RecyclerViews, so it relies on binding having happened first.
        mPresenter = new RoomPresenter();
        mPresenter.init(mRvScenes, mRvDevice);
    }

    @Override
    public void onGetRoomSuccess(Room room) {
        updateUI(room);
    }

    /**
     * 更新界面
     */
    private void updateUI(Room room) {
        // A null room is not an error: the header shows the default home title, every sensor shows
        // "--" and the default background is used.
        if (room == null) {
            ((HomeActivity) getActivity()).onHead("首页");
            mTvWetValue.setText("--");
            mTvTempValue.setText("--");
            mTvCo2Value.setText("--");
            mTvPmValue.setText("--");
            mTvTvocValue.setText("--");
            mIvRoomBg.setImageResource(R.drawable.def_room_bg);
        } else {
            HomeActivity activity = (HomeActivity) getActivity();
            activity.onHead(room.getRoomName());
            // Humidity and temperature are nullable boxed values shown with intValue, so a
            // fractional value is cut toward zero (23.7 shows as "23"). A missing reading shows
            // "--".
            if (room.getH() != null) {
                mTvWetValue.setText(String.valueOf(room.getH().intValue()));
            } else {
                mTvWetValue.setText("--");
            }
            if (room.getT() != null) {
                mTvTempValue.setText(String.valueOf(room.getT().intValue()));
            } else {
                mTvTempValue.setText("--");
            }
            // How CO2, PM and TVOC are formatted, including missing values, is decided by
            // RoomTool.
            mTvCo2Value.setText(RoomTool.convertSensorValueShow(room.getCo2()));
            mTvPmValue.setText(RoomTool.convertSensorValueShow(room.getPm()));
            mTvTvocValue.setText(RoomTool.convertSensorValueShow(room.getTvoc()));
            // Glide loads the background asynchronously and falls back to the default drawable if
            // the load fails. A null background skips the load altogether.
            if (room.getBackground() != null) {
                GlideApp.with(getContext())
                        .load(room.getBackground())
                        .error(R.drawable.def_room_bg)
                        .into(mIvRoomBg);
            } else {
                mIvRoomBg.setImageResource(R.drawable.def_room_bg);
            }
        }
    }

    @Override
    public void onGetWeatherSuccess(MjWeather mjWeather) {
        // Numeric values go through String.valueOf because a number passed straight to setText
        // would be taken as a string resource id.
        mTvWeather.setText(mjWeather.getWeather());
        mTvWeatherAir.setText(String.valueOf(mjWeather.getAqi()));
        mTvWeatherCity.setText(mjWeather.getCity());
        mTvWeatherTemp.setText(String.valueOf(mjWeather.getTemperature()));
    }

    @Override
    public void onGetOpenDeviceSuccess(Device device) {
        DeviceTool.actionStart(getContext(), device);
    }

    @Override
    public void onHomeTitleChanged(String title) {
        // The cast assumes the host activity is HomeActivity. Hosting this fragment anywhere else
        // throws ClassCastException here and in updateUI.
        HomeActivity activity = (HomeActivity) getActivity();
        activity.onHead(title);
    }

    @Override
    public void onJumpToAddHomeScene() {
        AppUtils.startActivity(getActivity(), SceneListActivity.class, false);
    }

    public void switchRoom(Integer roomId) {
        // Unlike onVisible, this has no null check, so calling it before init has created the
        // presenter throws NullPointerException.
        mPresenter.switchRoom(roomId);
    }

    @Override
    public void onVisible() {
        super.onVisible();
        // The null check lets a visibility change that comes before init pass without touching the
        // presenter.
        if (mPresenter != null) {
            mPresenter.onVisible();
        }
    }
}
