/*
 * Holds a weather report for one city as plain fields with getters and setters.
 */
package com.elridex.entity.tool;

/**
 * 天气信息
 * city : 城市
 * weather : 天气描述
 * temperature : 温度
 * aqi : 空气质量指数
 */
public class MjWeather {
    private String city;
    private String weather;
    /**
     * Both numbers are primitive ints, so a value that was never set reads as 0, not null.
     */
    private int temperature;
    private int aqi;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getWeather() {
        return weather;
    }

    public void setWeather(String weather) {
        this.weather = weather;
    }

    public int getTemperature() {
        return temperature;
    }

    public void setTemperature(int temperature) {
        this.temperature = temperature;
    }

    public int getAqi() {
        return aqi;
    }

    public void setAqi(int aqi) {
        this.aqi = aqi;
    }
}
