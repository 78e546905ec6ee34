/*
 * Carries an int id and a text string mapped by Gson to the keys IdSetting and TestoSms;
 * Serializable lets it be written with Java serialization.
 */
package com.welrovan.audiosoft.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Setting implements Serializable {

    @SerializedName("IdSetting")
    private int IdSetting;

    @SerializedName("TestoSms")
    private String TestoSms;

    /**
     * Lets Gson create an instance before filling fields; the id starts at 0 and the text at null.
     */
    public Setting() {

    }

    public Setting(int idSetting, String testoSms) {
        IdSetting = idSetting;
        TestoSms = testoSms;
    }

    public int getIdSetting() {
        return IdSetting;
    }

    public void setIdSetting(int idSetting) {
        IdSetting = idSetting;
    }

    public String getTestoSms() {
        return TestoSms;
    }

    public void setTestoSms(String testoSms) {
        TestoSms = testoSms;
    }
}
