/*
 * Static values shared across the process: a path list handed between screens, and a table from
 * file suffix to MIME type. photoList is one list for the whole process, so whichever screen
 * writes last decides what the next reader sees. The table keeps suffixes in lowercase with their
 * leading dot, and .htm/.html and .jpeg/.jpg each map to one type.
 */
package com.example.cleanupmasterexpressedition_android.util;

import java.util.ArrayList;

public class Constant {

    /**
     * Paths left after the photo or file list screens, read by the screen that opened them.
     */
    public static ArrayList<String> photoList = new ArrayList<>();

    /**
     * Stores the caller's list itself, not a copy, so the caller's later changes show through
     * photoList.
     */
    public static void setPhotoList(ArrayList<String> list) {
        photoList = list;
    }

    // 文件后缀与MIME类型的对应表
    public static final String[][] MIME_MapTable = {
            {".3gp", "video/3gpp"},
            {".apk", "application/vnd.android.package-archive"},
            {".amr", "audio/amr"},
            {".avi", "video/x-msvideo"},
            {".bmp", "image/bmp"},
            {".doc", "application/msword"},
            {".docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document"},
            {".gif", "image/gif"},
            {".htm", "text/html"},
            {".html", "text/html"},
            {".jpeg", "image/jpeg"},
            {".jpg", "image/jpeg"},
            {".m4a", "audio/mp4a-latm"},
            {".mov", "video/quicktime"},
            {".mp3", "audio/x-mpeg"},
            {".mp4", "video/mp4"},
            {".pdf", "application/pdf"},
            {".png", "image/png"},
            {".ppt", "application/vnd.ms-powerpoint"},
            {".pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation"},
            {".rar", "application/x-rar-compressed"},
            {".txt", "text/plain"},
            {".wav", "audio/x-wav"},
            {".webp", "image/webp"},
            {".xls", "application/vnd.ms-excel"},
            {".xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"},
            {".xml", "text/xml"},
            {".zip", "application/zip"},
            {"", "*/*"}
    };
}
