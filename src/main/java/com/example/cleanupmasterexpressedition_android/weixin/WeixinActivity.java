/*
 * Scans fixed MicroMsg folders on external storage on a background thread and adds up byte sizes
 * for five categories: cache rubbish, small-program cache, images, audio/video and documents. The
 * scan thread walks the folders through scanPath and scanFiles, filling shared size fields and
 * path lists, and posts numbered messages to a main-thread Handler, whose callbacks refresh the
 * rows, the running total and the current path. The "scan_finish" preference blocks every category
 * row and the clean button until scanning ends. The Handler drops messages while "inter_wexin" is
 * false. The user can delete the two cache categories here and review the other three in picker
 * screens, whose results adjust the totals.
 */
package com.example.cleanupmasterexpressedition_android.weixin;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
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
import com.blankj.utilcode.util.ToastUtils;
import com.example.cleanupmasterexpressedition_android.DeleteActivity;
import com.example.cleanupmasterexpressedition_android.FileActivity;
import com.example.cleanupmasterexpressedition_android.PhotoActivity;
import com.example.cleanupmasterexpressedition_android.base.BaseActivity;
import com.example.cleanupmasterexpressedition_android.qq.QQActivity;
import com.example.cleanupmasterexpressedition_android.util.CommonUtil;
import com.example.cleanupmasterexpressedition_android.util.Constant;
import com.example.cleanupmasterexpressedition_android.view.DoubleWaveView;
import com.example.cleanupmasterexpressedition_android.weixin.view.ViewWeixinMainItem;
import com.mf7.yci3g.oxas.R;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Every size field holds bytes as a float; formatSize and updateUnitAndFormat convert them to
 * units only for display.
 */
public class WeixinActivity extends BaseActivity {

    @BindView(R.id.tv_now_scanning)
    public TextView tv_now_scanning;
    @BindView(R.id.tv_two)
    public TextView tv_two;
    @BindView(R.id.tv_number)
    public TextView tv_number;
    @BindView(R.id.tv_unit)
    public TextView tv_unit;
    @BindView(R.id.tv_type)
    public TextView tv_type;
    @BindView(R.id.tv_clean_already)
    public TextView tv_clean_already;
    @BindView(R.id.weixin_rubbish)
    public ViewWeixinMainItem weixin_rubbish;
    @BindView(R.id.rtl_can_clean)
    public RelativeLayout rtl_can_clean;
    @BindView(R.id.flt_wave)
    public FrameLayout flt_wave;
    @BindView(R.id.weixin_small_program)
    public ViewWeixinMainItem weixin_small_program;
    @BindView(R.id.weixin_photo)
    public ViewWeixinMainItem weixin_photo;
    @BindView(R.id.weixin_video)
    public ViewWeixinMainItem weixin_video;
    @BindView(R.id.weixin_file)
    public ViewWeixinMainItem weixin_file;
    @BindView(R.id.banner_container)
    public ImageView banner_container;
    @BindView(R.id.banner_container_chuanshanjia)
    public FrameLayout banner_container_chuanshanjia;
    @BindView(R.id.iv_ad_close)
    public ImageView iv_ad_close;
    @BindView(R.id.rtl_button_inter_qq)
    public RelativeLayout rtl_button_inter_qq;
    /**
     * These row-update callbacks are created in initScanThreads and run only from the Handler on
     * the main thread, so the scan thread never touches views itself.
     */
    public RubbishCallback rubbishCallback;
    public SmallProgramCallback smallProgramCallback;
    public PhotoCallback photoCallback;
    public VideoCallback videoCallback;
    public FinishCallback finishCallback;
    public ProgressCallback progressCallback;
    @BindView(R.id.tv_clean_immediately)
    public TextView tv_clean_immediately;
    /**
     * Started once in initScanThreads; it stops early once the activity is finishing, which is
     * checked between folders and between entries.
     */
    public Thread scanThread;
    /**
     * Paths of every regular file found under the four rubbish folders; delete() removes them when
     * the rubbish row is chosen and then replaces the list.
     */
    public ArrayList<String> rubbishFiles;
    /**
     * Paths of every regular file under wxacache, counted once inSmallProgramScan is true;
     * delete() handles them like the rubbish list.
     */
    public ArrayList<String> smallProgramFiles;
    /**
     * Created in initScanThreads on the main thread, so its messages run there. The what values
     * are: 1 progress, 2 both cache rows, 3 photo row, 4 video row, 5 scan finished.
     */
    public Handler handler;
    /**
     * Last entry visited by scanFiles, written on the scan thread just before each progress
     * message and shown by progressCallback.
     */
    public String currentPath;
    public float rubbishSize;
    public ArrayList<String> accountDirs;
    /**
     * Bytes selected for deletion. scanFiles adds every rubbish and small-program file, matching
     * those rows being preselected when their size is not 0, and row toggles and delete() later
     * add or subtract whole row sizes.
     */
    public float chosenSize;
    /**
     * Sum of every matched file in all five categories, shown with its unit; picker results and
     * delete() adjust it by differences.
     */
    public float totalSize;
    public float smallProgramSize;
    public float photoSize;
    public float videoSize;
    public float fileSize;
    /**
     * Bytes freed by the current delete() call, passed to DeleteActivity and then reset to 0.
     */
    public float cleanedSize;
    public DoubleWaveView waveView;     //水波纹view
    /**
     * Set by the scan thread just before the last account folder, so only that folder's type 2 and
     * 3 scans post row messages. With no account folders it stays false, and the photo and video
     * rows are filled by the finish message alone.
     */
    public boolean photoScanReady;
    /**
     * Set between the two type 4 scans, so only the second one posts the finish message.
     */
    public boolean videoScanReady;
    /**
     * False during the four rubbish folders and true from wxacache on; it picks the list that type
     * 1 files join and lets only later type 1 scans post message 2.
     */
    public boolean inSmallProgramScan;
    /**
     * Static, so these lists outlive this instance; initScanThreads and onDestroy replace them
     * with empty lists, and picker results overwrite them with the returned paths.
     */
    public static ArrayList<String> videoPaths;
    public static ArrayList<String> photoPaths;
    public static ArrayList<String> filePaths;

