/*
 * Builds the app's modal dialogs with AnyLayer: permission explanations that appear once per
 * caller key, an ad prompt that opens the video screen, an update prompt, and a chain of task
 * dialogs that each pay out only after a rewarded video ad. The task chain starts at
 * showStartTaskFirst and moves through showRemoveAd, showTaskSecondDialog and showTaskThreeDialog
 * to getRewardResult. Closing a task dialog early leads instead to showFirstResultDialog or
 * showSecondResultDialog. All state is static and shared by every call: countDownTimer holds
 * whichever auto-claim or ad-fallback timer was created last, isAnylayer blocks a second
 * permission dialog, and tryCount2 counts ad fallbacks. Six of the eleven methods return early
 * when the activity is finishing.
 */
package com.example.cleanupmasterexpressedition_android.util;

import android.animation.Animator;
import android.app.Activity;
import android.content.Intent;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bafenyi.zh.bafenyilib.BFYMethod;
import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;
import com.bfy.adlibrary.BFYAdMethod;
import com.bfy.adlibrary.impl.RewardVideoAdCallBack;
import com.blankj.utilcode.util.ToastUtils;
import com.example.cleanupmasterexpressedition_android.MainActivity;
import com.example.cleanupmasterexpressedition_android.base.BaseActivity;
import com.example.cleanupmasterexpressedition_android.qq.QQActivity;
import com.example.cleanupmasterexpressedition_android.video.VideoActivity;
import com.mf7.yci3g.oxas.R;

import per.goweii.anylayer.AnimHelper;
import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.LayerManager;

public class DialogUtil {

    /**
     * Holds only the most recently created timer, whether it is a 5 s auto-claim countdown from a
     * task dialog or a 4 s ad fallback from a reward-ad method. Button handlers cancel whatever it
     * holds at tap time, so a handler may cancel a timer that a different dialog or ad request
     * created.
     */
    public static CountDownTimer countDownTimer;
    /**
     * True from the moment setPermission builds its dialog until that dialog starts dismissing.
     * While it is true, further setPermission calls return without showing anything, so two
     * explanation dialogs never stack.
     */
    public static boolean isAnylayer = false;
    /**
     * Reset to false before each reward-ad request and set to true once the ad SDK reports that
     * the video is showing.
     */
    public static boolean mIsShowAd2;
    /**
     * Is 0 or 1. It becomes 1 after a 4 s ad timeout that only showed an error. It goes back to 0
     * when the next timeout grants the reward anyway, or when a fully watched ad is closed.
     */
    public static int tryCount2 = 0;

