// Stand-in for the maker's SDK class com.bafenyi.zh.bafenyilib.request.BFYRequest. No server: the time
// stamp is this machine's clock as "yyyy-MM-dd HH:mm:ss" (the form callers parse), and getParams
// reports that no params came.
package com.bafenyi.zh.bafenyilib.request;

import java.text.SimpleDateFormat;
import java.util.Date;

public class BFYRequest {

    public static void getTimeStamp(BFYRequestListener.TimeStampResult listener) {
        listener.onResult(true, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
    }

    public static void getParams(String timeStamp, String lastUpdateTime, BFYRequestListener.GetParamsResult listener) {
        listener.onResult(false);
    }
}
