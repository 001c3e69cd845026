/*
 * Runs a one-by-one uninstall of the apps listed in SoftwareUninstallFragment.selectedApps.
 * initData registers a receiver for package added and removed broadcasts, and builds one icon view
 * and one IconFragment page per selected app. The confirm button opens the system delete screen
 * for the first app. Each later onResume opens the next one and moves the pager, and after the
 * last one it shows the finish page after 2 s. The receiver's disSuccess callback marks removed
 * apps in checkedStates. showFinishPage then drops those apps from
 * SoftwareUninstallFragment.installedApps, posts an event and closes after 3 s.
 */
package com.example.cleanupmasterexpressedition_android.software;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.example.cleanupmasterexpressedition_android.base.BaseActivity;
import com.example.cleanupmasterexpressedition_android.bean.MyAppInfo;
import com.example.cleanupmasterexpressedition_android.fragment.SoftwareUninstallFragment;
import com.example.cleanupmasterexpressedition_android.software.util.ScalePageTransformer;
import com.example.cleanupmasterexpressedition_android.software.view.ViewUninstallSoftware;
import com.example.cleanupmasterexpressedition_android.util.BootReceiver;
import com.cleanup.master.app.R;

import com.example.cleanupmasterexpressedition_android.adapter.FragmentListAdapter;

import java.util.ArrayList;
import java.util.List;

public class UninstallActivity extends BaseActivity {

    @BindView(R.id.llt_software)
    public LinearLayout llt_software;

    @BindView(R.id.tv_delete_app_number)
    public TextView tv_delete_app_number;

    @BindView(R.id.container)
    public LinearLayout container;

    @BindView(R.id.viewpager)
    public ViewPager viewpager;

    @BindView(R.id.csl_dialog)
    public ConstraintLayout csl_dialog;
    @BindView(R.id.hsl_software)
    public HorizontalScrollView hsl_software;

    @BindView(R.id.rtl_uninstall_finish)
    public RelativeLayout rtl_uninstall_finish;

    @BindView(R.id.hsl_software_two)
    public HorizontalScrollView hsl_software_two;

    @BindView(R.id.llt_software_two)
    public LinearLayout llt_software_two;

    @BindView(R.id.tv_uninstall_tips)
    public TextView tv_uninstall_tips;


    /**
     * Set to true by startUninstall so that onResume, on return from the delete screen, moves on
     * to the next app; it is cleared once the last app has been handled, so later resumes do
     * nothing.
     */
    public boolean uninstalling = false;


    /**
     * Page position
     */
    public int currentPage = 0;

    /**
     * The Uninstall Position Of The Need
     */
    public int uninstallIndex = 0;

    /**
     * Registered in initData and unregistered in onDestroy, so it only receives broadcasts while
     * the activity exists.
     */
    public BootReceiver installReceiver;

    public ArrayList<Fragment> fragments;
    public FragmentListAdapter pagerAdapter;
    public FragmentManager fragmentManager;

    /**
     * Static, and initPager points it at the same list object as
     * SoftwareUninstallFragment.selectedApps; its indices are the keys used in checkedStates.
     */
    public static List<MyAppInfo> appsToUninstall = new ArrayList<MyAppInfo>();

    /**
     * Key is an app's index in appsToUninstall, and the value is true once its removal was
     * reported; a missing key reads as false through get(i, false).
     */
    public SparseBooleanArray checkedStates = new SparseBooleanArray();

    @Override
    public int getLayoutResId() {
        return R.layout.activity_uninstall;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setSwipeBackEnable(false);
        // The Init The TextView When There Are No Apps Selected
        tv_delete_app_number.setText(getString(R.string.confirm_delete_app, 0));


        installReceiver = new BootReceiver();

        installReceiver.setInstallReceiver(new BootReceiver.installReceiver() {
            @Override
            public void success(String appPackageName) {

            }

            @Override
            public void disSuccess(String appPackageName) {
                Log.e("haoran", "disSuccess: 4" );
                // With nothing selected there is nothing to match, so the callback ignores the
                // broadcast.
                if (appsToUninstall == null || appsToUninstall.size() == 0) {
                    return;
                }

                // Keyed by the app's index in appsToUninstall.
                int position = 0;
                for (MyAppInfo appInfo : appsToUninstall) {
                    String pacName = appInfo.getPackName();
                    // Matches by package name, and every matching position is marked. For example,
                    // with [A, B, C] a removal of B stores (1, true) and adds B's icon to
                    // llt_software_two, the strip shown on the finish page.
                    if (pacName.equals(appPackageName)) {
                        checkedStates.put(position, true);

                        ViewUninstallSoftware uninstallSoftware = new ViewUninstallSoftware(UninstallActivity.this);
                        ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        uninstallSoftware.setLayoutParams(params);
                        uninstallSoftware.setIconAndName(appInfo.getIcon(), appInfo.getName());
                        llt_software_two.addView(uninstallSoftware);
                    }
                    ++position;
                }





            }



        });


        // Package broadcasts carry a package: data URI, so without addDataScheme("package") the
        // filter would not match them.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        intentFilter.addDataScheme("package");
        registerReceiver(installReceiver, intentFilter);

        initPager();



        initDialogListeners();
    }


