/*
 * Parses and formats date strings (mostly "yyyy-MM-dd"), counts whole-day gaps, and turns dates
 * into Chinese or English labels, choosing between them through localeLanguage and the stored
 * "language" preference. It also reads remote config values through BFYConfig, decides ad and VIP
 * status, checks notification permission, deletes files recursively, composes bitmaps, formats
 * byte sizes and builds MD5 hex strings. Every method is static and builds its own
 * SimpleDateFormat, so no formatter is shared between calls. The only shared state is in
 * PreferenceUtil: the "FirstSetNotificationDate", "language", "isPro" and "isAudit" keys that
 * several methods read or write.
 */
package com.example.cleanupmasterexpressedition_android.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.FragmentActivity;

import com.bafenyi.zh.bafenyilib.BFYMethod;
import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.bafenyi.zh.bafenyilib.request.BFYRequest;
import com.bafenyi.zh.bafenyilib.request.BFYRequestListener;
import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class CommonUtil {
    /**
     * Preference key under which isNotification stores, in epoch milliseconds, when it first found
     * notifications disabled; getFirstSetNotificationDate and setFirstSetNotificationDate read and
     * write it.
     */
    public static String FirstSetNotificationDate = "FirstSetNotificationDate";



    /**
     * Parses "yyyy-MM-dd HH:mm:ss" in the default time zone; if parsing fails, myDate keeps its
     * initial value, so the result is the current time rather than null.
     */
    public static Date StringToDate(String date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date myDate = new Date();
        try {
            myDate = sdf.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return myDate;
    }

    /**
     * Pads only 0 to 9 to two digits: 7 gives "07", 12 gives "12", and a negative value such as -3
     * stays "-3".
     */
    public static String addZero(long value) {
        return (value >= 0 && value < 10 ? "0" : "") + value;
    }

    /**
     * Needs at least three dash-separated parts or the index access throws; "yyyy-05-09" gives
     * "05/09", keeping any leading zeros.
     */
    public static String changeDate(String date) {
        String[] split = date.split("-");
        return split[1] + "/" + split[2];
    }

    /**
     * Same split as changeDate but joined with a dot: "yyyy-05-09" gives "05.09".
     */
    public static String changeDateToWeek(String date) {
        String[] split = date.split("-");
        return split[1] + "." + split[2];
    }

    /**
     * Compares the month field as text, so it must be two digits; any value that matches none of
     * "01" to "11" falls through to "Dec. ". The day goes through dropLeadingZero, so "yyyy-09-05"
     * gives "Sept. 5".
     */
    public static String changeDateTwo(String date) {
        String[] split = date.split("-");
        return (split[1].equals("01") ? "Jan " + dropLeadingZero(split[2]) : split[1].equals("02") ? "Feb. " + dropLeadingZero(split[2]) : split[1].equals("03") ? "Mar. " + dropLeadingZero(split[2]) : split[1].equals("04") ? "Apr. " + dropLeadingZero(split[2]) : split[1].equals("05") ? "May " + dropLeadingZero(split[2]) : split[1].equals("06") ? "June " + dropLeadingZero(split[2]) : split[1].equals("07") ? "July " + dropLeadingZero(split[2]) : split[1].equals("08") ? "Aug. " + dropLeadingZero(split[2]) : split[1].equals("09") ? "Sept. " + dropLeadingZero(split[2]) : split[1].equals("10") ? "Oct. " + dropLeadingZero(split[2]) : split[1].equals("11") ? "Nov. " + dropLeadingZero(split[2]) : "Dec. " + dropLeadingZero(split[2])) + "";
    }

    /**
     * Keeps at most the first two characters, but a two-character input loses one: "abc" gives
     * "ab", "ab" gives "a", "a" gives "". An empty string reaches substring(0, 2) and throws.
     */
    public static String deldete(String text) {
        return text.length() == 1 ? "" : text.length() == 2 ? text.substring(0, 1) : text.substring(0, 2);
    }

    /**
     * split("") may or may not yield a leading empty element, so the code checks split[0] and
     * reads the second character at index 2 or 1 to match. Text of three or more characters is cut
     * to one character when its second character is a dot, otherwise to two: "5.73" gives "5",
     * "42.1" gives "42", "123" gives "12". Shorter text is returned unchanged.
     */
    public static String toWholeNumber(String text) {
        String[] split = text.split("");
        return split[0].equals("") ? text.length() >= 3 ? split[2].equals(".") ? text.substring(0, 1) + "" : text.substring(0, 2) + "" : text : text.length() >= 3 ? split[1].equals(".") ? text.substring(0, 1) + "" : text.substring(0, 2) + "" : text;
    }

    /**
     * Truncates to two characters only when longer than two: "abc" gives "ab", "ab" stays "ab".
     */
    public static String deldeteThreeAnother(String text) {
        return text.length() > 2 ? text.substring(0, 2) + "" : text;
    }

    /**
     * Text longer than two characters is cut to its first character ("abc" gives "a"); text of two
     * or fewer is returned unchanged.
     */
    public static String deldeteTwo(String text) {
        return text.length() > 2 ? "" + text.substring(0, 1) + "" : text;
    }

    /**
     * Reads only the first two characters, using the same leading-empty check as toWholeNumber:
     * "05" gives "5", "12" gives "12", "123" gives "12". A one-character input has no second
     * element and throws.
     */
    public static String dropLeadingZero(String text) {
        String[] split = text.split("");
        return split[0].equals("") ? split[1].equals("0") ? split[2] + "" : split[1] + split[2] : split[0].equals("0") ? split[1] + "" : split[0] + split[1];
    }

    /**
     * Returns the remote "adJson" value when BFYConfig has one; otherwise it returns the embedded
     * JSON default, which holds placeholder ids for three keys and empty strings for the rest.
     */
    public static String getAdJson() {
        return BFYConfig.getOtherParamsForKey("adJson", "{\n" +
                "\"gdt_id\":\"YOUR_GDT_APP_ID\",\n" +
                "\"gdt_splash_id\":\"YOUR_GDT_SPLASH_ID\",\n" +
                "\"gdt_video_id\":\"YOUR_GDT_VIDEO_ID\",\n" +
                "\"gdt_banner_id\":\"\",\n" +
                "\"gdt_insert_id\":\"\",\n" +
                "\"tt_id\":\"\",\n" +
                "\"tt_splash_id\":\"\",\n" +
                "\"tt_video_id\":\"\",\n" +
                "\"tt_banner_id\":\"\",\n" +
                "\"tt_insert_id\":\"\"\n" +
                "}");
    }

    /**
     * Setting DATE past the month's end relies on the lenient Calendar rolling over, so
     * "yyyy-01-30" plus 3 gives "yyyy-02-02", and a negative pos moves backwards. pDate must
     * parse: a failed parse leaves date null and setTime then throws a NullPointerException.
     */
    public static String getDateAfter(String pDate, int pos){
        SimpleDateFormat myFmt=new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            date = myFmt.parse(pDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) + pos);
        return myFmt.format(calendar.getTime());
    }

    /**
     * Mirror of getDateAfter on a Date: subtracting pos days also rolls across months, so one day
     * before the 1st of March gives the last day of February of that year.
     */
    public static String getDateBefore(Date date,int pos){
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) - pos);
        SimpleDateFormat myFmt=new SimpleDateFormat("yyyy-MM-dd");
        return myFmt.format(calendar.getTime());
    }

    /**
     * Formats epoch milliseconds as compact "yyyyMMdd" in the device's default time zone.
     */
    public static String getDateToNormalString(long date) {
        Date date1 = new Date(date);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        return sdf.format(date1);
    }

    /**
     * Formats epoch milliseconds as "yyyy-MM-dd" in the default time zone.
     */
    public static String getDateToString(long milSecond) {
        Date date = new Date(milSecond);//利用Date创建一个对象
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");//设置返回格式
        return sdf.format(date);
    }

    /**
     * Returns every calendar day from startTime to endTime inclusive, as "yyyy-MM-dd" strings:
     * "yyyy-01-30" to "yyyy-02-02" yields four entries. A start after the end yields an empty
     * list. Both dates are parsed before the loop starts, so a parse failure also returns an empty
     * list.
     */
    public static List<String> getDays(String startTime, String endTime) {

        // 返回的日期集合
        List<String> days = new ArrayList<String>();

        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

        try {
            Date start = dateFormat.parse(startTime);
            Date end = dateFormat.parse(endTime);

            Calendar tempStart = Calendar.getInstance();
            tempStart.setTime(start);

            Calendar tempEnd = Calendar.getInstance();
            tempEnd.setTime(end);
            tempEnd.add(Calendar.DATE, +1);// 日期加1(包含结束)
            while (tempStart.before(tempEnd)) {
                days.add(dateFormat.format(tempStart.getTime()));
                tempStart.add(Calendar.DAY_OF_YEAR, 1);
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return days;
    }

    /**
     * Returns endTime minus startTime in whole seconds, negative when the end is earlier: "…
     * 10:00:00" to "… 10:01:30" gives 90. The calendar's zone does not affect the result, because
     * df parses both strings in the default zone; a parse failure returns 0.
     */
    public static long getDistanceTimemin(String startTime, String endTime) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long day = 0;
        try {
            Calendar calendar = Calendar.getInstance();
            TimeZone timeZonedefault = TimeZone.getTimeZone("GMT+8:00");
            calendar.setTimeZone(timeZonedefault);

            Date beginDate = df.parse(startTime);
            calendar.setTime(beginDate);
            Date endDate = df.parse(endTime);
            long time1 = beginDate.getTime();
            long time2 = endDate.getTime();
            long diff = time2 - time1;
            day = diff / (1000 * 60 * 60 * 24);
            long hour = diff / (1000 * 60 * 60);
            long min = diff / (1000 * 60);
            long s = diff / (1000);
            return s;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return day;
    }

    /**
     * Returns 0 when no timestamp has been stored yet, which isNotification treats as never
     * prompted.
     */
    public static long getFirstSetNotificationDate() {
        return PreferenceUtil.getLong(FirstSetNotificationDate, 0);
    }

    /**
     * Counts whole days from mEndTime to today, with both set to local midnight, so the result is
     * positive when mEndTime is in the past: yesterday gives 1, tomorrow gives -1. mEndTime must
     * parse, or setTime(null) throws.
     */
    public static int getGapCount(String mEndTime) {
        //创建日期格式
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date bdate = new Date(System.currentTimeMillis());

        Date edate = null;
        try {
            edate = sdf.parse(mEndTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Calendar cal = Calendar.getInstance();
        cal.setTime(edate);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);

        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(bdate);
        cal1.set(Calendar.HOUR_OF_DAY, 0);
        cal1.set(Calendar.MINUTE, 0);
        cal1.set(Calendar.SECOND, 0);
        cal1.set(Calendar.MILLISECOND, 0);

        //两个日期相减,获得天数
        int days = (int) ((cal1.getTime().getTime()
                - cal.getTime().getTime()) / (1000 * 3600 * 24));

        return days;
    }

    /**
     * Returns mEndTime minus mStartTime in whole days after setting both to midnight; getTimeType
     * calls it with today as the end. Both strings must parse, or setTime(null) throws.
     */
    public static int getGapCount(String mStartTime, String mEndTime) {
        //创建日期格式
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        Date bdate = null;
        Date edate = null;
        try {
            bdate = sdf.parse(mStartTime);
            edate = sdf.parse(mEndTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Calendar cal = Calendar.getInstance();
        cal.setTime(bdate);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);

        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(edate);
        cal1.set(Calendar.HOUR_OF_DAY, 0);
        cal1.set(Calendar.MINUTE, 0);
        cal1.set(Calendar.SECOND, 0);
        cal1.set(Calendar.MILLISECOND, 0);

        //两个日期相减,获得天数
        int days = (int) ((cal1.getTime().getTime()
                - cal.getTime().getTime()) / (1000 * 3600 * 24));

        return days;
    }

    /**
     * Returns true when the "yyyy.MM.dd.HH.mm" time is less than 24 hours away from now in either
     * direction, because the millisecond gap is divided into whole days and truncated toward zero.
     * A time 23 hours ago or ahead gives 0 and true; 25 hours ago gives 1 and false. Null, empty
     * or "0" returns false before any parsing.
     */
    public static boolean getGapCountTimeTwo(String mStartTime) {
        if (mStartTime == null || mStartTime.isEmpty() || mStartTime.equals("0")) {
            return false;
        }
        //创建日期格式
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd.HH.mm");

        Date bdate = new Date(System.currentTimeMillis());
        Date edate = null;
        try {
            edate = sdf.parse(mStartTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Calendar cal = Calendar.getInstance();
        cal.setTime(edate);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);

        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(bdate);
        cal1.set(Calendar.MILLISECOND, 0);

        //两个日期相减,获得天数
        int days = (int) ((cal1.getTime().getTime()
                - cal.getTime().getTime()) / (1000 * 3600 * 24));

        long diff = cal1.getTime().getTime()
                - cal.getTime().getTime();
        int compare = diff < 0 ? -1 : diff == 0 ? 0 : 1;
        int absCompare = Math.abs(days);
        if (absCompare == 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns a fixed local JSON that is never looked up in remote config; it has the same keys as
     * getAdJson's default plus "tt_native_id", with more of them filled by placeholders.
     */
    public static String getLocationAdJson() {
        return "{\n" +
                "\"gdt_id\":\"YOUR_GDT_APP_ID\",\n" +
                "\"gdt_splash_id\":\"YOUR_GDT_SPLASH_ID\",\n" +
                "\"gdt_video_id\":\"YOUR_GDT_VIDEO_ID\",\n" +
                "\"gdt_banner_id\":\"YOUR_GDT_BANNER_ID\",\n" +
                "\"gdt_insert_id\":\"\",\n" +
                "\"tt_id\":\"YOUR_TT_APP_ID\",\n" +
                "\"tt_splash_id\":\"YOUR_TT_SPLASH_ID\",\n" +
                "\"tt_video_id\":\"YOUR_TT_VIDEO_ID\",\n" +
                "\"tt_banner_id\":\"YOUR_TT_BANNER_ID\",\n" +
                "\"tt_insert_id\":\"\",\n" +
                "\"tt_native_id\":\"YOUR_TT_NATIVE_ID\"\n" +
                "}";
    }

    /**
     * Remote "original_price" value as a string, or "38" when it is not configured.
     */
    public static String getOriginPrice() {
        return BFYConfig.getOtherParamsForKey("original_price", "38");
    }

    /**
     * Adds one offset to ovula chosen by Calendar's DAY_OF_WEEK (Sunday is 1, Saturday is 7):
     * Sunday -1, Monday +2, Tuesday 0, Wednesday +1, Thursday +2, Friday 0, Saturday -2. The
     * conditions exclude one another, so only one applies; a Monday with 10 gives 12. An
     * unparseable date returns ovula unchanged.
     */
    public static int getOvulationRate(String data, int ovula) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");

        try {
            Date date = simpleDateFormat.parse(data);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            int dds = calendar.get(Calendar.DAY_OF_WEEK); //获取日期代表的周几
            ovula = dds == 1 ? ovula - 1 : ovula;
            ovula = dds == 2 ? ovula + 2 : ovula;
            ovula = dds == 3 ? ovula + 0 : ovula;
            ovula = dds == 4 ? ovula + 1 : ovula;
            ovula = dds == 5 ? ovula + 2 : ovula;
            ovula = dds == 6 ? ovula + 0 : ovula;
            ovula = dds == 7 ? ovula - 2 : ovula;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return ovula;
    }

    /**
     * Remote "money" value as a string, or "1" when it is not configured.
     */
    public static String getPrice() {
        return BFYConfig.getOtherParamsForKey("money", "1");
    }

    /**
     * Gives epoch milliseconds of local midnight for the date; when parsing fails, the initial new
     * Date() survives and the current time is returned.
     */
    public static long getStringToDate(String time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        try {
            date = sdf.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date.getTime();
    }

    /**
     * Whole days elapsed since timeStart, truncated: 36 hours ago gives 1. A start in the future
     * gives 0 or a negative count.
     */
    public static long getTimeExpend(long timeStart) {
        long timeEnd = new Date().getTime();
        return (timeEnd - timeStart) / 86400000L;
    }

    /**
     * Chinese output drops leading zeros ("yyyy年5月9日"). English output is month abbreviation, day,
     * then year with dots, such as "May.9.yyyy".
     */
    public static String getTimeToString(long milSecond) {
        Date date = new Date(milSecond);//利用Date创建一个对象
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");//设置返回格式
        String resultTime = sdf.format(date);
        String[] split = resultTime.split("-");
        if ("zh".equals(localeLanguage())) {
            return split[0] + "年" + Integer.parseInt(split[1]) + "月" + Integer.parseInt(split[2]) + "日";
        }
        String month = "";
        switch (Integer.parseInt(split[1])) {
            case 1:
                month = "Jan";
                break;
            case 2:
                month = "Feb";
                break;
            case 3:
                month = "Mar";
                break;
            case 4:
                month = "Apr";
                break;
            case 5:
                month = "May";
                break;
            case 6:
                month = "Jun";
                break;
            case 7:
                month = "Jul";
                break;
            case 8:
                month = "Aug";
                break;
            case 9:
                month = "Sep";
                break;
            case 10:
                month = "Oct";
                break;
            case 11:
                month = "Nov";
                break;
            case 12:
                month = "Dec";
                break;
        }
        return month + "." + Integer.parseInt(split[2]) + "." + Integer.parseInt(split[0]);
    }

    /**
     * Buckets the days from time to today: up to 7 gives 1, up to 30 gives 2, up to 183 gives 3,
     * and anything older gives 4. A date 45 days back gives 3; future dates have a negative gap
     * and fall into 1.
     */
    public static int getTimeType(String time) {
        int gapCount = getGapCount(time, new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        if (gapCount <= 7) {
            return 1;
        }

        if (gapCount <= 30) {
            return 2;
        }

        if (gapCount <= 183) {
            return 3;
        }
        return 4;
    }

    /**
     * Returns only the current month as two digits, such as "07", in the default locale, and logs
     * it at error level.
     */
    public static String getToday() {
        String date = new SimpleDateFormat("MM", Locale.getDefault()).format(new Date(System.currentTimeMillis()));
        Log.e("1902", "englishDate: " + date);
        return date;
    }

    /**
     * Returns 0 when the package lookup throws NameNotFoundException.
     */
    public static int getVersionCode(Context ctx) {
        int versionCode = 0;
        try {
            versionCode = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionCode;
    }

    /**
     * Returns an empty string when the package lookup fails.
     */
    public static String getVersionName(Context ctx) {
        String versionName = "";
        try {
            versionName = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * Starts from 5 and adjusts by weekday, giving Sunday 4, Monday 5, Tuesday 6, Wednesday 6,
     * Thursday 5, Friday 4, Saturday 6. An unparseable date returns 5.
     */
    public static int getWeek(String time) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        int ovula = 5;
        try {
            Date date = simpleDateFormat.parse(time);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            int dds = calendar.get(Calendar.DAY_OF_WEEK); //获取日期代表的周几
            ovula = dds == 1 ? ovula - 1 : ovula;
            ovula = dds == 2 ? ovula + 0 : ovula;
            ovula = dds == 3 ? ovula + 1 : ovula;
            ovula = dds == 4 ? ovula + 1 : ovula;
            ovula = dds == 5 ? ovula + 0 : ovula;
            ovula = dds == 6 ? ovula - 1 : ovula;
            ovula = dds == 7 ? ovula + 1 : ovula;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return ovula;
    }

    /**
     * "EEEE" gives the full weekday name in the default locale, such as "Monday" under an English
     * locale.
     */
    public static String getWeek(Date date) {
        String dayOfweek = "";
        SimpleDateFormat simpleDateformat = new SimpleDateFormat("EEEE"); // the day of the week
        //spelled out completely
        dayOfweek = simpleDateformat.format(date);
        return dayOfweek;
    }

    /**
     * Refreshes remote params in two steps: it first asks for a server timestamp, then calls
     * getParams with that timestamp, or with the device's epoch seconds when the first call fails.
     * The callback receives getParams' state, and only after it returns is "isAudit" set to false,
     * so code inside the callback still sees the previous stored value.
     */
    public static void initDaHangHaiParams(final IDaHangHaiParamsCallback iDaHangHaiParamsCallback) {
        // Captured before the refresh, so it reflects whether "update_version" was empty in the
        // config cached before this request, not in the newly fetched one.
        final boolean finalSetAudit = BFYConfig.getOtherParamsForKey("update_version", "").equals("");
        BFYRequest.getTimeStamp(new BFYRequestListener.TimeStampResult() {
            @Override
            public void onResult(boolean success, String timeStamp) {
                if (success) {
                    BFYRequest.getParams(timeStamp, BFYConfig.getLastUpdateTime(), new BFYRequestListener.GetParamsResult() {
                        @Override
                        public void onResult(boolean state) {
                            Log.e("asfafa0", "asd= " + BFYConfig.getOtherParamsForKey("isNeedAmend", ""));
                            iDaHangHaiParamsCallback.onResult(state);
                            if (finalSetAudit) {
                                PreferenceUtil.put("isAudit", false);
                            }
                        }
                    });
                } else {
                    // Fallback path: the device clock in seconds stands in for the server
                    // timestamp that could not be fetched.
                    BFYRequest.getParams(String.valueOf(System.currentTimeMillis() / 1000), BFYConfig.getLastUpdateTime(), new BFYRequestListener.GetParamsResult() {
                        @Override
                        public void onResult(boolean state) {
                            iDaHangHaiParamsCallback.onResult(state);
                            if (finalSetAudit) {
                                PreferenceUtil.put("isAudit", false);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * 转换时间格式
     */
    public static String intTurnTime(long seconds) {
        // Renders seconds as HH:MM:SS with two-digit fields. Under one hour the first branch emits
        // "00:" plus minutes and seconds, so 75 gives "00:01:15". Otherwise all three fields are
        // computed, so 3725 gives "01:02:05" and 0 gives "00:00:00". Hours above 99 keep every
        // digit, so 360000 gives "100:00:00".
        return (seconds % 3600 != 0 && seconds / 3600 == 0) ? ((seconds % 60) == 0 && seconds / 60 == 0 ? "00:00:" + addZero((seconds % 60)) : "00:" + addZero((seconds / 60)) + ":" + addZero((seconds % 60))) : ((seconds % 60) == 0 && seconds / 60 == 0 ? addZero((seconds / 3600)) + ":00:" + addZero((seconds % 60)) : addZero((seconds / 3600)) + ":" + addZero(((seconds % 3600) / 60)) + ":" + addZero((seconds % 60)));
    }

    /**
     * Both strings must parse as "yyyy-MM"; a failure leaves dt1 or dt2 null and the comparison
     * below throws a NullPointerException.
     */
    public static int isDateOneBigger(String firstDate, String secondDate) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
        Date dt1 = null;
        Date dt2 = null;
        try {
            dt1 = sdf.parse(firstDate);
            dt2 = sdf.parse(secondDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // This returns 1 when firstDate's month is later, 2 when it is earlier and 0 when they are
        // equal. DateFormat.parse ignores trailing text, so "yyyy-MM-dd" input is compared by year
        // and month only.
        if (dt1.getTime() > dt2.getTime()) {
            return 1;
        } else if (dt1.getTime() < dt2.getTime()) {
            return 2;
        } else {
            return 0;
        }
    }

    /**
     * Returns true at once when notifications are enabled. If they are disabled, it returns true
     * while a stored first-disable time is under 10 whole days old. Otherwise it stores the
     * current time and returns false, so with notifications off it returns false about once every
     * 10 days and restarts the window each time.
     */
    public static boolean isNotification(FragmentActivity activity) {
        if (NotificationManagerCompat.from(activity).areNotificationsEnabled()) {
            return true;
        }
        long firstSetNotificationDate = getFirstSetNotificationDate();
        if (firstSetNotificationDate != 0 && getTimeExpend(firstSetNotificationDate) < 10) {
            return true;
        }
        setFirstSetNotificationDate(new Date().getTime());
        return false;
    }

    /**
     * Review state overrides everything: while it is on, no ads are shown whatever isShowAdState
     * reports.
     */
    public static boolean isShowAd() {
        if (BFYMethod.isReviewState()) {
            return false;
        } else {
            return BFYMethod.isShowAdState();
        }
    }

    /**
     * 判断是否是Vip
     */
    public static boolean isVip() {
        // Any state in which ads are hidden, including review state, counts as VIP, as does a
        // stored "isPro" flag.
        return !isShowAd() || PreferenceUtil.getBoolean("isPro", false);
    }

    /**
     * Only a stored value of exactly "zh" gives Chinese; a missing or any other value gives "en".
     * The device locale is never consulted.
     */
    public static String localeLanguage() {
        if (PreferenceUtil.getString("language", "").equals("zh")) {
            return "zh";
        } else {
            return "en";
        }
    }

    /**
     * Returns a 32-character lowercase hex digest; null or empty input returns "" without hashing.
     * getBytes() uses the platform default charset, which is UTF-8 on Android.
     */
    public static String md5(String plainText) {
        if (TextUtils.isEmpty(plainText))
            return "";
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] secretBytes;
            secretBytes = md5.digest(plainText.getBytes());
            String md5code = "";
            for (byte secretByte : secretBytes) {
                // Masking with 0xFF stops sign extension: byte -1 becomes 255 and prints "ff"
                // rather than "ffffffff".
                int b = 0xFF & secretByte;
                String shortstring = Integer.toHexString(b);
                // Pads single-digit hex values so each byte adds exactly two characters, such as
                // 0x0A giving "0a".
                if (shortstring.length() == 1) shortstring = "0" + shortstring;
                md5code = md5code + shortstring;
            }
            return md5code;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }

    }

    /**
     * Counts "/"-separated pieces, including the empty one before a leading slash:
     * "/storage/emulated/0/a" gives 5 pieces and true; 10 or more gives false.
     */
    public static boolean isShallowPath(String path) {
        String[] split = path.split("/");
        return split.length < 10;
    }

    /**
     * 开始文件遍历
     */
    public static void readFile(String path) {
        // listFiles returns null when path is not a readable directory, and readFile(File[])
        // treats null as nothing to do.
        File files[] = new File(path).listFiles();
        readFile(files);
    }

    /**
     * 遍历文件
     */
    public static void readFile(File[] files) {
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                String name = files[i].getName();
                // 判断是否为文件
                if (files[i].isFile()) {
                    if (files[i].exists()) {
                        // 删除子文件
                        files[i].delete();
                    }
                }
                // A regular file fails isDirectory, and a file deleted just above no longer
                // exists, so each entry takes at most one of the two branches.
                if (files[i].isDirectory()) {
                    if (files[i].exists()) {
                        // 跳过隐藏文件夹
                        if (!name.startsWith(".")) {
                            // 如果文件夹的大小不是0
                            if (files[i].length() != 0) {
                                // 开始递归文件夹
                                File absolutelyFile[] = new File(files[i].getAbsolutePath()).listFiles();
                                readFile(absolutelyFile);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Drops the last four characters, so "name.apk" gives "name"; input shorter than four
     * characters makes substring throw.
     */
    public static String returnPackageName(String mPackageName) {
        mPackageName.split("");
        return mPackageName.substring(0, mPackageName.length() - 4);
    }

    public static void setFirstSetNotificationDate(long firstSetNotificationDate) {
        PreferenceUtil.putLong(FirstSetNotificationDate, firstSetNotificationDate);
    }

    /**
     * Shows a short toast; the caller must be on the main thread for Toast to display.
     */
    public static void showToast(Context context, String toast) {
        Toast.makeText(context, toast, Toast.LENGTH_SHORT).show();
    }


    /**
     * 闹钟拆分数据，用于提示刷新Toast
     *
     * @return 1 日期，2 时，其他 分
     */
    public static String spitRemindtime(String remindtime, int code) {

        String[] split = remindtime.split(" ");

        String[] timeParts = split[1].split(":");
        if (code == 1) {
            return split[0];
        }
        return code == 2 ? timeParts[0] : timeParts[1];
    }

    /**
     * Stacks foreground under background on a canvas as wide as the background, so a wider
     * foreground is cut off on the right. A background of 100x50 and a foreground of 80x30 give
     * 100x80, with a 20x30 white strip at (80, 50). Both inputs are recycled at the end, so
     * callers must not touch them afterwards.
     */
    public static Bitmap toConformBitmap(Bitmap background, Bitmap foreground) {
        int bgWidth = background.getWidth();
        int fgWidth = foreground.getWidth();
        //创建一个bitmap
        int bgHeight = background.getHeight();
        int fgHeight = foreground.getHeight();
        int newHeight = bgHeight + fgHeight;

        Bitmap newmap = Bitmap.createBitmap(bgWidth, newHeight, Bitmap.Config.ARGB_8888);
        //创建一个新的画布
        Canvas canvas = new Canvas(newmap);

        //将bitmap放置到对应的画布中
        canvas.drawBitmap(background, 0, 0, null);
        //放置前景
        canvas.drawBitmap(foreground, 0, bgHeight, null);

        // Fills the space to the right of a narrower foreground with white, so that part of the
        // new ARGB bitmap is not left transparent.
        if (fgWidth < bgWidth) {
            Bitmap fillBitmap = Bitmap.createBitmap(bgWidth - fgWidth, fgHeight, Bitmap.Config.ARGB_8888);
            Canvas fillC = new Canvas(fillBitmap);
            fillC.drawColor(Color.WHITE);
            canvas.drawBitmap(fillBitmap, fgWidth, bgHeight, null);
        }
        canvas.save();
        canvas.restore();

        background.recycle();
        foreground.recycle();
        return newmap;
    }

    /**
     * 设置通知
     */
    public static void toSetting(FragmentActivity activity) {
        // On API 21 and above it opens the app's notification settings, passing the package and
        // uid under both extra-key spellings. On API 19 it opens app details for the package
        // written in the URI. Other versions, such as API 20, and any exception fall back to the
        // general Settings screen. Request code 0 is what the activity receives in
        // onActivityResult.
        ApplicationInfo appInfo = activity.getApplicationInfo();
        String pkg = activity.getApplicationContext().getPackageName();
        int uid = appInfo.uid;

        try {
            //这种方案适用于 API 21 及以上
            if (Build.VERSION.SDK_INT >= 21) {
                Intent intent = new Intent();
                intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                intent.putExtra("android.provider.extra.APP_PACKAGE", pkg);
                intent.putExtra("android.provider.extra.CHANNEL_ID", uid);
                intent.putExtra("app_package", pkg);
                intent.putExtra("app_uid", uid);
                activity.startActivityForResult(intent, 0);
            } else if (Build.VERSION.SDK_INT == 19) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setData(Uri.parse("package:com.mf7.yci3g.oxas"));
                activity.startActivityForResult(intent, 0);
            } else {
                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                activity.startActivityForResult(intent, 0);
            }
        } catch (Exception e) {
            Intent intent = new Intent(Settings.ACTION_SETTINGS);
            activity.startActivityForResult(intent, 0);
        }
    }

    /**
     * Parses month and day as integers to drop leading zeros: "yyyy-05-09" gives "yyyy-5-9". The
     * year passes through unchanged.
     */
    public static String transDate(String date) {
        String[] split = date.split("-");
        return split[0] + "-" + Integer.parseInt(split[1]) + "-" + Integer.parseInt(split[2]);
    }

    //根据日期获取"月份.年份"文字
    public static String transMonthOfYearToEnglish(String data) {
        String month = "";
        String[] split = data.split("-");
        int dds = Integer.parseInt(split[1]);
        month = dds == 1 ? "Jan" : month;
        month = dds == 2 ? "Feb" : month;
        month = dds == 3 ? "Mar" : month;
        month = dds == 4 ? "Apr" : month;
        month = dds == 5 ? "May" : month;
        month = dds == 6 ? "Jun" : month;
        month = dds == 7 ? "Jul" : month;
        month = dds == 8 ? "Aug" : month;
        month = dds == 9 ? "Sep" : month;
        month = dds == 10 ? "Oct" : month;
        month = dds == 11 ? "Nov" : month;
        month = dds == 12 ? "Dec" : month;
        if ("zh".equals(localeLanguage())) {
            return split[0] + "年" + dds + "月";
        }
        return month + "." + split[0];
    }

    /**
     * Chinese gives "5月"; English gives the abbreviation in capitals, such as "MAY".
     */
    public static String transMonthToEnglish(String data) {
        String month = "";
        String[] split = data.split("-");
        int dds = Integer.parseInt(split[1]);
        month = dds == 1 ? "Jan" : month;
        month = dds == 2 ? "Feb" : month;
        month = dds == 3 ? "Mar" : month;
        month = dds == 4 ? "Apr" : month;
        month = dds == 5 ? "May" : month;
        month = dds == 6 ? "Jun" : month;
        month = dds == 7 ? "Jul" : month;
        month = dds == 8 ? "Aug" : month;
        month = dds == 9 ? "Sep" : month;
        month = dds == 10 ? "Oct" : month;
        month = dds == 11 ? "Nov" : month;
        month = dds == 12 ? "Dec" : month;

        if ("zh".equals(localeLanguage())) {
            return dds + "月";
        }

        return month.toUpperCase();
    }

    //根据日期获取"月份.日.年份"文字
    public static String transRecordTitleDayToEnglish(String data) {
        String month = "";
        String[] split = data.split("-");
        int dds = Integer.parseInt(split[1]);
        month = dds == 1 ? "Jan" : month;
        month = dds == 2 ? "Feb" : month;
        month = dds == 3 ? "Mar" : month;
        month = dds == 4 ? "Apr" : month;
        month = dds == 5 ? "May" : month;
        month = dds == 6 ? "Jun" : month;
        month = dds == 7 ? "Jul" : month;
        month = dds == 8 ? "Aug" : month;
        month = dds == 9 ? "Sep" : month;
        month = dds == 10 ? "Oct" : month;
        month = dds == 11 ? "Nov" : month;
        month = dds == 12 ? "Dec" : month;
        if ("zh".equals(localeLanguage())) {
            return split[0] + "年" + dds + "月" + split[2] + "日";
        } else {
            return month + "." + Integer.parseInt(split[2]) + "." + split[0];
        }
    }

    /**
     * Chinese gives "5月9日"; English gives "May.9", with no year in either branch.
     */
    public static String transTodayToEnglish(String data) {
        String month = "";
        String[] split = data.split("-");
        int dds = Integer.parseInt(split[1]);
        month = dds == 1 ? "Jan" : month;
        month = dds == 2 ? "Feb" : month;
        month = dds == 3 ? "Mar" : month;
        month = dds == 4 ? "Apr" : month;
        month = dds == 5 ? "May" : month;
        month = dds == 6 ? "Jun" : month;
        month = dds == 7 ? "Jul" : month;
        month = dds == 8 ? "Aug" : month;
        month = dds == 9 ? "Sep" : month;
        month = dds == 10 ? "Oct" : month;
        month = dds == 11 ? "Nov" : month;
        month = dds == 12 ? "Dec" : month;

        if (localeLanguage().equals("zh")) {
            return dds + "月" + Integer.parseInt(split[2]) + "日";
        } else {
            return month + "." + Integer.parseInt(split[2]);
        }
    }

    /**
     * 字节计算
     */
    public static String turnSize(float size) {
        DecimalFormat fnum = new DecimalFormat("0.00");
        float mSize = size / 1000;
        if (mSize > 1000 * 1000) {
            return fnum.format(mSize / (1000 * 1000)) + "GB";
        } else if (mSize > 1000) {
            return fnum.format(mSize / (1000)) + "MB";
        } else {
            return fnum.format(mSize) + "KB";
        }

    }

    /**
     * 字节计算
     */
    public static String turnSizeKB(float size) {
        DecimalFormat fnum = new DecimalFormat("0.00");
        float mSize = size / 1000;
        if (mSize > 1000 * 1000) {
            return fnum.format(mSize / (1000 * 1000)) + "GB";
        } else if (mSize > 1000) {
            return fnum.format(mSize / (1000)) + "MB";
        } else {
            return fnum.format(mSize) + "KB";
        }
    }

    /**
     * The view needs a nonzero width and height, or createBitmap throws IllegalArgumentException.
     * layout moves it to the origin at its current size, so the drawing starts at (0, 0) of the
     * bitmap.
     */
    public static Bitmap viewConversionBitmap(View view) {
        int w = view.getWidth();
        int h = view.getHeight();

        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);

        view.layout(0, 0, w, h);
        view.draw(canvas);

        return bmp;
    }

    /**
     * Receives the state that BFYRequest.getParams reports at the end of initDaHangHaiParams,
     * whichever timestamp path was taken.
     */
    public interface IDaHangHaiParamsCallback {
        void onResult(boolean state);
    }
}
