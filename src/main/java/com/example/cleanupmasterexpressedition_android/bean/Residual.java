/*
 * Plain holder that pairs a package name with a file path, using public fields plus matching
 * getters and setters.
 */
package com.example.cleanupmasterexpressedition_android.bean;

public class Residual {

    //包名与文件路径
    public String packName;
    public String path;


    public String getPackName() {
        return packName;
    }

    public String getPath() {
        return path;
    }

    public void setPackName(String packName) {
        this.packName = packName;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
