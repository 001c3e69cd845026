/*
 * Runs a QQ storage cleanup screen. A background thread walks QQ folder roots under external
 * storage, sums bytes into rubbish, photo, video and document totals, and fills path lists. A
 * Handler turns numbered messages into callbacks that refresh the item rows, the running total and
 * the status line. The document completion stores the scan_finish preference, which the item and
 * clean-now clicks check before acting. Cleaning deletes the selected rubbish paths and opens
 * DeleteActivity. The photo, video and file rows open pickers whose results come back through
 * Constant.photoList and recompute that bucket. A banner ad shows only when ad state, preferences
 * and timing allow.
 */
package com.example.cleanupmasterexpressedition_android.qq;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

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
import com.example.cleanupmasterexpressedition_android.fragment.HomeFragment;
import com.example.cleanupmasterexpressedition_android.qq.view.ViewQQMainItem;
import com.example.cleanupmasterexpressedition_android.util.CommonUtil;
import com.example.cleanupmasterexpressedition_android.util.Constant;
import com.example.cleanupmasterexpressedition_android.util.DialogUtil;
import com.example.cleanupmasterexpressedition_android.video.VideoActivity;
import com.example.cleanupmasterexpressedition_android.view.DoubleWaveView;
import com.example.cleanupmasterexpressedition_android.view.LightningView;
import com.mf7.yci3g.oxas.R;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class QQActivity extends BaseActivity {
    @BindView(R.id.banner_container)
    public ImageView banner_container;
    @BindView(R.id.ll_tips)
    public LinearLayout ll_tips;
    @BindView(R.id.iv_ad_close)
    public ImageView iv_ad_close;
    @BindView(R.id.tv_now_scanning)
    public TextView tv_now_scanning;
    @BindView(R.id.tv_clean_already)
    public TextView tv_clean_already;
    @BindView(R.id.tv_number)
    public TextView tv_number;
    @BindView(R.id.tv_unit)
    public TextView tv_unit;
    @BindView(R.id.rtl_button_inter_video)
    public RelativeLayout rtl_button_inter_video;
    @BindView(R.id.rtl_can_clean)
    public RelativeLayout rtl_can_clean;
    @BindView(R.id.iv_tips)
    public ImageView iv_tips;
    @BindView(R.id.cl_show_ad_over_tips)
    public ConstraintLayout cl_show_ad_over_tips;
    @BindView(R.id.qq_rubbish)
    public ViewQQMainItem qq_rubbish;
    @BindView(R.id.qq_photo)
    public ViewQQMainItem qq_photo;
    @BindView(R.id.qq_video)
    public ViewQQMainItem qq_video;
    @BindView(R.id.qq_file)
    public ViewQQMainItem qq_file;
    @BindView(R.id.tv_clean_immediately)
    public TextView tv_clean_immediately;
    @BindView(R.id.flt_main)
    public FrameLayout flt_main;
    @BindView(R.id.flt_wave)
    public FrameLayout flt_wave;
    @BindView(R.id.tv_type)
    public TextView tv_type;
    @BindView(R.id.tv_two)
    public TextView tv_two;
    @BindView(R.id.lv_light)
    public LightningView lv_light;
    @BindView(R.id.banner_container_chuanshanjia)
    public FrameLayout banner_container_chuanshanjia;
    /**
     * Filled by the scan thread with type 1 matches and replaced by an empty list in delete. The
     * rubbish row can be toggled only while it holds paths.
     */
    public ArrayList<String> rubbishPaths;
    /**
     * Static, so these lists outlive the activity instance. initCallbacks and onActivityResult
     * replace them with new lists, and onDestroy resets all three to empty.
     */
    public static ArrayList<String> imageFiles;
    public static ArrayList<String> videoFiles;
    public static ArrayList<String> documentFiles;
    public RubbishCallback rubbishCallback;
    public PhotoCallback photoCallback;
    public VideoCallback videoCallback;
    public FileCallback fileCallback;
    public DoubleWaveView waveView;
    /**
     * Gates read by scanPath. The video and document completion messages are posted only once
     * these are set, and the scan thread sets them between the first and second root of each type.
     */
    public boolean shortVideoReady = false;
    public boolean qqFileReady = false;
    /**
     * Index 0 is scanned as type 1 (rubbish), 1 as type 2 (photos), 2 as type 3 (videos) and 3 as
     * type 4 (documents). Each is appended to the external storage directory path.
     */
    public String[] scanPaths = {"/Android/data/com.tencent.mobileqq", "/tencent/QQ_Images",
            "/Android/data/com.tencent.mobileqq/Tencent/MobileQQ/shortvideo",
            "/Android/data/com.tencent.mobileqq/Tencent/QQfile_recv"};
    /**
     * Byte counts are summed as long, so every file's bytes count however large the total. These
     * sizes are written on the scan thread and read on the main thread through handler messages.
     */
    public long totalSize = 0;
    public long rubbishSize = 0;
    public long photoSize = 0;
    public long videoSize = 0;
    public long fileSize = 0;
    /**
     * Written by the scan thread just before each progress message, and read by progressCallback
     * when that message is handled.
     */
    public String currentPath;
    public ProgressCallback progressCallback;
    /**
     * Each callback matches one handler message code, is set once in initCallbacks and is invoked
     * only from handleMessage.
     */
    public interface RubbishCallback{
        void onRubbishScanned();
    }
    public interface PhotoCallback{
        void onPhotoScanned();
    }
    public interface VideoCallback{
        void onVideoScanned();
    }
    public interface FileCallback{
        void onFileScanned();
    }
    public interface ProgressCallback{
        void onProgressChanged();
    }
    /**
     * Created in initCallbacks before the scan thread starts, because scanFiles and scanPath call
     * obtainMessage on it.
     */
    public Handler handler;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_q_q;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setSwipeBackEnable(false);
        setBarForWhite();
        initItemViews();
        initClickListeners();
        initCallbacks();
        // Passed banner_container, which showBannerAd hides in every case.
        showBannerAd(banner_container);
        // startWaveAnimation sizes the wave from flt_wave, so it runs from a 200 ms delayed post
        // rather than inline.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startWaveAnimation();
            }
        }, 200);
    }

    public void showBannerAd(ImageView imageView) {
        imageView.setVisibility(View.GONE);
        // Ads must be enabled, the app must not be in review state, and the user must not have
        // closed this screen's ad, which stores false under is_show_qq_ad. If these hold but the
        // timing check fails, neither container's visibility changes.
        if (BFYMethod.isShowAdState() && !BFYMethod.isReviewState() && PreferenceUtil.getBoolean("is_show_qq_ad", true)) {
            // ad_data holds the time that recordAdShown stored in the yyyy.MM.dd.HH.mm pattern.
            // The ad loads only when getGapCountTimeTwo returns false for it.
            if (!CommonUtil.getGapCountTimeTwo(PreferenceUtil.getString("ad_data","")))
            {
                banner_container.setVisibility(View.GONE);
                banner_container_chuanshanjia.setVisibility(View.VISIBLE);
                BFYAdMethod.showBannerAd(this, true, BFYConfig.getAdServer(), CommonUtil.getAdJson(), banner_container_chuanshanjia,bannerAdCallback);
            }

        } else {
            banner_container_chuanshanjia.setVisibility(View.GONE);

        }
    }
    //广告的回调方法
    public BannerAdCallback bannerAdCallback=new BannerAdCallback() {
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
    /**
     * Nonzero only inside delete, between capturing rubbishSize and starting DeleteActivity.
     */
    public float lastCleanSize = 0;
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd.HH.mm");
    /**
     * Treats the input as bytes and divides by 1000 once to get KB. It then picks the unit in
     * decimal (1000-based) steps and prints two decimals. Example: 2,500,000 gives 2500 KB, which
     * is above 1000, so the result is "2.50MB". 1,000,000 gives exactly 1000 KB, which is not
     * above 1000, so the result is "1000.00KB".
     */
    public final String formatSize(float size) {
        DecimalFormat df = new DecimalFormat("0.00");
        size = size / 1000;
        if (size > 1000 * 1000) {
            return df.format(size / (1000 * 1000)) + "GB";
        } else if (size > 1000) {
            return df.format(size / 1000) + "MB";
        } else {
            return df.format(size) + "KB";
        }
    }
    //格式化大小并显示单位
    public final String formatSizeAndShowUnit (float size) {
        DecimalFormat df = new DecimalFormat("0.00");
        size = size / 1000;
        if (size > 1000 * 1000) {
            tv_unit.setText("" + getString(R.string.gb));
            return df.format(size / (1000 * 1000));
        } else if (size > 1000) {
            tv_unit.setText("" + getString(R.string.mb));
            return df.format(size / 1000);
        } else {
            tv_unit.setText("KB");
            return df.format(size);
        }
    }

    /**
     * Indexes 0 to 3 are reused by every later bindItem call for the same row. The size text stays
     * empty until a scan or picker result arrives.
     */
    public final void initItemViews() {
        qq_rubbish.bindItem(this, 0, "", true);
        qq_photo.bindItem(this, 1, "", true);
        qq_video.bindItem(this, 2, "", true);
        qq_file.bindItem(this, 3, "", true);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 3 counts, and any other result leaves every bucket unchanged. Request
        // codes 1005, 1006 and 1007 are the ones the photo, video and file clicks pass to
        // startActivityForResult. An unmatched request code with result 3 still refreshes tv_two
        // below.
        if(resultCode!= 3){
            return;
        }
        ArrayList<String> filepaths;
        switch (requestCode){
            case 1005: //照片
                // Takes the shared result list and puts a new empty one in its place, so a later
                // result does not start from this one.
                filepaths = Constant.photoList;
                Constant.photoList = new ArrayList<>();
                // The bucket is rebuilt from the returned paths that still exist, and only the
                // difference is applied to totalSize. Example: photoSize was 5,000 and the
                // surviving files total 2,000, so totalSize drops by 3,000.
                long oldPhotoSize = photoSize;
                photoSize = 0;
                imageFiles = new ArrayList<>();
                if(filepaths!=null&&filepaths.size()!=0){
                    for (String path : filepaths)
                    {
                        File file = new File(path);
                        if(!file.exists()){
                            continue;
                        }
                        photoSize += file.length();
                        imageFiles.add(path);
                    }
                }
                totalSize = totalSize + photoSize - oldPhotoSize;
                tv_number.setText("" + formatSizeAndShowUnit(totalSize));
                qq_photo.bindItem(this,1,formatSize(photoSize) + "",false);
                break;
            case 1006:  //视频
                // The video result is read from the same Constant.photoList field and cleared the
                // same way.
                filepaths=Constant.photoList;
                Constant.photoList = new ArrayList<>();
               long oldVideoSize= videoSize;
                videoSize = 0;
                videoFiles= new ArrayList<>();
                if(filepaths!=null&&filepaths.size()!=0){
                    for (String path : filepaths)
                    {
                        File file = new File(path);
                        if(!file.exists())
                        {
                            continue;
                        }
                        videoSize+=file.length();
                        videoFiles.add(path);
                    }
                }
                // If the list was null or empty, the bucket becomes 0 and totalSize falls by its
                // whole old size.
                totalSize = totalSize + videoSize - oldVideoSize;
                tv_number.setText(""+formatSizeAndShowUnit(totalSize));
                qq_video.bindItem(this,2,"" + formatSize(videoSize),false);
                break;
            case 1007: //文件
                filepaths=Constant.photoList;
                Constant.photoList = new ArrayList<>();
                long oldFileSize= fileSize;
                fileSize = 0;
                documentFiles=new ArrayList<>();
                if(filepaths!=null&&filepaths.size()!=0){
                    for (String path : filepaths)
                    {
                        File file = new File(path);
                        if(!file.exists())
                        {
                            continue;
                        }
                        fileSize+=file.length();
                        documentFiles.add(path);
                    }
                }
                totalSize = totalSize + fileSize - oldFileSize;
                tv_number.setText(""+formatSizeAndShowUnit(totalSize));
                qq_file.bindItem(this,3,"" + formatSize(fileSize),false);
                break;
        }
        // Shows photo, video and document bytes only, without rubbish. Example: 1,000,000 +
        // 2,000,000 + 0 bytes is 3000 KB, shown as "3.00MB".
        tv_two.setText(formatSize(fileSize+photoSize+videoSize));
    }

    /**
     * Does nothing unless the rubbish item is selected. Each listed path that still exists is
     * deleted, and the return value of delete is not checked. totalSize drops by rubbishSize, which
     * is then 0.
     */
    private void delete()
    {
        if(!qq_rubbish.getChoose())
        {
            return;
        }
        if(rubbishPaths !=null&& rubbishPaths.size()!=0)
        {
            for (String filepath : rubbishPaths)
            {
                File file = new File(filepath);
                if(!file.exists())
                {
                    continue;
                }
                file.delete();
            }
        }
        trackEvent("016_.2.0.0_function9");
        // Saved before rubbishSize is zeroed, because it becomes the float rubbishsize extra for
        // DeleteActivity.
        lastCleanSize = rubbishSize;
        rubbishPaths = new ArrayList<>();
        // The compound assignment updates totalSize before it is formatted. Example: a total of
        // 10,000,000 with rubbish of 4,000,000 leaves 6,000,000, shown as "6.00" with the MB unit.
        tv_number.setText("" + formatSizeAndShowUnit(totalSize -= rubbishSize));
        rubbishSize = 0;
        qq_rubbish.setChoose(false);
        rtl_button_inter_video.setVisibility(View.VISIBLE);
        tv_clean_already.setVisibility(View.VISIBLE);
        // formatSize(0) yields "0.00KB", so the status line and the rubbish row both read zero.
        tv_now_scanning.setText(getString(R.string.already_choose, formatSize(0)));
        tv_clean_immediately.setVisibility(View.GONE);//清理完垃圾，把立即清理去了
        qq_rubbish.bindItem(this, 0, "" + formatSize(0), false);
        Intent intent = new Intent(this, DeleteActivity.class);
        intent.putExtra("rubbishsize", lastCleanSize);
        // Stored before startActivity, so it is already in preferences when DeleteActivity starts.
        PreferenceUtil.put("rubbishFrom", "qq");
        startActivity(intent);
        lastCleanSize = 0;
    }
    public final void initClickListeners() {
        // Eight view ids share one listener, which dispatches on the clicked id.
        setOnClickListeners(new int[]{R.id.iv_ad_close,R.id.rtl_button_inter_video,R.id.iv_back,R.id.qq_rubbish,R.id.qq_photo,
                R.id.qq_video,R.id.qq_file,R.id.tv_clean_immediately}, new ClickCallback() {
            @Override
            public void onClick(View v) {
                // A click that isDoubleClick flags is dropped before any case runs.
                if (isDoubleClick()) {
                    return;
                }
                switch (v.getId()) {
                    case R.id.iv_ad_close:
                        // Stored as false, so showBannerAd skips the ad on later visits as well.
                        PreferenceUtil.put("is_show_qq_ad", false);
                        iv_ad_close.setVisibility(View.GONE);
                        banner_container_chuanshanjia.setVisibility(View.GONE);
                        break;
                    case R.id.iv_back:
                        finish();
                        break;
                    case R.id.tv_clean_immediately:
                        // scan_finish is stored false when the scan thread starts and true only by
                        // the document completion callback. Cleaning and the item rows therefore
                        // wait for the whole scan.
                        if(!PreferenceUtil.getBoolean("scan_finish", false))
                        {
                            ToastUtils.showShort(getString(R.string.scanning_wait));
                            return;
                        }
                        delete();
                        break;
                    case R.id.qq_rubbish:
                        if (!PreferenceUtil.getBoolean("scan_finish", false)) {
                            ToastUtils.showShort(getString(R.string.scanning_wait));
                            return;
                        }
                        if (rubbishPaths != null && rubbishPaths.size() != 0) {
                            // Toggling is allowed only while rubbish paths exist. The status line
                            // then shows rubbishSize when the row is selected and zero otherwise.
                            qq_rubbish.setChoose(!qq_rubbish.getChoose());
                            tv_now_scanning.setText(qq_rubbish.getChoose() ? getString(R.string.already_choose, formatSizeOf(QQActivity.this, rubbishSize)) : getString(R.string.already_choose, formatSizeOf(QQActivity.this, 0)));
                        }
                        break;

                    case R.id.qq_photo:
                        if (!PreferenceUtil.getBoolean("scan_finish", false)) {
                            ToastUtils.showShort(getString(R.string.scanning_wait));
                            return;
                        }
                        trackEvent("017_.2.0.0_function10");
                        Intent intent= new Intent(QQActivity.this, PhotoActivity.class);
                        // The from preference is written before each picker starts. The video row
                        // opens the same PhotoActivity with a different value.
                        PreferenceUtil.put("from", "qq_photo");
                        startActivityForResult(intent,1005);
                        break;
                    case R.id.qq_video:
                        if (!PreferenceUtil.getBoolean("scan_finish", false)) {
                            ToastUtils.showShort(getString(R.string.scanning_wait));
                            return;
                        }

                        trackEvent("018_.2.0.0_function11");
                        Intent videoIntent = new Intent(QQActivity.this, PhotoActivity.class);
                        PreferenceUtil.put("from", "qq_video");
                        startActivityForResult(videoIntent,1006);

                        break;
                    case R.id.qq_file:
                        if (!PreferenceUtil.getBoolean("scan_finish", false)) {
                            ToastUtils.showShort(getString(R.string.scanning_wait));
                            return;
                        }
                        trackEvent("019_.2.0.0_function12");
                        Intent fileIntent = new Intent(QQActivity.this, FileActivity.class);
                        PreferenceUtil.put("from", "qq_file");
                        startActivityForResult(fileIntent,1007);
                        break;
                    case R.id.rtl_button_inter_video:
                        if (BFYMethod.isShowAdState() && !BFYMethod.isReviewState()) {
                            // With ads active, peekCountdown must lie between 0 and 86400 to open
                            // VideoActivity. Example: -1 or 90000 shows the start-task dialog and
                            // breaks before tracking or finishing. A value of 3600 opens
                            // VideoActivity, then the event is tracked and this screen finishes.
                            if (HomeFragment.peekCountdown() < 0 || HomeFragment.peekCountdown() > 86400) {
                                DialogUtil.showStartTaskFirst(QQActivity.this);
                                break;
                            } else {
                                startActivity(new Intent(QQActivity.this, VideoActivity.class));
                            }
                        } else {
                            startActivity(new Intent(QQActivity.this, VideoActivity.class)); }
                        trackEvent("305"); //打点
                        finish();
                        break;
                }
            }
        });
    }
    //记录广告信息
    public void recordAdShown() {
        // Uses the field pattern, which is the value showBannerAd later hands to
        // getGapCountTimeTwo.
        PreferenceUtil.put("ad_data", dateFormat.format(new Date()));
        // 记录广告展示的时间
        Date currentTime = new Date();
        // This local formatter shadows the dateFormat field and writes a second timestamp under
        // time.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String formattedTime = dateFormat.format(currentTime);
        PreferenceUtil.put("time", formattedTime);
        postEvent(2);
        DialogUtil.set_adv(this, false);
    }
    @SuppressLint("HandlerLeak")
    public final void initCallbacks() {
        rubbishPaths = new ArrayList<>();
        imageFiles = new ArrayList<>();
        videoFiles = new ArrayList<>();
        documentFiles = new ArrayList<>();
        //清理垃圾
        rubbishCallback = new RubbishCallback() {
            @Override
            public void onRubbishScanned() {
                qq_rubbish.bindItem(QQActivity.this,0,"" + formatSizeOf(QQActivity.this, getRubbishSize(QQActivity.this)),false);
                // The row is selected and the clean button shown only when some rubbish was found.
                // With 0 bytes, both stay as they were.
                if(getRubbishSize(QQActivity.this)!=0)
                {
                    //清理按钮显示
                    qq_rubbish.setChoose(true);
                    tv_clean_immediately.setVisibility(View.VISIBLE);
                }
            }
        };
        //图片文件
        photoCallback = new PhotoCallback() {
            @Override
            public void onPhotoScanned() {
                qq_photo.bindItem(QQActivity.this,1, "" +formatSizeOf(QQActivity.this, getPhotoSize(QQActivity.this)), false);
            }
        };
        //视频
        videoCallback = new VideoCallback() {
            @Override
            public void onVideoScanned() {
                qq_video.bindItem(QQActivity.this,2,"" + formatSizeOf(QQActivity.this, getVideoSize(QQActivity.this)),false);
            }
        };
        //文件
        fileCallback = new FileCallback() {
            @Override
            public void onFileScanned() {
                qq_file.bindItem(QQActivity.this,3,"" + formatSizeOf(QQActivity.this, getFileSize(QQActivity.this)), false);
                // The document message is the last completion the scan thread posts, so this
                // callback ends the scan. It shows the rubbish size in the status line, stores
                // scan_finish as true and shows the clean area.
                tv_type.setText("可清理");
                tv_now_scanning.setText(getString(R.string.already_choose, formatSizeOf(QQActivity.this, getRubbishSize(QQActivity.this))));
                PreferenceUtil.put("scan_finish",true);
                rtl_can_clean.setVisibility(View.VISIBLE);
                tv_two.setText(formatSizeOf(QQActivity.this, getFileSize(QQActivity.this) + getPhotoSize(QQActivity.this) + getVideoSize(QQActivity.this)));
            }
        };


        progressCallback = new ProgressCallback() {
            @Override
            public void onProgressChanged() {
                tv_now_scanning.setText("" + getCurrentPath(QQActivity.this));
                tv_number.setText("" + formatSizeAndShowUnitOf(QQActivity.this, getTotalSize(QQActivity.this)));
            }
        };

        // Created with no Looper argument, so handleMessage runs on the thread that called
        // initCallbacks. Codes are 1 for progress, 2 for rubbish, 3 for photos, 4 for videos and 5
        // for documents. Each callback is null-checked before it is used.
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg)
            {
                switch (msg.what)
                {
                    case 1:
                        if(getProgressCallback(QQActivity.this) != null){
                            getProgressCallback(QQActivity.this).onProgressChanged();
                        }
                        break;
                    case 2:
                        if(getRubbishCallback(QQActivity.this)!=null)
                        {
                            getRubbishCallback(QQActivity.this).onRubbishScanned();
                        }
                        break;
                    case 3:
                        if(getPhotoCallback(QQActivity.this) != null)
                        {
                            getPhotoCallback(QQActivity.this).onPhotoScanned();
                        }
                        break;
                    case 4:
                        if(getVideoCallback(QQActivity.this) != null)
                        {
                            getVideoCallback(QQActivity.this).onVideoScanned();
                        }
                        break;
                    case 5:
                        if(getFileCallback(QQActivity.this) != null)
                        {
                            getFileCallback(QQActivity.this).onFileScanned();
                        }
                        break;
                }
            }
        };


        //多线程扫描垃圾
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Cleared at the start of the scan, so the click handlers wait until the document
                // callback stores true again.
                PreferenceUtil.put("scan_finish",false);
                scanDirectory(QQActivity.this, Environment.getExternalStorageDirectory() + getScanPaths(QQActivity.this)[0], 1);
                scanDirectory(QQActivity.this, Environment.getExternalStorageDirectory() + getScanPaths(QQActivity.this)[1], 2);
                scanDirectory(QQActivity.this, Environment.getExternalStorageDirectory() + getScanPaths(QQActivity.this)[2], 3);
                // The second video and document roots are literal paths not held in scanPaths, and
                // only their completions reach the UI.
                setShortVideoReady(QQActivity.this, true);
                scanDirectory(QQActivity.this, Environment.getExternalStorageDirectory() + "/tencent/MobileQQ/shortvideo", 3);
                scanDirectory(QQActivity.this, Environment.getExternalStorageDirectory() + getScanPaths(QQActivity.this)[3], 4);
                setQqFileReady(QQActivity.this, true);
                scanDirectory(QQActivity.this, Environment.getExternalStorageDirectory() + "/tencent/QQfile_recv", 4);
            }
        }).start();
    }
    public final void startWaveAnimation(){
        // Before layout both values are 0, so the wave view would get a 0 by 0 size.
        int flt_height = flt_wave.getHeight();
        int flt_width = flt_wave.getWidth();
        waveView = new DoubleWaveView(this, flt_width, flt_height);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(flt_width, flt_height);
        flt_wave.addView(waveView, params);
        waveView.startWave();
    }
    /**
     * Runs on the scan thread and recurses into directories. A null listing ends the loop at once,
     * and so does leaving the screen, so an old scan adds nothing to the next visit's static lists.
     * Type 1 counts only files that pass isCleanablePath. Types 2 to 4 match on a substring of the
     * name, not its suffix, so "a.jpg.tmp" counts as a photo. Every entry, file or directory, sets
     * currentPath and posts a what 1 progress message, so by the time the UI reads currentPath it
     * may already hold a later path.
     */
    public final void scanFiles(File[] filelist, int pathtype){
        for (int index = 0; filelist != null && index < filelist.length && !isFinishing(); ++index)
        {
            Message message;
            String filename = filelist[index].getName();
            // Rubbish is filtered by path, not by name. A type 1 file that fails isCleanablePath
            // skips the else-if chain and is not counted.
            if (pathtype == 1 && filelist[index].exists() && filelist[index].isFile()) {
                if (isCleanablePath(filelist[index].toString())) {
                    // Each matching file adds its length to both its bucket and totalSize, so
                    // totalSize stays the sum of the four buckets.
                    rubbishSize += filelist[index].length();
                    totalSize += filelist[index].length();
                    rubbishPaths.add(filelist[index].toString());
                }
            } else if (filelist[index].exists() && filelist[index].isFile() && (filename.contains(".jpg") || filename.contains(".png") || filename.contains(".jpeg") || filename.contains(".webp") || filename.contains(".gif")) && pathtype == 2) {
                photoSize += filelist[index].length();
                totalSize += filelist[index].length();
                imageFiles.add(filelist[index].toString());
            } else if (filelist[index].exists() && filelist[index].isFile() && filename.contains(".mp4") && pathtype == 3) {
                videoSize += filelist[index].length();
                totalSize += filelist[index].length();
                videoFiles.add(filelist[index].toString());
            } else if (filelist[index].exists() && filelist[index].isFile() && (filename.contains(".docx") || filename.contains(".doc") || filename.contains(".xls") || filename.contains(".xlsx") || filename.contains(".pdf") || filename.contains(".txt") || filename.contains(".ppt") || filename.contains(".PPT") || filename.contains(".pptx") || filename.contains(".zip")) && pathtype == 4) {
                fileSize += filelist[index].length();
                totalSize += filelist[index].length();
                documentFiles.add(filelist[index].toString());
            }
            message = handler.obtainMessage();
            message.what = 1;
            currentPath = filelist[index].toString();
            handler.sendMessage(message);
            // Directories recurse depth-first with the same pathtype, after the directory's own
            // progress message has been sent.
            if (filelist[index].isDirectory()){
                File file = new File(filelist[index].getAbsolutePath());
                File[] filearray = file.listFiles();
                scanFiles(filearray, pathtype);
            }
        }
    }

    /**
     * Scans one root, then posts its completion message. Types 1 and 2 always post (what 2 and 3).
     * Types 3 and 4 post what 4 or 5 only once shortVideoReady or qqFileReady is set. So the first
     * video root and the first file root report nothing, and only the second root of each type
     * triggers its callback. Any other type, or a screen that was left, posts nothing, so an old
     * scan cannot set scan_finish while the next visit still scans.
     */
    public final void scanPath(String path, int pathtype){
        File file = new File(path);
        // A missing root gives a null listing, so that root adds nothing but can still post its
        // completion message.
        File[] fileslist = file.listFiles();
        scanFiles(fileslist, pathtype);
        if (isFinishing()) {
            return;
        }
        Message message = handler.obtainMessage();
        switch (pathtype)
        {
            case 1:
                message.what = 2;
                break;
            case 2:
                message.what = 3;
                break;
            case 3:
                if (!shortVideoReady) return;
                message.what = 4;
                break;
            case 4:
                if (!qqFileReady) return;
                message.what = 5;
                break;
            default:
                return;
        }
        handler.sendMessage(message);
    }

    /**
     * Matches a substring anywhere in the path, so any file below one of these folders counts, at
     * any depth. Example: a file under Android/data/com.tencent.mobileqq/files/tbslog/x/ matches.
     */
    public final boolean isCleanablePath(String path) {
        return path.contains("Android/data/com.tencent.mobileqq/qzone/zip_cache") || path.contains("Android/data/com.tencent.mobileqq/Tencent/TMAssistantSDK/Download/com.tencent.mobileqq") || path.contains("Android/data/com.tencent.mobileqq/files/tbslog") || path.contains("Android/data/com.tencent.mobileqq/cache/tencent/wtlogin") || path.contains("Android/data/com.tencent.mobileqq/tencent/mobileqq/head") || path.contains("Android/data/com.tencent.mobileqq/files/QWallet") || path.contains("Android/data/com.tencent.mobileqq/qzone/imageV2") || path.contains("Android/data/com.tencent.mobileqq/tencent/thumb") || path.contains("Android/data/com.tencent.mobileqq/tencent/photo") || path.contains("Android/data/com.tencent.mobileqq/tencent/qzone/.AppCenterlmgCache") || path.contains("Android/data/com.tencent.mobileqq/tencent/QQfile_RECV/.TbsReaderTempcom") || path.contains("Android/data/com.tencent.mobileqq/tencent/mobileqq/.vipicon") || path.contains("tencetn/blob/mqq") || path.contains("tencetn/MobileQQ/babyQIconRes");
    }

    /**
     * These static accessors take the activity as an argument. The callbacks, the handler and the
     * scan thread read and write fields through them.
     */
    public static RubbishCallback getRubbishCallback(QQActivity qqActivity) {
        return qqActivity.rubbishCallback;
    }

    public static PhotoCallback getPhotoCallback(QQActivity qqActivity) {
        return qqActivity.photoCallback;
    }

    public static VideoCallback getVideoCallback(QQActivity qqActivity) {
        return qqActivity.videoCallback;
    }

    public static FileCallback getFileCallback(QQActivity qqActivity) {
        return qqActivity.fileCallback;
    }

    public static ProgressCallback getProgressCallback(QQActivity qqActivity) {
        return qqActivity.progressCallback;
    }
    public static String[] getScanPaths(QQActivity qqActivity) {
        return qqActivity.scanPaths;
    }
    public static void scanDirectory(QQActivity qqActivity, String path, int pathtype) {
        qqActivity.scanPath(path, pathtype);
    }
    public static void callStartWaveAnimation(QQActivity qqActivity) {
        qqActivity.startWaveAnimation();
    }
    /**
     * Returns the value it was given.
     */
    public static boolean setShortVideoReady(QQActivity qqActivity, boolean ready) {
        qqActivity.shortVideoReady = ready;
        return ready;
    }

    public static boolean setQqFileReady(QQActivity qqActivity, boolean ready) {
        qqActivity.qqFileReady = ready;
        return ready;
    }
    /**
     * Returns float, so the long byte count is widened to float, which keeps 24 bits of precision,
     * before formatting.
     */
    public static float getRubbishSize(QQActivity qqActivity) {
        return qqActivity.rubbishSize;
    }
    public static String formatSizeOf(QQActivity qqActivity, float size) {
        return qqActivity.formatSize(size);
    }
    public static String formatSizeAndShowUnitOf(QQActivity qqActivity, float size) {
        return qqActivity.formatSizeAndShowUnit(size);
    }
    public static float getPhotoSize(QQActivity qqActivity) {
        return qqActivity.photoSize;
    }
    public static float getVideoSize(QQActivity qqActivity) {
        return qqActivity.videoSize;
    }
    public static float getFileSize(QQActivity qqActivity) {
        return qqActivity.fileSize;
    }
    public static float getTotalSize(QQActivity qqActivity) {
        return qqActivity.totalSize;
    }
    public static String getCurrentPath(QQActivity qqActivity) {
        return qqActivity.currentPath;
    }
    /**
     * Returns the live field list itself.
     */
    public static ArrayList getRubbishPaths(QQActivity qqActivity) {
        return qqActivity.rubbishPaths;
    }
    public static void callDeleteRubbish(QQActivity qqActivity) {
        qqActivity.delete();
    }

    /**
     * Resets the static lists and the shared picker result list, so a later visit does not see
     * this visit's paths.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        videoFiles = new ArrayList<>();
        imageFiles=new ArrayList<>();
        documentFiles=new ArrayList<>();
        Constant.photoList = new ArrayList<>();
    }
}
