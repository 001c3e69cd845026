/*
 * Installs a batch of APKs one after another through the system installer. initViewPager takes
 * ApkPackFragment.selectedApks as apkInfos and fills a row of icons and a ViewPager of
 * IconFragment pages. Confirming launches the installer for installIndex, and each onResume after
 * a launch advances installIndex and the page and launches the next APK. A BootReceiver registered
 * for package broadcasts marks in flags each entry whose package name it reports and adds that app
 * to a second row. After the last APK, showInstallFinish rebuilds ApkPackFragment.mData from the
 * unmarked entries, posts events 0 and 4 and closes the screen.
 */
package com.example.cleanupmasterexpressedition_android.software;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.example.cleanupmasterexpressedition_android.base.BaseActivity;
import com.example.cleanupmasterexpressedition_android.bean.ApkInfo;
import com.example.cleanupmasterexpressedition_android.fragment.ApkPackFragment;
import com.example.cleanupmasterexpressedition_android.software.util.ScalePageTransformer;
import com.example.cleanupmasterexpressedition_android.software.view.ViewUninstallSoftware;
import com.example.cleanupmasterexpressedition_android.util.BootReceiver;
import com.mf7.yci3g.oxas.R;

import com.example.cleanupmasterexpressedition_android.adapter.FragmentListAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class InstallActivity extends BaseActivity {
    public FragmentManager fragmentManager;
    public ArrayList<Fragment> fragments;
    public FragmentListAdapter adapter;
    /**
     * Pager position last selected, either by onResume or by a user swipe; onResume increments it
     * together with installIndex.
     */
    public int currentPage = 0;

    @BindView(R.id.tv_install_tips)
    public TextView tv_install_tips;
    @BindView(R.id.llt_software)
    public LinearLayout llt_software;
    @BindView(R.id.llt_software_two)
    public LinearLayout llt_software_two;
    @BindView(R.id.container)
    public LinearLayout container;
    @BindView(R.id.hsl_software)
    public HorizontalScrollView hsl_software;
    @BindView(R.id.viewpager)
    public ViewPager viewpager;
    @BindView(R.id.csl_confirm)
    public ConstraintLayout csl_confirm;
    @BindView(R.id.tv_delete_app_number)
    public TextView tv_delete_app_number;
    @BindView(R.id.hsl_software_two)
    public HorizontalScrollView hsl_software_two;
    @BindView(R.id.rtl_install_finish)
    public RelativeLayout rtl_install_finish;

    /**
     * Index in apkInfos of the APK whose installer was launched last; it only grows, by one per
     * qualifying resume.
     */
    public int installIndex = 0;
    /**
     * Set by installApk, so the first onResume after onCreate, with no installer launched yet,
     * leaves the sequence alone. Cleared once the last APK is done.
     */
    public boolean isClickNext = false;
    /**
     * Static, and assigned the same list object as ApkPackFragment.selectedApks, so its indexes
     * and those used by showInstallFinish refer to the same entries.
     */
    public static List<ApkInfo> apkInfos = new ArrayList<>();
    /**
     * Maps an apkInfos index to true once that package was reported installed; indexes never put
     * read as false.
     */
    public SparseBooleanArray flags = new SparseBooleanArray();
    public BootReceiver bootReceiver;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_install;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setSwipeBackEnable(false);

        // onDestroy unregisters it.
        bootReceiver = new BootReceiver();
        bootReceiver.setInstallReceiver(new BootReceiver.installReceiver() {
            @Override
            public void success(String pkg) {
                // Every entry whose package name equals pkg is marked, the current one included.
                if (apkInfos == null || apkInfos.size() == 0) {
                    return;
                }
                if (pkg.equals(apkInfos.get(installIndex).getPackName())) {
                    flags.put(installIndex, true);
                }
                int i = 0;
                for (ApkInfo apkInfo : apkInfos) {
                    if (null != apkInfo.getPackName() && apkInfo.getPackName() != "") {
                        if (apkInfo.getPackName().equals(pkg)) {
                            flags.put(i, true);
                            // Each match appends a new icon to llt_software_two. The same package
                            // reported twice, or two entries sharing one package name, therefore
                            // show up as repeated icons in the finished row.
                            ViewUninstallSoftware viewUninstallSoftware = new ViewUninstallSoftware(InstallActivity.this);
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                            viewUninstallSoftware.setLayoutParams(layoutParams);
                            viewUninstallSoftware.setIconAndName(apkInfo.getIcon(), apkInfo.getName());
                            llt_software_two.addView(viewUninstallSoftware);
                        }
                    }
                    i++;
                }
            }

            @Override
            public void disSuccess(String pkg) {

            }
        });

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry a package: URI in their data, so without this scheme the filter
        // would match none of them.
        intentFilter.addDataScheme("package");
        registerReceiver(bootReceiver, intentFilter);

        setupDialogClick();
        initViewPager();
    }

    public final void setupDialogClick() {
        setOnClickListeners(new int[]{R.id.tv_dialog_cancel_cancel, R.id.tv_dialog_cancel_sure}, new ClickCallback() {
            @Override
            public void onClick(View v) {
                if (isDoubleClick()) {
                    return;
                }
                switch (v.getId()) {
                    case R.id.tv_dialog_cancel_cancel:
                        finish();
                        break;
                    case R.id.tv_dialog_cancel_sure:
                        csl_confirm.setVisibility(View.GONE);
                        llt_software.setVisibility(View.GONE);

                        container.setVisibility(View.VISIBLE);
                        tv_install_tips.setVisibility(View.VISIBLE);
                        // On the first confirm installIndex is still 0, so this starts the
                        // installer for the first APK.
                        installAtIndex(installIndex);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    public final void installAtIndex(int index) {
        // With no APKs nothing is launched and isClickNext stays false, so onResume never
        // advances.
        if (apkInfos == null || apkInfos.size() == 0) {
            return;
        }
        installApk(apkInfos.get(index).getPath());
    }

    public final void installApk(String path) {
        // Set before startActivity, so it is true even when the launch throws and the exception is
        // only printed. The next onResume then moves on as if this APK had been shown.
        isClickNext = true;
        File file = new File(path);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri apkUri = null;
        // From Android N a file URI handed to another app throws FileUriExposedException, so a
        // FileProvider content URI with a read grant is used. The authority must match a
        // FileProvider declared in the manifest.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            apkUri = FileProvider.getUriForFile(this, "com.mf7.yci3g.oxas.TTFileProvider", file);
        } else {
            apkUri = Uri.fromFile(file);
        }
        // This MIME type is what routes the intent to the system package installer.
        intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        try {
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Also called from onPageSelected, so a manual swipe changes currentPage, and onResume
     * continues counting from that page rather than from installIndex.
     */
    public void selectPage(int page) { //选中当前的一屏
        viewpager.setCurrentItem(page);
        currentPage = page;
    }

    public final void initViewPager() {
        apkInfos = ApkPackFragment.selectedApks;
        fragments = new ArrayList<>();
        fragmentManager = getSupportFragmentManager();
        if (apkInfos != null && apkInfos.size() != 0) {
            tv_delete_app_number.setText(InstallActivity.this.getString(R.string.confirm_install_app, apkInfos.size()));
            int i = 0;
            for (ApkInfo apkInfo : apkInfos) {
                // i is incremented before use, so the icon views get ids 1 to n while the matching
                // fragments sit at pager positions 0 to n-1. With three APKs that gives ids 1, 2,
                // 3 and positions 0, 1, 2.
                i++;
                ViewUninstallSoftware viewUninstallSoftware = new ViewUninstallSoftware(InstallActivity.this);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                viewUninstallSoftware.setLayoutParams(layoutParams);
                viewUninstallSoftware.setIconAndName(apkInfo.getIcon(), apkInfo.getName());
                viewUninstallSoftware.setId(i);
                IconFragment iconFragment = new IconFragment(InstallActivity.this, apkInfo.getIcon(), apkInfo.getName(), false);
                iconFragment.setPosition(i);
                fragments.add(iconFragment);
                llt_software.addView(viewUninstallSoftware);
            }
        }

        adapter = new FragmentListAdapter(fragmentManager, fragments);
        // Keeps up to five pages on each side of the current one alive instead of destroying them.
        viewpager.setOffscreenPageLimit(5);
        viewpager.setPageMargin(30);
        viewpager.setAdapter(adapter);
        viewpager.setCurrentItem(0);
        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                selectPage(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        viewpager.setPageTransformer(true, new ScalePageTransformer(true));
    }

    public final void showInstallFinish() {
        tv_install_tips.setVisibility(View.GONE);
        // Swaps the install progress views for the finish panel and the second row, which holds
        // only the icons added by the receiver's success callback.
        container.setVisibility(View.GONE);
        hsl_software.setVisibility(View.GONE);
        rtl_install_finish.setVisibility(View.VISIBLE);
        hsl_software_two.setVisibility(View.VISIBLE);

        // Rebuilds ApkPackFragment.mData as a length-0 placeholder, then the selected APKs not
        // flagged installed, then every unselected one. With selected [a, b, c] and only b
        // installed, the list is [placeholder, a, c, unselected...].
        List<ApkInfo> apks = new ArrayList<>();
        ApkInfo placeholder = new ApkInfo();
        placeholder.setLength(0);
        apks.add(placeholder);
        for (int i = 0; i < ApkPackFragment.selectedApks.size(); i++) {
            // flags indexes line up with selectedApks because apkInfos is that same list; an index
            // never marked reads as false and keeps its entry.
            if (!flags.get(i, false)) {
                apks.add(ApkPackFragment.selectedApks.get(i));
            }
        }

        if (ApkPackFragment.unselectedApks != null && ApkPackFragment.unselectedApks.size() != 0) {
            for (ApkInfo apkInfo : ApkPackFragment.unselectedApks) {
                apks.add(apkInfo);
            }
        }

        ApkPackFragment.mData = new ArrayList<>();
        ApkPackFragment.mData = apks;

        postEvent(0);
        postEvent(4);

        Handler handler = new Handler();
        // Closes 2000 ms after the finish panel appears. onResume schedules that panel 3000 ms
        // after the last install returns, so about five seconds pass in all.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 2000);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in initData; unregistering stops package broadcasts
        // from reaching a destroyed activity.
        if (bootReceiver != null) {
            unregisterReceiver(bootReceiver);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isClickNext) {
            // With three APKs, the resume after installing index 0 moves to index 1 and page 1,
            // and the one after index 1 moves to 2. After index 2 the test 2 < 2 fails, so the
            // finish screen is scheduled instead.
            if (installIndex < (apkInfos.size() - 1)) {
                installIndex++;
                installAtIndex(installIndex);
                currentPage++;
                selectPage(currentPage);
            } else {
                // Later resumes must not schedule the finish screen again.
                isClickNext = false;
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showInstallFinish();
                    }
                }, 3000);
            }
        }
    }
}
