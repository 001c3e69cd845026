/*
 * Lists APK archives on external storage whose package is not installed, lets the user check
 * entries, and installs or deletes the checked ones. On first show, a background thread walks
 * storage through checkApk and doScan, collecting paths into apkPaths, then posts message 1 to the
 * handler. The handler runs scanCallback on the main thread, which turns each path into an ApkInfo
 * and refreshes the adapter. Every rebuild of mData starts with a placeholder entry of length 0,
 * so real entries begin at position 1. mData and both selection lists are static, so every
 * instance shares them and they outlive the fragment.
 */
package com.example.cleanupmasterexpressedition_android.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;
import com.example.cleanupmasterexpressedition_android.adapter.ApkAdapter;
import com.example.cleanupmasterexpressedition_android.base.BaseActivity;
import com.example.cleanupmasterexpressedition_android.bean.ApkInfo;
import com.example.cleanupmasterexpressedition_android.software.DeleteFinishActivity;
import com.example.cleanupmasterexpressedition_android.software.InstallActivity;
import com.example.cleanupmasterexpressedition_android.util.ApkUtil;
import com.example.cleanupmasterexpressedition_android.util.CommonUtil;
import com.example.cleanupmasterexpressedition_android.util.DialogUtil;
import com.example.cleanupmasterexpressedition_android.util.MessageEvent;
import com.example.cleanupmasterexpressedition_android.util.OnClickCallBack;
import com.mf7.yci3g.oxas.R;

import com.example.cleanupmasterexpressedition_android.base.BaseFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.LayerManager;

public class ApkPackFragment extends BaseFragment {
    @BindView(R.id.recyclerview_adk)
    RecyclerView recyclerview_adk;

    /**
     * Filled by doScan on the scanning thread and read by scanCallback only after message 1
     * arrives, so the two threads never touch it at once.
     */
    List<String> apkPaths = new ArrayList<>();

    /**
     * 适配器
     */
    private ApkAdapter adapter;

    /**
     * 监听
     */
    private ApkAdapter.SelectListener listener;


    /**
     * Backs the adapter; position 0 is the placeholder and real APKs start at 1, which is why the
     * selection loops begin at 1.
     */
    public static List<ApkInfo> mData = new ArrayList<>();

    /**
     * Snapshot of the adapter's checks keyed by list position, refreshed on every selection
     * callback.
     */
    private SparseBooleanArray checkStates = new SparseBooleanArray();

    /**
     * Rebuilt from checkStates on each check change; install and delete act only on this list.
     */
    public static List<ApkInfo> selectedApks = new ArrayList<>();