    /**
     * ACTION_DELETE with a package: URI opens the system uninstall confirmation; uninstalling is
     * set before launching so that the following onResume continues the sequence.
     */
    public final void startUninstall(MyAppInfo appInfo) {
        uninstalling = true;
        Intent intent = new Intent(Intent.ACTION_DELETE);
        intent.setData(Uri.parse("package:" + appInfo.getPackName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Precondition: index must be below selectedApps.size(); only the empty or null list is
     * checked here.
     */
    public final void uninstallItem(int index) {
        if (SoftwareUninstallFragment.selectedApps == null || SoftwareUninstallFragment.selectedApps.size() == 0) {
            return;
        }
        startUninstall(SoftwareUninstallFragment.selectedApps.get(index));
    }

    /**
     * Keeps the pager and currentPage in step; onPageSelected also calls this, so a manual swipe
     * updates currentPage too.
     */
    public void setCurrentPage(int position) {
        viewpager.setCurrentItem(position);
        currentPage = position;
    }

    public final void initPager() {
        // Reference assignment, so both names refer to one list and share later changes to it.
        appsToUninstall = SoftwareUninstallFragment.selectedApps;
        int index = 0;

        fragments = new ArrayList<>();
        fragmentManager = getSupportFragmentManager();
        if ((appsToUninstall != null && appsToUninstall.size() != 0)) {
            tv_delete_app_number.setText(getString(R.string.confirm_delete_app, appsToUninstall.size()));
            for (MyAppInfo appInfo : appsToUninstall) {
                // Incremented before use, so view ids and fragment positions start at 1 while
                // pager positions start at 0; the third app gets id 3 at pager position 2.
                index++;
                ViewUninstallSoftware uninstallSoftware = new ViewUninstallSoftware(UninstallActivity.this);
                ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                uninstallSoftware.setLayoutParams(params);
                uninstallSoftware.setIconAndName(appInfo.getIcon(), appInfo.getName());
                uninstallSoftware.setId(index);
                IconFragment iconFragment = new IconFragment(UninstallActivity.this, appInfo.getIcon(), appInfo.getName(), false);
                iconFragment.setPosition(index);
                fragments.add(iconFragment);
                llt_software.addView(uninstallSoftware);
            }
        }
        pagerAdapter = new FragmentListAdapter(fragmentManager, fragments);
        // Keeps up to five pages on each side of the current one alive, so their fragments are not
        // rebuilt while paging.
        viewpager.setOffscreenPageLimit(5);
        viewpager.setPageMargin(30);
        viewpager.setAdapter(pagerAdapter);
        viewpager.setCurrentItem(0);
        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                setCurrentPage(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The true argument draws pages in reverse order while ScalePageTransformer animates them.
        viewpager.setPageTransformer(true, new ScalePageTransformer(true));
    }

    /**
     * Show Finish Page, Keep The Apps Not Uninstalled, Post Event, Finish After 3s
     **/
    public final void showFinishPage() {

        // The binding's unbind sets these fields to null, so a delayed call that arrives after
        // unbinding returns without touching the views.
        if(tv_uninstall_tips==null){
            return;
        }
        // Hides the progress layout and shows the finish layout with the strip of removed apps.
        tv_uninstall_tips.setVisibility(View.GONE);
        container.setVisibility(View.GONE);
        hsl_software.setVisibility(View.GONE);
        rtl_uninstall_finish.setVisibility(View.VISIBLE);
        hsl_software_two.setVisibility(View.VISIBLE);
        List<MyAppInfo> remainingApps = new ArrayList<>();

        List<MyAppInfo> selectedApps = SoftwareUninstallFragment.selectedApps;
        // With no selection, remainingApps stays empty and still replaces installedApps.
        if (selectedApps == null || selectedApps.size() == 0) {

        } else {
            // Keeps each installed app for which isNotChecked holds, so reported removals are left
            // out.
            for (MyAppInfo appInfo : SoftwareUninstallFragment.installedApps) {
                if (isNotChecked(appInfo)) {
                    remainingApps.add(appInfo);
                }

            }
        }
        // Replaces the static list, so later readers of installedApps see only the remaining apps.
        SoftwareUninstallFragment.installedApps = remainingApps;
        postEvent(1);
        Log.e("haoran", "run:5 ");
        // Handler created on this thread; the activity closes 3000 ms after the finish page
        // appears.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                Log.e("haoran", "run: 6" );
                UninstallActivity.this.finish();
            }
        }, 3000);
    }

    /**
     * Returns false only when an app with the same name was reported removed. The removed list is
     * rebuilt from checkedStates on every call; with marks at 0 and 2 of [A, B, C], it is [A, C],
     * so B and unselected apps return true.
     */
    public final boolean isNotChecked(MyAppInfo appInfo) {
        List<MyAppInfo> removedApps = new ArrayList<>();
        if (appsToUninstall == null || appsToUninstall.size() == 0) {

        } else {
            int i = 0;
            for (MyAppInfo info : appsToUninstall) {
                // Collects the selected apps reported as removed.
                if (checkedStates.get(i++, false)) {
                    removedApps.add(info);
                }
            }
        }
        // With no removals reported, every app counts as remaining.
        if (removedApps.size() == 0) {
            return true;
        } else {

            for (MyAppInfo removedApp : removedApps) {
                if (appInfo.getName().equals(removedApp.getName())) {
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * Uninstall The Next App, Or Show Finish Page After The Last One
     */
    @Override
    public void onResume() {
        super.onResume();
        if (uninstalling) {
            Log.e("haoran", "onResume: 1" );
           // More apps remain while uninstallIndex is below size - 1. With 3 apps, the resumes
           // after index 0 and 1 launch 1 and 2, and the resume after index 2 falls through to the
           // finish branch.
           if (uninstallIndex < SoftwareUninstallFragment.selectedApps.size() - 1) {
                Log.e("haoran", "onResume: 2" );
                // Pre-increments, so the next app is launched and the pager moves to its page in
                // the same step.
                uninstallItem(++uninstallIndex);
               setCurrentPage(++currentPage);
            } else {
            Log.e("haoran", "onResume: 3" );
                // Waits 2000 ms before switching to the finish page, which later resumes must not
                // queue again.
                uninstalling = false;
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {

                        UninstallActivity.this.runOnUiThread(new Runnable(){
                            @Override
                            public void run() {
                                showFinishPage();
                            }
                        });

                    }
                }, 2000);

            }
        }
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only logs the result for request code 1, without changing any state.
        if (requestCode == 1) {
            Log.d("TAG", resultCode == RESULT_OK ? "onActivityResult: executed" : "onActivityResult: executed in here**");

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (installReceiver != null) {
            unregisterReceiver(installReceiver);
        }
    }

    public final void initDialogListeners() {
        // isDoubleClick drops rapid repeated taps, so one tap cannot start two uninstalls.
        setOnClickListeners(new int[]{R.id.tv_dialog_cancel_cancel, R.id.tv_dialog_cancel_sure}, new ClickCallback() {
            @Override
            public void onClick(View view) {
                if (BaseActivity.isDoubleClick()) {
                    return;
                }
                switch (view.getId()) {
                    case R.id.tv_dialog_cancel_cancel:
                        // Cancel closes the screen without uninstalling anything.
                        finish();
                        break;
                    case R.id.tv_dialog_cancel_sure:
                        // Confirm swaps the dialog and icon list for the progress view, then
                        // starts the first uninstall at uninstallIndex, which is still 0 here.
                        csl_dialog.setVisibility(View.GONE);
                        llt_software.setVisibility(View.GONE);
                        container.setVisibility(View.VISIBLE);
                        tv_uninstall_tips.setVisibility(View.VISIBLE);
                        uninstallItem(uninstallIndex);
                        break;
                    default:
                        break;
                }
            }
        });
    }


}
