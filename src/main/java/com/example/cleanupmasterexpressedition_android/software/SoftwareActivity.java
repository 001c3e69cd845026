/*
 * Hosts three pages in a ViewPager (uninstall, leftover files and package files) and keeps a row
 * of three tab labels and underline images in step with the page shown. Tab clicks, page swipes
 * and an event-bus message all end in selectTab(), which sets the page and highlights the label
 * and underline at the same index. While the screen is open the "isInSoftware" preference is true.
 * onDestroy() sets it back to false and empties two static lists held by the fragments.
 */
package com.example.cleanupmasterexpressedition_android.software;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;
import com.example.cleanupmasterexpressedition_android.base.BaseActivity;
import com.example.cleanupmasterexpressedition_android.fragment.ApkPackFragment;
import com.example.cleanupmasterexpressedition_android.fragment.SoftwareUninstallFragment;
import com.example.cleanupmasterexpressedition_android.fragment.UninstallResidualFragment;
import com.example.cleanupmasterexpressedition_android.util.MessageEvent;
import com.mf7.yci3g.oxas.R;

import com.example.cleanupmasterexpressedition_android.adapter.FragmentListAdapter;

import java.util.ArrayList;

public class SoftwareActivity extends BaseActivity {
    @BindView(R.id.tv_software_uninstall)
    public TextView tv_software_uninstall;
    @BindView(R.id.tv_software_uninstall_residual)
    public TextView tv_software_uninstall_residual;
    @BindView(R.id.tv_app_pack_manager)
    public TextView tv_app_pack_manager;
    @BindView(R.id.iv_line)
    public ImageView iv_line;
    @BindView(R.id.iv_line_two)
    public ImageView iv_line_two;
    @BindView(R.id.iv_line_three)
    public ImageView iv_line_three;
    @BindView(R.id.viewpager_software_info)
    public ViewPager viewpager_software_info;
    /**
     * The order fixes the page indices (0 uninstall, 1 leftovers, 2 package files), and
     * selectTab() uses the same indices.
     */
    public ArrayList<Fragment> fragments;
    public SoftwareUninstallFragment uninstallFragment;
    public UninstallResidualFragment residualFragment;
    public ApkPackFragment apkPackFragment;
    public FragmentManager fragmentManager;
    public FragmentListAdapter pagerAdapter;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_software;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setBarForWhite();
        setSwipeBackEnable(false);
        bindClickListeners();
        setupViewPager();
        // Marks the screen as open, and onDestroy() puts it back to false.
        PreferenceUtil.put("isInSoftware", true);
        createEventBus(new MessageCallback() {
            @Override
            public void onMessage(MessageEvent messageEvent) {
                // A message with code 3 switches to the package tab at index 2, and other codes
                // are ignored.
                if (messageEvent.getMessage() == 3) {
                    selectTab(2);
                }
            }
        });
    }

    /**
     * Only positions 0 to 2 match a label, so with any other value every label turns grey and
     * every underline is hidden.
     */
    public void selectTab(int position) {
        viewpager_software_info.setCurrentItem(position);
        // Example: selectTab(1) colors only the leftovers label blue and shows only iv_line_two,
        // while the other two labels turn grey and their lines go invisible but keep their space.
        tv_software_uninstall.setTextColor(position == 0 ? getResources().getColor(R.color.color_237eff_100) : getResources().getColor(R.color.color_70717c_100));
        tv_software_uninstall_residual.setTextColor(position == 1 ? getResources().getColor(R.color.color_237eff_100) : getResources().getColor(R.color.color_70717c_100));
        tv_app_pack_manager.setTextColor(position == 2 ? getResources().getColor(R.color.color_237eff_100) : getResources().getColor(R.color.color_70717c_100));
        iv_line.setVisibility(position == 0 ? View.VISIBLE : View.INVISIBLE);
        iv_line_two.setVisibility(position == 1 ? View.VISIBLE : View.INVISIBLE);
        iv_line_three.setVisibility(position == 2 ? View.VISIBLE : View.INVISIBLE);
    }

    public final void bindClickListeners() {
        setOnClickListeners(new int[]{R.id.iv_back, R.id.rtl_software_uninstall,
                R.id.tv_software_uninstall_residual, R.id.rtl_app_pack_manager}, new ClickCallback() {
            @Override
            public void onClick(View v) {
                // The two outer tabs listen on their containers and the middle one on its label,
                // but each maps to the same index as its page.
                switch (v.getId()) {
                    case R.id.iv_back:
                        SoftwareActivity.this.finish();
                        break;
                    case R.id.rtl_software_uninstall:
                        selectTab(0);
                        break;
                    case R.id.tv_software_uninstall_residual:
                        selectTab(1);
                        break;
                    case R.id.rtl_app_pack_manager:
                        selectTab(2);
                        break;
                }
            }
        });
    }

    public ArrayList<Fragment> createFragments() {
        ArrayList<Fragment> fragments = new ArrayList<>();

        // Each fragment is created only once per activity, so a later call returns the same three
        // instances.
        if (uninstallFragment == null) {
            uninstallFragment = new SoftwareUninstallFragment();
        }
        if (residualFragment == null) {
            residualFragment = new UninstallResidualFragment();
        }
        if (apkPackFragment == null) {
            apkPackFragment = new ApkPackFragment();
        }
        fragments.add(uninstallFragment);
        fragments.add(residualFragment);
        fragments.add(apkPackFragment);

        return fragments;
    }

    public final void setupViewPager() {
        fragments = createFragments();
        fragmentManager = getSupportFragmentManager();
        ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Swiping keeps the labels in step with the page the user lands on.
                selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        };
        viewpager_software_info.setOnPageChangeListener(pageChangeListener);
        pagerAdapter = new FragmentListAdapter(fragmentManager, fragments);
        // With three pages, a limit of 3 keeps every fragment loaded while switching, so no page
        // is rebuilt on return.
        viewpager_software_info.setOffscreenPageLimit(3);
        viewpager_software_info.setAdapter(pagerAdapter);
        viewpager_software_info.setCurrentItem(0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PreferenceUtil.put("isInSoftware", false);
        // Fresh empty lists drop the data these fragments held, so the next opening of this screen
        // starts without it.
        ApkPackFragment.mData = new ArrayList<>();
        SoftwareUninstallFragment.installedApps = new ArrayList<>();
    }
}