    /**
     * Kept so deleteSelectFile can rebuild mData from the entries that were not deleted.
     */
    public static List<ApkInfo> unselectedApks = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_apk_pack;

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // initData must run first: it creates the adapter that scanCallback and the event listener
        // use.
        initData();
        initScanType();
        initClickType();
        createEventBus(new EventListener() {
            @Override
            public void onMessageEvent(MessageEvent messageEvent) {
                // Message 0 clears both selection lists and the adapter's checks and rebinds the
                // current mData without rescanning.
                if (messageEvent.getMessage() == 0) {
                    selectedApks = new ArrayList<>();
                    unselectedApks = new ArrayList<>();
                    adapter.setData(mData);
                    adapter.clearSelection();
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    private ScanCallback scanCallback;

    private Handler handler;

    /**
     * Recursive depth-first walk. If the isInSoftware preference reads false when an .apk name is
     * reached, the current directory's loop ends; parent levels carry on and end the same way at
     * their next .apk. The package name is derived from the file name, not read from the archive.
     */
    private void doScan(File[] listFiles) {

        //扫描apk文件并且判断该文件是否已安装该软件
        for (int i = 0; listFiles != null && i < listFiles.length; i++) {
            String name = listFiles[i].getName();
            if (name.endsWith(".apk")) {
                if (!PreferenceUtil.getBoolean("isInSoftware", false)) return;
                if (!ApkUtil.isApkInstalled(getContext(), CommonUtil.returnPackageName(name))) {
                    apkPaths.add(listFiles[i].toString());
                }
            }
            // Only directories whose name does not start with a dot and whose length() is not 0
            // are descended into; a null listing, as from an unreadable directory, ends that level
            // through the loop condition.
            if (listFiles[i].isDirectory() && listFiles[i].exists()) {
                if (!name.startsWith(".") && listFiles[i].length() != 0) {
                    File file = new File(listFiles[i].getAbsolutePath());
                    doScan(file.listFiles());
                }
            }
        }
    }

    /**
     * 搜索本机安装文件
     *
     * @param path
     */
    private void checkApk(String path) {
        // Runs on the scanning thread; posting what=1 afterwards moves the ApkInfo build and the
        // adapter update onto the handler's thread.
        File[] listFiles = new File(path).listFiles();
        doScan(listFiles);

        Message message = handler.obtainMessage();
        message.what = 1;
        handler.sendMessage(message);
    }


    private void initClickType() {
        setClickListener(new int[]{R.id.rtl_install, R.id.rtl_delete,}, new ClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.rtl_install:
                        //申请安装权限
                        checkInstallPermissionAndInstall();
                        break;
                    case R.id.rtl_delete:
                        //删除
                        reportEvent("603");
                        delete();
                        break;
                }
            }
        });
    }

    /**
     * Does nothing when nothing is checked. Otherwise it shows a confirmation that the back key
     * cannot dismiss, with the checked count in its text, and only the confirm button calls
     * deleteSelectFile.
     */
    private void delete() {
        if (selectedApks != null && selectedApks.size() != 0) {
            AnyLayer dialog = AnyLayer.with(getActivity())
                    .contentView(R.layout.dialog_delete_confirm)//设置dialog布局文件id
                    .cancelableOnClickKeyBack(false)
                    .backgroundColorInt(getResources().getColor(R.color.color_000000_60)) //设置阴影颜色
                    .bindData(new LayerManager.IDataBinder() {
                        @Override
                        public void bind(AnyLayer dialog) {
                            ImageView iv_dialog_warm = getActivity().findViewById(R.id.iv_dialog_warm);
                            TextView tv_number_type = getActivity().findViewById(R.id.tv_number_type);
                            tv_number_type.setText(getActivity().getString(R.string.confirm_delete_apk, selectedApks.size()));
                        }
                    })
                    .onClick(R.id.btn_dialog_cancel_cancel, (layer, view) -> layer.dismiss())
                    .onClick(R.id.btn_dialog_cancel_sure, (layer, view) -> {
                        deleteSelectFile();
                        layer.dismiss();
                    });
            dialog.show();
        }
    }

    /**
     * Matched in onActivityResult to recognise the return from the unknown-sources settings
     * screen.
     */
    public final static int REQUEST_LAUNCH_INSTALL_SETTING = 0x02;

    /**
     * 检查安装权限
     */
    public void checkInstallPermissionAndInstall() {
        // From API 26 on, installing needs the per-app install-unknown-apps grant. Without it, a
        // permission dialog (type 4) is shown and the method returns; the install dialog then
        // appears only from onActivityResult. Below API 26 the install dialog shows at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final PackageManager packageManager = requireActivity().getPackageManager();
            if (!packageManager.canRequestPackageInstalls()) {
                //没有修改权限
                DialogUtil.setPermission(((BaseActivity)requireActivity()), 4, new OnClickCallBack() {
                    @Override
                    public void OnConfirm() {
                        // The repeated version check satisfies the @RequiresApi on
                        // openInstallSourceSettings.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            ApkPackFragment.this.openInstallSourceSettings();
                        }
                    }

                    @Override
                    public void OnRejection() {

                    }
                });
                return;
            }
        }
        showInstallDialog();
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void openInstallSourceSettings() {
        // The package: URI opens the settings page for this app alone; its result comes back to
        // this fragment with request code 2.
        Uri packageUri = Uri.parse("package:" + requireActivity().getPackageName());
        Intent intent = new Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES", packageUri);
        startActivityForResult(intent, REQUEST_LAUNCH_INSTALL_SETTING);
    }

