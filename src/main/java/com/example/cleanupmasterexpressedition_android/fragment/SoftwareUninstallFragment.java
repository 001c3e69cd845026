/*
 * Lists the user-installed apps, meaning non-system apps other than this one, for the uninstall
 * screen and tracks which rows are checked. initView builds the RecyclerView and adapter, then
 * starts a background thread in which reloadInstalledApps replaces installedApps. That thread
 * posts message 100 to handler, which passes the new list to the adapter on the main thread. Event
 * 4 repeats the load and event 1 clears the selection. installedApps and selectedApps are static,
 * so they outlive the fragment, and onDestroy resets both.
 */
package com.example.cleanupmasterexpressedition_android.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;
import com.example.cleanupmasterexpressedition_android.adapter.SoftwareAdapter;
import com.example.cleanupmasterexpressedition_android.bean.MyAppInfo;
import com.example.cleanupmasterexpressedition_android.software.UninstallActivity;
import com.example.cleanupmasterexpressedition_android.util.AppSizeUtils;
import com.example.cleanupmasterexpressedition_android.util.CommonUtil;
import com.example.cleanupmasterexpressedition_android.util.IsAppRunning;
import com.example.cleanupmasterexpressedition_android.util.MessageEvent;
import com.mf7.yci3g.oxas.R;

