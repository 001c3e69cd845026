/*
 * Plain data holder for an installed app entry: icon, name, two size strings, package name and a
 * running flag. Each field is public and has a matching getter and setter with no checks.
 */
package com.example.cleanupmasterexpressedition_android.bean;

import android.graphics.drawable.Drawable;

public class MyAppInfo {
    public Drawable icon;
    public String name;//应用名
    /**
     * size and sizeData are separate strings; setting one never updates the other.
     */
    public String size;//应用大小
    public String sizeData;//应用大小数据
    public String packName;//包名
    /**
     * Defaults to false until setRunning is called.
     */
    public boolean running;//是否正在运行

    public Drawable getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public String getPackName() {
        return packName;
    }

    public String getSize() {
        return size;
    }

    public String getSizeData() {
        return sizeData;
    }

    public boolean isRunning() {
        return running;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPackName(String packName) {
        this.packName = packName;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setSizeData(String sizeData) {
        this.sizeData = sizeData;
    }
}