    /**
     * 安装
     */
    private void showInstallDialog() {
        // Reuses the delete-confirmation layout, swapping in the install icon, button text and
        // message. Confirm starts InstallActivity through the activity with request code 50 and no
        // extras, so that result reaches the activity's onActivityResult, not this fragment's.
        if (selectedApks != null && selectedApks.size() != 0) {
            AnyLayer dialog = AnyLayer.with(getActivity())
                    .contentView(R.layout.dialog_delete_confirm)//设置dialog布局文件id
                    .cancelableOnClickKeyBack(false)
                    .backgroundColorInt(getResources().getColor(R.color.color_000000_60)) //设置阴影颜色
                    .bindData(new LayerManager.IDataBinder() {
                        @Override
                        public void bind(AnyLayer dialog) {
                            ImageView iv_dialog_warm = getActivity().findViewById(R.id.iv_dialog_warm);
                            iv_dialog_warm.setImageResource(R.mipmap.icon_install);
                            TextView btn_dialog_cancel_sure = getActivity().findViewById(R.id.btn_dialog_cancel_sure);
                            btn_dialog_cancel_sure.setText(getString(R.string.install));
                            TextView tv_number_type = getActivity().findViewById(R.id.tv_number_type);
                            tv_number_type.setText(getActivity().getString(R.string.confirm_install_apk, selectedApks.size()));
                        }
                    })
                    .onClick(R.id.btn_dialog_cancel_cancel, (layer, view) -> layer.dismiss())
                    .onClick(R.id.btn_dialog_cancel_sure, (layer, view) -> {
                        //跳转至安装页面
                        Intent intent = new Intent(getActivity(), InstallActivity.class);
                        getActivity().startActivityForResult(intent, 50);
                        layer.dismiss();
                    });
            dialog.show();
        }
    }

    /**
     * 添加数据
     */
    private void initData() {
        // A null or empty list gets a single placeholder of length 0; a list already filled by an
        // earlier instance is reused as it is.
        if (mData == null || mData.size() == 0) {
            mData = new ArrayList<>();
            ApkInfo info = new ApkInfo();
            info.setLength(0);
            mData.add(info);
        }
        // Both callbacks rebuild the two lists from scratch. Example: mData holds 4 entries and
        // positions 1 and 3 are checked, so selectedApks gets entries 1 and 3, unselectedApks gets
        // entry 2, and the placeholder at 0 goes to neither.
        listener = new ApkAdapter.SelectListener() {
            @Override
            public void onItemChecked(ApkInfo info) {
                selectedApks = new ArrayList<>();
                unselectedApks = new ArrayList<>();
                checkStates = adapter.getSelect();
                for (int i = 1; i < mData.size(); i++) {
                    if (checkStates.get(i, false)) {
                        selectedApks.add(mData.get(i));
                    } else {
                        unselectedApks.add(mData.get(i));
                    }
                }

            }

            @Override
            public void onAllSelectionChanged() {
                selectedApks = new ArrayList<>();
                unselectedApks = new ArrayList<>();
                checkStates = adapter.getSelect();
                for (int i = 1; i < mData.size(); i++) {
                    if (checkStates.get(i, false)) {
                        selectedApks.add(mData.get(i));
                    } else {
                        unselectedApks.add(mData.get(i));
                    }
                }
            }
        };

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerview_adk.setLayoutManager(layoutManager);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        adapter = new ApkAdapter(getActivity(), mData, listener);
        recyclerview_adk.setAdapter(adapter);

    }

    private void deleteSelectFile() {
        if (selectedApks == null || selectedApks.size() == 0) {
            return;
        }
        // Sums each selected file's length before deleting it, whether or not delete() succeeds.
        // Example: files of 1,500,000 and 500,000 bytes give 2,000,000.0, sent as the float extra
        // "size".
        float size = 0;
        for (ApkInfo apkInfo : selectedApks) {
            File file = new File(apkInfo.getPath());
            size += file.length();
            file.delete();
        }
        // The list is rebuilt as placeholder plus unselectedApks, not rescanned, so the deleted
        // entries drop out while the rest keep their order.
        mData = new ArrayList<>();
        ApkInfo info = new ApkInfo();
        info.setLength(0);
        mData.add(info);
        if (unselectedApks != null && unselectedApks.size() != 0) {
            for (ApkInfo apkInfo : unselectedApks) {
                mData.add(apkInfo);
            }
        }
        adapter.setData(mData);
        // Clearing the adapter's checks keeps old positions from staying checked on the shifted
        // entries.
        adapter.clearSelection();
        adapter.notifyDataSetChanged();

        Intent intent = new Intent(getActivity(), DeleteFinishActivity.class);
        intent.putExtra("size", size);
        startActivity(intent);
    }


