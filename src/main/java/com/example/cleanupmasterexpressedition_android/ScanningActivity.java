/*
 * Scans external storage on a background thread for files to remove, listing each one and adding
 * up their sizes, then deletes them on the main thread and records a cleaned amount before opening
 * FinishActivity. The scan thread walks the tree depth-first through scanFiles. It lists files
 * whose paths match fixed app-data cache fragments, empty document-type files, and document-type
 * files whose MD5 repeats an earlier one. Progress and completion go to the main thread through
 * messageHandler, which shares scannedFiles, totalSize and scanPath with the walk. Both the walk
 * and the handler act only while the isInScanning preference reads true; this class itself only
 * clears that flag, in onDestroy. Looping UFO and orbit animations play meanwhile and are ended on
 * destroy.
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

public class ScanningActivity extends BaseActivity {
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
    @BindView(R.id.tv_scan_tips)
    public TextView tv_scan_tips;
    @BindView(R.id.flt_leannup_already)
    public ConstraintLayout flt_leannup_already;
    @BindView(R.id.tv_clean_number)
    public TextView tv_clean_number;
    /**
     * 最终清理回调
     */
    public interface FinalCleanListener {
        void onCleanFinished();
    }

    /**
     * 视频缓存清理完成回调
     */
    public interface VideoCleanListener {
        void finish();
    }

    /**
     * 垃圾清理完成回调
     */
    public interface JunkCleanListener {
        void finish();
    }

    /**
     * md5缓存数组
     */

    public List<String> md5List = new ArrayList<>();
    /**
     * 要删除的文件
     */
    public ArrayList<String> scannedFiles = new ArrayList<>();

    /**
     * Sum of File.length() in bytes, raised each time a path is appended to scannedFiles, so the
     * two stay in step; written by the scan thread and read by the final listener after message 1.
     */
    public float totalSize = 0f;

    /**
     * The three listeners are assigned in initCleanTasks and run by messageHandler on what 1, 3
     * and 4; the shown code sends only what 1 and 2.
     */
    public ScanningActivity.FinalCleanListener finalCleanListener;
    public ScanningActivity.VideoCleanListener videoCleanListener;
    public ScanningActivity.JunkCleanListener junkCleanListener;

    /**
     * 扫描路径
     */
    public String scanPath;

    public Thread scanThread;//扫描线程
    /**
     * Built in initCleanTasks with the no-argument Handler, so it delivers on the looper of the
     * thread that ran initCleanTasks; the scan thread posts to it.
     */
    public Handler messageHandler;
    public Handler delayHandler = new Handler();
    /**
     * Set by startBobbing, and the five round sets by startOrbit; all of them repeat without end
     * until onDestroy ends them.
     */
    public AnimatorSet ufoAnimatorSet;
    public AnimatorSet round1AnimatorSet;
    public AnimatorSet round2AnimatorSet;
    public AnimatorSet round3AnimatorSet;
    public AnimatorSet round4AnimatorSet;
    public AnimatorSet round5AnimatorSet;
    public Runnable cleanRunnable;

    public ScanningActivity() {
        new Handler(Looper.myLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                ufoAnimatorSet.end();
            }
        };
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_scanning;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setSwipeBackEnable(false); //设置不可滑动
        setBarForWhite();//设置沉浸式
        setupCloseButton();
        initCleanTasks();
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // Each orbit starts 1000 ms after the previous one and drifts sideways by a quarter or a
        // tenth of the display width; on a 1080-pixel-wide display round1 drifts -270 px and
        // round3 +108 px.
        round1AnimatorSet = startOrbit(iv_round_one, round1AnimatorSet, 0, -(float) windowManager.getDefaultDisplay().getWidth() / 4);
        round2AnimatorSet = startOrbit(iv_round_two, round2AnimatorSet, 1000, (float) windowManager.getDefaultDisplay().getWidth() / 4);
        round3AnimatorSet = startOrbit(iv_round_three, round3AnimatorSet, 2000, (float) windowManager.getDefaultDisplay().getWidth() / 10);
        round4AnimatorSet = startOrbit(iv_round_four, round4AnimatorSet, 3000, -(float) windowManager.getDefaultDisplay().getWidth() / 10);
        round5AnimatorSet = startOrbit(iv_round_five, round5AnimatorSet, 4000, (float) windowManager.getDefaultDisplay().getWidth() / 4);
        startBobbing(iv_ufo, 0);

    }

    @SuppressLint("WrongConstant")
    public final void startBobbing(View bobbingView, int delay) {
        List<Animator> animatorList = new ArrayList<>();
        ObjectAnimator bobAnimator = ObjectAnimator.ofFloat(bobbingView, "translationY", -10, 6, -10);
        bobAnimator.setDuration(1500);
        bobAnimator.setRepeatCount(-1);   //设置动画重复次数  -1代表无限循环
        bobAnimator.setRepeatMode(ValueAnimator.INFINITE);//动画重复模式
        bobAnimator.start();
        animatorList.add(bobAnimator);
        ufoAnimatorSet = new AnimatorSet();
        ufoAnimatorSet.playTogether(animatorList);
        ufoAnimatorSet.setStartDelay(delay);
        ufoAnimatorSet.start();

    }


    @SuppressLint("WrongConstant")
    public AnimatorSet startOrbit(View orbitView, AnimatorSet animatorSet, int delay, float driftX) {
        List<Animator> animatorList = new ArrayList<>();
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        ObjectAnimator riseAnimator = ObjectAnimator.ofFloat(orbitView, "translationY", 0, -(float) windowManager.getDefaultDisplay().getHeight() / 12 * 7); //设置控件随着动画改变的属性
        riseAnimator.setDuration(3000);
        riseAnimator.setRepeatCount(-1);   //设置动画重复次数  -1代表无限循环
        riseAnimator.setRepeatMode(ValueAnimator.RESTART);//动画重复模式
        animatorList.add(riseAnimator);

        ObjectAnimator driftAnimator = ObjectAnimator.ofFloat(orbitView, "translationX", 0, driftX);
        driftAnimator.setDuration(3000);
        driftAnimator.setRepeatCount(-1);   //设置动画重复次数  -1代表无限循环
        driftAnimator.setRepeatMode(ValueAnimator.RESTART);//动画重复模式
        animatorList.add(driftAnimator);

        ObjectAnimator fadeAnimator = ObjectAnimator.ofFloat(orbitView, "alpha", 1.0f, 0.2f);
        fadeAnimator.setDuration(3000);
        fadeAnimator.setRepeatCount(-1);   //设置动画重复次数  -1代表无限循环
        fadeAnimator.setRepeatMode(ValueAnimator.RESTART);//动画重复模式
        animatorList.add(fadeAnimator);

        animatorSet = new AnimatorSet();
        animatorSet.playTogether(animatorList);
        animatorSet.setStartDelay(delay);
        animatorSet.start();
        return animatorSet;
    }

    /**
     * Deletes the children before the directory itself because File.delete removes only empty
     * directories; a missing plain path returns early, and the result of delete is not checked, so
     * a failed removal goes unreported.
     */
    public final void deleteRecursively(File file) {
        if (file.isDirectory()) {
            final File[] files = file.listFiles();
            for (int i = 0; i < files.length; ++i) {
                if (file.exists()) {
                    deleteRecursively(files[i]);
                }
            }
        } else if (!file.exists()) {
            return;
        }
        file.delete();
    }


    /**
     * Runs on the scan thread. A null array, which listFiles returns for an unreadable directory,
     * skips the loop. The isInScanning check before each entry lets onDestroy stop the walk within
     * one entry at every level of recursion.
     */
    public final void scanFiles(File[] files) {

        for (int i = 0; files != null && i < files.length; i++) {
            if (!PreferenceUtil.getBoolean("isInScanning", false)) return;
            String name = files[i].getName();
            // The list size before this entry's checks; the document check below compares against
            // it so that entries a cache check has already listed are not hashed.
            int listedBefore = scannedFiles.size();


            Log.e("zhenxiang", "readFile1: " + (files[i].toString().contains("/tencent/micromsg/xlog") || files[i].toString().contains("/tencent/micromsg/checkResUpdate") || files[i].toString().contains("/Android/data/com.tencent.mm/files/tbslog") || files[i].toString().contains("/tencent/micromsg/vusericon")));
            Log.e("zhenxiang", "readFile2: " + (files[i].isFile() && files[i].exists() && (files[i].toString().contains("/tencent/MicroMsg/xlog") || files[i].toString().contains("/tencent/MicroMsg/checkResUpdate") || files[i].toString().contains("/Android/data/com.tencent.mm/files/tbslog") || files[i].toString().contains("/tencent/MicroMsg/vusericon"))));
            Log.e("zhenxiang", "readFile3: " + files[i].toString());
            // String.contains is case-sensitive, so the same cache fragments are tested in both
            // capitalizations.
            if (files[i].isFile() && files[i].exists() &&
                    (files[i].toString().contains("/tencent/micromsg/xlog") ||
                            files[i].toString().contains("/tencent/micromsg/CheckResUpdate") || files[i].toString().contains("/Android/data/com.tencent.mm/files/tbslog")
                            || files[i].toString().contains("/tencent/micromsg/vusericon") || files[i].toString().contains("/tencent/MicroMsg/xlog") || files[i].toString().contains("/tencent/MicroMsg/checkResUpdate") || files[i].toString().contains("/Android/data/com.tencent.mm/files/tbslog") || files[i].toString().contains("/tencent/MicroMsg/vusericon")
                    )
            ) {
                scannedFiles.add(files[i].toString());
                totalSize += files[i].length();

            }
            if (files[i].isFile() && files[i].exists() && files[i].toString().contains("/tencent/MicroMsg/wxacache")) {
                scannedFiles.add(files[i].toString());
                totalSize += files[i].length();
            }
            if (files[i].isFile() && files[i].exists() && files[i].toString().contains("/tencent/micromsg/wxacache")) {
                scannedFiles.add(files[i].toString());
                totalSize += files[i].length();
            }
            // isCacheFilePath adds a second set of app-data cache fragments to those tested above.
            if (files[i].isFile() && files[i].exists() && isCacheFilePath(files[i].toString())) {
                if (files[i].isFile()) {
                    totalSize += files[i].length();
                    scannedFiles.add(files[i].toString());
                }
            }

            // Substring match, so ".doc" already matches "a.docx" and also names with the
            // extension in the middle. A file the cache checks above took is not listed or hashed
            // again.
            if (scannedFiles.size() == listedBefore && (name.contains(".docx") || name.contains(".doc") || name.contains(".xls") || name.contains(".xlsx") ||
                    name.contains(".pdf") || name.contains(".txt") || name.contains(".ppt") ||
                    name.contains(".PPT") || name.contains(".pptx") || name.contains(".zip")) && files[i].isFile() && files[i].exists()) {
                // An empty document is listed without hashing. Otherwise, for example, the first
                // report.pdf whose bytes hash to H records H and is kept, and a later file with
                // the same bytes is listed.
                if (isEmptyFile(files[i])) {
                    totalSize += files[i].length();
                    scannedFiles.add(files[i].toString());
                } else {
                    try {
                        if (isDuplicateFile(files[i])) {
                            totalSize += files[i].length();
                            scannedFiles.add(files[i].toString());
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            //在界面上显示当前扫描的路径
            if (CommonUtil.isShallowPath(files[i].toString())) {
                // The path travels in the shared scanPath field, not in the message, so the
                // handler shows whatever path was stored last when it runs, which may be newer
                // than this one.
                Message msg = messageHandler.obtainMessage();
                msg.what = 2;
                scanPath = files[i].toString();
                messageHandler.sendMessage(msg);
            }
            //扫描子目录
            if (files[i].isDirectory() && files[i].exists() && files[i].length() != 0L) {
                File file = new File(files[i].getAbsolutePath());
                scanFiles(file.listFiles());
            }
        }
    }

    /**
     * 判断是否为空文件
     */
    public final boolean isEmptyFile(File file) {
        // A file counts as empty when available() on a freshly opened stream returns 0 or less; a
        // file that cannot be opened returns false and so goes on to the MD5 check.
        boolean empty = false;
        try (FileInputStream fis = new FileInputStream(file)) {
            int size = fis.available();
            if (size > 0) {
                empty = false;
            } else {
                empty = true;
            }
        } catch (FileNotFoundException e) {
            Log.d("TestFile", "The File doesn't not exist.");
        } catch (IOException e) {
            Log.d("TestFile", e.getMessage());
        }
        return empty;
    }

    /**
     * 判断是否有这些文件路径
     */
    public final boolean isCacheFilePath(String filePath) {
        // A match on any one fragment anywhere in the path is enough; all four groups return true
        // and differ only in how they are split.
        if (filePath.contains("Android/data/com.tencent.mobileqq/qzone/zip_cache")|| filePath.contains("Android/data/com.tencent.mobileqq/Tencent/TMAssistantSDK/Download/com.tencent.mobileqq")
                || filePath.contains("Android/data/com.tencent.mobileqq/files/tbslog")
                || filePath.contains("Android/data/com.tencent.mobileqq/cache/tencent/wtlogin")) {
            return true;
        } else if (filePath.contains("Android/data/com.tencent.mobileqq/tencent/mobileqq/head") || filePath.contains("Android/data/com.tencent.mobileqq/files/QWallet")
                || filePath.contains("Android/data/com.tencent.mobileqq/qzone/imageV2")
                || filePath.contains("Android/data/com.tencent.mobileqq/tencent/thumb")) {
            return true;
        } else if (filePath.contains("Android/data/com.tencent.mobileqq/tencent/photo") || filePath.contains("Android/data/com.tencent.mobileqq/tencent/qzone/.AppCenterlmgCache")
                || filePath.contains("Android/data/com.tencent.mobileqq/tencent/QQfile_RECV/.TbsReaderTempcom")
        ) {
            return true;
        } else if (filePath.contains("Android/data/com.tencent.mobileqq/tencent/mobileqq/.vipicon") || filePath.contains("tencetn/blob/mqq")
                || filePath.contains("tencetn/MobileQQ/babyQIconRes")) {
            return true;
        }
        return false;
    }

    /**
     * 监听关闭点击事件
     */
    public final void setupCloseButton() {
        //使用默认的点击事件处理方式，避免用户连点
        setOnClickListeners(new int[]{R.id.iv_close}, new ClickCallback() {
            @Override
            public void onClick(View v) {
                //双击处理
                if (isDoubleClick()) {
                    return;
                }
                // Closing only finishes the activity; the scan stops because onDestroy clears
                // isInScanning, and nothing is deleted because the handler then drops message 1.
                if (v.getId() == R.id.iv_close) {
                    ScanningActivity.this.finish();
                }
            }
        });
    }

    /**
     * 扫描文件
     *
     * @param path 路径
     */
    public final void scanDirectory(String path) {
        // If the path is not a readable directory, listFiles returns null, scanFiles does nothing,
        // and message 1 still follows.
        File file = new File(path);
        File[] files = file.listFiles();
        scanFiles(files);
    }

    /**
     * 判断是否为重复文件
     */
    public final boolean isDuplicateFile(File file) throws IOException {
        // Each earlier hash is compared in turn. The first file with a given hash returns false
        // and is recorded, while later files with that hash return true and are not added, so
        // md5List holds one entry per distinct content. An IOException from hashing propagates to
        // scanFiles.
        String hash = MD5Util.getFileMD5String(file).toString();
        if (md5List != null && md5List.size() >= 0) {
            if (md5List.size() == 0) {
            } else {
                for (String seenHash : md5List) {
                    if (hash.equals(seenHash)) {
                        return true;
                    }
                }
            }
            if (file.exists()) {
                md5List.add(hash);
            }
        }
        return false;
    }

    /**
     * 初始化清理任务，以及任务完成后的回调
     */
    public final void initCleanTasks() {
        new Object() {
        };
        // Reached only through message 3.
        videoCleanListener = new VideoCleanListener() {
            @Override
            public void finish() {
                tv_scan_tips.setText(getString(R.string.is_clean, "视频缓存"));
            }
        };
        junkCleanListener = new JunkCleanListener() {
            @Override
            public void finish() {
                tv_scan_tips.setText("正在清理垃圾...");
            }
        };
        // Runs on messageHandler's thread after the walk ends. It deletes every listed path,
        // stores the cleaned amount as an integer in clean_size and
        // ScanningTwoActivity.totalCleanSize, opens FinishActivity and finishes this activity.
        finalCleanListener = new FinalCleanListener() {
            @Override
            public void onCleanFinished() {
                tv_scan_tips.setText("正在清理垃圾...");
                tv_scanning_now.setVisibility(View.GONE);

                if (scannedFiles != null && scannedFiles.size() != 0) {
                    for (String filePath : scannedFiles) {
                        File file = new File(filePath);
                        deleteRecursively(file);
                    }
                }

                // With nothing found, 0 is shown and stored directly; otherwise the text from
                // toWholeNumber must parse as an integer, or Integer.valueOf throws.
                if (totalSize != 0f) {
                    PreferenceUtil.put("clean_size", Integer.valueOf(CommonUtil.toWholeNumber(MainUtil.percentOfSDCard(totalSize))).intValue());
                    tv_clean_number.setText(CommonUtil.toWholeNumber(MainUtil.percentOfSDCard(totalSize)));
                    ScanningTwoActivity.totalCleanSize = Integer.valueOf(CommonUtil.toWholeNumber(MainUtil.percentOfSDCard(totalSize)));
                } else {
                    tv_clean_number.setText("0");
                    PreferenceUtil.put("clean_size", 0);
                    ScanningTwoActivity.totalCleanSize = 0;
                }

                startActivity(new Intent(ScanningActivity.this, FinishActivity.class));
                PreferenceUtil.put("first_clean_finish", false);
                ScanningActivity.this.finish();


            }
        };
        // Once isInScanning is false, every message is dropped, so messages that arrive after
        // onDestroy change no views and delete no files.
        messageHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (!PreferenceUtil.getBoolean("isInScanning", false)) return;
                switch (msg.what) {
                    case 1://结束
                        if (finalCleanListener != null) {
                            finalCleanListener.onCleanFinished();
                        }
                        break;
                    case 2://更新界面显示文件路径
                        tv_scan_tips.setText(scanPath);
                        break;
                    case 3://视频缓存清理完成回调
                        if (videoCleanListener != null) {
                            videoCleanListener.finish();
                        }
                        break;
                    case 4://垃圾清理完成回调
                        if (junkCleanListener != null) {
                            junkCleanListener.finish();
                        }
                        break;
                }
            }
        };
        tv_scan_tips.setText("正在清理...");
        // messageHandler and the listeners are assigned before the thread starts, because the walk
        // posts what 2 from its first shallow path and what 1 when it ends.
        scanThread = new Thread(new Runnable() {
            @Override
            public void run() {
                PreferenceUtil.put("scan_finish", false);

                // Blocks this thread until the walk finishes or is stopped by the flag; message 1
                // is sent in both cases.
                scanDirectory(Environment.getExternalStorageDirectory() + "/");
                //扫描结束
                Message msg = messageHandler.obtainMessage();
                msg.what = 1;
                messageHandler.sendMessage(msg);
            }
        });
        scanThread.start();
    }

    @Override
    public void onDestroy() {
        // Clearing the flag stops the scan thread and makes the handler drop pending messages. The
        // UFO and orbit sets repeat forever, so they are ended here.
        super.onDestroy();
        PreferenceUtil.put("isInScanning", false);
        ufoAnimatorSet.end();
        round1AnimatorSet.end();
        round2AnimatorSet.end();
        round3AnimatorSet.end();
        round4AnimatorSet.end();
        round5AnimatorSet.end();
        delayHandler.removeCallbacks(cleanRunnable);
    }
}
