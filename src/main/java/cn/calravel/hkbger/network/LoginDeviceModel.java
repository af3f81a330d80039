/*
 * Serializable description of the device and app, filled by one constructor whose eleven arguments
 * map one to one onto fields; currency_code is the exception and is copied from Config. The fields
 * carry no annotations, so Gson serializes each under its own name, and toString quotes every
 * string.
 */
package cn.calravel.hkbger.network;

import cn.calravel.hkbger.base.Config;

import java.io.Serializable;

public class LoginDeviceModel implements Serializable {
    public String idfa;
    public String user_agent;
    public String geo;
    public String device_model;
    public String channel;
    public String app_version;
    public int version_code;
    public String device_name;
    public String device_id;
    public String app_name;
    public String currency_code;
    public String mobile_language;

    /**
     * Ten of the arguments are Strings in a fixed order, so swapping two of them still compiles;
     * only version_code is checked by type.
     */
    public LoginDeviceModel( String idfa, String user_agent, String geo, String device_model, String channel, String app_version, int version_code, String device_name, String device_id, String app_name, String mobile_language) {
        this.idfa = idfa;
        this.user_agent = user_agent;
        this.geo = geo;
        this.device_model = device_model;
        this.channel = channel;
        this.app_version = app_version;
        this.version_code = version_code;
        this.device_name = device_name;
        this.device_id = device_id;
        this.app_name = app_name;
        // Read from Config once, at construction, so a later change to Config.currency_code does
        // not reach objects already built; if it is null at that moment, this field stays null.
        this.currency_code = Config.currency_code;
        this.mobile_language = mobile_language;
    }

    @Override
    public String toString() {
        return "{" +
                "idfa='" + idfa + '\'' +
                ", user_agent='" + user_agent + '\'' +
                ", geo='" + geo + '\'' +
                ", device_model='" + device_model + '\'' +
                ", channel='" + channel + '\'' +
                ", app_version='" + app_version + '\'' +
                ", version_code=" + version_code +
                ", device_name='" + device_name + '\'' +
                ", device_id='" + device_id + '\'' +
                ", app_name='" + app_name + '\'' +
                ", currency_code='" + currency_code + '\'' +
                ", mobile_language='" + mobile_language + '\'' +
                '}';
    }
}
