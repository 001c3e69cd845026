/*
 * Scans external storage on a background thread for folders and videos left by certain video apps,
 * shows running totals, and deletes the cache and rubbish folders the user keeps chosen. initData
 * starts one thread that walks /Android/data as form 1 and then /DCIM/Camera as form 2. scanFiles
 * adds matches to per-category path lists and byte totals held in instance fields, and posts
 * handler messages (1 progress, 2 first directory done, 3 scan done) that the main thread routes
 * to listener objects to redraw the items. A persisted scan_finish flag blocks the item clicks
 * until the walk ends. delete() removes the chosen categories and opens DeleteActivity with the
 * cleaned byte count, while the video-file item hands selection to PhotoActivity and reads the
 * picks back in onActivityResult.
 */
package com.example.cleanupmasterexpressedition_android.video;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.bafenyi.zh.bafenyilib.BFYMethod;
import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;
import com.bfy.adlibrary.BFYAdMethod;
import com.bfy.adlibrary.impl.BannerAdCallback;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.example.cleanupmasterexpressedition_android.DeleteActivity;
import com.example.cleanupmasterexpressedition_android.PhotoActivity;
import com.example.cleanupmasterexpressedition_android.base.BaseActivity;
import com.example.cleanupmasterexpressedition_android.file.FileCleanupActivity;
import com.example.cleanupmasterexpressedition_android.util.CommonUtil;
import com.example.cleanupmasterexpressedition_android.util.Constant;
import com.example.cleanupmasterexpressedition_android.video.view.ViewVideoItem;
import com.example.cleanupmasterexpressedition_android.view.DoubleWaveView;
import com.cleanup.master.app.R;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 视频清理页面
 */
public class VideoActivity extends BaseActivity {

    /**
     * This ImageView is always hidden by loadBannerAd; the banner is placed in
     * banner_container_chuanshanjia instead.
     */
    @BindView(R.id.banner_container)
    public ImageView banner_container;
    @BindView(R.id.banner_container_chuanshanjia)
    public FrameLayout banner_container_chuanshanjia;//穿山甲广告容器
    /**
     * Tapping this stores is_show_video_ad as false, which keeps loadBannerAd from showing the
     * banner on later visits.
     */
    @BindView(R.id.iv_ad_close)
    public ImageView iv_ad_close;//广告叉号按钮
    //头布局
    @BindView(R.id.rtl_can_clean)
    public RelativeLayout rtl_can_clean;
    @BindView(R.id.tv_now_scanning)
    public TextView tv_now_scanning;
    @BindView(R.id.tv_two)
    public TextView tv_two;
    @BindView(R.id.tv_clean_immediately)
    public TextView tv_clean_immediately;
    @BindView(R.id.flt_wave)
    public FrameLayout flt_wave;
    @BindView(R.id.tv_type)
    public TextView tv_type;
    @BindView(R.id.tv_number)
    public TextView tv_number;
    @BindView(R.id.tv_unit)
    public TextView tv_unit;
    @BindView(R.id.tv_clean_already)
    public TextView tv_clean_already;
    //列表内容
    @BindView(R.id.video_rubbish)
    public ViewVideoItem video_rubbish;
    /**
     * Item index 1: folders whose names contain "video". Only these are deleted by the second
     * branch of delete().
     */
    @BindView(R.id.video_cache)
    public ViewVideoItem video_cache;
    /**
     * Item index 2: the camera videos. Tapping it opens a picker, and delete() never removes these
     * paths.
     */
    @BindView(R.id.video_file)
    public ViewVideoItem video_file;
    @BindView(R.id.rtl_button_inter_file)
    public RelativeLayout rtl_button_inter_file;

    //当前扫描路径
    public String currentPath;
    //垃圾路径数组
    public ArrayList<String> rubbishPaths;
    //缓存路径数组
    public ArrayList<String> cachePaths;
    //视频 文件
    public static ArrayList<String> videoPaths;
    //扫描路径数组
    public String[] scanDirs = {"/Android/data", "/DCIM/Camera" };
    //波纹动画view
    public DoubleWaveView waveView;
    //垃圾大小
    public float rubbishSize = 0;
    //选中大小
    public float chosenSize = 0;
    //总共大小
    public float totalSize = 0;
    //缓存大小
    public float cacheSize = 0;
    //视频文件大小
    public float videoFileSize = 0;
    //已清理文件大小
    public float cleanedSize = 0;
    //垃圾 变化监听
    public RubbishListener rubbishListener;
    //缓存 变化监听
    public CacheListener cacheListener;
    //扫描完成监听
    public ScanFinishListener finishListener;
    //扫描进度变化监听
    public ProgressListener progressListener;
    //handler
    public Handler handler;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_video;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setSwipeBackEnable(false);
        setBarForWhite();
        initItems();
        initData();
        setClickListeners();
        loadBannerAd(banner_container);