import com.example.cleanupmasterexpressedition_android.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class SoftwareUninstallFragment extends BaseFragment {

    /**
     * A snapshot taken from adapter.getSelectedItems on each toggle; its keys are row positions in
     * adapter.apps.
     */
    public SparseBooleanArray checkedStates;    //用来控制checkbox的选中与否
    public SoftwareAdapter.AppToggleListener selectListener;
    public SoftwareAdapter adapter;

    /**
     * Static, so it outlives this instance. It is replaced, not cleared, by each finished load and
     * in onDestroy.
     */
    public static List<MyAppInfo> installedApps = new ArrayList<>();     //存储获取到的应用信息

    @BindView(R.id.recyclerview)
    public RecyclerView recyclerview;

    @BindView(R.id.rtl_uninstall_button)
    public RelativeLayout rtl_uninstall_button;

    /**
     * Replaced by a fresh list on each toggle, on event 1, in initRecyclerView and in onDestroy,
     * so code holding an older reference sees old contents.
     */
    public static List<MyAppInfo> selectedApps = new ArrayList<>();     //存储选中的应用信息

    /**
     * Written by the size callback and then copied into that app's MyAppInfo, so they hold only
     * the most recently measured app's text.
     */
    public String sizeText, sizeDataText;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_software_uninstanll;
    }

    // 由应用大小回调线程清除，加载线程在其上等待
    public volatile boolean sizePending;

    @Override
    public void initView(Bundle savedInstanceState) {
        initRecyclerView();
        initClickListeners();
        createEventBus(new EventListener() {
            @Override
            public void onMessageEvent(MessageEvent messageEvent) {
                // Message 1 drops the selection: selectedApps becomes a new empty list, and the
                // adapter is reset to installedApps with no checked positions.
                if (messageEvent.getMessage() == 1) {//取消选择
                    selectedApps = new ArrayList<>();
                    adapter.setApps(installedApps);
                    adapter.clearSelection();//清空选择
                    adapter.notifyDataSetChanged();
                } else if (messageEvent.getMessage() == 4) {//重新加载
                    // A reload for message 4 runs like the first load: off the main thread, then
                    // message 100.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            reloadInstalledApps();
                            Message message = handler.obtainMessage();
                            message.what = 100;
                            handler.sendMessage(message);
                        }
                    }).start();
                }
            }
        });

        // Created on the main thread, so handleMessage runs there. It is assigned before the
        // loading thread below starts, because that thread calls handler.obtainMessage.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // A load can finish after the fragment is detached, and then the message is
                // ignored.
                if (!isAdded()) {
                    return;
                }
                if (msg.what == 100) {
                    // The list reaches the adapter only while the preference isInSoftware is true.
                    // Otherwise installedApps is still replaced, but the rows keep the old list
                    // until a later message.
                    if (!PreferenceUtil.getBoolean("isInSoftware", false)) {
                        return;
                    }
                    adapter.setApps(SoftwareUninstallFragment.installedApps);
                    adapter.notifyDataSetChanged();
                }
            }
        };
        // Initial load: reloadInstalledApps fills installedApps off the main thread, then message
        // 100 asks the handler to show it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                reloadInstalledApps();
                Message message = handler.obtainMessage();
                message.what = 100;
                handler.sendMessage(message);
            }
        }).start();
    }

    @SuppressLint("HandlerLeak")
    public Handler handler;

    /**
     * 点击事件，点击卸载
     */
    public final void initClickListeners() {
        setClickListener(new int[]{R.id.rtl_uninstall_button}, new ClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.rtl_uninstall_button://卸载
                        // Reports event "601" before opening the uninstall screen; request code 10
                        // identifies that screen's result.
                        SoftwareUninstallFragment.this.reportEvent("601");
                        Intent intent = new Intent(getActivity(), UninstallActivity.class);
                        startActivityForResult(intent, 10);
                        break;
                }
            }
        });
    }

    /**
     * Builds one MyAppInfo per package that is not flagged FLAG_SYSTEM and is not this app,
     * holding its label, running state, icon and sizes. The list is assigned in the finally block,
     * so a scan that fails partway still publishes the apps gathered so far.
     */
    public final void reloadInstalledApps() {
        if (installedApps != null || installedApps.size() != 0) {
            PackageManager pm = requireActivity().getPackageManager();
            // A new list is filled and published once the loop ends, so the list already given to
            // the adapter is not changed from this thread, nor is another load's list.
            List<MyAppInfo> apps = new ArrayList<>();
            try {
                // Flags 0 requests basic package info only.
                List<PackageInfo> list = pm.getInstalledPackages(0);
                for (int i = 0; i < list.size(); i++) {
                    PackageInfo packageInfo = list.get(i);
                    //非系统程序
                    if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0 && !packageInfo.packageName.equals(requireActivity().getPackageName())) {
                        MyAppInfo tmpInfo = new MyAppInfo();
                        tmpInfo.setPackName(packageInfo.packageName);
                        tmpInfo.setName(packageInfo.applicationInfo.loadLabel(pm).toString());

                        if (new IsAppRunning().isAppRunning(requireActivity(), packageInfo.packageName)) {
                            tmpInfo.setRunning(true);
                        } else {
                            tmpInfo.setRunning(false);
                        }

                        // Packages whose icon loads as null are skipped entirely, before any size
                        // request.
                        if (packageInfo.applicationInfo.loadIcon(pm) != null) {
                            tmpInfo.setIcon(packageInfo.applicationInfo.loadIcon(pm));
                        } else {
                            continue;
                        }
                        // Set before the size request, so the wait below cannot see a false value
                        // left by the previous app's callback.
                        sizePending = true;
                        // The callback formats codeSize as the app size and data plus cache as the
                        // data size; for example, 2,000 data bytes and 500 cache bytes are
                        // formatted as one value of 2,500 bytes.
                        AppSizeUtils.getInstance().setDatasListent(tmpInfo, new AppSizeUtils.OnBackListent() {
                            @Override
                            public void backData(MyAppInfo info, long dataSize, long cacheSize, long codeSize) {
                                sizeText = CommonUtil.turnSize(codeSize);
                                sizeDataText = CommonUtil.turnSize(dataSize + cacheSize);
                                info.setSize(sizeText);
                                info.setSizeData(sizeDataText);
                                sizePending = false;
                            }
                        }).init(requireActivity(), packageInfo.packageName, tmpInfo);
                        // Below Android O, the thread spins until the callback clears sizePending,
                        // so the sizes are set before the app is added. From O on, the app is
                        // added without waiting for the callback.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                            while (sizePending) {
                            }
                        }
                        apps.add(tmpInfo);    //如果非系统应用，则添加至installedApps
                    }
                }
            } catch (Exception e) {
                // The failure is only logged and nothing is rethrown, so the caller still posts
                // message 100 and the partial list is shown.
                Log.e("SoftwareUninstallFragme", "===============获取应用包信息失败");
            } finally {
                installedApps = apps;
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resets the shared lists so a later instance starts with no apps and no selection.
        installedApps = new ArrayList<>();
        selectedApps = new ArrayList<>();
    }

    /**
     * 设置一些初始化值
     */
    public final void initRecyclerView() {
        // Each newly built view starts with an empty selection.
        selectedApps = new ArrayList<>();

        selectListener = new SoftwareAdapter.AppToggleListener() {
            @Override
            public void onAppToggled(boolean isSelected, MyAppInfo app) {
                // The whole selection is recomputed on each toggle instead of adding or removing
                // one app. For example, if rows 0 and 2 are checked, selectedApps becomes the apps
                // at positions 0 and 2.
                checkedStates = adapter.getSelectedItems();
                selectedApps = new ArrayList<>();
                // Position i in checkedStates is matched to index i of the list the rows show,
                // which a reload may already have replaced in installedApps.
                for (int i = 0; i < adapter.apps.size(); i++) {
                    if (checkedStates.get(i, false)) {
                        selectedApps.add(adapter.apps.get(i));
                    }
                }
                // The blue background shows that at least one app is selected, and an empty
                // selection restores the default background.
                if (selectedApps.size() > 0) {
                    rtl_uninstall_button.setBackground(getResources().getDrawable(R.drawable.background_qq_delete_blue));
                } else {
                    rtl_uninstall_button.setBackground(getResources().getDrawable(R.drawable.background_qq_delete));
                }

            }
        };
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerview.setLayoutManager(linearLayoutManager);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        // The adapter starts with the current installedApps, which the first load later replaces
        // through message 100.
        adapter = new SoftwareAdapter(getActivity(), installedApps, selectListener);
        recyclerview.setAdapter(adapter);
    }
}