    private void initScanType() {

        // Runs on the handler's thread after the walk. For each path it reads the icon, size,
        // path, name and version through ApkUtil and the package manager.
        scanCallback = () -> {
            mData = new ArrayList<>();
            ApkInfo info = new ApkInfo();
            info.setLength(0);
            mData.add(info);
            if (apkPaths != null && apkPaths.size() != 0) {
                for (int i = 0; i < apkPaths.size(); i++) {
                    ApkInfo apkInfo = new ApkInfo();
                    //图标
                    apkInfo.setIcon(ApkUtil.getApkIcon(getContext(), apkPaths.get(i)));
                    //大小
                    File file = new File(apkPaths.get(i));

                    // If the fragment has been detached, the loop stops and the remaining paths
                    // are left out, but the adapter is still updated below.
                    if (!isAdded() || requireActivity().getPackageManager() == null) {
                        break;
                    }
                    PackageManager pm = requireActivity().getPackageManager();
                    PackageInfo packageInfo = pm.getPackageArchiveInfo(apkPaths.get(i), PackageManager.GET_ACTIVITIES);
                    ApplicationInfo appinfo = null;
                    // The package name is set only when the archive can be parsed. Otherwise
                    // packName stays unset.
                    if (packageInfo != null) {
                        appinfo = packageInfo.applicationInfo;
                        String appName = pm.getApplicationLabel(appinfo).toString();
                        apkInfo.setPackName(packageInfo.packageName);
                    }
                    // Length is read after the archive is parsed; a file that no longer exists
                    // gives 0.
                    apkInfo.setLength(file.length());
                    //路径
                    apkInfo.setPath(apkPaths.get(i));
                    //名称
                    apkInfo.setName(ApkUtil.getApkName(getContext(), apkPaths.get(i)));
                    //版本
                    apkInfo.setVersionName(ApkUtil.getApkVersionName(getContext(), apkPaths.get(i)));
                    //添加数据
                    if (!(ApkUtil.getApkName(getContext(), apkPaths.get(i)) == null || ApkUtil.getApkName(getContext(), apkPaths.get(i)).length() == 0)) {
                        // Reached only when getApkName returns a non-empty name; archives without
                        // one stay in apkPaths but never reach the list.
                        mData.add(apkInfo);
                    }
                }
            }
            adapter.setData(mData);
            adapter.notifyDataSetChanged();

        };

        // Built without a Looper argument, so it binds to the thread that calls initScanType (here
        // the thread running initView), and success() runs there. Messages that arrive after
        // detach, or while isInSoftware is false, are dropped; what=0 does nothing.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (!isAdded()) return;
                switch (msg.what) {
                    case 0:
                        break;
                    case 1:
                        if (!PreferenceUtil.getBoolean("isInSoftware", false)) return;
                        if (scanCallback != null) {
                            scanCallback.success();
                        }
                        break;
                }
            }
        };

        // initData has already run, so mData is not null here. Example: after a scan that found 3
        // APKs, a new instance sees 4 entries and reuses them without scanning; a scan that found
        // none leaves 1 entry, so the next instance scans again.
        if (mData == null || mData.size() == 1) {
            //遍历扫描手机上的文件
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // scan_finish stays false for the whole walk and becomes true once checkApk
                    // has posted its message.
                    PreferenceUtil.put("scan_finish", false);
                    checkApk(Environment.getExternalStorageDirectory() + "");
                    PreferenceUtil.put("scan_finish", true);
                }
            }).start();
        }

    }

    /**
     * Called once per finished scan, on the handler's thread.
     */
    public interface ScanCallback {
        public void success();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the install-settings request acts. That screen answers RESULT_CANCELED on back even
        // after a grant, so the grant itself is checked.
        switch (resultCode) {
            case Activity.RESULT_CANCELED:
            case Activity.RESULT_OK://同意了
                //授权来源
                switch (requestCode) {
                    case REQUEST_LAUNCH_INSTALL_SETTING:
                        // This grant check exists only from API 26 on; request code 2 comes only
                        // from openInstallSourceSettings, which needs that level.
                        if (requireActivity().getPackageManager().canRequestPackageInstalls()) {
                            showInstallDialog();
                        }
                        break;
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the selection is reset. mData and unselectedApks stay filled for the next
        // instance.
        selectedApks = new ArrayList<>();
    }

}