        // startWaveAnimation sizes the wave from flt_wave's current width and height. It runs 200
        // ms later rather than during setup, when the layout may not be measured yet.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startWaveAnimation();
            }
        },200);
    }

    /**
     * The ad library calls this; showing or hiding the banner also shows or hides its close
     * button.
     */
    public BannerAdCallback bannerCallback = new BannerAdCallback() {
        @Override
        public void onShow() {
            iv_ad_close.setVisibility(View.VISIBLE);
            banner_container_chuanshanjia.setVisibility(View.VISIBLE);
        }
        @Override
        public void onHide() {
            iv_ad_close.setVisibility(View.GONE);
            banner_container_chuanshanjia.setVisibility(View.GONE);
        }
    };

    public void loadBannerAd(ImageView bannerContainer) {
        // The ImageView passed in is hidden on every path; any banner is shown in the FrameLayout.
        bannerContainer.setVisibility(View.GONE);
        // A banner needs three things: the ad state on, the review state off, and the user never
        // having closed it. On top of that, the getGapCountTimeTwo check on the stored ad_data
        // string must return false.
        if (BFYMethod.isShowAdState()&&!BFYMethod.isReviewState()&& PreferenceUtil.getBoolean("is_show_video_ad",true)) { //非审核状态显示广告
            if (!CommonUtil.getGapCountTimeTwo(PreferenceUtil.getString("ad_data", ""))){
                banner_container.setVisibility(View.GONE);
                banner_container_chuanshanjia.setVisibility(View.VISIBLE);
                BFYAdMethod.showBannerAd(VideoActivity.this,true, BFYConfig.getAdServer(), CommonUtil.getAdJson(), banner_container_chuanshanjia, bannerCallback);
            }
        } else {
            bannerContainer.setVisibility(View.GONE);
            iv_ad_close.setVisibility(View.GONE);
            banner_container_chuanshanjia.setVisibility(View.GONE);
        }
    }

    //设置点击事件
    public final void setClickListeners() {
        // One shared callback handles all seven ids and branches on the clicked view's id.
        setOnClickListeners(new int[]{R.id.iv_ad_close,
                R.id.rtl_button_inter_file,
                R.id.iv_back,
                R.id.video_rubbish,
                R.id.video_cache,
                R.id.video_file,
                R.id.tv_clean_immediately,
        }, new ClickCallback() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onClick(View v) {
                // Rapid repeat taps are dropped before any branch runs.
                if (isDoubleClick()) return;
                switch (v.getId()) {
                    case R.id.iv_ad_close:
                        PreferenceUtil.put("is_show_video_ad",false);
                        iv_ad_close.setVisibility(View.GONE);
                        banner_container_chuanshanjia.setVisibility(View.GONE);
                        break;
                    // This case has no break, so it falls through into iv_back: the file screen is
                    // opened and this screen finishes.
                    case R.id.rtl_button_inter_file:
                        trackEvent("403");
                        startActivity(new Intent(VideoActivity.this, FileCleanupActivity.class));
                    case R.id.iv_back:
                        finish();
                        break;
                    case R.id.tv_clean_immediately:
                        // scan_finish is a persisted preference, cleared when the scan thread
                        // starts and set when it ends. Until then, clean, toggle and pick actions
                        // only show a wait toast.
                        if (!PreferenceUtil.getBoolean("scan_finish", false)) {
                            ToastUtils.showShort(getString(R.string.scanning_wait));
                            return;
                        }
                        delete();
                        break;
                    case R.id.video_rubbish:
                        if (!PreferenceUtil.getBoolean("scan_finish", false)) {
                            ToastUtils.showShort(getString(R.string.scanning_wait));
                            return;
                        }
                        // An empty rubbish list means there is nothing to select, so the tap
                        // leaves the checkbox and the chosen total unchanged.
                        if (getRubbishPaths(VideoActivity.this) == null || getRubbishPaths(VideoActivity.this).size() == 0) return;
                        video_rubbish.setChoose(!video_rubbish.getChoose());
                        // Toggling adds or removes this item's bytes from the running selection.
                        // Example: chosen 50,000,000 with rubbish 20,000,000; unchecking gives
                        // 30,000,000, checking again gives 50,000,000.
                        chosenSize = video_rubbish.getChoose() ? getChosenSize(VideoActivity.this)+ getRubbishSize(VideoActivity.this) : getChosenSize(VideoActivity.this)- getRubbishSize(VideoActivity.this);
                        tv_now_scanning.setText(getString(R.string.already_choose, formatBytes(getChosenSize(VideoActivity.this))));
                        break;
                    case R.id.video_cache:
                        if (!PreferenceUtil.getBoolean("scan_finish", false)) {
                            ToastUtils.showShort(getString(R.string.scanning_wait));
                            return;
                        }
                        // Same guard as the rubbish item, applied to the cache path list.
                        if (getCachePaths(VideoActivity.this) == null || getCachePaths(VideoActivity.this).size() == 0) return;
                        video_cache.setChoose(!video_cache.getChoose());
                        // Same arithmetic as the rubbish toggle, using cacheSize.
                        chosenSize = video_cache.getChoose() ? getChosenSize(VideoActivity.this)+ getCacheSize(VideoActivity.this) : getChosenSize(VideoActivity.this)- getCacheSize(VideoActivity.this);
                        tv_now_scanning.setText(getString(R.string.already_choose, formatBytes(getChosenSize(VideoActivity.this))));
                        break;
                    case R.id.video_file:
                        if (!PreferenceUtil.getBoolean("scan_finish", false)) {
                            ToastUtils.showShort(getString(R.string.scanning_wait));
                            return;
                        }
                        trackEvent("402");
                        Intent intent = new Intent(VideoActivity.this, PhotoActivity.class);
                        // The "from" preference tells PhotoActivity which caller it serves. The
                        // picks come back through Constant.photoList in onActivityResult under
                        // request code 1015.
                        PreferenceUtil.put("from", "video_file");
                        startActivityForResult(intent, 1015);
                        break;
                }
            }
        });
    }

    /**
     * 清理 选中项
     */
    @SuppressLint("SetTextI18n")
    private void delete() {
        // Each category is handled only if its item is checked. Its size moves into cleanedSize,
        // and is subtracted from totalSize and chosenSize, before the size and path list are
        // zeroed.
        if (video_rubbish.getChoose()) {
            if (rubbishPaths != null && rubbishPaths.size() != 0) {
                for (String path : rubbishPaths) {
                    File fileTem = new File(path);
                    // Paths that vanished since the scan are skipped. The cache loop below has no
                    // such check and relies on deleteRecursively returning for a missing path.
                    if (!fileTem.exists()) {
                        continue;
                    }
                    deleteRecursively(fileTem);
                }
            }

            trackEvent("401");
            cleanedSize += rubbishSize;
            rubbishPaths = new ArrayList<>();
            // The compound assignment lowers totalSize and formats the new value in one step.
            // formatSize also switches tv_unit between MB and GB.
            tv_number.setText(formatSize(totalSize -= rubbishSize) + "");
            video_rubbish.setChoose(false);
            chosenSize -= rubbishSize;
            rubbishSize = 0;
            tv_now_scanning.setText(getString(R.string.already_choose, formatBytes(chosenSize)));
            // Rebinding index 0 with "0.00KB" and false shows the emptied rubbish item.
            video_rubbish.bindItem(this,0,formatBytes(0) + "",false);
        }
        if (video_cache.getChoose()) {
            if (cachePaths != null && cachePaths.size() != 0) {
                for (String path : cachePaths) {
                    deleteRecursively(new File(path));
                }
            }

            trackEvent("401");
            cleanedSize += cacheSize;
            cachePaths = new ArrayList<>();
            // Same update as the rubbish branch, using cacheSize.
            tv_number.setText(formatSize(totalSize -= cacheSize) + "");
            video_cache.setChoose(false);
            chosenSize -= cacheSize;
            cacheSize = 0;
            tv_now_scanning.setText(getString(R.string.already_choose, formatBytes(chosenSize)));
            video_cache.bindItem(this,1,formatBytes(0) + "",false);
        }
        // The finished state appears only when both items are unchecked and both sizes are zero. A
        // cache left unchecked with bytes still found keeps the clean button visible.
        if (!video_rubbish.getChoose()&&
                !video_cache.getChoose()&&
                rubbishSize == 0&&
                cacheSize == 0) {
            tv_clean_already.setVisibility(View.VISIBLE);
            rtl_button_inter_file.setVisibility(View.VISIBLE);
            tv_now_scanning.setText(getString(R.string.already_choose, formatBytes(0)));
            tv_clean_immediately.setVisibility(View.GONE);
            // video_equal_0 is set and a deep_clean broadcast is sent, the same pair
            // onScanFinished emits when the scan finds nothing.
            PreferenceUtil.put("video_equal_0",true);

            Intent intent = new Intent();
            intent.setAction("deep_clean");
            sendBroadcast(intent);
        }
        // DeleteActivity opens after every call, even when nothing was checked; in that case
        // rubbishsize is 0. cleanedSize is reset afterward so the next clean counts from zero.
        Intent intent = new Intent(this, DeleteActivity.class);
        intent.putExtra("rubbishsize", cleanedSize);
        PreferenceUtil.put("rubbishFrom", "video");
        startActivity(intent);
        cleanedSize = 0;
    }

    /**
     * 初始化列表
     */
    public final void initItems() {
        // Indices 0, 1 and 2 match the indices that the listeners, delete() and onActivityResult
        // use when they rebind each item.
        video_rubbish.bindItem(this,0,CommonUtil.turnSize(0) + "",true);
        video_cache.bindItem(this,1,CommonUtil.turnSize(0) + "",true);
        video_file.bindItem(this,2,CommonUtil.turnSize(0) + "",true);
    }

    /**
     * 数据逻辑
     */
    @SuppressLint("SetTextI18n")
    public final void initData() {
        // The lists are recreated before the scan thread starts, since scanFiles adds to them
        // without a null check. The static videoPaths is reset here as well.
        rubbishPaths = new ArrayList<>();
        cachePaths = new ArrayList<>();
        videoPaths = new ArrayList<>();

        //垃圾变化监听器
        rubbishListener = new RubbishListener() {
            @Override
            public void onRubbishUpdate() {
                // Runs on the main thread when message 2 arrives, after the data directory is
                // done. A nonzero rubbish size pre-checks the item, matching the bytes scanFiles
                // already added to chosenSize.
                video_rubbish.bindItem(VideoActivity.this,0,CommonUtil.turnSize(getRubbishSize(VideoActivity.this)) + "",false);
                if (getRubbishSize(VideoActivity.this) != 0) {
                    video_rubbish.setChoose(true);
                    tv_clean_immediately.setVisibility(View.VISIBLE);
                }
            }
        };
        //缓存变化监听器
        cacheListener = new CacheListener() {
            @Override
            public void onCacheUpdate() {
                // Same as the rubbish update but for cacheSize. Both listeners run from the same
                // message 2, one after the other.
                video_cache.bindItem(VideoActivity.this,1,CommonUtil.turnSize(getCacheSize(VideoActivity.this)) + "",false);
                if (getCacheSize(VideoActivity.this) != 0) {
                    video_cache.setChoose(true);
                    tv_clean_immediately.setVisibility(View.VISIBLE);
                }
            }
        };
        //扫描完毕监听器
        finishListener = new ScanFinishListener() {
            @Override
            public void onScanFinished() {
                // video_equal_0 is set only when both categories are empty. The deep_clean
                // broadcast is sent either way.
                if (getRubbishSize(VideoActivity.this) == 0 && getCacheSize(VideoActivity.this) == 0) {
                    PreferenceUtil.put("video_equal_0",true);
                }
                Intent intent = new Intent();
                intent.setAction("deep_clean");
                sendBroadcast(intent);
                video_file.bindItem(VideoActivity.this,2,CommonUtil.turnSize(getVideoFileSize(VideoActivity.this)) + "",false);
                // The chosen total is shown through CommonUtil.turnSizeKB here, while the click
                // handlers show it through formatBytes.
                tv_now_scanning.setText(getString(R.string.already_choose, CommonUtil.turnSizeKB(getChosenSize(VideoActivity.this))));
                tv_type.setText("可清理");
            }
        };
        //扫描进度变化监听器
        progressListener = new ProgressListener() {
            @Override
            public void onProgress() {
                // currentPath is read when the message is handled, not when it was sent. The text
                // can therefore show a path the scan thread reached after this message.
                tv_now_scanning.setText(getCurrentPath(VideoActivity.this) + "");
                tv_number.setText(getFormattedSize(VideoActivity.this, getTotalSize(VideoActivity.this)) + "");
            }
        };
        // This Handler is built on the thread running initData, so scan-thread messages are
        // handled there, where the views are updated. Code 1 is progress, 2 is the data directory
        // done, 3 is the whole scan done.
        handler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        //进度变化
                        if (getProgressListener(VideoActivity.this) != null) {
                            getProgressListener(VideoActivity.this).onProgress();
                        }
                        break;
                    case 2:
                        //变化
                        if (getRubbishListener(VideoActivity.this) != null) {
                            getRubbishListener(VideoActivity.this).onRubbishUpdate();
                        }
                        if (getCacheListener(VideoActivity.this) != null) {
                            getCacheListener(VideoActivity.this).onCacheUpdate();
                        }
                        break;
                    case 3:
                        //完成
                        if (getFinishListener(VideoActivity.this) != null) {
                            getFinishListener(VideoActivity.this).onScanFinished();
                        }
                        break;
                }
            }
        };
        //扫描指定目录
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Clearing the flag first makes every item click wait for this run, even if an
                // earlier run left it true.
                PreferenceUtil.put("scan_finish",false);
                // The order matters: form 1 fills the rubbish and cache lists and ends with
                // message 2. Form 2 collects videos and ends with message 3, which drives
                // onScanFinished.
                scanDirectory(VideoActivity.this,Environment.getExternalStorageDirectory() + getScanDirs(VideoActivity.this)[0], 1);
                scanDirectory(VideoActivity.this,Environment.getExternalStorageDirectory() + getScanDirs(VideoActivity.this)[1], 2);
                // A scan whose screen was left must not unlock the items of a later visit.
                if (!isFinishing()) {
                    PreferenceUtil.put("scan_finish",true);
                }
            }
        }).start();
    }

    //开启波纹动画
    public final void startWaveAnimation() {
        // If this ran before layout, both sizes would be 0 and the wave view would get zero size.
        int waveHeight = flt_wave.getHeight();
        int waveWidth = flt_wave.getWidth();
        waveView = new DoubleWaveView(this, waveWidth, waveHeight);
        FrameLayout.LayoutParams waveViewParams = new FrameLayout.LayoutParams(waveWidth, waveHeight);
        flt_wave.addView(waveView, waveViewParams);
        waveView.startWave();
    }

    //字节转化单位
    public final String formatSize(float size) {
        // Sizes use decimal units and one decimal place, and the unit TextView is set as a side
        // effect. Example: 2,500,000,000 bytes is 2500 MB, above 1000, so it returns "2.5" with
        // the GB unit. 150,000,000 bytes returns "150.0" with MB.
        DecimalFormat df = new DecimalFormat("0.0");
        float sizeTemp = size / 1000 / 1000;

        if (sizeTemp>1000){
            tv_unit.setText("" + getString(R.string.gb));
            sizeTemp = sizeTemp/1000;
        }else {
            tv_unit.setText("" + getString(R.string.mb));
        }

        return  df.format(sizeTemp);
    }

    /**
     * 把选定的视频加入结果
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 6 counts. Request 1015 is the one sent from the video-file item.
        if (resultCode != 6) return;

        if (requestCode == 1015) {
            // The shared picked list is taken and replaced with an empty one, so the same picks
            // are not applied twice.
            ArrayList<String> pickedPaths = Constant.photoList;
            Constant.photoList = new ArrayList<>();
            // The old size is kept so totalSize can move by the difference. Example: 40,000,000
            // before and 100,000,000 picked now adds 60,000,000; picking nothing subtracts the old
            // 40,000,000.
            float lastFileSize = videoFileSize;
            videoFileSize = 0;
            VideoActivity.videoPaths = new ArrayList<>();
            if (pickedPaths != null && pickedPaths.size() != 0) {
                for (String path : pickedPaths) {
                    File fileTem = new File(path);
                    // Picked paths that no longer exist are skipped, so they add neither bytes nor
                    // a path.
                    if (!fileTem.exists()) {
                        continue;
                    }
                    videoFileSize += fileTem.length();
                    VideoActivity.videoPaths.add(path);
                }
            }
            totalSize = totalSize + videoFileSize - lastFileSize;
            tv_number.setText(formatSize(totalSize) + "");
            video_file.bindItem(VideoActivity.this,2,formatBytes(videoFileSize) + "",false);
        }
    }

    /**
     * 删除文件
     */
    public final void deleteRecursively(File fileOrDirectory) {
        // Children are deleted depth-first before the directory itself, since File.delete only
        // removes an empty directory. A null listFiles result skips the children.
        if (fileOrDirectory.isDirectory()) {
            File[] files = fileOrDirectory.listFiles();
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    deleteRecursively(files[i]);
                }
            }
        } else if (!fileOrDirectory.exists()) {
            return;
        }
        fileOrDirectory.delete();
    }

    /**
     * 扫描文件夹
     *
     * @param filePath 路径
     * @param form     来至
     */
    public final void scanDirectory(String filePath, int form) {
        //本地文件路径
        File file = new File(filePath);
        //获取当前文件夹下所有文件
        File[] files = file.listFiles();
        //扫描文件
        scanFiles(files, form);
        // A screen that was left sends nothing.
        if (isFinishing()) {
            return;
        }
        //完成消息
        Message message = handler.obtainMessage();
        // The form picks the completion message: 1 sends 2 and 2 sends 3. Any other form sends
        // nothing.
        switch (form) {
            case 1:
                message.what = 2;
                break;
            case 2:
                message.what = 3;
                break;
            default:
                return;
        }
        handler.sendMessage(message);
    }

    //扫描文件
    public final void scanFiles(File[] files, int form) {
        // This runs on the scan thread. The null check covers listFiles returning null for a
        // missing or unreadable directory. Each matched directory is counted by the bytes of the
        // files inside it and added to one list only: the cache branch wins over the rubbish branch.
        // The walk stops once the screen is left, so an old scan adds nothing to the next visit's
        // static videoPaths.
        for (int i = 0; files != null && i < files.length && !isFinishing(); i++) {
            String name = files[i].getName();
            // This only happens in the data-directory pass. The folder's total byte length is
            // added to the cache size, the overall total and the chosen total, so found cache
            // starts out selected.
            if (files[i].exists()&&form==1&&files[i].isDirectory() && name.contains("video") && isMediaAppDir(files[i])) {
                float folderSize = FileUtils.getLength(files[i]);
                cacheSize += folderSize;
                totalSize += folderSize;
                chosenSize += folderSize;
                cachePaths.add(files[i].toString());
            } else if (files[i].exists()&&form==1&&(files[i].isDirectory() && name.contains("picture")||files[i].isDirectory() && name.contains("logs")) && isMediaAppDir(files[i])){
                float folderSize = FileUtils.getLength(files[i]);
                rubbishSize += folderSize;
                totalSize += folderSize;
                chosenSize += folderSize;
                rubbishPaths.add(files[i].toString());
            } else if (form == 2 && files[i].isFile() && files[i].exists() && name.contains(".mp4")&& name.length()>=30) {
                videoFileSize += files[i].length();
                totalSize += files[i].length();
                videoPaths.add(files[i].toString());
            }
            //消息
            Message message = handler.obtainMessage();
            // A progress message is sent for every entry visited, matched or not.
            message.what = 1;
            currentPath = files[i].toString();
            handler.sendMessage(message);
            //递归
            if (files[i].isDirectory() && files[i].exists() && !name.startsWith(".") && files[i].length() != 0L && isMediaAppDir(files[i])) {
                File file = new File(files[i].getAbsolutePath());
                scanFiles(file.listFiles(), form);
            }
        }
    }

    /**
     * True when the full path contains any of five fixed package names. This limits both which
     * folders are counted and which are descended.
     */
    public final boolean isMediaAppDir(File file) {
        return file.getPath().contains("com.smile.gifmaker") || file.getPath().contains("com.ss.android.article.video")
                || file.getPath().contains("com.ss.android.ugc.aweme") || file.getPath().contains("com.ss.android.ugc.live") || file.getPath().contains("com.tencent.weishi");
    }

    //垃圾清理监听
    public interface RubbishListener {
        void onRubbishUpdate();
    }

    //垃圾大小
    public static float getRubbishSize(VideoActivity videoActivity) {
        // These static accessors just read or write the instance fields; the anonymous listeners,
        // handler and thread go through them.
        return videoActivity.rubbishSize;
    }

    //缓存清理监听
    public interface CacheListener {
        void onCacheUpdate();
    }

    //缓存大小
    public static float getCacheSize(VideoActivity videoActivity) {
        return videoActivity.cacheSize;
    }

    //视频文件大小
    public static float getVideoFileSize(VideoActivity videoActivity) {
        return videoActivity.videoFileSize;
    }

    //完成扫描
    public interface ScanFinishListener {
        void onScanFinished();
    }

    //扫描进度变化监听
    public interface ProgressListener {
        void onProgress();
    }

    //格式化字节
    public static String formatBytes(float size) {
        // Bytes are divided by 1000 to get KB, then shown as GB above 1,000,000 KB, MB above 1000
        // KB, else KB, with two decimals. Example: 3,456,000 bytes is 3456 KB, shown as "3.46MB";
        // 0 bytes is "0.00KB".
        DecimalFormat df = new DecimalFormat("0.00");
        size = size / 1000;
        //GB
        if (size > 1000 * 1000) {
            return df.format(size / (1000 * 1000)) + "GB";
        }
        //MB
        else if (size > 1000) {
            return df.format(size / 1000) + "MB";
        }
        //KB
        else {
            return df.format(size) + "KB";
        }

    }

    //格式化尺寸
    public static String getFormattedSize(VideoActivity videoActivity, float size) {
        // Passes through to formatSize, so it also updates the unit TextView.
        return videoActivity.formatSize(size);
    }

    //选中大小
    public static float getChosenSize(VideoActivity videoActivity) {
        return videoActivity.chosenSize;
    }

    //设置选中大小
    public static float setChosenSize(VideoActivity videoActivity, float chosenSize) {
        // Returns the value just stored.
        videoActivity.chosenSize = chosenSize;
        return videoActivity.chosenSize;
    }

    //当前路径
    public static String getCurrentPath(VideoActivity videoActivity) {
        return videoActivity.currentPath;
    }

    //垃圾监听
    public static RubbishListener getRubbishListener(VideoActivity videoActivity) {
        return videoActivity.rubbishListener;
    }

    //垃圾路径
    public static ArrayList getRubbishPaths(VideoActivity videoActivity) {
        return videoActivity.rubbishPaths;
    }

    //缓存监听
    public static CacheListener getCacheListener(VideoActivity videoActivity) { return videoActivity.cacheListener; }

    //缓存路径
    public static ArrayList getCachePaths(VideoActivity videoActivity) {
        return videoActivity.cachePaths;
    }

    //扫描完成监听
    public static ScanFinishListener getFinishListener(VideoActivity videoActivity) {
        return videoActivity.finishListener;
    }

    //扫描进度变化监听
    public static ProgressListener getProgressListener(VideoActivity videoActivity) {
        return videoActivity.progressListener;
    }

    //获取总大小
    public static float getTotalSize(VideoActivity videoActivity) {
        return videoActivity.totalSize;
    }

    //获取扫描路径
    public static String[] getScanDirs(VideoActivity videoActivity) {
        return videoActivity.scanDirs;
    }

    //开启波纹动画
    public static void startWaveAnimation(VideoActivity videoActivity) {
        videoActivity.startWaveAnimation();
    }

    //扫描目录
    public static void scanDirectory(VideoActivity videoActivity,String filePath, int form) {
        // Runs on the caller's thread; initData calls it from the scan thread, which is what lets
        // the Handler carry the results back.
        videoActivity.scanDirectory(filePath, form);
    }

    public static void deleteSelected(VideoActivity videoActivity) {
        // Same effect as tapping the clean button, but without the scan_finish check.
        videoActivity.delete();
    }

    //销毁时
    @Override
    public void onDestroy() {
        super.onDestroy();
        // videoPaths is static and outlives this screen, so it is emptied here; the next visit
        // starts with no videos from this one.
        videoPaths = new ArrayList<>();
    }

}
