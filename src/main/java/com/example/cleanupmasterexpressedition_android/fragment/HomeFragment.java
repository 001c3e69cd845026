/*
 * Runs the home screen of a storage cleaner. It shows the remaining storage figure with an
 * animated ring, shows or hides a banner ad and a promotion row from ad state and stored
 * preferences, and routes taps on the clean-up tiles to their activities. Every tile except the ad
 * close button first passes a storage-permission check that can pause the action until the user
 * answers. Server time, fetched by requestTimeStamp, reaches messageHandler as message 170 and
 * starts a per-second Timer that decrements the static videoCountdown; while that countdown lies
 * within 0 to 86400 the video tile stays unlocked. messageHandler must exist before
 * requestTimeStamp or any progress tick, because both post to it.
 */
package com.example.cleanupmasterexpressedition_android.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.bafenyi.zh.bafenyilib.BFYMethod;
import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.bafenyi.zh.bafenyilib.request.BFYRequest;
import com.bafenyi.zh.bafenyilib.request.BFYRequestListener;
import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;
import com.bfy.adlibrary.BFYAdMethod;
import com.bfy.adlibrary.impl.BannerAdCallback;
import com.blankj.utilcode.util.ToastUtils;
import com.example.cleanupmasterexpressedition_android.MainActivity;
import com.example.cleanupmasterexpressedition_android.ScanningActivity;
import com.example.cleanupmasterexpressedition_android.ScanningTwoActivity;
import com.example.cleanupmasterexpressedition_android.base.BaseActivity;
import com.example.cleanupmasterexpressedition_android.file.FileCleanupActivity;
import com.example.cleanupmasterexpressedition_android.qq.QQActivity;
import com.example.cleanupmasterexpressedition_android.software.SoftwareActivity;
import com.example.cleanupmasterexpressedition_android.util.CommonUtil;
import com.example.cleanupmasterexpressedition_android.util.DialogUtil;
import com.example.cleanupmasterexpressedition_android.util.MainUtil;
import com.example.cleanupmasterexpressedition_android.util.MessageEvent;
import com.example.cleanupmasterexpressedition_android.util.OnClickCallBack;
import com.example.cleanupmasterexpressedition_android.video.VideoActivity;
import com.example.cleanupmasterexpressedition_android.view.LightningView;
import com.example.cleanupmasterexpressedition_android.view.ViewMainItem;
import com.example.cleanupmasterexpressedition_android.view.ViewMainItemTwo;
import com.example.cleanupmasterexpressedition_android.weixin.WeixinActivity;
import com.mf7.yci3g.oxas.R;
import com.timqi.sectorprogressview.ColorfulRingProgressView;

