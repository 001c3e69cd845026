/*
 * Cleans storage in two stages: a background thread walks external storage and collects files to
 * delete with their byte total, then the main thread deletes them and records a size figure. The
 * "first_into_scan" preference picks the walk: true scans a few fixed directories through
 * scanPathWithType, false scans the whole storage root through scanPath for empty or duplicate
 * documents. The worker and the UI share foundFiles, totalSize, fileHashes and currentPath, and
 * talk through uiHandler: message 2 shows currentPath and message 1 triggers deletion. Every walk
 * step and every handled message first checks "isInScanning", which onDestroy sets to false.
 * Meanwhile five particle views and a floating image animate until onDestroy ends them.
 */
package com.example.cleanupmasterexpressedition_android;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;
import com.example.cleanupmasterexpressedition_android.base.BaseActivity;
import com.example.cleanupmasterexpressedition_android.util.CommonUtil;
import com.example.cleanupmasterexpressedition_android.util.MD5Util;
import com.example.cleanupmasterexpressedition_android.util.MainUtil;
import com.mf7.yci3g.oxas.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Scan and clean screen; the fields below marked BindView are filled from the layout by
 * ScanningTwoActivity_ViewBinding.
 */
public class ScanningTwoActivity extends BaseActivity {

    @BindView(R.id.iv_ufo)
    public ImageView iv_ufo;
    @BindView(R.id.iv_round_one)
    public ImageView iv_round_one;
    @BindView(R.id.iv_round_two)
    public ImageView iv_round_two;
    @BindView(R.id.iv_round_three)
    public ImageView iv_round_three;
    @BindView(R.id.iv_round_four)
    public ImageView iv_round_four;
    @BindView(R.id.iv_round_five)
    public ImageView iv_round_five;
    @BindView(R.id.tv_scanning_now)
    public TextView tv_scanning_now;
    @BindView(R.id.scan_title)
    public TextView scan_title;
    @BindView(R.id.tv_scan_tips)
    public TextView tv_scan_tips;
    @BindView(R.id.flt_leannup_already)
    public ConstraintLayout flt_leannup_already;
    @BindView(R.id.tv_clean_number)
    public TextView tv_clean_number;
    /**
     * Static, so it keeps adding up across instances of this screen for the life of the process;
     * onScanComplete adds each run's converted size.
     */
    public static int totalCleanSize = 0;
    public VideoCacheListener videoCacheListener;
    public GarbageCleanListener garbageCleanListener;
    public ScanCompleteListener scanCompleteListener;
    public AnimatorSet bounceAnimator;
    /**
     * MD5 strings of non-empty candidate files in visit order; a later file whose hash is already
     * here counts as a duplicate, so the first copy seen is kept.
     */
    public List<String> fileHashes = new ArrayList<>();//存储哈希值的 List
    /**
     * Path strings of every file picked for deletion; onScanComplete deletes them in this order.
     */
    public ArrayList<String> foundFiles = new ArrayList<>();
    /**
     * Written by the worker just before each message 2; the handler reads it when the message is
     * handled, so the text may already show a later path.
     */
    public String currentPath;
    /**
     * Byte total of all found files, summed from File.length.
     */
    public float totalSize = 0;
    public Handler handler = new Handler();
    public Runnable delayedTask;
    public Handler uiHandler;
    public Thread scanThread;
    /**
     * Bound to the looper of the thread that builds the activity; any message it receives ends the
     * floating animation.
     */
    private Handler tipsUiHandler = new Handler(Looper.myLooper()){
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            bounceAnimator.end();
        }
    };

    public AnimatorSet roundOneAnimator, roundTwoAnimator, roundThreeAnimator, roundFourAnimator, roundFiveAnimator;

    public interface ScanCompleteListener {
        void onScanComplete();
    }

    public interface VideoCacheListener {
        void finish();
    }

    public interface GarbageCleanListener {
        void finish();
    }

    // 定义文件夹路径的字符串数组
    public String[] scanPaths = new String[]{
            "/Android/data/com.tencent.mobileqq",
            "/tencent/QQ_Images",
            "/Android/data/com.tencent.mobileqq/Tencent/MobileQQ/shortvideo",
            "/Android/data/com.tencent.mobileqq/Tencent/QQfile_recv",
    };


    @Override
    public int getLayoutResId() {
        return R.layout.activity_scanning_two;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setSwipeBackEnable(false);
        setBarForWhite();
        setupClickListeners();
        // initScanner must come after the views are bound, since it writes tv_scan_tips and starts
        // the worker that posts to uiHandler.
        initScanner();

        // 宇宙尘埃
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // 宇宙尘埃1动画动画
        roundOneAnimator = startRoundAnimation(iv_round_one, roundOneAnimator, 0, -(float) wm.getDefaultDisplay().getWidth() / 4f);
        // Particles start 1000 ms apart and drift sideways by a quarter or a tenth of the display
        // width, e.g. width 1080 gives ±270 or ±108 px.
        roundTwoAnimator = startRoundAnimation(iv_round_two, roundTwoAnimator, 1000, wm.getDefaultDisplay().getWidth() / 4f);
        roundThreeAnimator = startRoundAnimation(iv_round_three, roundThreeAnimator, 2000, wm.getDefaultDisplay().getWidth() / 10f);
        roundFourAnimator = startRoundAnimation(iv_round_four, roundFourAnimator, 3000, -(float) wm.getDefaultDisplay().getWidth() / 10f);
        roundFiveAnimator = startRoundAnimation(iv_round_five, roundFiveAnimator, 4000, wm.getDefaultDisplay().getWidth() / 4f);


        // UFO漂浮动画
        startUfoFloat(iv_ufo, 0);

        // After the first run the whole storage root is scanned, so the title and status switch to
        // the deep clean wording.
        if (!PreferenceUtil.getBoolean("first_into_scan", true)) {
            scan_title.setText(getString(R.string.deep_clean));
            tv_scanning_now.setText("正在进行深度清理");
        }
    }

    @SuppressLint("WrongConstant")
    public final void startUfoFloat(View targetView, int delayMillis) {
        List<Animator> animations = new ArrayList<>();

        // Bobs the view between -10 and 6 px vertically every 1500 ms.
        ObjectAnimator floatAnim = ObjectAnimator.ofFloat(targetView, "translationY", -10f, 6f, -10f);
        floatAnim.setDuration(1500);
        floatAnim.setRepeatCount(ValueAnimator.INFINITE); // 无限重复
        floatAnim.setRepeatMode(ValueAnimator.INFINITE);
        floatAnim.start();

        animations.add(floatAnim);
        // Kept in a field so tipsUiHandler and onDestroy can end it.
        bounceAnimator = new AnimatorSet();
        bounceAnimator.playTogether(animations);
        bounceAnimator.setStartDelay(delayMillis);
        bounceAnimator.start();
    }

    @SuppressLint("WrongConstant")
    public AnimatorSet startRoundAnimation(View targetView, AnimatorSet animatorSet, int delayMillis, float driftX) {
        List<Animator> animations = new ArrayList<>();

        // Y轴移动
        ObjectAnimator floatAnim = ObjectAnimator.ofFloat(targetView, "translationY",
                0, -(float) ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight() / 12f * 7f);

        floatAnim.setDuration(3000);
        floatAnim.setRepeatCount(ValueAnimator.INFINITE); // 无限重复
        floatAnim.setRepeatMode(ValueAnimator.RESTART);
        animations.add(floatAnim);

        // X轴移动
        ObjectAnimator driftAnim = ObjectAnimator.ofFloat(targetView, "translationX", 0, driftX);
        driftAnim.setDuration(3000);//动画时长，毫秒
        driftAnim.setRepeatCount(ValueAnimator.INFINITE);
        driftAnim.setRepeatMode(ValueAnimator.RESTART);
        animations.add(driftAnim);

        // Alpha变化
        ObjectAnimator alpha = ObjectAnimator.ofFloat(targetView, "alpha", 1.0f, 0.2f);
        alpha.setDuration(3000);
        alpha.setRepeatCount(ValueAnimator.INFINITE); // 无限重复
        alpha.setRepeatMode(ValueAnimator.RESTART);
        animations.add(alpha);

        animatorSet = new AnimatorSet();
        animatorSet.playTogether(animations);
        animatorSet.setStartDelay(delayMillis);
        animatorSet.start();
        return animatorSet;
    }

    /**
     * Deletes depth-first, children before their directory, because File.delete removes only empty
     * directories; a plain file that does not exist returns without a delete call.
     */
    public final void deleteFile(File file) {
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            for (int i = 0; i < files.length; i++) {
                if (file.exists()) {
                    deleteFile(files[i]);
                }
            }
        } else if (!file.exists()) {
            return;
        }
        file.delete();
    }

    /**
     * Lists the directory's direct entries and walks them with the given type; a missing directory
     * yields a null array, which the walk treats as empty.
     */
    public final void scanPathWithType(String path, int scanType) {
        File rootDir = new File(path);
        File[] allFiles = rootDir.listFiles();
        scanFilesByType(allFiles, scanType);
    }

    /**
     * Walks the tree depth-first, visiting each subdirectory before the next sibling. A file is a
     * candidate when its name contains any listed extension as a substring, so "a.doc.bak" matches
     * ".doc". Empty candidates are taken without hashing, and others only when an earlier file had
     * the same MD5.
     */
    public final void scanFiles(File[] allFiles) {
        for (int i = 0; allFiles != null && i < allFiles.length; i++) {
            // Checked once per entry; once it reads false every level of the recursion returns at
            // its next iteration, so the whole walk unwinds.
            if (!PreferenceUtil.getBoolean("isInScanning", false)) {
                return;
            }//用户手动关闭扫描页，下面的不再执行
            String fileName = allFiles[i].getName();
            // 处理所有符合条件的文件
            if (fileName.contains(".docx") || fileName.contains(".doc") || fileName.contains(".xls")
                    || fileName.contains(".xlsx") || fileName.contains(".pdf") || fileName.contains(".txt")
                    || fileName.contains(".ppt") || fileName.contains(".PPT") || fileName.contains(".pptx")
                    || fileName.contains(".zip")) {
                if (allFiles[i].isFile() && allFiles[i].exists()) {
                    if (isEmptyFile(allFiles[i])) {
                        // E.g. two identical 10 KB PDFs: the first is hashed and kept, the second
                        // is added here and totalSize grows by 10240.
                        totalSize += allFiles[i].length();
                        foundFiles.add(allFiles[i].toString());
                    } else {
                        try {
                            if (isDuplicateFile(allFiles[i])) {
                                totalSize += allFiles[i].length();
                                foundFiles.add(allFiles[i].toString());
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            // Progress text is posted only for paths accepted by CommonUtil.isShallowPath.
            if (CommonUtil.isShallowPath(allFiles[i].toString())) {
                Message message = uiHandler.obtainMessage();
                message.what = 2;
                // Set before sendMessage so the handler has a path to show.
                currentPath = allFiles[i].toString();
                uiHandler.sendMessage(message);
            }
            // Descends into the subdirectory before moving to the next entry of this level.
            if (allFiles[i].isDirectory() && allFiles[i].exists() && allFiles[i].length() != 0) {
                File dir = new File(allFiles[i].getAbsolutePath());
                File[] files = dir.listFiles();
                scanFiles(files);
            }
        }
    }

    /**
     * Type 1 collects only files whose path passes isQqCachePath, type 2 collects every regular
     * file, and other types collect nothing but still walk. Unlike scanFiles it posts a progress
     * message for every entry.
     */
    public final void scanFilesByType(File[] allFiles, int scanType) {
        for (int i = 0; allFiles != null && i < allFiles.length; i++) {
            if (!PreferenceUtil.getBoolean("isInScanning", false)) {
                return;
            }//用户手动关闭扫描页，下面的不再执行
            // 按扫描类型筛选文件
            if (scanType == 1 && allFiles[i].exists() && allFiles[i].isFile()) {
                if (isQqCachePath(allFiles[i].toString())) {
                    totalSize += allFiles[i].length();
                    foundFiles.add(allFiles[i].toString());
                }
            } else if (scanType == 2 && allFiles[i].exists() && allFiles[i].isFile()) {
                totalSize += allFiles[i].length();
                foundFiles.add(allFiles[i].toString());
            }
            Message message = uiHandler.obtainMessage();
            message.what = 2;
            currentPath = allFiles[i].toString();
            uiHandler.sendMessage(message);
            if (allFiles[i].isDirectory() && allFiles[i].exists() && allFiles[i].length() != 0) {
                File dir = new File(allFiles[i].getAbsolutePath());
                File[] files = dir.listFiles();
                scanFilesByType(files, scanType);
            }
        }
    }

    /**
     * A stream reporting zero or fewer available bytes counts as empty. If opening or reading
     * fails the message is logged and false is returned, so unreadable files go on to hashing.
     */
    public final boolean isEmptyFile(File file) {
        String errorStr = "The File doesn't not exist.";
        try (FileInputStream fis = new FileInputStream(file)) {
            return fis.available() <= 0;
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
            errorStr = e.getMessage();
        }
        Log.d("TestFile", errorStr);
        return false;
    }

    /**
     * Plain substring tests against fixed relative fragments, so a match holds under any storage
     * root, e.g. any file inside the package's files/tbslog directory.
     */
    public final boolean isQqCachePath(String path) {
        // 检查路径是否为 QQ 的缓存路径
        return path.contains("Android/data/com.tencent.mobileqq/qzone/zip_cache") ||
                path.contains("Android/data/com.tencent.mobileqq/Tencent/TMAssistantSDK/Download/com.tencent.mobileqq") ||
                path.contains("Android/data/com.tencent.mobileqq/files/tbslog") ||
                path.contains("Android/data/com.tencent.mobileqq/cache/tencent/wtlogin") ||
                path.contains("Android/data/com.tencent.mobileqq/tencent/mobileqq/head") ||
                path.contains("Android/data/com.tencent.mobileqq/files/QWallet") ||
                path.contains("Android/data/com.tencent.mobileqq/qzone/imageV2") ||
                path.contains("Android/data/com.tencent.mobileqq/tencent/thumb") ||
                path.contains("Android/data/com.tencent.mobileqq/tencent/photo") ||
                path.contains("Android/data/com.tencent.mobileqq/tencent/qzone/.AppCenterlmgCache") ||
                path.contains("Android/data/com.tencent.mobileqq/tencent/QQfile_RECV/.TbsReaderTempcom") ||
                path.contains("Android/data/com.tencent.mobileqq/tencent/mobileqq/.vipicon") ||
                path.contains("tencetn/blob/mqq") ||
                path.contains("tencetn/MobileQQ/babyQIconRes");
    }

    /**
     * The close button is ignored on a double click; finishing runs onDestroy, which stops the
     * scan.
     */
    public final void setupClickListeners() {
        setOnClickListeners(new int[]{R.id.iv_close}, new ClickCallback() {
            @Override
            public void onClick(View view) {
                if (isDoubleClick()) {
                    return;
                }
                if (view.getId() == R.id.iv_close) {
                    ScanningTwoActivity.this.finish();
                }
            }
        });
    }

    /**
     * Lists the direct entries of path and walks them with the document rules; a missing directory
     * lists as null and nothing is scanned.
     */
    public final void scanPath(String path) {
        File rootDir = new File(path);
        File[] allFiles = rootDir.listFiles();
        scanFiles(allFiles);
    }

    /**
     * Linear search over all earlier hashes, so each check costs one comparison per file hashed so
     * far. The hash is recorded only when the file still exists; a first occurrence returns false.
     */
    public final boolean isDuplicateFile(File file) throws IOException {
        String currentFileHash = MD5Util.getFileMD5String(file).toString();
        if (fileHashes != null && fileHashes.size() >= 0) {
            if (fileHashes.size() != 0) {
                for (String fileHash : fileHashes) {
                    if (currentFileHash.equals(fileHash)) {
                        return true;
                    }
                }
            }
            if (file.exists()) {
                fileHashes.add(currentFileHash);
            }
        }
        return false;
    }

    public final void initScanner() {

        // Runs on the main thread via message 1: deletes every found path, converts totalSize
        // through MainUtil.percentOfSDCard and CommonUtil.toWholeNumber, stores it, opens
        // FinishActivity and closes this screen.
        scanCompleteListener = new ScanCompleteListener() {
            @Override
            public void onScanComplete() {
                tv_scan_tips.setText("正在清理垃圾...");
                tv_scanning_now.setVisibility(View.GONE);
                if (foundFiles != null && foundFiles.size() != 0) {
                    for (String filePath : foundFiles) {
                        File fileToDelete = new File(filePath);
                        deleteFile(fileToDelete);
                    }
                }
                // With nothing found the screen shows "0" and clean_size keeps its previous value.
                if (totalSize != 0) {
                    // The toWholeNumber result must parse as an integer, or Integer.valueOf throws
                    // NumberFormatException.
                    PreferenceUtil.put("clean_size", Integer.valueOf(CommonUtil.toWholeNumber(MainUtil.percentOfSDCard(totalSize))).intValue());
                    tv_clean_number.setText(CommonUtil.toWholeNumber(MainUtil.percentOfSDCard(totalSize)));
                } else {
                    tv_clean_number.setText("0");
                }
                // The first run flips first_into_scan to false, so the next visit runs the full
                // storage scan; it also stores the size under clean_size_two.
                if (PreferenceUtil.getBoolean("first_into_scan", true)) {
                    totalCleanSize += Integer.valueOf(CommonUtil.toWholeNumber(MainUtil.percentOfSDCard(totalSize)));
                    startActivity(new Intent(ScanningTwoActivity.this, FinishActivity.class));
                    PreferenceUtil.put("first_clean_finish", true);
                    PreferenceUtil.put("first_into_scan", false);
                    PreferenceUtil.put("clean_size_two", Integer.valueOf(CommonUtil.toWholeNumber(MainUtil.percentOfSDCard(totalSize))).intValue());
                } else {
                    totalCleanSize += Integer.valueOf(CommonUtil.toWholeNumber(MainUtil.percentOfSDCard(totalSize)));
                    startActivity(new Intent(ScanningTwoActivity.this, FinishActivity.class));
                    PreferenceUtil.put("first_clean_finish", false);
                }
                finish();
            }
        };
        // Handles message 3 by showing the cleaning text for the category passed to
        // R.string.is_clean.
        videoCacheListener = new VideoCacheListener() {
            @Override
            public void finish() {
                tv_scan_tips.setText(ScanningTwoActivity.this.getString(R.string.is_clean, "视频缓存"));
            }
        };
        // Handles message 4 by showing the garbage cleaning text.
        garbageCleanListener = new GarbageCleanListener() {
            @Override
            public void finish() {
                tv_scan_tips.setText("正在清理垃圾...");
            }
        };
        // Created on the main thread before the worker starts, because the worker calls
        // obtainMessage on it. Once "isInScanning" is false every message is dropped, including
        // completion, so nothing is deleted after the screen closes.
        uiHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (!PreferenceUtil.getBoolean("isInScanning", false)) {
                    return;
                }//用户已经手动关闭扫描页，下面不再执行
                switch (msg.what) {
                    case 1:
                        // 扫描完成。处理逻辑
                        if ( scanCompleteListener != null) {
                            scanCompleteListener.onScanComplete();
                        }
                        break;
                    case 2:
                        // 更新路径文本
                        tv_scan_tips.setText(currentPath);
                        break;
                    case 3:
                        // 视频缓存清理完成
                        if (videoCacheListener != null) {
                            videoCacheListener.finish();
                        }
                        break;
                    case 4:
                        // 垃圾清理完成
                        if (garbageCleanListener != null) {
                            garbageCleanListener.finish();
                        }
                        break;
                }
            }
        };

        // 设置状态提示
        tv_scan_tips.setText("正在清理...");

        // Resets "scan_finish", runs the walk chosen by "first_into_scan", then always posts
        // message 1, even after an aborted walk.
        scanThread = new Thread(new Runnable() {
            @Override
            public void run() {
                PreferenceUtil.put("scan_finish", false);
                if (PreferenceUtil.getBoolean("first_into_scan", true)) {
                    scanPathWithType(Environment.getExternalStorageDirectory() + scanPaths[0], 1);
                    scanPathWithType(Environment.getExternalStorageDirectory() + "/tencent/MicroMsg/xlog", 2);
                    scanPathWithType(Environment.getExternalStorageDirectory() + "/tencent/MicroMsg/checkResUpdate", 2);
                    scanPathWithType(Environment.getExternalStorageDirectory() + "/Android/data/com.tencent.mm/files/tbslog", 2);
                    scanPathWithType(Environment.getExternalStorageDirectory() + "/tencent/MicroMsg/vusericon", 2);
                    scanPathWithType(Environment.getExternalStorageDirectory() + "/tencent/MicroMsg/wxacache", 2);
                } else {
                    scanPath(Environment.getExternalStorageDirectory() + "/");
                }
                Message message = uiHandler.obtainMessage();
                message.what = 1;
                uiHandler.sendMessage(message);
            }
        });
        scanThread.start();//开线程
    }


    /**
     * Clearing "isInScanning" stops both the worker loop and message handling before the animators
     * are ended.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        PreferenceUtil.put("isInScanning", false);
        bounceAnimator.end();
        roundOneAnimator.end();
        roundTwoAnimator.end();
        roundThreeAnimator.end();
        roundFourAnimator.end();
        roundFiveAnimator.end();
        handler.removeCallbacks(delayedTask);
    }
}