    /**
     * Final step of the task chain. It hands the reward to the screen that started the chain. Only
     * MainActivity and QQActivity react; for any other activity type the call does nothing.
     */
    public static void getRewardResult(Activity activity) {
        if (activity.isFinishing()) return;

        // instanceof dispatch, so a new screen that should receive the reward needs its own branch
        // here.
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).refreshHome();
        } else if (activity instanceof QQActivity) {
            ((QQActivity) activity).recordAdShown();
        }

    }

    /**
     * Shows an explanation dialog for the permission kind given by inter, at most once per caller
     * key, and reports the user's choice through onClickCallBack. Keys 0, 2, 3, 4 and 51 to 57
     * each map to their own preference flag. After either button has been tapped once, a later
     * call with the same key only shows a short toast pointing to system settings and never calls
     * the callback. Any other inter value has no flag, so its dialog shows again on every call.
     */
    public static void setPermission(BaseActivity activity, int inter, OnClickCallBack onClickCallBack) {
        // Keys 2 and 3 share the same usage-access text but use separate flags, so each caller is
        // asked once on its own. The same holds for the storage keys 51 to 57.
        switch (inter) {
            case 0:
                if (PreferenceUtil.getBoolean("is_splash_phone", false)) {
                    ToastUtils.showShort("请到系统设置中开启存储权限！");
                    return;
                }
                break;
            case 2:
                if (PreferenceUtil.getBoolean("is_Shard_Activity", false)) {
                    ToastUtils.showShort("请到系统设置中开启允许访问应用使用情况权限！");
                    return;
                }
                break;
            case 3:
                if (PreferenceUtil.getBoolean("is_Shard_Activity1", false)) {
                    ToastUtils.showShort("请到系统设置中开启允许访问应用使用情况权限！");
                    return;
                }
                break;
            case 4:
                if (PreferenceUtil.getBoolean("apk_permission", false)) {
                    ToastUtils.showShort("请到系统设置中开启安装权限！");
                    return;
                }
                break;
            case 51:
                if (PreferenceUtil.getBoolean("is_home_location", false)) {
                    ToastUtils.showShort("请到系统设置中开启存储权限！");
                    return;
                }
                break;
            case 52:
                if (PreferenceUtil.getBoolean("is_SettingFragment", false)) {
                    ToastUtils.showShort("请到系统设置中开启存储权限！");
                    return;
                }
                break;
            case 53:
                if (PreferenceUtil.getBoolean("is_WallPaperActivity", false)) {
                    ToastUtils.showShort("请到系统设置中开启存储权限！");
                    return;
                }
                break;
            case 54:
                if (PreferenceUtil.getBoolean("CutDiagramFragment", false)) {
                    ToastUtils.showShort("请到系统设置中开启存储权限！");
                    return;
                }
                break;
            case 55:
                if (PreferenceUtil.getBoolean("CropActivity", false)) {
                    ToastUtils.showShort("请到系统设置中开启存储权限！");
                    return;
                }
                break;
            case 56:
                if (PreferenceUtil.getBoolean("CutDiagramFragment1", false)) {
                    ToastUtils.showShort("请到系统设置中开启存储权限！");
                    return;
                }
                break;
            case 57:
                if (PreferenceUtil.getBoolean("CropActivity1", false)) {
                    ToastUtils.showShort("请到系统设置中开启存储权限！");
                    return;
                }
                break;
        }
        // Checked after the flag test, so a repeated key still gets its toast even while another
        // explanation dialog is open.
        if (isAnylayer) return;
        isAnylayer = true;
        AnyLayer layer = AnyLayer.with(activity);
        layer.contentView(R.layout.dialog_permission2);
        // Neither an outside tap nor the back key can close the dialog. The user must pick one of
        // the two buttons, which is what lets each button's flag write mark the question as
        // answered.
        layer.cancelableOnTouchOutside(false);
        layer.cancelableOnClickKeyBack(false);
        layer.backgroundColorInt(activity.getResources().getColor(R.color.color_000000_80));
        layer.gravity(Gravity.CENTER);
        // The flag is cleared in both dismiss stages, so it is already false during the
        // out-animation. A new call made while the old dialog is still fading out can therefore
        // show a second dialog.
        layer.onLayerDismissListener(new LayerManager.OnLayerDismissListener() {
            @Override
            public void onDismissing(AnyLayer anyLayer) {
                isAnylayer = false;
            }

            @Override
            public void onDismissed(AnyLayer anyLayer) {
                isAnylayer = false;
            }
        });
        layer.contentAnim(new LayerManager.IAnim() {
            @Override
            public Animator inAnim(View target) {
                return AnimHelper.createZoomAlphaInAnim(target);
            }

            @Override
            public Animator outAnim(View target) {
                return AnimHelper.createZoomAlphaOutAnim(target);
            }
        });
        // Picks the body text by inter. 0 gets storage plus phone-state text, 2 or 3 get
        // usage-access text, 4 gets install-source text and 5 gets image-picking storage text.
        // Every other value, including all of 51 to 57, falls through to the final file-scanning
        // storage text. For example, 53 fails the 0, 2 or 3, 4 and 5 tests and shows the last
        // string.
        layer.bindData(contentLayer -> {
            ((TextView) contentLayer.getView(R.id.tvContent)).setText(inter == 0 ? "存储权限：用于图片存储及上传、个人设置信息缓存读写、系统及日志文件创建。如您拒绝授权，一些必要的信息与文件将无法在设备上保存，您的使用体验将显著降低，但这不影响您继续使用。\n\n读取电话状态权限：用于综合判断检测及防范安全事件、诈骗检测、存档和备份。将会读取您的个人常用设备信息（IMEI/Mac/android ID/IDFA/OPENUDID/GUID/SIM 卡 IMSI 信息/设备硬件序列号/已安装应用列表）；如您拒绝授权，检测出存在或疑似存在安全风险时，我们无法使用相关信息进行安全验证与风险排除，但这不影响您的继续使用；\n"
                    : inter == 2 || inter == 3 ? "允许访问应用使用情况：获取统计软件数据以便于您直观的了解各软件的使用情况！"
                    : inter == 4 ? "安装权限：需要打开允许来自此来源，请去设置中开启此权限"
                    : inter == 5 ? "存储权限：用于选取本地图片！"
                    : "存储权限：用于扫描本地文件，以便于清理和进行下一步操作！");
        });

        // Confirm button. The callback and the dismiss run before the flag write, and the flag
        // write happens even if the callback throws nothing back to stop it.
        layer.onClick(new LayerManager.OnLayerClickListener() {
            @Override
            public void onClick(AnyLayer anyLayer, View v) {
                // Ignores a tap that BaseActivity counts as a double click. Without this check,
                // the callback could fire twice for one dialog.
                if (BaseActivity.isDoubleClick()) {
                    return;
                }
                onClickCallBack.OnConfirm();
                anyLayer.dismiss();
                // Maps inter back to the same preference key that the first switch reads. The two
                // switches must list identical keys, or a dialog would keep reappearing or stay
                // hidden for good.
                String flagKey = "";
                switch (inter) {
                    case 0:
                        // Only key 0 also clears isFirst_show, and it does so whichever button is
                        // tapped.
                        PreferenceUtil.put("isFirst_show", false);
                        flagKey = "is_splash_phone";
                        break;
                    case 2:
                        flagKey = "is_Shard_Activity";
                        break;
                    case 3:
                        flagKey = "is_Shard_Activity1";
                        break;
                    case 4:
                        flagKey = "apk_permission";
                        break;
                    case 51:
                        flagKey = "is_home_location";
                        break;
                    case 52:
                        flagKey = "is_SettingFragment";
                        break;
                    case 53:
                        flagKey = "is_WallPaperActivity";
                        break;
                    case 54:
                        flagKey = "CutDiagramFragment";
                        break;
                    case 55:
                        flagKey = "CropActivity";
                        break;
                    case 56:
                        flagKey = "CutDiagramFragment1";
                        break;
                    case 57:
                        flagKey = "CropActivity1";
                        break;
                    // Keys without a flag, such as 1 or 5, return here after the callback and
                    // dismiss have already run, so nothing is stored for them.
                    default:
                        return;
                }
                // Writes true whichever button was pressed. From now on, setPermission with this
                // key shows only the settings toast.
                PreferenceUtil.put(flagKey, true);

            }
        }, R.id.dialog_btn_know);
        // Reject button. It mirrors the confirm handler, except that it calls OnRejection and
        // still stores the same flag.
        layer.onClick(new LayerManager.OnLayerClickListener() {
            @Override
            public void onClick(AnyLayer anyLayer, View v) {
                if (BaseActivity.isDoubleClick()) {
                    return;
                }
                onClickCallBack.OnRejection();
                anyLayer.dismiss();
                String flagKey = "";
                switch (inter) {
                    case 0:
                        PreferenceUtil.put("isFirst_show", false);
                        flagKey = "is_splash_phone";
                        break;
                    case 2:
                        flagKey = "is_Shard_Activity";
                        break;
                    case 3:
                        flagKey = "is_Shard_Activity1";
                        break;
                    case 4:
                        flagKey = "apk_permission";
                        break;
                    case 51:
                        flagKey = "is_home_location";
                        break;
                    case 52:
                        flagKey = "is_SettingFragment";
                        break;
                    case 53:
                        flagKey = "is_WallPaperActivity";
                        break;
                    case 54:
                        flagKey = "CutDiagramFragment";
                        break;
                    case 55:
                        flagKey = "CropActivity";
                        break;
                    case 56:
                        flagKey = "CutDiagramFragment1";
                        break;
                    case 57:
                        flagKey = "CropActivity1";
                        break;
                    default:
                        return;
                }
                PreferenceUtil.put(flagKey, true);
            }
        }, R.id.btn_not_now);
        // Nothing above shows the dialog; it appears only once show is called.
        layer.show();
    }

    /**
     * Offers a prompt whose tv_sure button opens VideoActivity. isClose decides whether the
     * calling activity stays on the back stack.
     */
    public static void set_adv(BaseActivity activity, boolean isClose) {
        AnyLayer layer = AnyLayer.with(activity);
        layer.contentView(R.layout.dialog_adv);
        // An outside tap closes the prompt without opening anything, but the back key does not
        // close it.
        layer.cancelableOnTouchOutside(true);
        layer.cancelableOnClickKeyBack(false);
        layer.backgroundColorInt(activity.getResources().getColor(R.color.black_30));
        layer.gravity(Gravity.CENTER);
        // Sets the zoom-and-fade animation to 1000 ms, so opening and closing each take a full
        // second.
        layer.defaultContentAnimDuration(1000L);
        layer.contentAnim(new LayerManager.IAnim() {
            @Override
            public Animator inAnim(View target) {
                return AnimHelper.createZoomAlphaInAnim(target);
            }

            @Override
            public Animator outAnim(View target) {
                return AnimHelper.createZoomAlphaOutAnim(target);
            }
        });
        layer.onClick(R.id.tv_sure, (anyLayer, v) -> {
            activity.startActivity(new Intent(activity, VideoActivity.class));
            // When isClose is false, the caller is finished right after starting VideoActivity, so
            // Back from the video screen does not return to it.
            if (!isClose) {
                activity.finish();
            }
            anyLayer.dismiss();
        });
        layer.show();
    }

    /**
     * isUpdate marks a forced update. The cancel icon becomes INVISIBLE, which keeps its space in
     * the layout, and its taps are ignored. btn_update then skips anyLayer.dismiss() and goes straight
     * to BFYMethod.updateApk.
     */
    public static void set_update(BaseActivity activity, boolean isUpdate) {
        AnyLayer dialog = AnyLayer.with(activity);
        dialog.contentView(R.layout.dialog_update);
        dialog.cancelableOnTouchOutside(true);
        dialog.cancelableOnClickKeyBack(false);
        dialog.backgroundColorInt(activity.getResources().getColor(R.color.black_30));
        dialog.gravity(Gravity.CENTER);
        dialog.defaultContentAnimDuration(1000L);
        dialog.contentAnim(new LayerManager.IAnim() {
            @Override
            public Animator inAnim(View target) {
                return AnimHelper.createZoomAlphaInAnim(target);
            }

            @Override
            public Animator outAnim(View target) {
                return AnimHelper.createZoomAlphaOutAnim(target);
            }
        });
        dialog.bindData(contentLayer -> {
            contentLayer.getView(R.id.iv_cancle).setVisibility(isUpdate ? View.INVISIBLE : View.VISIBLE);
        });
        dialog.onClick(R.id.iv_cancle, (anyLayer, v) -> {
            if (!isUpdate) {
                anyLayer.dismiss();
            }
        });
        dialog.onClick(R.id.btn_update, (anyLayer, v) -> {
            if (!isUpdate) {
                anyLayer.dismiss();
            }
            BFYMethod.updateApk(activity);
        });
        dialog.show();
    }

    /**
     * Screen reached by closing the second task dialog early. Its btn_get_pro button, or a 5 s
     * auto-claim when isClose is false, plays a reward ad and then moves on to
     * showTaskThreeDialog. When isClose is true, the close icon stays and the title reads as a
     * prompt to finish the second task.
     */
    public static void showFirstResultDialog(final Activity activity, boolean isClose) {

        // Returns before any view is built if the activity is already finishing, because
        // AnyLayer.with needs a live window.
        if (activity.isFinishing()) return;
        AnyLayer layer = AnyLayer.with(activity);
        layer.contentView(R.layout.dialog_task_first_last);
        layer.cancelableOnTouchOutside(false);
        layer.cancelableOnClickKeyBack(false);
        layer.backgroundColorInt(activity.getResources().getColor(R.color.color_000000_80));
        layer.gravity(Gravity.CENTER);
        layer.contentAnim(new LayerManager.IAnim() {
            @Override
            public Animator inAnim(View target) {
                return AnimHelper.createZoomAlphaInAnim(target);
            }

            @Override
            public Animator outAnim(View target) {
                return AnimHelper.createZoomAlphaOutAnim(target);
            }
        });
        layer.bindData(anyLayer -> {
            TextView tvSureTitle = anyLayer.getView(R.id.tv_sure_title);
            ImageView ivClose = anyLayer.getView(R.id.iv_close);
            // isClose false means there is no way out except claiming. The close icon is removed,
            // the title loses its icons, and a countdown starts.
            if (!isClose) {
                ivClose.setVisibility(View.GONE);
                tvSureTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                tvSureTitle.setText("5s后自动领取");
                // 4500 + 500 gives a 5000 ms countdown ticking every 1000 ms. It is stored in the
                // shared field so that the btn_get_pro handler below can cancel it.
                countDownTimer = new CountDownTimer(4500 + 500, 1000) {
                    @Override
                    public void onTick(long l) {

                        // Integer division truncates. A tick at 4 999 ms left shows 4s, and one at
                        // 1 200 ms shows 1s.
                        tvSureTitle.setText((l / 1000) + "s后自动领取");
                    }

                    @Override
                    public void onFinish() {
                        // Auto-claim: the same reward-ad path as tapping btn_get_pro, unless the
                        // activity finished during the 5 s.
                        if (activity.isFinishing()) return;
                        showTaskRewardVideoAd(activity, true, () -> {
                            anyLayer.dismiss();
                            showTaskThreeDialog(activity, isClose);
                        });
                    }
                };
                countDownTimer.start();
            } else {
                tvSureTitle.setText("完成第二个任务");
            }
        });
        layer.onClick(R.id.btn_get_pro, new LayerManager.OnLayerClickListener() {

            @Override
            public void onClick(AnyLayer anyLayer, View v) {
                // Stops the auto-claim so that a tap and the countdown do not each start a reward
                // ad. Because the field is shared, this cancels whatever timer was created last.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // In this path the next dialog is shown before the current one is dismissed, the
                // reverse of the order used in the countdown path.
                showTaskRewardVideoAd(activity, true, () -> {
                    showTaskThreeDialog(activity, isClose);
                    anyLayer.dismiss();
                });
            }
        });
        // iv_close only dismisses. It does not cancel a running countdown, but the icon is hidden
        // whenever a countdown exists.
        layer.onClickToDismiss(R.id.iv_close);
        layer.show();
    }

    /**
     * Entry dialog of the task chain. It appears only while the ad platform reports ads enabled
     * and the app is not in review state; otherwise the call does nothing. Tapping rtl_remove_ad
     * plays a reward ad, then opens showTaskSecondDialog with isClose set to true.
     */
    public static void showRemoveAd(Activity activity) {
        // Both checks are library calls read fresh on each call, so the same caller can get a
        // dialog at one time and nothing at another.
        if (BFYMethod.isShowAdState()) {
            if (!BFYMethod.isReviewState()) {
                AnyLayer layer = AnyLayer.with(activity);
                layer.contentView(R.layout.dialog_remove_ad);
                layer.cancelableOnTouchOutside(false);
                layer.cancelableOnClickKeyBack(false);
                layer.backgroundColorInt(activity.getResources().getColor(R.color.color_000000_80));
                layer.gravity(Gravity.CENTER);
                layer.contentAnim(new LayerManager.IAnim() {
                    @Override
                    public Animator inAnim(View target) {
                        return AnimHelper.createZoomAlphaInAnim(target);
                    }

                    @Override
                    public Animator outAnim(View target) {
                        return AnimHelper.createZoomAlphaOutAnim(target);
                    }
                });
                layer.bindData(new LayerManager.IDataBinder() {
                    @Override
                    public void bind(final AnyLayer anyLayer) {
                        ImageView ivClose = anyLayer.getView(R.id.iv_close);
                        TextView tvButton = anyLayer.getView(R.id.tv_button);
                        if (!true) {
                            ivClose.setVisibility(View.GONE);
                            tvButton.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                        }
                    }
                });
                // The cast assumes the activity is a BaseActivity, although showTaskRewardVideoAd
                // itself takes any Activity.
                layer.onClick(R.id.rtl_remove_ad, (anyLayer, v) -> {
                    showTaskRewardVideoAd((BaseActivity) activity, true, () -> {
                        showTaskSecondDialog(activity, true);
                        anyLayer.dismiss();
                    });
                });
                // tv_no_use and iv_close both just dismiss. Declining leaves no stored flag, so
                // the next call shows this dialog again.
                layer.onClick(R.id.tv_no_use, (anyLayer, v) -> {
                    anyLayer.dismiss();
                });
                layer.onClick(R.id.iv_close, (anyLayer, v) -> {
                    anyLayer.dismiss();
                });
                layer.show();
            }
        }
    }

    /**
     * Plays a rewarded video ad for a BaseActivity and calls rewardCallBack.onRewardSuccessShow
     * when the ad is watched to the end. A wait dialog covers loading. A 4 s timer acts as a
     * fallback: if no ad has started by then, the first such timeout shows a network-error toast,
     * and the next timeout grants the reward anyway.
     */
    public static void showRewardVideoAd(BaseActivity mActivity, boolean b, RewardCallBack rewardCallBack) {
        final WaitDialog mWaitDialog = DialogHelper.getWaitDialog(mActivity, "加载中..");
        if (mWaitDialog != null && !mWaitDialog.isShowing()) {
            mWaitDialog.show();
        }
        // The timer is kept both in a local, so this call's callbacks can cancel exactly it, and
        // in the shared field.
        final CountDownTimer fallbackTimer = countDownTimer = new CountDownTimer(4000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                Log.e("1910", "l: " + (millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                if (mWaitDialog != null && mWaitDialog.isShowing()) {
                    mWaitDialog.dismiss();
                }
                // Worked case: the first timeout finds tryCount2 at 0, shows R.string.net_error
                // and sets it to 1. A second request that also times out finds 1, resets it to 0
                // and grants the reward. The ad's own loading is not cancelled here, so a
                // late-showing ad can still lead to a second grant through onCloseRewardVideo.
                if (tryCount2 == 1) {
                    tryCount2 = 0;
                    rewardCallBack.onRewardSuccessShow();
                } else {
                    ToastUtils.showShort(R.string.net_error);
                    tryCount2 = 1;
                }
            }
        };
        countDownTimer.start();
        // Cleared before the request so that it reflects only this request's ad.
        mIsShowAd2 = false;
        // Always passes true and the configured ad server and adJson parameters; the b argument of
        // this method is not forwarded.
        BFYAdMethod.showRewardVideoAd(mActivity, true, BFYConfig.getAdServer(), BFYConfig.getOtherParamsForKey("adJson", ""), new RewardVideoAdCallBack() {

            @Override
            public void onCloseRewardVideo(boolean b) {
                // b reports whether the reward condition was met. Only then is tryCount2 reset and
                // the reward delivered, on the UI thread, because the callback builds dialogs. The
                // finishing check runs before the post here, whereas showTaskRewardVideoAd checks
                // inside the runnable.
                if (b) {
                    if (mActivity.isFinishing()) return;
                    tryCount2 = 0;
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            rewardCallBack.onRewardSuccessShow();
                        }
                    });
                } else {
                    // An ad closed early only shows a toast. The wait dialog is already gone and
                    // the fallback timer already cancelled by onShowRewardVideo, so the flow
                    // simply ends with no reward.
                    ToastUtils.showShort("未看完，不能获取奖励！");
                }
            }

            @Override
            public void onShowRewardVideo(boolean b) {
                mIsShowAd2 = true;
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Cancels this call's own timer, not the shared field, which a second
                        // reward flow may have overwritten. Without this, the 4 s fallback would
                        // still fire while the ad is playing.
                        fallbackTimer.cancel();
                        if (mWaitDialog != null && mWaitDialog.isShowing()) {
                            mWaitDialog.dismiss();
                        }
                    }
                });

            }

            @Override
            public void onErrorRewardVideo(boolean b, String s, int i, boolean b1) {

            }

            @Override
            public void onGetReward(boolean b, int i, String s, int i1, String s1) {

            }
        });
    }

    /**
     * Screen reached by closing the third task dialog early. A reward ad from btn_get_pro, from
     * rtl_adv_one when isClose is false, or from the 5 s auto-claim, ends the chain in
     * getRewardResult. With isClose true, the close icon stays, the title reads as a prompt to
     * finish the last task, and rtl_adv_one does nothing.
     */
    public static void showSecondResultDialog(final Activity activity, boolean isClose) {
        if (activity.isFinishing()) return;
        AnyLayer layer = AnyLayer.with(activity);
        layer.contentView(R.layout.dialog_task_last);
        layer.cancelableOnTouchOutside(false);
        layer.cancelableOnClickKeyBack(false);
        layer.backgroundColorInt(activity.getResources().getColor(R.color.color_000000_80));
        layer.gravity(Gravity.CENTER);
        layer.contentAnim(new LayerManager.IAnim() {
            @Override
            public Animator inAnim(View target) {
                return AnimHelper.createZoomAlphaInAnim(target);
            }

            @Override
            public Animator outAnim(View target) {
                return AnimHelper.createZoomAlphaOutAnim(target);
            }
        });
        layer.bindData(anyLayer -> {
            TextView tvSureTitle = anyLayer.getView(R.id.tv_sure_title);
            ImageView ivClose = anyLayer.getView(R.id.iv_close);
            if (!isClose) {
                ivClose.setVisibility(View.GONE);
                tvSureTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                tvSureTitle.setText("5s后自动领取");
                // Same 5000 ms, 1000 ms-step countdown as in showFirstResultDialog. It replaces
                // whatever timer the shared field held before.
                countDownTimer = new CountDownTimer(4500 + 500, 1000) {
                    @Override
                    public void onTick(long l) {

                        tvSureTitle.setText((l / 1000) + "s后自动领取");
                    }

                    @Override
                    public void onFinish() {
                        if (activity.isFinishing()) return;
                        showTaskRewardVideoAd(activity, true, () -> {
                            anyLayer.dismiss();
                            getRewardResult(activity);
                        });
                    }
                };
                countDownTimer.start();
            } else {
                tvSureTitle.setText("完成最后一个任务");
            }
        });
        // Both buttons lead to the same reward ad and getRewardResult. rtl_adv_one is simply
        // disabled when isClose is true, while btn_get_pro always works.
        layer.onClick(R.id.rtl_adv_one, new LayerManager.OnLayerClickListener() {
            @Override
            public void onClick(AnyLayer anyLayer, View v) {
                if (isClose) {
                    return;
                }
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                showTaskRewardVideoAd((BaseActivity) activity, true, () -> {
                    getRewardResult(activity);
                    anyLayer.dismiss();
                });

            }
        });
        layer.onClick(R.id.btn_get_pro, new LayerManager.OnLayerClickListener() {

            @Override
            public void onClick(AnyLayer anyLayer, View v) {
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }

                showTaskRewardVideoAd((BaseActivity) activity, true, () -> {
                    getRewardResult(activity);
                    anyLayer.dismiss();
                });

            }
        });
        // Dismisses without cancelling a countdown, but iv_close is hidden whenever a countdown
        // runs.
        layer.onClickToDismiss(R.id.iv_close);
        layer.show();
    }


    /**
     * Starts the task chain. A finishing activity gets nothing; otherwise the result depends on
     * showRemoveAd's ad-state checks.
     */
    public static void showStartTaskFirst(final Activity activity) {
        if (activity.isFinishing()) {
            return;
        }
        showRemoveAd(activity);
    }

    /**
     * Same flow as showRewardVideoAd, including the 4 s fallback and the shared tryCount2, but it
     * accepts any Activity. This is the variant every task dialog uses.
     */
    public static void showTaskRewardVideoAd(Activity mActivity, boolean b, RewardCallBack rewardCallBack) {
        final WaitDialog mWaitDialog = DialogHelper.getWaitDialog(mActivity, "加载中..");
        if (mWaitDialog != null && !mWaitDialog.isShowing()) {
            mWaitDialog.show();
        }
        final CountDownTimer fallbackTimer = countDownTimer = new CountDownTimer(4000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                Log.e("1910", "l: " + (millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                if (mWaitDialog != null && mWaitDialog.isShowing()) {
                    mWaitDialog.dismiss();
                }
                if (tryCount2 == 1) {
                    tryCount2 = 0;
                    rewardCallBack.onRewardSuccessShow();
                } else {
                    ToastUtils.showShort(R.string.net_error);
                    tryCount2 = 1;
                }
            }
        };
        countDownTimer.start();
        mIsShowAd2 = false;
        BFYAdMethod.showRewardVideoAd(mActivity, true, BFYConfig.getAdServer(), BFYConfig.getOtherParamsForKey("adJson", ""), new RewardVideoAdCallBack() {

            @Override
            public void onCloseRewardVideo(boolean b) {
                // Here the finishing check sits inside the UI-thread runnable, so a screen that
                // finishes after the ad closes but before the post runs gets no reward callback.
                if (b) {
                    tryCount2 = 0;
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mActivity.isFinishing()) return;
                            rewardCallBack.onRewardSuccessShow();
                        }
                    });
                } else {
                    ToastUtils.showShort("未看完，不能获取奖励！");
                }
            }

            @Override
            public void onShowRewardVideo(boolean b) {
                mIsShowAd2 = true;
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Cancels only this request's fallback, for the same reason given in
                        // showRewardVideoAd.
                        fallbackTimer.cancel();
                        if (mWaitDialog != null && mWaitDialog.isShowing()) {
                            mWaitDialog.dismiss();
                        }
                    }
                });

            }

            @Override
            public void onErrorRewardVideo(boolean b, String s, int i, boolean b1) {

            }

            @Override
            public void onGetReward(boolean b, int i, String s, int i1, String s1) {

            }
        });
    }

    /**
     * Second task dialog, opened after the ad from showRemoveAd. Claiming leads to
     * showTaskThreeDialog. The close icon instead opens showFirstResultDialog, so closing early
     * does not skip ahead in the chain.
     */
    public static void showTaskSecondDialog(final Activity activity, boolean isClose) {
        if (activity.isFinishing()) return;
        AnyLayer layer = AnyLayer.with(activity);
        layer.contentView(R.layout.dialog_task_two);
        layer.cancelableOnTouchOutside(false);
        layer.cancelableOnClickKeyBack(false);
        layer.backgroundColorInt(activity.getResources().getColor(R.color.color_000000_80));
        layer.gravity(Gravity.CENTER);
        layer.contentAnim(new LayerManager.IAnim() {
            @Override
            public Animator inAnim(View target) {
                return AnimHelper.createZoomAlphaInAnim(target);
            }

            @Override
            public Animator outAnim(View target) {
                return AnimHelper.createZoomAlphaOutAnim(target);
            }
        });
        layer.bindData(new LayerManager.IDataBinder() {
            @Override
            public void bind(final AnyLayer anyLayer) {
                final TextView tv_open = anyLayer.getView(R.id.tv_open);
                // showRemoveAd passes isClose as true, so this countdown runs only for callers
                // that pass false. With true, tv_open keeps its layout text and icons.
                if (!isClose) {
                    tv_open.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                    tv_open.setText("5s后自动领取");
                    countDownTimer = new CountDownTimer(4500 + 500, 1000) {
                        @Override
                        public void onTick(long l) {
                            tv_open.setText((l / 1000) + "s后自动领取");
                        }

                        @Override
                        public void onFinish() {
                            if (activity.isFinishing()) return;
                            showTaskRewardVideoAd(activity, true, () -> {
                                anyLayer.dismiss();
                                showTaskThreeDialog(activity, isClose);
                            });
                        }
                    };
                    countDownTimer.start();
                }
            }
        });

        // onClickToDismiss closes this layer and also runs the listener, which stops any countdown
        // before the result screen opens.
        layer.onClickToDismiss(R.id.iv_data_error_close, new LayerManager.OnLayerClickListener() {
            @Override
            public void onClick(AnyLayer anyLayer, View v) {
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                showFirstResultDialog(activity, isClose);
            }
        });
        // Same outcome as btn_get_pro, but inert when isClose is true.
        layer.onClick(R.id.rtl_adv_one, new LayerManager.OnLayerClickListener() {
            @Override
            public void onClick(AnyLayer anyLayer, View v) {
                if (isClose) {
                    return;
                }
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                showTaskRewardVideoAd((BaseActivity) activity, true, () -> {
                    showTaskThreeDialog(activity, isClose);
                    anyLayer.dismiss();
                });
            }
        });

        // In this handler the next dialog opens before this one is dismissed.
        layer.onClick(R.id.btn_get_pro, new LayerManager.OnLayerClickListener() {
            @Override
            public void onClick(AnyLayer anyLayer, View v) {
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                showTaskRewardVideoAd((BaseActivity) activity, true, () -> {
                    showTaskThreeDialog(activity, isClose);
                    anyLayer.dismiss();
                });
            }
        });
        layer.show();
    }


    /**
     * Last task dialog. A reward ad from btn_get_pro, from rtl_adv_one when isClose is false, or
     * from the 5 s auto-claim, calls getRewardResult. Closing it through iv_data_error_close opens
     * showSecondResultDialog instead.
     */
    public static void showTaskThreeDialog(final Activity activity, boolean isClose) {
        if (activity.isFinishing()) return;
        AnyLayer layer = AnyLayer.with(activity);
        layer.contentView(R.layout.dialog_task_three);
        layer.cancelableOnTouchOutside(false);
        layer.cancelableOnClickKeyBack(false);
        layer.backgroundColorInt(activity.getResources().getColor(R.color.color_000000_80));
        layer.gravity(Gravity.CENTER);
        layer.contentAnim(new LayerManager.IAnim() {
            @Override
            public Animator inAnim(View target) {
                return AnimHelper.createZoomAlphaInAnim(target);
            }

            @Override
            public Animator outAnim(View target) {
                return AnimHelper.createZoomAlphaOutAnim(target);
            }
        });
        layer.bindData(new LayerManager.IDataBinder() {
            @Override
            public void bind(final AnyLayer anyLayer) {
                final TextView tv_open = anyLayer.getView(R.id.tv_open);
                // As in the second task dialog, the auto-claim countdown exists only when isClose
                // is false. Here it ends in getRewardResult rather than in another task dialog.
                if (!isClose) {
                    tv_open.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                    tv_open.setText("5s后自动领取");
                    countDownTimer = new CountDownTimer(4500 + 500, 1000) {
                        @Override
                        public void onTick(long l) {
                            tv_open.setText((l / 1000) + "s后自动领取");
                        }

                        @Override
                        public void onFinish() {
                            if (activity.isFinishing()) return;
                            showTaskRewardVideoAd(activity, true, () -> {
                                anyLayer.dismiss();
                                getRewardResult(activity);
                            });

                        }
                    };
                    countDownTimer.start();
                }
            }
        });

        // Stops any running countdown so it cannot claim in the background after the layer is
        // gone, then opens the result screen.
        layer.onClickToDismiss(R.id.iv_data_error_close, new LayerManager.OnLayerClickListener() {
            @Override
            public void onClick(AnyLayer anyLayer, View v) {
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                showSecondResultDialog(activity, isClose);
            }
        });

        // Disabled when isClose is true. Otherwise it cancels the countdown and claims through the
        // reward ad, like btn_get_pro below.
        layer.onClick(R.id.rtl_adv_one, new LayerManager.OnLayerClickListener() {
            @Override
            public void onClick(AnyLayer anyLayer, View v) {
                if (isClose) {
                    return;
                }
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                showTaskRewardVideoAd((BaseActivity) activity, true, () -> {
                    getRewardResult(activity);
                    anyLayer.dismiss();
                });
            }
        });

        // Always active. After a completed ad, the reward goes to the screen before this dialog is
        // dismissed.
        layer.onClick(R.id.btn_get_pro, new LayerManager.OnLayerClickListener() {
            @Override
            public void onClick(AnyLayer anyLayer, View v) {
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }

                showTaskRewardVideoAd((BaseActivity) activity, true, () -> {
                    getRewardResult(activity);
                    anyLayer.dismiss();
                });
            }
        });
        // The listeners above are attached before show, so every button and the countdown are live
        // as soon as the dialog appears.
        layer.show();
    }
}
