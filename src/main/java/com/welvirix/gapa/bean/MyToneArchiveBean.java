/*
 * Mutable record holding a title, a date kept as a string, three byte arrays and an index, filled
 * either through the five-argument constructor or field by field through the setters.
 */
package com.welvirix.gapa.bean;

public class MyToneArchiveBean {
    private String title;

    private String date;

    private byte[] settingData;
    private byte[] ch4AndPresetData;
    private byte[] chVolume;

    /**
     * Not set by the five-argument constructor, so it stays 0 until setIndex is called.
     */
    private int index;

    public MyToneArchiveBean(String title, String date, byte[] settingData, byte[] ch4AndPresetData, byte[] chVolume) {
        this.title = title;
        this.date = date;
        this.settingData = settingData;
        this.ch4AndPresetData = ch4AndPresetData;
        this.chVolume = chVolume;
    }

    /**
     * Leaves every reference field null and index at 0, so each getter returns null until its
     * matching setter runs.
     */
    public MyToneArchiveBean() {

    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * Returns the stored array itself rather than a copy, so writes into it change this bean's
     * data.
     */
    public byte[] getSettingData() {
        return settingData;
    }

    public void setSettingData(byte[] settingData) {
        this.settingData = settingData;
    }

    public byte[] getCh4AndPresetData() {
        return ch4AndPresetData;
    }

    public void setCh4AndPresetData(byte[] ch4AndPresetData) {
        this.ch4AndPresetData = ch4AndPresetData;
    }

    public byte[] getChVolume() {
        return chVolume;
    }

    public void setChVolume(byte[] chVolume) {
        this.chVolume = chVolume;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