    {
        // Restates the Java defaults, so a new instance starts with zero sizes and cleared flags.
        totalSize = 0;
        rubbishSize = 0;
        chosenSize = 0;
        smallProgramSize = 0;
        photoSize = 0;
        videoSize = 0;
        fileSize = 0;
        cleanedSize = 0;
        photoScanReady = false;
        videoScanReady = false;
        inSmallProgramScan = false;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_weixin;
    }

    /**
     * Converts bytes in decimal steps of 1000, always with two decimals: 2,500,000 bytes is 2500
     * KB, which is over 1000, so it prints 2.50MB, and 2,000,000,000 bytes prints 2.00GB. The
     * comparisons are strict, so exactly 1,000,000 bytes stays 1000.00KB.
     */
    public final String formatSize(float size){
        DecimalFormat df = new DecimalFormat("0.00");
        String text = "";
        size = size / 1000;
        if (size > 1000 * 1000) {
            size = size / (1000 * 1000);
            text += df.format(size) + "GB";
        } else if (size > 1000) {
            size = size / 1000;
            text += df.format(size) + "MB";
        } else {
            text += df.format(size) + "KB";
        }
        return text;
    }
    @Override
    public void initData(Bundle savedInstanceState) {
        // The order matters: scan_finish is cleared and inter_wexin set before the thread starts,
        // the rows are reset before callbacks can fill them, and accountDirs is filled before the
        // thread reads it.
        PreferenceUtil.put("scan_finish", false);
        PreferenceUtil.put("inter_wexin", true);
        setClickListeners();
        initItems();
        loadAccountDirs();
        initScanThreads();
        loadBannerAd(banner_container);
        // The wave view reads the frame's width and height, which are 0 before the first layout
        // pass, so it is built 200 ms later on the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                initWaveView();
            }
        },200);
    }

    /**
     * Shows a banner only when the ad state allows it, the app is not in review state and the user
     * has not closed the banner here before. When getGapCountTimeTwo on the stored ad_data returns
     * true, nothing is requested and both banner views keep their layout visibility. Otherwise the
     * image banner is hidden and the frame hosts the library banner. In every other case both
     * views are hidden.
     */
    public void loadBannerAd(ImageView banner) {
        if (BFYMethod.isShowAdState() && !BFYMethod.isReviewState() && PreferenceUtil.getBoolean("is_show_weixin_ad", true)) {
            if (CommonUtil.getGapCountTimeTwo(PreferenceUtil.getString("ad_data", ""))) {
                return;
            } else {
                banner_container.setVisibility(View.GONE);
                banner_container_chuanshanjia.setVisibility(View.VISIBLE);
                BFYAdMethod.showBannerAd(this, true, BFYConfig.getAdServer(), CommonUtil.getAdJson(), banner_container_chuanshanjia, bannerAdCallback);
            }
        }else {
            banner.setVisibility(View.GONE);
            banner_container_chuanshanjia.setVisibility(View.GONE);
        }
    }
    /**
     * The close button appears only once the library reports the banner as shown, and both views
     * hide together when it is hidden.
     */
    public BannerAdCallback bannerAdCallback = new BannerAdCallback() {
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

    public final void setClickListeners() {
        // One listener serves all nine ids. Each category row and the clean button return with a
        // toast while scan_finish is false, so selections and pickers never act on half-built
        // lists.
        setOnClickListeners(new int[]{R.id.iv_ad_close,R.id.rtl_button_inter_qq,R.id.iv_back,R.id.weixin_rubbish,R.id.weixin_small_program,R.id.weixin_photo,R.id.weixin_video,R.id.weixin_file, R.id.tv_clean_immediately}, new BaseActivity.ClickCallback() {
            @Override
            public void onClick(View v) {
                //快速点击屏蔽
                if (isDoubleClick()) {
                    return;
                }
                switch (v.getId()) {
                    case R.id.iv_ad_close:
                        // Storing the choice makes loadBannerAd hide the banner on later visits
                        // too.
                        PreferenceUtil.put("is_show_weixin_ad", false);
                        iv_ad_close.setVisibility(View.GONE);
                        banner_container_chuanshanjia.setVisibility(View.GONE);
                        break;
                    case R.id.rtl_button_inter_qq:
                        // Leaving through finish() makes isFinishing true, which stops a running
                        // scan at its next check.
                        startActivity(new Intent(WeixinActivity.this,QQActivity.class));
                        finish();
                        break;
                    case R.id.iv_back:
                        finish();
                        break;
                    // Rows with no files cannot be toggled. A toggle moves the row's whole size in
                    // or out of chosenSize: with 5 MB chosen and a 2 MB rubbish row, clearing the
                    // row gives 3 MB and choosing it again gives 5 MB.
                    case R.id.weixin_rubbish:
                        if (!PreferenceUtil.getBoolean("scan_finish", false)) {
                            ToastUtils.showShort(getString(R.string.scanning_wait));
                            return;
                        }
                        trackEvent("010_.2.0.0_function3");
                        if (rubbishFiles==null || rubbishFiles.size()==0) {
                            return;
                        }
                        weixin_rubbish.setChoose(!weixin_rubbish.getChoose());
                        if (weixin_rubbish.getChoose()) {
                            chosenSize += rubbishSize;
                        } else {
                            chosenSize -= rubbishSize;
                        }
                        tv_now_scanning.setText(getString(R.string.already_choose,formatSize(chosenSize)));
                        break;
                    // Same toggle rule as the rubbish row, applied to the small-program list and
                    // size.
                    case R.id.weixin_small_program:
                        if (!PreferenceUtil.getBoolean("scan_finish", false)) {
                            ToastUtils.showShort(getString(R.string.scanning_wait));
                            return;
                        }
                        trackEvent("011_.2.0.0_function4");
                        if (smallProgramFiles==null || smallProgramFiles.size()==0) {
                            return;
                        }
                        weixin_small_program.setChoose(!weixin_small_program.getChoose());
                        if (weixin_small_program.getChoose()) {
                            chosenSize += smallProgramSize;
                        } else {
                            chosenSize -= smallProgramSize;
                        }
                        tv_now_scanning.setText(getString(R.string.already_choose,formatSize(chosenSize)));
                        break;
                    case R.id.weixin_photo:
                        if (!PreferenceUtil.getBoolean("scan_finish", false)) {
                            ToastUtils.showShort(getString(R.string.scanning_wait));
                            return;
                        }
                        trackEvent("012_.2.0.0_function5");
                        // The "from" preference is written before PhotoActivity starts, and its
                        // result arrives in onActivityResult under request code 1005.
                        Intent intent = new Intent(WeixinActivity.this, PhotoActivity.class);
                        PreferenceUtil.put("from", "weixin_photo");
                        startActivityForResult(intent,1005);
                        break;
                    case R.id.weixin_video:
                        if (!PreferenceUtil.getBoolean("scan_finish", false)) {
                            ToastUtils.showShort(getString(R.string.scanning_wait));
                            return;
                        }
                        trackEvent("013_.2.0.0_function6");
                        // Same flow as the photo row, with "weixin_video" and request code 1006.
                        Intent videoIntent = new Intent(WeixinActivity.this, PhotoActivity.class);
                        PreferenceUtil.put("from", "weixin_video");
                        startActivityForResult(videoIntent,1006);
                        break;
                    case R.id.weixin_file:
                        // Unlike the other rows, the event is tracked before the scan_finish
                        // check, so taps made during the scan are tracked as well; FileActivity
                        // answers under request code 1007.
                        trackEvent("014_.2.0.0_function7");
                        if (!PreferenceUtil.getBoolean("scan_finish", false)) {
                            ToastUtils.showShort(getString(R.string.scanning_wait));
                            return;
                        }
                        Intent fileIntent = new Intent(WeixinActivity.this, FileActivity.class);
                        PreferenceUtil.put("from", "weixin_file");
                        startActivityForResult(fileIntent,1007);
                        break;
                    case R.id.tv_clean_immediately:
                        if (!PreferenceUtil.getBoolean("scan_finish", false)) {
                            ToastUtils.showShort(getString(R.string.scanning_wait));
                            return;
                        }
                        // Only the rubbish and small-program rows are deleted here; the photo,
                        // video and file categories are left alone by delete().
                        delete();
                        break;
                }
            }
        });
    }

    public final void loadAccountDirs(){
        // Collects each folder directly under the Android/data MicroMsg folder whose name is
        // exactly 32 characters long. listFiles returns null when that folder is missing or
        // unreadable, and the loop condition then leaves accountDirs empty.
        accountDirs = new ArrayList<>();
        String microMsgDir = Environment.getExternalStorageDirectory() + "/Android/data/com.tencent.mm/MicroMsg";
        File[] microMsgFiles = new File(microMsgDir).listFiles();
        for (int i = 0;microMsgFiles!=null && i<microMsgFiles.length;i++) {
            if (microMsgFiles[i].getName().length() == 32 && microMsgFiles[i].isDirectory()) {
                accountDirs.add(microMsgFiles[i].getAbsolutePath());
            }
        }
    }

    public final void initScanThreads() {
        // Fresh lists are made before the thread starts, because scanFiles appends to them from
        // the first entry.
        rubbishFiles = new ArrayList<>();
        smallProgramFiles = new ArrayList<>();
        photoPaths = new ArrayList<>();
        videoPaths = new ArrayList<>();
        filePaths = new ArrayList<>();
        // Rows with a non-zero size are preselected, matching scanFiles having already added their
        // bytes to chosenSize, and the clean button is shown. These two rows take their text from
        // CommonUtil.turnSizeKB, the others from formatSize.
        rubbishCallback = () -> {
            weixin_rubbish.setData(WeixinActivity.this, 0, CommonUtil.turnSizeKB(rubbishSize)+"", false);
            if (rubbishSize != 0) {
                weixin_rubbish.setChoose(true);
                tv_clean_immediately.setVisibility(View.VISIBLE);
            }
        };
        smallProgramCallback = () -> {
            weixin_small_program.setData(WeixinActivity.this, 1, CommonUtil.turnSizeKB(smallProgramSize)+"", false);
            if (smallProgramSize != 0) {
                weixin_small_program.setChoose(true);
                tv_clean_immediately.setVisibility(View.VISIBLE);
            }
        };
        // These two refresh only their own row, and only when photoScanReady lets scanPath post
        // messages 3 and 4.
        photoCallback = () -> weixin_photo.setData(WeixinActivity.this, 2, formatSize(photoSize) + "", false);
        videoCallback = () -> weixin_video.setData(WeixinActivity.this, 3, formatSize(videoSize) + "", false);
        // Runs on message 5 after the Download scan. It fills the photo, video and file rows with
        // their final sizes, shows the chosen total and the can-clean panel with the sum of the
        // three reviewable categories, and unlocks the rows.
        finishCallback = () -> {
            weixin_photo.setData(WeixinActivity.this, 2, formatSize(photoSize) + "", false);
            weixin_video.setData(WeixinActivity.this, 3, formatSize(videoSize) + "", false);
            weixin_file.setData(WeixinActivity.this, 4, formatSize(fileSize) + "", false);
            tv_type.setText("可清理");
            tv_now_scanning.setText(getString(R.string.already_choose,formatSize(chosenSize)));
            // The scan thread also sets this flag at its very end, unless its screen was left.
            PreferenceUtil.put("scan_finish", true);
            rtl_can_clean.setVisibility(View.VISIBLE);
            tv_two.setText(formatSize(fileSize + photoSize + videoSize));
        };
        // Called for every visited entry, so the path label and the large total follow the walk as
        // it runs; updateUnitAndFormat also sets the unit label.
        progressCallback = () -> {
            tv_now_scanning.setText(currentPath + "");
            tv_number.setText(updateUnitAndFormat(totalSize) + "");
        };
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Each case first checks inter_wexin; while it is false, as after onDestroy,
                // queued messages change no views.
                switch (msg.what) {
                    case 1:
                        if (!PreferenceUtil.getBoolean("inter_wexin", false)) {
                            return;
                        }
                        if (progressCallback != null) {
                            progressCallback.onProgressUpdated();
                        }
                        break;
                    case 2:
                        if (!PreferenceUtil.getBoolean("inter_wexin", false)) {
                            return;
                        }
                        if (rubbishCallback != null) {
                            rubbishCallback.onRubbishUpdated();
                        }
                        if (smallProgramCallback != null) {
                            smallProgramCallback.onSmallProgramUpdated();
                        }
                        break;
                    case 3:
                        if (!PreferenceUtil.getBoolean("inter_wexin", false)) {
                            return;
                        }
                        if (photoCallback != null) {
                            photoCallback.onPhotoUpdated();
                        }
                        break;
                    case 4:
                        if (!PreferenceUtil.getBoolean("inter_wexin", false)) {
                            return;
                        }
                        if (videoCallback != null) {
                            videoCallback.onVideoUpdated();
                        }
                        break;
                    case 5:
                        if (!PreferenceUtil.getBoolean("inter_wexin", false)) {
                            return;
                        }
                        if (finishCallback != null) {
                            finishCallback.onAllUpdated();
                        }
                        break;
                }
            }
        };
        // Scans folders in a fixed order that the readiness flags rely on: four rubbish folders,
        // then wxacache as small-program cache, then the WeiXin folder and each account folder for
        // images and then audio/video, and last two folders for documents.
        scanThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Clears the flag on the scan thread as well, so the rows stay locked while this
                // thread runs.
                PreferenceUtil.put("scan_finish", false);
                scanPath(Environment.getExternalStorageDirectory() + "/tencent/MicroMsg/xlog", 1);
                scanPath(Environment.getExternalStorageDirectory() + "/tencent/MicroMsg/checkResUpdate", 1);
                scanPath(Environment.getExternalStorageDirectory() + "/Android/data/com.tencent.mm/files/tbslog", 1);
                scanPath(Environment.getExternalStorageDirectory() + "/tencent/MicroMsg/vusericon", 1);
                // The flag switches before wxacache, so its files go to the small-program list and
                // its scan is the first type 1 scan to post message 2.
                inSmallProgramScan = true;
                scanPath(Environment.getExternalStorageDirectory() + "/tencent/MicroMsg/wxacache", 1);
                scanPath(Environment.getExternalStorageDirectory() + "/tencent/MicroMsg/WeiXin", 2);
                scanPath(Environment.getExternalStorageDirectory() + "/tencent/MicroMsg/WeiXin", 3);
                if (accountDirs!=null && accountDirs.size()!=0) {
                    for (int i = 0;i<accountDirs.size();i++) {
                        // Set just before the last account folder, so that folder's two scans post
                        // messages 3 and 4 after all earlier photo and video files are counted.
                        if (i == accountDirs.size() - 1) {
                            photoScanReady = true;
                        }
                        scanPath(accountDirs.get(i), 2);
                        scanPath(accountDirs.get(i), 3);
                    }
                }
                scanPath(Environment.getExternalStorageDirectory() + "/Android/data/com.tencent.mm/MicroMsg", 4);
                // Set after the first type 4 scan, so only the Download scan posts message 5.
                videoScanReady = true;
                scanPath(Environment.getExternalStorageDirectory() + "/tencent/MicroMsg/Download", 4);
                // A scan whose screen was left must not unlock the rows of a later visit.
                if (!WeixinActivity.this.isFinishing()) {
                    PreferenceUtil.put("scan_finish", true);
                }
            }
        });
        scanThread.start();
    }

    /**
     * Uses the same thresholds as formatSize, but writes the unit to tv_unit and returns only the
     * number, so it must run on the main thread. For example, 3,500,000,000 bytes returns 3.50
     * with the GB string.
     */
    public final String updateUnitAndFormat(float size) {//根据大小修改单位
        DecimalFormat df = new DecimalFormat("0.00");
        size = size / 1000;
        if (size > 1000 * 1000) {
            size = size / (1000 * 1000);
            tv_unit.setText("" + getString(R.string.gb));
        } else if (size > 1000) {
            size = size / 1000;
            tv_unit.setText("" + getString(R.string.mb));
        } else {
            tv_unit.setText("KB");
        }
        return df.format(size);
    }

    /**
     * Runs on the scan thread. It scans one folder tree, then posts at most one row message,
     * depending on type and the readiness flags. A finishing activity stops further scans and
     * posts nothing, even for the scan it was in.
     */
    public final void scanPath(final String path, final int type) {
        if (WeixinActivity.this.isFinishing()) {
            return;
        }
        File file = new File(path);
        File[] files = file.listFiles();
        scanFiles(files, type);
        if (WeixinActivity.this.isFinishing()) {
            return;
        }
        // Type 1 maps to what 2, type 2 to 3, type 3 to 4 and type 4 to 5. When the flag for the
        // type is off, the method returns without sending.
        Message msg = handler.obtainMessage();
        switch (type) {
            case 1:
                if (!inSmallProgramScan) {
                    return;
                }
                msg.what = 2;
                break;
            case 2:
                if (!photoScanReady) {
                    return;
                }
                msg.what = 3;
                break;
            case 3:
                if (!photoScanReady) {
                    return;
                }
                msg.what = 4;
                break;
            case 4:
                if (!videoScanReady) {
                    return;
                }
                msg.what = 5;
                break;
            default:
                return;
        }
        handler.sendMessage(msg);
    }

    /**
     * Walks the tree depth-first and adds matching regular files to the size and path list of
     * their type. A null array, from a missing or unreadable folder, is skipped. The walk stops once
     * the screen is left, so an old scan adds nothing to the next visit's static lists.
     */
    public final void scanFiles(File[] files, int type) {
        for (int i = 0;files!=null && i<files.length && !isFinishing();i++) {
            String fileName = files[i].getName();
            // Type 1 counts every regular file whatever its name. The list it joins depends on
            // inSmallProgramScan, and both lists also add to chosenSize.
            if (type == 1) {
                if (files[i].exists() && files[i].isFile()) {
                    // Debug logging only: whether the path lies under one of the four rubbish
                    // folders, then the path itself.
                    Log.e("zhenxiang", "readFile: "+ (files[i].isFile() && files[i].exists()
                            && (files[i].toString().contains("/tencent/MicroMsg/xlog")
                            || files[i].toString().contains("/tencent/MicroMsg/checkResUpdate")
                            || files[i].toString().contains("/Android/data/com.tencent.mm/files/tbslog")
                            || files[i].toString().contains("/tencent/MicroMsg/vusericon")
                    )));
                    Log.e("zhenxiang4", "readFile: "+ files[i].toString());
                    if (!inSmallProgramScan) {
                        rubbishSize += files[i].length();
                        chosenSize += files[i].length();
                        totalSize += files[i].length();
                        rubbishFiles.add(files[i].toString());
                    } else {
                        smallProgramSize += files[i].length();
                        chosenSize += files[i].length();
                        totalSize += files[i].length();
                        smallProgramFiles.add(files[i].toString());
                    }
                }
            } else if ((fileName.contains("_thumb") || fileName.contains("_cover") || fileName.contains(".jpg")
                    || fileName.contains(".png") || fileName.contains(".jpeg") || fileName.contains(".webp")
                    || fileName.contains(".gif")) && type == 2) {
                // Only regular files count, never folders with a matching name. Names are tested
                // with contains rather than an ending check, so a name like a.jpg.bak still
                // matches, and for type 4, .doc also covers .docx.
                if (files[i].exists() && files[i].isFile()) {
                    photoSize += files[i].length();
                    totalSize += files[i].length();
                    photoPaths.add(files[i].toString());
                }
            } else if ((fileName.contains(".mp4") || fileName.contains(".amr")) && type == 3) {
                if (files[i].exists() && files[i].isFile()) {
                    videoSize += files[i].length();
                    totalSize += files[i].length();
                    videoPaths.add(files[i].toString());
                }
            } else if ((fileName.contains(".docx") || fileName.contains(".doc") || fileName.contains(".xls") || fileName.contains(".xlsx") || fileName.contains(".pdf") || fileName.contains(".txt") || fileName.contains(".ppt") || fileName.contains(".PPT") || fileName.contains(".pptx") || fileName.contains(".zip")) && type == 4) {
                if (files[i].exists() && files[i].isFile()) {
                    fileSize += files[i].length();
                    totalSize += files[i].length();
                    filePaths.add(files[i].toString());
                }
            }
            // Every entry, matched or not, posts a progress message. currentPath is written before
            // the send so that the main thread shows this entry.
            Message update = handler.obtainMessage();
            update.what = 1;
            currentPath = files[i].toString();
            handler.sendMessage(update);
            // For type 2, only subfolders whose names contain image, video or emoji are entered,
            // while other types descend into every subfolder. A folder whose reported length is 0
            // is not entered.
            if (type == 2) {
                if (files[i].isDirectory() && files[i].exists() && files[i].length() != 0) {
                    if (files[i].getName().contains("image") || files[i].getName().contains("image2")
                            || files[i].getName().contains("video") || files[i].getName().contains("emoji")) {
                        scanFiles(new File(files[i].getAbsolutePath()).listFiles(), type);
                    }
                }
            } else {
                if (files[i].isDirectory() && files[i].exists() && files[i].length() != 0) {
                    scanFiles(new File(files[i].getAbsolutePath()).listFiles(), type);
                }
            }
        }

    }

    /**
     * Runs synchronously on the main thread. For each chosen row it deletes the listed paths, then
     * moves the row's size out of totalSize and chosenSize and into cleanedSize: with a 3 MB
     * rubbish row chosen and a 2 MB small-program row not chosen, totalSize drops by 3 MB and
     * DeleteActivity receives 3 MB.
     */
    private void delete() {
        if (weixin_rubbish.getChoose()) {
            if (rubbishFiles!=null && rubbishFiles.size()!=0) {
                for (String path:rubbishFiles) {
                    File file = new File(path);
                    if (!file.exists()) {
                        continue;
                    }
                    deleteRecursively(file);
                }
            }
            trackEvent("201");
            cleanedSize += rubbishSize;
            // The list is replaced rather than cleared, so a second delete finds nothing left to
            // remove.
            rubbishFiles = new ArrayList<>();
            totalSize -= rubbishSize;
            tv_number.setText(updateUnitAndFormat(totalSize)+"");
            weixin_rubbish.setChoose(false);
            chosenSize -= rubbishSize;
            rubbishSize = 0;
            tv_now_scanning.setText(getString(R.string.already_choose,formatSize(chosenSize)));
            weixin_rubbish.setData(WeixinActivity.this, 0, formatSize(0) + "", false);
        }
        if (weixin_small_program.getChoose()) {
            if (smallProgramFiles!=null && smallProgramFiles.size()!=0) {
                for (String path:smallProgramFiles) {
                    File file = new File(path);
                    // There is no existence check here; for a missing path, deleteRecursively
                    // returns without deleting, since the path is neither a directory nor
                    // existing.
                    deleteRecursively(file);
                }
            }
            trackEvent("201");
            cleanedSize += smallProgramSize;
            smallProgramFiles = new ArrayList<>();
            totalSize -= smallProgramSize;
            tv_number.setText(updateUnitAndFormat(totalSize)+"");
            weixin_small_program.setChoose(false);
            chosenSize -= smallProgramSize;
            smallProgramSize = 0;
            tv_now_scanning.setText(getString(R.string.already_choose,formatSize(chosenSize)));
            weixin_small_program.setData(WeixinActivity.this, 1, formatSize(0) + "", false);
        }
        // Once the rubbish row is unchosen and both cache sizes are 0, the screen shows the
        // cleaned state, offers the QQ button and hides the clean button.
        if (!weixin_rubbish.getChoose() && !weixin_rubbish.getChoose() && rubbishSize == 0 && smallProgramSize == 0) {
            tv_clean_already.setVisibility(View.VISIBLE);
            rtl_button_inter_qq.setVisibility(View.VISIBLE);
            tv_now_scanning.setText(getString(R.string.already_choose,formatSize(0)));
            tv_clean_immediately.setVisibility(View.GONE);
        }
        // DeleteActivity opens on every call; when nothing was chosen it receives 0, because
        // cleanedSize is reset after each call.
        Intent intent = new Intent(WeixinActivity.this, DeleteActivity.class);
        intent.putExtra("rubbishsize", cleanedSize);
        PreferenceUtil.put("rubbishFrom", "weixin");
        startActivity(intent);
        cleanedSize = 0;
    }

    /**
     * Deletes children before their folder, since File.delete fails on a non-empty directory. A
     * missing non-directory path returns before any delete is attempted.
     */
    public final void deleteRecursively(File rootFile) {
        if (rootFile.isDirectory()) {
            File[] sonFiles = rootFile.listFiles();
            for (int i = 0;i<sonFiles.length;i++) {
                if (i == sonFiles.length) {
                    break;
                }
                deleteRecursively(sonFiles[i]);
            }
        } else {
            if (!rootFile.exists()) {
                return;
            }
        }
        rootFile.delete();
    }

    /**
     * The wave view is sized to the frame as measured at call time, added as its child and then
     * animated.
     */
    public final void initWaveView() {
        int height = flt_wave.getHeight();
        int width = flt_wave.getWidth();
        waveView = new DoubleWaveView(this, width, height );
        FrameLayout.LayoutParams waveLayoutParams = new FrameLayout.LayoutParams(width, height);
        flt_wave.addView( waveView, waveLayoutParams );
        waveView.startWave();
    }

    /**
     * Puts all five rows into their starting state with empty size text. The index passed to
     * setData is the row position, 0 to 4, which the callbacks reuse with the last argument false.
     */
    public final void initItems() {
        weixin_rubbish.setData(WeixinActivity.this, 0, "", true);
        weixin_small_program.setData(WeixinActivity.this, 1, "", true);
        weixin_photo.setData(WeixinActivity.this, 2, "", true);
        weixin_video.setData(WeixinActivity.this, 3, "", true);
        weixin_file.setData(WeixinActivity.this, 4, "", true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 4) {
            if (requestCode == 1005) {
                ArrayList<String> pickedPaths = Constant.photoList;
                Constant.photoList = new ArrayList<>();
                float oldPhotoSize = photoSize;
                photoSize = 0;
                photoPaths = new ArrayList<>();
                if (pickedPaths != null && pickedPaths.size() != 0) {
                    for (String path : pickedPaths) {
                        File file = new File(path);
                        if (!file.exists()) {
                            continue;
                        }
                        photoSize += file.length();
                        photoPaths.add(path);
                    }
                }
                totalSize = totalSize + photoSize - oldPhotoSize;
                tv_number.setText(updateUnitAndFormat(totalSize) + "");
                weixin_photo.setData(WeixinActivity.this, 2, formatSize(photoSize) + "", false);
            } else if (requestCode == 1006) {
                ArrayList<String> pickedPaths = Constant.photoList;
                Constant.photoList = new ArrayList<>();
                float oldVideoSize = videoSize;
                videoSize = 0;
                videoPaths = new ArrayList<>();
                if (pickedPaths != null && pickedPaths.size() != 0) {
                    for (String path : pickedPaths) {
                        File file = new File(path);
                        if (!file.exists()) {
                            continue;
                        }
                        videoSize += file.length();
                        videoPaths.add(path);
                    }
                }
                totalSize = totalSize + videoSize - oldVideoSize;
                tv_number.setText(updateUnitAndFormat(totalSize) + "");
                weixin_video.setData(WeixinActivity.this, 3, formatSize(videoSize) + "", false);
            } else if (requestCode == 1007) {
                ArrayList<String> pickedPaths = Constant.photoList;
                Constant.photoList = new ArrayList<>();
                float oldFileSize = fileSize;
                fileSize = 0;
                filePaths = new ArrayList<>();
                if (pickedPaths != null && pickedPaths.size() != 0) {
                    for (String path : pickedPaths) {
                        File file = new File(path);
                        if (!file.exists()) {
                            continue;
                        }
                        fileSize += file.length();
                        filePaths.add(path);
                    }
                }
                totalSize = totalSize + fileSize - oldFileSize;
                tv_number.setText(updateUnitAndFormat(totalSize) + "");
                weixin_file.setData(WeixinActivity.this, 4, formatSize(fileSize) + "", false);
            }
            // Refreshes the can-clean figure from the three reviewable categories after any of the
            // three results.
            tv_two.setText(formatSize(fileSize + photoSize + videoSize));

        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        PreferenceUtil.put("inter_wexin", false);
        videoPaths = new ArrayList<>();
        photoPaths = new ArrayList<>();
        filePaths = new ArrayList<>();
        Constant.photoList = new ArrayList<>();
    }

    /**
     * Run by the handler on message 2, together with SmallProgramCallback, to refresh both cache
     * rows.
     */
    public interface RubbishCallback {
        void onRubbishUpdated();
    }

    public interface SmallProgramCallback {
        void onSmallProgramUpdated();
    }

    /**
     * Run on message 3, posted from the last account folder's image scan.
     */
    public interface PhotoCallback {
        void onPhotoUpdated();
    }

    /**
     * Run on message 4, posted from the last account folder's audio/video scan.
     */
    public interface VideoCallback {
        void onVideoUpdated();
    }

    /**
     * Run on message 5, posted after the Download scan.
     */
    public interface FinishCallback {
        void onAllUpdated();
    }

    /**
     * Run on message 1, posted for each visited entry.
     */
    public interface ProgressCallback {
        void onProgressUpdated();
    }

}
