/*
 * Finds leftover files on external storage whose paths contain the package name of a non-system
 * app, and lets the user delete them. startScanning first collects those package names. A
 * background thread then walks Android/data and then the whole storage root. Image, video, audio
 * and document hits go into residualList; every other hit goes into residualPaths. The root walk
 * posts message 1 to a Handler that shows the counts and sets the "residual" preference. Clicks
 * are refused until that preference is true. Two rows toggle which group is selected, and the
 * clean-up row deletes the selected groups' files.
 */
package com.example.cleanupmasterexpressedition_android.fragment;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;
import com.blankj.utilcode.util.ToastUtils;
import com.example.cleanupmasterexpressedition_android.bean.Residual;
import com.example.cleanupmasterexpressedition_android.software.ResidualActivity;
import com.example.cleanupmasterexpressedition_android.util.ApkUtil;
import com.mf7.yci3g.oxas.R;

import com.example.cleanupmasterexpressedition_android.base.BaseFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class UninstallResidualFragment extends BaseFragment {
    @BindView(R.id.tv_residual_file)
    public TextView tv_residual_file;
    @BindView(R.id.tv_number)
    public TextView tv_number;
    @BindView(R.id.tv_number_two)
    public TextView tv_number_two;
    @BindView(R.id.tv_number_is_clean)
    public TextView tv_number_is_clean;
    @BindView(R.id.rtl_into_apk)
    public RelativeLayout rtl_into_apk;
    @BindView(R.id.rtl_button)
    public RelativeLayout rtl_button;
    @BindView(R.id.tv_delete_number)
    public TextView tv_delete_number;
    @BindView(R.id.rtl_clean_up)
    public RelativeLayout rtl_clean_up;

    /**
     * The field is static, so it outlives this fragment. onDestroy resets it with packageNames
     * and residualPaths, so the next opening starts from an empty list.
     */
    public static List<Residual> residualList = new ArrayList<>();
    /**
     * Incremented alongside each add to residualList; delete and onDestroy replace the list but do
     * not reset this counter.
     */
    public int residualCount = 0;
    /**
     * Sum of the sizes of the groups toggled on: with 3 other files and 5 residual files,
     * selecting both gives 8, and deselecting the files then gives 5.
     */
    public int selectedCount = 0;

    public List<String> packageNames = new ArrayList<>();
    public List<String> residualPaths = new ArrayList<>();
    public boolean filesSelected = false;
    public boolean residualSelected = false;
    public Handler handler;
    /**
     * False during the Android/data walk and true during the root walk; it decides whether
     * Android/data is skipped and whether scanDirectory posts the result message.
     */
    public boolean scanFinished = false;
    /**
     * Written by matchPackageName on each match and read right after by scanFiles to label the
     * Residual it creates.
     */
    public String packageName;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_uninstall_residual;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Cleared so every click is refused until this scan's handler sets it back to true.
        PreferenceUtil.put("residual", false);
        setupClickListeners();
        startScanning();
    }

    /**
     * 循环扫描文件
     */
    public final void scanFiles(File[] files) {
        // listFiles returns null for a non-directory or an unreadable directory, so the null check
        // ends that branch instead of throwing.
        for (int i = 0; files != null && i < files.length; i++) {
            String fileName = files[i].getName();
            // Matching is a substring test on the full path, so any file under a folder whose path
            // contains a package name counts as a hit.
            boolean isPath = files[i].exists() && files[i].isFile() && matchPackageName(files[i].toString());
            if (isPath) {
                // Extension tests are case-sensitive: "a.JPG" fails them and is stored in
                // residualPaths, not residualList.
                if (fileName.endsWith(".jpg") || fileName.endsWith(".png") || fileName.endsWith(".jpeg") || fileName.endsWith(".gif") || fileName.endsWith(".webp") || fileName.endsWith(".mp4") || fileName.endsWith(".amr") || isDocumentFile(fileName)) {
                    Residual residual = new Residual();
                    residual.setPackName(packageName);
                    residual.setPath(files[i].toString());
                    residualList.add(residual);
                    residualCount++;
                } else {
                    residualPaths.add(files[i].toString());
                }
            }

            // Subdirectories are descended whether or not their path matched a package; the walk
            // of the whole root skips Android/data, which the first pass has already walked.
            if (files[i].isDirectory() && !(scanFinished && files[i].getPath().equals(Environment.getExternalStorageDirectory() + "/Android/data"))) {
                scanFiles(new File(files[i].getAbsolutePath()).listFiles());
            }
        }
    }

    /**
     * Only the ppt extension has an upper-case variant; "X.PDF" is not treated as a document.
     */
    public final boolean isDocumentFile(String fileName) {
        return fileName.endsWith(".docx") || fileName.endsWith(".doc") || fileName.endsWith(".xls") || fileName.endsWith(".xlsx") || fileName.endsWith(".pdf") || fileName.endsWith(".txt") || fileName.endsWith(".ppt") || fileName.endsWith(".PPT") || fileName.endsWith(".pptx") || fileName.endsWith(".zip");
    }

    public final void setupClickListeners() {
        setClickListener(new int[]{R.id.rtl_residual, R.id.tv_number, R.id.tv_number_two, R.id.rtl_clean_up, R.id.rtl_into_apk}, new ClickListener() {
            @Override
            public void onClick(View v) {
                if (isFastClick()) return;
                // The handler sets this flag only after the root walk finishes, so every button
                // shows a toast and returns until the scan completes.
                boolean residual = PreferenceUtil.getBoolean("residual", false);
                if (!residual) {
                    ToastUtils.showShort("正在扫描！");
                    return;
                }

                switch (v.getId()) {
                    case R.id.rtl_residual:
                        if (residualList == null || residualList.size() == 0) {
                            ToastUtils.showShort("无残留文件");
                            return;
                        }

                        startActivity(new Intent(getActivity(), ResidualActivity.class));
                        break;
                    case R.id.tv_number:
                        // Each press flips the flag and adds or subtracts the current
                        // residualPaths size, then refreshes the delete count and the check icon.
                        if (!filesSelected) {
                            filesSelected = true;
                            selectedCount += residualPaths.size();
                            tv_delete_number.setText(getString(R.string.clean_up_one_click, selectedCount));
                            tv_number.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.icon_choose_blue), null);
                        } else {
                            filesSelected = false;
                            selectedCount -= residualPaths.size();
                            tv_delete_number.setText(getString(R.string.clean_up_one_click, selectedCount));
                            tv_number.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.icon_choose_white), null);
                        }
                        break;
                    case R.id.tv_number_two:
                        if (!residualSelected) {
                            residualSelected = true;
                            // The size is read at press time; after delete empties residualList,
                            // toggling this row changes the count by 0.
                            selectedCount += residualList.size();
                            tv_delete_number.setText(getString(R.string.clean_up_one_click, selectedCount));
                            tv_number_two.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.icon_choose_blue), null);
                        } else {
                            residualSelected = false;
                            selectedCount -= residualList.size();
                            tv_delete_number.setText(getString(R.string.clean_up_one_click, selectedCount));
                            tv_number_two.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.icon_choose_white), null);
                        }
                        break;

                    case R.id.rtl_clean_up:
                        // Reported on every press, even when delete returns early because nothing
                        // is selected.
                        reportEvent("602");
                        delete();
                        break;
                    case R.id.rtl_into_apk:
                        postEvent(3);

                        break;

                }
            }
        });
    }

    /**
     * 匹配包名
     */
    public final boolean matchPackageName(String path) {
        // With no collected names, no path matches and the scan records nothing.
        if (packageNames != null && packageNames.size() != 0) {
            for (String name : packageNames) {
                // The first name in list order wins, so a path containing two names is labelled
                // with the earlier one.
                if (path.contains(name)) {
                    packageName = name;
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * 筛选未安装APK
     */
    public final void loadUninstalledPackages() {
        final PackageManager pm = getActivity().getPackageManager();
        List<PackageInfo> packages;
        try {
            packageNames = new ArrayList<>();
            packages = pm.getInstalledPackages(0);
            for (int i = 0; i < packages.size(); i++) {
                PackageInfo packageInfo = packages.get(i);
                // Keeps only apps without FLAG_SYSTEM, excluding this app itself.
                if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0 && !packageInfo.packageName.equals(getContext().getPackageName())) {
                    boolean isInSoftware = PreferenceUtil.getBoolean("isInSoftware", false);
                    // The preference does not change inside the loop, so when it is false the
                    // method returns at the first qualifying app with packageNames still empty.
                    if (!isInSoftware) return;
                    // A name is kept only when ApkUtil.isApkInstalled returns false for it.
                    if (!ApkUtil.isApkInstalled(requireActivity(), packageInfo.packageName)) {
                        packageNames.add(packageInfo.packageName);
                    }
                    packageInfo.applicationInfo.loadIcon(pm);
                }
            }
        } catch (Exception e) {
            // Any exception ends the loop; names added before it stay in packageNames.
            Log.e("UninstallResidualFragme", "===============获取应用包信息失败");
        }
    }

    public final void scanDirectory(String path) {
        File file = new File(path);
        scanFiles(file.listFiles());
        // The result is posted only after the second, root-level walk, so the views are updated
        // once.
        if (scanFinished) {
            Message msg = handler.obtainMessage();
            msg.what = 1;
            handler.sendMessage(msg);
        }
    }

    public final void startScanning() {
        loadUninstalledPackages();
        // The no-argument Handler uses the Looper of the thread running startScanning, so
        // handleMessage runs there and not on the scan thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                // The scan can end after the fragment is detached; getString and the views need it
                // attached.
                if (!isAdded()) return;
                if (message.what == 1) {
                    boolean isScan = PreferenceUtil.getBoolean("isInSoftware", false);
                    // When the preference is false, the handler returns without setting
                    // "residual", so the buttons stay locked.
                    if (!isScan) return;
                    PreferenceUtil.put("residual", true);
                    if (tv_residual_file != null) {
                        tv_residual_file.setText(getString(R.string.find_file, residualCount));
                    }
                    if (tv_number != null) {
                        if (residualPaths == null || residualPaths.size() == 0) {
                            tv_number.setText("0项");
                        } else {
                            tv_number.setText(getString(R.string.number, residualPaths.size()));
                        }
                    }
                    tv_number_two.setText(getString(R.string.number, residualList.size()));

                }
            }
        };

        new Thread(new Runnable() {
            @Override
            public void run() {
                PreferenceUtil.put("scan_finish", false);
                // Android/data is walked first, with scanFinished false, so nothing is posted yet;
                // the root walk then skips that folder, and no file in it is added twice.
                scanDirectory(Environment.getExternalStorageDirectory() + "/Android/data");
                scanFinished = true;
                scanDirectory(Environment.getExternalStorageDirectory() + "");
            }
        }).start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Fresh lists are installed so the next instance does not inherit hits, including in the
        // static residualList.
        packageNames = new ArrayList<>();
        residualPaths = new ArrayList<>();
        residualList = new ArrayList<>();
    }

    private void delete() {
        // After deletion the counter returns to 0 and each cleaned group's list is emptied, so
        // toggling it again adds and subtracts nothing. The selection flags are left unchanged.
        if (selectedCount == 0) {
            return;
        }

        // File.delete results are ignored, and the list is emptied either way, so an undeletable
        // file disappears from the counts.
        if (filesSelected) {
            if (residualPaths != null && residualPaths.size() != 0) {
                for (String path : residualPaths) {
                    File file = new File(path);
                    if (file.exists() && file.isFile()) {
                        file.delete();
                    }
                }
            }
            residualPaths = new ArrayList<>();
            // Shows the cleaned label in place of the count and swaps the clean-up button for
            // rtl_into_apk.
            tv_number_is_clean.setVisibility(View.VISIBLE);
            tv_number.setVisibility(View.GONE);

            rtl_clean_up.setVisibility(View.GONE);
            rtl_into_apk.setVisibility(View.VISIBLE);
        }

        if (residualSelected) {
            if (residualList != null && residualList.size() != 0) {
                for (Residual residual : residualList) {
                    File file = new File(residual.getPath());
                    if (file.exists() && file.isFile()) {
                        file.delete();
                    }
                }
            }
            residualList = new ArrayList<>();
        }

        // Reported only when at least one group was selected, since selectedCount can be nonzero
        // only then.
        if (filesSelected || residualSelected) {
            reportEvent("601");
        }

        selectedCount = 0;
    }
}
