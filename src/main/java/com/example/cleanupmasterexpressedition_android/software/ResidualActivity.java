/*
 * Lists leftover files from uninstalled apps, lets the user choose rows and deletes the chosen
 * files. Its list is the same object as UninstallResidualFragment.residualList, so removals here
 * also change that shared static list. Clicks go into ResidualFileAdapter, which keeps a check
 * flag per position and calls back selectionListener. That callback rebuilds selectedResiduals,
 * the choose-all state and the delete button. delete() works from selectedResiduals and the
 * adapter's flags and resets both afterwards, and the click handlers depend on adapter and
 * selectionListener, so setupRecyclerView() must run before bindClickListeners() is used.
 */
package com.example.cleanupmasterexpressedition_android.software;

import android.os.Bundle;
import android.os.Handler;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;
import com.blankj.utilcode.util.ToastUtils;
import com.example.cleanupmasterexpressedition_android.adapter.ResidualFileAdapter;
import com.example.cleanupmasterexpressedition_android.base.BaseActivity;
import com.example.cleanupmasterexpressedition_android.bean.Residual;
import com.example.cleanupmasterexpressedition_android.fragment.UninstallResidualFragment;
import com.mf7.yci3g.oxas.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ResidualActivity extends BaseActivity {
    @BindView(R.id.recyclerview)
    public RecyclerView recyclervie;
    @BindView(R.id.tv_photo_delete)
    public TextView tv_photo_delete;
    @BindView(R.id.tv_choose_all)
    public TextView tv_choose_all;
    @BindView(R.id.rtl_toast)
    public RelativeLayout rtl_toast;
    @BindView(R.id.tv_photo_title)
    public TextView tv_photo_title;
    /**
     * Once setupRecyclerView() runs this is the fragment's list, and its positions match the
     * adapter's row flags.
     */
    public List<Residual> residuals = new ArrayList<>();
    public ResidualFileAdapter adapter;
    public ResidualFileAdapter.PathClickListener selectionListener;
    /**
     * selectionListener rebuilds this after each selection change, and delete() reads only this
     * list to decide which files to remove.
     */
    public List<Residual> selectedResiduals = new ArrayList<>();
    public SparseBooleanArray checkedStates = new SparseBooleanArray();
    /**
     * Records whether every row is checked, and the choose-all button toggles from this value.
     */
    public boolean allChecked = false;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_residual;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setupRecyclerView();
        bindClickListeners();
        // The count comes from the fragment's list when the screen opens; delete refreshes it.
        tv_photo_title.setText(getString(R.string.residual_file, UninstallResidualFragment.residualList.size()));
    }


    public final void bindClickListeners() {
        setOnClickListeners(new int[]{R.id.iv_back, R.id.tv_choose_all, R.id.tv_photo_delete}, new ClickCallback() {
            @Override
            public void onClick(View v) {
                if (isDoubleClick()) {
                    return;
                }
                // Until the "residual" preference is true, every click, back included, only shows
                // a short toast and returns.
                if (!PreferenceUtil.getBoolean("residual", false)) {
                    ToastUtils.showShort("正在扫描！");
                    return;
                }
                switch (v.getId()) {
                    case R.id.iv_back:
                        ResidualActivity.this.finish();
                        break;
                    case R.id.tv_choose_all:
                        // Flips between checking and unchecking every row, coloring the button
                        // blue when all are chosen and grey otherwise.
                        if (allChecked) {
                            allChecked = false;
                            adapter.setAllSelected(allChecked);
                            tv_choose_all.setTextColor(getResources().getColor(R.color.color_a0a0a7_100));
                            tv_choose_all.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.icon_choose_white), null, null);
                        } else {
                            allChecked = true;
                            adapter.setAllSelected(allChecked);
                            tv_choose_all.setTextColor(getResources().getColor(R.color.color_237eff_100));
                            tv_choose_all.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.icon_choose_blue), null, null);
                        }
                        // The rows redraw, and selectionListener rebuilds the choice from the flags.
                        adapter.notifyDataSetChanged();
                        selectionListener.onPathSelected(null);
                        break;
                    case R.id.tv_photo_delete:
                        delete();
                        break;
                }
            }
        });
    }

    public final void setupRecyclerView() {
        residuals = UninstallResidualFragment.residualList;
        selectionListener = new ResidualFileAdapter.PathClickListener() {
            @Override
            public void onPathSelected(String path) {
                // Rebuilds the selection from the adapter's state on each click. allSelected stays true
                // only if every position is checked, so an empty list also counts as all checked.
                checkedStates = adapter.getSelectedItems();
                selectedResiduals = new ArrayList<>();
                boolean allSelected = true;
                // The path argument is never read, because the selection comes from the flags
                // alone, which is why the choose-all handler can pass null.
                for (int i = 0; i < residuals.size(); i++) {
                    if (checkedStates.get(i, false)) {
                        selectedResiduals.add(residuals.get(i));
                    } else {
                        allSelected = false;
                    }
                }
                if (allSelected) {
                    allChecked = true;
                    tv_choose_all.setTextColor(getResources().getColor(R.color.color_237eff_100));
                    tv_choose_all.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.icon_choose_blue), null, null);
                } else {
                    allChecked = false;
                    tv_choose_all.setTextColor(getResources().getColor(R.color.color_a0a0a7_100));
                    tv_choose_all.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.icon_choose_white), null, null);
                }
                // Example: with 2 of 5 rows checked the button shows the count 2 and the blue
                // background, and with 0 checked it goes back to plain text and the grey
                // background.
                if (selectedResiduals.size() > 0) {
                    tv_photo_delete.setText("一键清理(" + selectedResiduals.size() + ")项");
                    tv_photo_delete.setBackground(getResources().getDrawable(R.drawable.background_qq_delete_blue));
                } else {
                    tv_photo_delete.setText("一键清理");
                    tv_photo_delete.setBackground(getResources().getDrawable(R.drawable.background_qq_delete));
                }
            }
        };
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclervie.setLayoutManager(layoutManager);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // The adapter gets this same list object, so removals in delete() have to be followed by
        // setResiduals and a refresh.
        adapter = new ResidualFileAdapter(this, residuals, selectionListener);
        recyclervie.setAdapter(adapter);
    }


    private void delete() {
        // With no row chosen nothing happens, so the button does nothing until a selection exists.
        if (selectedResiduals == null || selectedResiduals.size() == 0) {
            return;
        }
        for (Residual residual : selectedResiduals) {
            File file = new File(residual.getPath());
            // Only existing regular files are deleted. A directory is skipped, and like a file
            // that could not be deleted it keeps its entry in the list below.
            if (file.exists() && file.isFile()) {
                // The boolean result is ignored, and the existence check below decides whether an
                // entry goes.
                file.delete();
            }
        }
        // Walk backwards so removing an entry does not shift the indices still to be checked
        for (int i = residuals.size(); i > 0; i--) {
            // Example: with three entries, rows 0 and 2 chosen and only file 2 gone, the loop
            // checks index 2 first and removes it, then keeps index 0 because that path still
            // exists.
            SparseBooleanArray selected = adapter.getSelectedItems();
            if (selected.get(i - 1, false) && !new File(residuals.get(i - 1).getPath()).exists()) {
                residuals.remove(i - 1);
            }
        }
        rtl_toast.setVisibility(View.VISIBLE);
        // A Handler created here posts back to this thread and hides the done banner 1000 ms
        // later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                rtl_toast.setVisibility(View.GONE);
            }
        }, 1000);
        selectedResiduals = new ArrayList<>();
        UninstallResidualFragment.residualList = new ArrayList<>();
        UninstallResidualFragment.residualList = residuals;
        // The button and title return to their empty state, and the title counts the entries left
        // after removal.
        tv_photo_delete.setText("一键清理");
        tv_photo_delete.setBackground(getResources().getDrawable(R.drawable.background_qq_delete));
        tv_photo_title.setText(getString(R.string.residual_file, residuals.size()));
        // The flags were keyed by the old positions, so no row stays chosen.
        adapter.getSelectedItems().clear();
        // setResiduals gives the adapter the current list before the redraw.
        adapter.setResiduals(residuals);
        adapter.notifyDataSetChanged();
    }
}
