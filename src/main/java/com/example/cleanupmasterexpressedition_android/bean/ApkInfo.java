/*
 * Plain data holder for one APK entry: icon, version name, size, package name, app name and file
 * path. Each field is public and also has a getter and a setter that read or write it directly,
 * with no checks or conversion.
 */
package com.example.cleanupmasterexpressedition_android.bean;

import android.graphics.drawable.Drawable;

public class ApkInfo {
    public Drawable icon;//应用图标
    public String versionName;//版本号
    /**
     * A float holds integers exactly only up to 2^24 (16,777,216), so a larger whole-number size
     * set here can lose its low digits.
     */
    public float length;//文件大小
    public String packName;//包名
    public String name;//应用名
    public String path;//路径

    public Drawable getIcon() {
        return icon;
    }

    public float getLength() {
        return length;
    }

    public String getName() {
        return name;
    }

    public String getPackName() {
        return packName;
    }

    public String getPath() {
        return path;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setLength(float length) {
        this.length = length;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPackName(String packName) {
        this.packName = packName;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }
}