import core.util.app.info.AppVersion;
import com.example.cleanupmasterexpressedition_android.base.BaseFragment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class HomeFragment extends BaseFragment {

    /**
     * Ad container given to the ad library; bannerCallback makes it visible when a banner shows.
     */
    @BindView(R.id.banner_container_chuanshanjia)
    public FrameLayout banner_container_chuanshanjia;
    /**
     * Countdown shared across instances: -1 keeps the video tile locked, and a value from 0 to
     * 86400 unlocks it. The Timer thread decrements it once a second.
     */
    public static long videoCountdown;
    /**
     * Set to the current time by refreshAdData.
     */
    public static Date lastActionDate;
    /**
     * Dispatches on msg.what: 200 is a countdown tick, 170 is arriving server time, and any other
     * value is a progress percentage to draw.
     */
    public Handler messageHandler;
    /**
     * Replaced before each new schedule in case 170, because a cancelled Timer cannot take new
     * tasks. onDestroy cancels it.
     */
    public Timer countdownTimer = new Timer();
    public TimerTask countdownTask;
    @BindView(R.id.lv_light)
    public LightningView lv_light;
    @BindView(R.id.progress_view)
    public ColorfulRingProgressView progressView;
    @BindView(R.id.flt_main)
    public FrameLayout flt_main;

    @BindView(R.id.tv_timer)
    public TextView tv_timer;
    @BindView(R.id.tv_home_title)
    public TextView tv_home_title;
    @BindView(R.id.rtl_pro)
    public RelativeLayout rtl_pro;
    @BindView(R.id.tv_main_rubbish)
    public TextView tv_main_rubbish;
    /**
     * Upper bound of the progress animation: the whole-number SD card figure minus the stored
     * "clean_size".
     */
    public int targetProgress = 0;
    /**
     * Compared with the "todey" preference; a match with today's date hides the promotion row.
     */
    public SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
    @BindView(R.id.banner_container)
    public ImageView banner_container;
    @BindView(R.id.ll_tips)
    public LinearLayout ll_tips;
    @BindView(R.id.cl_show_ad_over_tips)
    public ConstraintLayout cl_show_ad_over_tips;
    @BindView(R.id.tv_pro)
    public TextView tv_pro;
    @BindView(R.id.iv_tips)
    public ImageView iv_tips;
    @BindView(R.id.iv_ad_close)
    public ImageView iv_ad_close;
    @BindView(R.id.view_weixin)
    public ViewMainItem view_weixin;
    @BindView(R.id.view_qq)
    public ViewMainItem view_qq;
    @BindView(R.id.view_video)
    public ViewMainItem view_video;
    @BindView(R.id.view_file)
    public ViewMainItemTwo view_file;
    @BindView(R.id.view_software)
    public ViewMainItemTwo view_software;

    /**
     * Parallel to itemTitles. Index 0 to 4 is the WeChat, QQ, video, file and software tile, as
     * setupItems reads them.
     */
    public int[] itemIcons = {
            R.mipmap.icon_weixin,
            R.mipmap.icon_qq,
            R.mipmap.icon_video,
            R.mipmap.icon_file,
            R.mipmap.icon_software
    };
    public int[] itemTitles = {
            R.string.clean_weixin,
            R.string.clean_qq,
            R.string.clean_video,
            R.string.clean_file_main,
            R.string.software_manager
    };
    /**
     * setRandomTitle draws an index from nextInt(4), so this array must keep exactly four entries.
     */
    public int[] tipTitles = {
            R.string.title1,
            R.string.title2,
            R.string.title3,
            R.string.title4
    };
    /**
     * All three are checked one by one and requested together in a single system prompt.
     */
    public String[] requiredPermissions = {
            Manifest.permission.INTERNET,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };
    public BannerAdCallback bannerCallback;
    public CloseActivityReceiver closeActivityReceiver;
    /**
     * Minute-precision stamp stored as "ad_data". CommonUtil.getGapCountTimeTwo reads it back to
     * decide whether the ad and promotion row stay hidden.
     */
    public SimpleDateFormat adDataFormat = new SimpleDateFormat("yyyy.MM.dd.HH.mm");


    /**
     * Stores the value and returns it unchanged.
     */
    public static long setCountdown(long countdown) {
        videoCountdown = countdown;
        return countdown;
    }

    public static long getCountdown() {
        return videoCountdown;
    }

    /**
     * Post-decrement returns the value from before the step: a count of 5 returns 5 and leaves 4.
     */
    public static long decrementCountdown() {
        return videoCountdown--;
    }

    /**
     * Reads the countdown without changing it.
     */
    public static long peekCountdown() {
        return videoCountdown;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    /**
     * Order matters here. The handler is built before requestTimeStamp, so the time result has
     * somewhere to go, and the countdown reset keeps the video locked until that result arrives.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        videoCountdown = -1;
        setupItems();
        setClickListeners();
        initHandlerAndTask();
        setRandomTitle();
        tv_home_title.setText(AppVersion.getTitle());
        //接收广播
        closeActivityReceiver = new CloseActivityReceiver();
        // Listens for the "deep_clean" broadcast; onDestroyView unregisters it.
        IntentFilter deepCleanFilter = new IntentFilter("deep_clean");
        requireActivity().registerReceiver(closeActivityReceiver, deepCleanFilter);
        bannerCallback = new BannerAdCallback() {
            @Override
            public void onHide() {

            }

            // Swaps the placeholder image for the ad container and reveals the close button.
            @Override
            public void onShow() {
                iv_ad_close.setVisibility(View.VISIBLE);
                banner_container.setVisibility(View.GONE);
                banner_container_chuanshanjia.setVisibility(View.VISIBLE);
            }
        };
        // Server time is fetched only in ad mode outside review. Otherwise videoCountdown stays -1
        // and the promotion row is hidden.
        if (BFYMethod.isShowAdState() && !BFYMethod.isReviewState()) {
            requestTimeStamp();
        } else {
            rtl_pro.setVisibility(View.GONE);
        }
        updateBannerAd(banner_container);
        new Handler().postDelayed(() -> onStartDelayedTask(), 200);

        createEventBus(new BaseFragment.EventListener() {
            @Override
            public void onMessageEvent(MessageEvent messageEvent) {
                // Event 2 hides the close button, the ad container and the promotion row together.
                if (messageEvent.getMessage() == 2) {
                    iv_ad_close.setVisibility(View.GONE);
                    banner_container_chuanshanjia.setVisibility(View.GONE);
                    rtl_pro.setVisibility(View.GONE);
                }
                if (messageEvent.getMessage() == 5) {
                    // Message 5 recomputes the remaining size: the SD card figure after
                    // toWholeNumber minus "clean_size". For example, 900 and 300 give 600, which is
                    // shown and becomes the progress target.
                    if (!isAdded()) {
                        return;
                    }
                    tv_main_rubbish.setText(String.valueOf(Integer.valueOf(CommonUtil.toWholeNumber(MainUtil.readSDCard())) - PreferenceUtil.getInt("clean_size", 0)));
                    targetProgress = Integer.valueOf(CommonUtil.toWholeNumber(MainUtil.readSDCard())) - PreferenceUtil.getInt("clean_size", 0);
                }
            }
        });
        // These three checks can only hide the promotion row; initHandlerAndTask is where it is
        // made visible.
        if (PreferenceUtil.getString("todey", "").equals(dayFormat.format(new Date()))) {
            rtl_pro.setVisibility(View.GONE);
        }
        if (!BFYMethod.isShowAdState() || BFYMethod.isReviewState()) {
            rtl_pro.setVisibility(View.GONE);
        }
        if (CommonUtil.getGapCountTimeTwo(PreferenceUtil.getString("ad_data", ""))) {
            rtl_pro.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the placeholder first. A banner is requested only in ad mode, outside review, while
     * the user has not closed it and getGapCountTimeTwo returns false. The parameter shadows the
     * field of the same name.
     */
    public void updateBannerAd(ImageView banner_container) {
        banner_container.setVisibility(View.GONE);
        if (BFYMethod.isShowAdState() && !BFYMethod.isReviewState() && PreferenceUtil.getBoolean("is_show_home_ad", true)) {
            if (!CommonUtil.getGapCountTimeTwo(PreferenceUtil.getString("ad_data", ""))) {
                BFYAdMethod.showBannerAd(requireActivity(), true, BFYConfig.getAdServer(), CommonUtil.getAdJson(), banner_container_chuanshanjia, bannerCallback);
            }
        } else {
            banner_container.setVisibility(View.GONE);
            banner_container_chuanshanjia.setVisibility(View.GONE);
        }
    }

    /**
     * Posts an empty message whose what carries the value, after 25 ms.
     */
    public final void scheduleTick(int message) {
        messageHandler.sendEmptyMessageDelayed(message, 25);
    }

    /**
     * Sets the scan flags and clears the static total before launching, so the next screen starts
     * counting from zero.
     */
    public final void startScanningTwo() {
        PreferenceUtil.put("isInScanning", true);
        PreferenceUtil.put("first_into_scan", true);
        PreferenceUtil.put("clean_all", false);
        ScanningTwoActivity.totalCleanSize = 0;
        reportEvent("004_.2.0.0_ad4");
        startActivity(new Intent(requireActivity(), ScanningTwoActivity.class));
    }

    /**
     * Chains one tick per 25 ms up to the target. A target of 600 takes 600 further ticks, about
     * 15 seconds.
     */
    public final void scheduleProgressTick(int currentProgress) {
        if (currentProgress < targetProgress) {
            messageHandler.sendEmptyMessageDelayed(currentProgress + 1, 25);
        }
    }

    /**
     * Uses the same ad, review, ad_data and today's-date conditions as the promotion row. When all
     * pass it opens ScanningTwoActivity with clean_all false; otherwise it opens ScanningActivity
     * with clean_all true.
     */
    public final void startScanFlow() {
        PreferenceUtil.put("isInScanning", true);
        PreferenceUtil.put("first_into_scan", true);
        reportEvent("008_.2.0.0_function1");
        if (BFYMethod.isShowAdState() && !BFYMethod.isReviewState() && !CommonUtil.getGapCountTimeTwo(PreferenceUtil.getString("ad_data", "")) && !PreferenceUtil.getString("todey", "").equals(dayFormat.format(new Date())) ) {
            PreferenceUtil.put("clean_all", false);
            ScanningTwoActivity.totalCleanSize = 0;
            startActivity(new Intent(requireActivity(), ScanningTwoActivity.class));
        } else {
            ScanningTwoActivity.totalCleanSize = 0;
            startScanningActivity();
        }
    }

    /**
     * Returns true only when every permission is held. At the first missing one it installs the
     * result listener, shows the explanation dialog and returns false, so the caller stops. The
     * listener resumes the action once the grant arrives; codes 51 to 57 name the action.
     */
    public final boolean requestPermissionsFor(final int requestCode) {
        for (String permission : requiredPermissions) {
            boolean granted = ContextCompat.checkSelfPermission(requireActivity(), permission) == PackageManager.PERMISSION_GRANTED;
            if (!granted) {
                setPermissionListener();
                DialogUtil.setPermission((BaseActivity) requireActivity(), requestCode, new OnClickCallBack() {
                    @Override
                    public void OnConfirm() {
                        ActivityCompat.requestPermissions(requireActivity(), requiredPermissions, requestCode);
                    }

                    @Override
                    public void OnRejection() {
                    }
                });
                return false;
            }
        }
        return true;
    }

    /**
     * Replaces the activity's single result listener each time, so only the most recent request's
     * handling applies.
     */
    public final void setPermissionListener() {
        ((BaseActivity) requireActivity()).permissionsLinsten = (requestCode, permissions, grantResults) -> {
            // Every requested entry must be granted; the first, INTERNET, always is.
            boolean granted = grantResults.length != 0 && grantResults != null;
            // Folds every result with AND, so a single denial fails the whole request.
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            if (!granted) {
                ToastUtils.showShort("扫描文件需要存储权限！");
                return;
            }
            // Codes 51 to 56 resume the tile that asked. Any other code, including 57 from the
            // promotion row, goes to startScanningTwo.
            if (requestCode == 51) {
                reportEvent("011_.2.0.0_function2");
                startActivity(new Intent(requireActivity(), WeixinActivity.class));
            } else if (requestCode == 52) {
                reportEvent("017_.2.0.0_function8");
                startActivity(new Intent(requireActivity(), QQActivity.class));
            } else if (requestCode == 53) {
                openVideo();
            } else if (requestCode == 54) {
                startActivity(new Intent(requireActivity(), FileCleanupActivity.class));
            } else if (requestCode == 55) {
                reportEvent("027_.2.0.0_function18");
                checkUsageAccess();
            } else if (requestCode == 56) {
                startScanFlow();
            } else {
                startScanningTwo();
            }
        };
    }

    /**
     * In ad mode the video opens only while the countdown lies within 0 to 86400. With -1 or an
     * out-of-range value it shows the start-task dialog instead.
     */
    public final void openVideo() {
        if (BFYMethod.isShowAdState() && !BFYMethod.isReviewState()) {
            if (videoCountdown < 0 || videoCountdown > 86400L) {
                DialogUtil.showStartTaskFirst(requireActivity());
            } else {
                reportEvent("112");
                startActivity(new Intent(requireActivity(), VideoActivity.class));
            }
        } else {
            reportEvent("112");
            startActivity(new Intent(requireActivity(), VideoActivity.class));
        }
    }

    /**
     * On API 19 and above it checks the usage-stats app-op and opens SoftwareActivity when the op
     * is allowed. If not, it shows a dialog that sends the user to system settings with request
     * code 1, and onActivityResult handles the return. Below API 19 it returns true without
     * opening anything.
     */
    public final boolean checkUsageAccess() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            boolean isGranted;
            AppOpsManager appOpsManager = (AppOpsManager) requireActivity().getSystemService(Context.APP_OPS_SERVICE);
            isGranted = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), requireActivity().getPackageName()) == AppOpsManager.MODE_ALLOWED;
            if (!isGranted) {
                DialogUtil.setPermission((BaseActivity) requireActivity(), 3, new OnClickCallBack() {
                    @Override
                    public void OnConfirm() {
                        PreferenceUtil.put("banAd", true);
                        Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
                        startActivityForResult(intent, 1);
                    }

                    @Override
                    public void OnRejection() {

                    }
                });
                return false;
            }
            startActivity(new Intent(requireActivity(), SoftwareActivity.class));
        }
        return true;
    }

    public final void startScanningActivity() {
        PreferenceUtil.put("clean_all", true);
        startActivity(new Intent(requireActivity(), ScanningActivity.class));
    }

    public final void setClickListeners() {
        setClickListener(new int[]{R.id.iv_ad_close, R.id.rtl_pro, R.id.view_weixin, R.id.view_qq, R.id.view_video, R.id.view_file, R.id.view_software, R.id.tv_pro, R.id.tv_cleanup}, new BaseFragment.ClickListener() {
            @Override
            public void onClick(View view) {
                // Repeated fast taps are dropped before any permission or navigation work.
                if (isFastClick()) return;
                switch (view.getId()) {
                    case R.id.iv_ad_close:
                        // Persisting false makes updateBannerAd skip the banner from then on.
                        PreferenceUtil.put("is_show_home_ad", false);
                        iv_ad_close.setVisibility(View.GONE);
                        banner_container_chuanshanjia.setVisibility(View.GONE);
                        break;
                    case R.id.rtl_pro:
                    case R.id.tv_pro:
                        if (!requestPermissionsFor(57)) return;
                        startScanningTwo();
                        break;
                    case R.id.view_weixin:
                        if (!requestPermissionsFor(51)) {
                            return;
                        }
                        reportEvent("009_.2.0.0_function2");
                        startActivity(new Intent(requireActivity(), WeixinActivity.class));
                        break;
                    case R.id.view_qq:
                        if (!requestPermissionsFor(52)) {
                            return;
                        }
                        reportEvent("015_.2.0.0_function8");
                        startActivity(new Intent(requireActivity(), QQActivity.class));
                        break;
                    case R.id.view_video:
                        // Set before the permission check, so it is stored even when the dialog
                        // interrupts the tap.
                        PreferenceUtil.put("video_from_title", false);
                        if (!requestPermissionsFor(53)) {
                            return;
                        }
                        openVideo();
                        break;
                    case R.id.view_file:
                        if (!requestPermissionsFor(54)) return;
                        reportEvent("020_.2.0.0_function13");
                        startActivity(new Intent(requireActivity(), FileCleanupActivity.class));
                        break;
                    case R.id.view_software:
                        if (!requestPermissionsFor(55)) return;
                        reportEvent("025_.2.0.0_function18");
                        checkUsageAccess();
                        break;
                    case R.id.tv_cleanup:
                        if (!requestPermissionsFor(56)) return;
                        startScanFlow();
                        break;
                }
            }
        });

    }

    /**
     * Stamps "ad_data" and "time" with the current moment; "time" becomes the start of the 24-hour
     * window that case 170 computes. Requesting server time then restarts the countdown. Returns
     * early when detached, since it uses requireActivity.
     */
    public void refreshAdData() {
        if (!isAdded()) {
            return;
        }
        PreferenceUtil.put("ad_data", adDataFormat.format(new Date()));
        lastActionDate = new Date();
        PreferenceUtil.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(lastActionDate));
        requestTimeStamp();
        DialogUtil.set_adv((BaseActivity) requireActivity(), true);
    }

    /**
     * Clears the ring and starts the chain at 0; each tick then schedules the next.
     */
    public final void resetProgressBar() {
        progressView.setPercent(0f);
        scheduleTick(0);
    }

    /**
     * nextInt(4) yields 0 to 3.
     */
    public final void setRandomTitle() {
        int randomIndex = new Random().nextInt(4);
        tv_pro.setText(tipTitles[randomIndex]);
    }

    /**
     * Runs from initView, onResume and the broadcast receiver. Each run builds a fresh handler and
     * TimerTask, recomputes the storage figure and target, and decides whether the promotion row
     * is shown.
     */
    @SuppressLint("HandlerLeak")
    public final void initHandlerAndTask() {
        messageHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Timer ticks and network callbacks can arrive after the fragment detaches, so
                // those messages are dropped.
                if (!isAdded()) {
                    return;
                }
                int message = msg.what;
                switch (message) {
                    case 200:
                        // When the count drops below zero, the timer is stopped and the lock icon
                        // is restored. The tips are updated only in ad mode outside review, or,
                        // while counting, only when "video_equal_0" is set.
                        boolean isCountdownElapsed = getCountdown() < 0;
                        if (isCountdownElapsed) {
                            countdownTimer.cancel();
                            view_video.setLock(R.mipmap.icon_lock);
                            ViewMainItem.enabled = true;
                            if (!BFYMethod.isShowAdState() || BFYMethod.isReviewState()) return;
                        } else {
                            ViewMainItem.enabled = false;
                            if (!PreferenceUtil.getBoolean("video_equal_0", false)) return;
                        }
                        view_video.setTipsVisibility(isCountdownElapsed);
                        break;
                    // If the stored "time" is empty, the countdown stays -1. Otherwise it is 86400
                    // minus getDistanceTimemin between the stored time and this time. A result of
                    // 100 gives 86300, which is in range, so the tile unlocks and ticking starts;
                    // a result above 86400 gives a negative count, which keeps it locked.
                    case 170:
                        String time = msg.getData().getString("date");
                        setCountdown(-1);
                        if (PreferenceUtil.getString("time", "").equals("")) {
                            return;
                        }
                        setCountdown(86400L - CommonUtil.getDistanceTimemin(PreferenceUtil.getString("time", ""), time));
                        if (getCountdown() >= 0 && getCountdown() <= 86400L) {
                            view_video.setLock(R.mipmap.icon_not_lock);
                            countdownTimer.cancel();
                            countdownTimer = new Timer();
                            // First tick after 1000 ms, then one every 1000 ms.
                            countdownTimer.schedule(countdownTask, 1000, 1000);
                        }
                        break;
                    default:
                        // The ring animates only while the first page is current. On other pages
                        // the chain ends because no next tick is scheduled.
                        if (MainActivity.currentPage == 0) {
                            progressView.setPercent(message);
                            scheduleProgressTick(msg.what);
                            tv_main_rubbish.setText(message + "");
                        }
                }
            }
        };
        // Runs on the Timer thread; it posts message 200 so the views are touched only on the main
        // thread.
        countdownTask = new TimerTask() {
            @Override
            public void run() {
                decrementCountdown();
                Message msg = new Message();
                msg.what = 200;
                messageHandler.sendMessage(msg);
            }
        };
        // Integer.valueOf throws if toWholeNumber returns text that is not an integer.
        tv_main_rubbish.setText(String.valueOf(Integer.valueOf(CommonUtil.toWholeNumber(MainUtil.readSDCard())) - PreferenceUtil.getInt("clean_size", 0)));
        targetProgress = Integer.valueOf(CommonUtil.toWholeNumber(MainUtil.readSDCard())) - PreferenceUtil.getInt("clean_size", 0);
        // The row is visible only when ads are on, review is off, "todey" is not today and
        // getGapCountTimeTwo returns false.
        if (!BFYMethod.isShowAdState() || BFYMethod.isReviewState() || PreferenceUtil.getString("todey", "").equals(dayFormat.format(new Date())) || CommonUtil.getGapCountTimeTwo(PreferenceUtil.getString("ad_data", ""))) {
            rtl_pro.setVisibility(View.GONE);
        } else {
            rtl_pro.setVisibility(View.VISIBLE);
        }
    }

    public final void onStartDelayedTask() {
    }

    /**
     * The three large tiles get their array index, two flags and a background. The two small tiles
     * get a title, a subtitle and an icon. The video lock icon is shown only in ad mode outside
     * review.
     */
    public final void setupItems() {
        view_weixin.bind(requireActivity(), itemIcons[0], itemTitles[0], true, false, 0, R.mipmap.background_weixin_item);
        view_qq.bind(requireActivity(), itemIcons[1], itemTitles[1], false, false, 1, R.mipmap.background_qq_item);
        view_video.bind(requireActivity(), itemIcons[2], itemTitles[2], false, true, 2, R.mipmap.background_video_item);
        view_file.bind(requireActivity(), itemTitles[3], getString(R.string.celanup_to_space), itemIcons[3]);
        view_software.bind(requireActivity(), itemTitles[4], getString(R.string.software_tips), itemIcons[4]);
        if (BFYMethod.isShowAdState() && !BFYMethod.isReviewState()) {
            view_video.setLockVisibility(true);
        } else {
            view_video.setLockVisibility(false);
        }
    }


    /**
     * Request code 1 returns from the usage-access settings screen. The app-op is checked again:
     * if granted, SoftwareActivity opens; if not, a toast asks the user to enable it.
     */
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            boolean isGranted;
            AppOpsManager appOpsManager = (AppOpsManager) requireActivity().getSystemService(Context.APP_OPS_SERVICE);
            isGranted = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), requireActivity().getPackageName()) == AppOpsManager.MODE_ALLOWED;
            if (!isGranted) {
                Toast.makeText(requireActivity(), "请开启该权限", Toast.LENGTH_SHORT).show();
            } else {
                startActivity(new Intent(requireActivity(), SoftwareActivity.class));
            }
        }
    }

    /**
     * On "deep_clean" it rebuilds the handler, task and figures, then hides the video tips when
     * "video_equal_0" is set.
     */
    public class CloseActivityReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            initHandlerAndTask();
            if (PreferenceUtil.getBoolean("video_equal_0", false)) {
                view_video.setTipsVisibility(false);
            }
        }
    }

    /**
     * Cancelling the timer stops the task from decrementing and posting after the fragment is
     * gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        countdownTimer.cancel();
        BFYAdMethod.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Registered per view in initView.
        requireActivity().unregisterReceiver(closeActivityReceiver);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Rebuilding here refreshes the storage figure and the promotion row after returning from a
     * cleaning screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        initHandlerAndTask();
    }

    /**
     * Falls back to local time when the request fails. Either way the time is formatted with the
     * same pattern as the "time" preference, so case 170 can compare the two, and is posted as
     * message 170.
     */
    public final void requestTimeStamp() {
        BFYRequest.getTimeStamp(new BFYRequestListener.TimeStampResult() {
            @Override
            public void onResult(boolean isSuccess, String time) {
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                if (isSuccess) {
                    Date date = CommonUtil.StringToDate(time);
                    time = df.format(date);
                } else {
                    Date date = new Date();
                    time = df.format(date);
                }
                Message msg = new Message();
                Bundle data = new Bundle();
                data.putString("date", time);
                msg.setData(data);
                msg.what = 170;
                messageHandler.sendMessage(msg);
            }
        });
    }

    /**
     * When the page becomes visible, the ring restarts from 0 after 200 ms.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    resetProgressBar();
                }
            }, 200);
        }
    }
}
