/*
 * Mutable holder for one list row. The fields are public as well as exposed through getters and
 * setters, so both routes touch the same values, and nothing checks the range of type.
 */
package com.example.cleanupmasterexpressedition_android.bean;

/**
 * One row of the photo and file lists: a section header (isTitle, empty path) or a file. type is
 * the date section, 1 to 4.
 */
public class photoItem {

    public String path;
    public int type;
    public boolean title;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isTitle() {
        return title;
    }

    public void setTitle(boolean title) {
        this.title = title;
    }
}
