/*
 * Lists the files from one of several earlier scans, chosen by the "from" preference, and lets the
 * user select and delete them. Files are grouped under four title rows by the type
 * CommonUtil.getTimeType gives each file's last-modified day. initData must run loadFileList, then
 * createAdapterListener, then initRecyclerView, because the adapter is built from displayItems and
 * adapterListener. Selection is kept in two places: FileAdapter holds per-position states, while
 * selectedItems holds the chosen rows and drives the delete button's size label and the confirm
 * dialog. On leaving, the paths still listed go back through Constant with a result code for each
 * source.
 */
package com.example.cleanupmasterexpressedition_android;

import android.content.Intent;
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
import com.example.cleanupmasterexpressedition_android.adapter.FileAdapter;
import com.example.cleanupmasterexpressedition_android.base.BaseActivity;
import com.example.cleanupmasterexpressedition_android.bean.photoItem;
import com.example.cleanupmasterexpressedition_android.file.FileCleanupActivity;
import com.example.cleanupmasterexpressedition_android.qq.QQActivity;
import com.example.cleanupmasterexpressedition_android.util.CommonUtil;
import com.example.cleanupmasterexpressedition_android.util.Constant;
import com.example.cleanupmasterexpressedition_android.weixin.WeixinActivity;
import com.mf7.yci3g.oxas.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.stream.IntStream;

import per.goweii.anylayer.AnyLayer;

public class FileActivity extends BaseActivity {

    @BindView(R.id.recyclerview_file)
    public RecyclerView recyclerview_file;
    @BindView(R.id.tv_choose_all)
    public TextView tv_choose_all;
    @BindView(R.id.tv_photo_delete)
    public TextView tv_photo_delete;
    @BindView(R.id.rtl_toast)
    public RelativeLayout rtl_toast;
    @BindView(R.id.tv_file_title)
    public TextView tv_file_title;
    /**
     * Paths of the source scan; it stays the empty initial list when "from" matches none of the
     * five keys, which leaves only the four title rows on screen.
     */
    public ArrayList<String> sourcePaths = new ArrayList<>();
    public FileAdapter fileAdapter;
    /**
     * Flat list the adapter shows, in the order title 1, group 1 files, title 2, group 2 files,
     * and so on through group 4; deleteSelectedFiles reads the adapter's selection states by index
     * into this list.
     */
    public ArrayList<photoItem> displayItems = new ArrayList<>();
    /**
     * The chosen file rows.
     */
    public ArrayList<photoItem> selectedItems;
    /**
     * State of the select-all control; toggleSelectAll flips it, and unchecking any single row or
     * title clears it.
     */
    public boolean allChecked;
    public FileAdapter.SelectionListener adapterListener;
    /**
     * Buffers for groups 2 to 4, each started with its title row, appended to displayItems only
     * after every path is sorted, so groups appear in order 1 to 4.
     */
    public ArrayList<photoItem> secondGroupItems = new ArrayList<>();
    public ArrayList<photoItem> thirdGroupItems = new ArrayList<>();
    public ArrayList<photoItem> fourthGroupItems = new ArrayList<>();
    /**
     * Rows kept by the last delete: unselected rows, title rows and selected files whose deletion
     * failed.
     */
    public ArrayList<photoItem> remainingItems = new ArrayList<>();

    @Override
    public int getLayoutResId() {
        return R.layout.activity_file;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setSwipeBackEnable(false);
        setBarForWhite();
        allChecked = false;
        bindClickListeners();
        loadFileList();
        createAdapterListener();
        initRecyclerView();
    }

    public final void loadFileList() {
        // The "from" preference names the source screen. setFileListResult reads the same keys to
        // pick the result code.
        if (PreferenceUtil.getString("from", "").equals("weixin_file")) {
            sourcePaths = WeixinActivity.filePaths;
            tv_file_title.setText(getString(R.string.weixin_file));
        }else if (PreferenceUtil.getString("from", "").equals("qq_file")) {
            sourcePaths = QQActivity.documentFiles;
            tv_file_title.setText(getString(R.string.qq_file));
        }else if (PreferenceUtil.getString("from", "").equals("file_none")) {
            sourcePaths = FileCleanupActivity.noneFiles;
            tv_file_title.setText(getString(R.string.none_file));
        }else if (PreferenceUtil.getString("from", "").equals("file_repeat")) {
            sourcePaths = FileCleanupActivity.repeatFiles;
            tv_file_title.setText(getString(R.string.repeated_file));
        }else if (PreferenceUtil.getString("from", "").equals("file_big")) {
            sourcePaths = FileCleanupActivity.bigFiles;
            tv_file_title.setText(getString(R.string.big_file));
        }
        // Each time group starts with a title row
        photoItem photoItem1 = new photoItem();
        // Title rows carry an empty path and their group number as type; getAllFilePaths,
        // toggleSelectAll and deleteSelectedFiles tell them apart by isTitle().
        photoItem1.setPath("");
        photoItem1.setType(1);
        photoItem1.setTitle(true);
        displayItems.add(photoItem1);

        photoItem photoItem2 = new photoItem();
        photoItem2.setPath("");
        photoItem2.setType(2);
        photoItem2.setTitle(true);
        secondGroupItems.add(photoItem2);

        photoItem photoItem3 = new photoItem();
        photoItem3.setPath("");
        photoItem3.setType(3);
        photoItem3.setTitle(true);
        thirdGroupItems.add(photoItem3);

        photoItem photoItem4 = new photoItem();
        photoItem4.setPath("");
        photoItem4.setType(4);
        photoItem4.setTitle(true);
        fourthGroupItems.add(photoItem4);
        // A null or empty source gives a list of just the four title rows.
        if (sourcePaths != null && sourcePaths.size() != 0) {
            // Sort the files into groups by their last modification date
            for (String path : sourcePaths) {
                File file = new File(path);
                photoItem photoItem = new photoItem();
                // SimpleDateFormat formats the long as epoch milliseconds; a file that does not
                // exist has lastModified 0, so it is classed by the date 1970-01-01.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                int dateType = CommonUtil.getTimeType(sdf.format(file.lastModified()));
                photoItem.setTitle(false);
                photoItem.setPath(path);
                photoItem.setType(dateType);
                // A type outside 1 to 4 matches no case, so that file is left off the list and out
                // of the paths returned to the caller.
                switch (dateType) {
                    case 1:
                        displayItems.add(photoItem);
                        break;
                    case 2:
                        secondGroupItems.add(photoItem);
                        break;
                    case 3:
                        thirdGroupItems.add(photoItem);
                        break;
                    case 4:
                        fourthGroupItems.add(photoItem);
                        break;
                }
            }
        }
        // displayItems already holds title 1 and the group 1 files, so appending the other buffers
        // in this order produces the grouped layout.
        for (int n = 0; n < secondGroupItems.size(); n++) {
            displayItems.add(secondGroupItems.get(n));
        }
        for (int n = 0; n < thirdGroupItems.size(); n++) {
            displayItems.add(thirdGroupItems.get(n));
        }
        for (int n = 0; n < fourthGroupItems.size(); n++) {
            displayItems.add(fourthGroupItems.get(n));
        }
    }

    public final void toggleSelectAll() {
        // Each press rebuilds selectedItems from scratch: turning on fills it with every file row,
        // turning off leaves it empty.
        allChecked = !allChecked;
        selectedItems = new ArrayList<>();

        if (allChecked) {
            for (int n = 0; n < displayItems.size(); n++) {
                if (!displayItems.get(n).isTitle()) {
                    selectedItems.add(displayItems.get(n));
                }
            }

            tv_choose_all.setTextColor(getResources().getColor(R.color.color_237eff_100));
            tv_choose_all.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.icon_choose_blue), null, null);

        } else {
            tv_choose_all.setTextColor(getResources().getColor(R.color.color_a0a0a7_100));
            tv_choose_all.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.icon_choose_white), null, null);
        }

        // The button label is recomputed from the new selection before the adapter redraws its
        // checks.
        updateDeleteButton();
        fileAdapter.setAllSelected(allChecked);
    }

    public final void bindClickListeners() {
        setOnClickListeners(new int[]{R.id.iv_back, R.id.tv_photo_delete, R.id.tv_choose_all}, new ClickCallback() {
            @Override
            public void onClick(View v) {
                // A click for which isDoubleClick() reports true is ignored.
                if (isDoubleClick()) {
                    return;
                }
                switch (v.getId()) {
                    case R.id.iv_back:
                        // The result is set before finish so the calling screen receives it.
                        setFileListResult();
                        finish();
                        break;
                    case R.id.tv_choose_all:
                        toggleSelectAll();
                        break;
                    case R.id.tv_photo_delete:
                        showDeleteDialog();
                        break;
                }
            }
        });
    }

    /**
     * Deletes the files whose adapter positions are checked and rebuilds the list from what is
     * left. Example: rows [T1, a, T2, b, T3, T4] with positions 1 and 3 checked, where a deletes
     * and b fails, leave [T1, T2, b, T3, T4]. A checked path that no longer exists is dropped
     * without a delete call.
     */
    public final void deleteSelectedFiles() {
        remainingItems = new ArrayList<>();
        SparseBooleanArray states = fileAdapter.getSelectedStates();

        for (int n = 0; n < displayItems.size(); n++) {
            // Title rows fall to the else branch and are always kept.
            if (states.get(n, false) && !displayItems.get(n).isTitle()) {
                File file = new File(displayItems.get(n).getPath());
                // A file that cannot be deleted stays listed and is returned to the caller.
                if (file.exists() && !file.delete()) {
                    remainingItems.add(displayItems.get(n));
                }
            } else {
                remainingItems.add(displayItems.get(n));
            }
        }
        // Since the four title rows are always kept, this branch runs after each delete and resets
        // selection both here and in the adapter.
        if (remainingItems.size() != 0 && remainingItems != null) {
            displayItems = new ArrayList<>();
            for (int n = 0; n < remainingItems.size(); n++) {
                displayItems.add(remainingItems.get(n));
            }
            // Selection states are looked up by position above, so they are cleared before the
            // shorter list is shown; the adapter's other two state maps are reset with them.
            fileAdapter.clearSelection();
            fileAdapter.turnedStates.clear();
            fileAdapter.foldedStates.clear();
            selectedItems = new ArrayList<>();
            allChecked = false;
            fileAdapter.setItems(displayItems);
            fileAdapter.notifyDataSetChanged();
            updateDeleteButton();
            tv_choose_all.setTextColor(getResources().getColor(R.color.color_a0a0a7_100));
            tv_choose_all.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.icon_choose_white), null, null);
        }
        updateDeleteButton();
        // The toast shows for 1000 ms after each delete, including when every deletion failed.
        rtl_toast.setVisibility(View.VISIBLE);
        new Handler().postDelayed(new Runnable() {
            public void run() {
                rtl_toast.setVisibility(View.GONE);
            }
        }, 1000);
    }

    /**
     * Paths of every file row still listed, in display order; title rows are skipped.
     */
    public final ArrayList<String> getAllFilePaths() {
        ArrayList<String> paths = new ArrayList<>();

        for (int n = 0; n < displayItems.size(); n++) {
            if (!displayItems.get(n).isTitle()) {
                paths.add(displayItems.get(n).getPath());
            }
        }

        return paths;
    }

    /**
     * Listener the adapter calls when a title row or a file row is checked or unchecked; it
     * mirrors the change in selectedItems, matching rows by path so a file is not added twice.
     */
    public final void createAdapterListener() {
        adapterListener = new FileAdapter.SelectionListener() {
            @Override
            public void onTitleSelectionChanged(int position, int type, boolean isChecked) {
                // Checking a title selects every file row that has the same type as the title.
                if (isChecked) {
                    for (int n = 0; n < displayItems.size(); n++) {
                        if (displayItems.get(n).getType() == type) {
                            if (!displayItems.get(n).isTitle()) {
                                int finalN = n;
                                boolean isSelected = selectedItems != null && selectedItems.size() != 0 && selectedItems.stream().anyMatch(item -> item.getPath().equals(displayItems.get(finalN).getPath()));
                                if (!isSelected) {
                                    selectedItems.add(displayItems.get(n));
                                }
                            }
                            // This local shadows the field, hence FileActivity.this.allChecked
                            // below; select-all turns on only when every adapter position, title
                            // rows included, reports checked.
                            boolean allChecked = true;
                            for (int i = 0; i < displayItems.size(); i++) {
                                allChecked = allChecked & fileAdapter.getSelectedStates().get(i, false);
                            }
                            if (allChecked) {
                                FileActivity.this.allChecked = true;
                                tv_choose_all.setTextColor(getResources().getColor(R.color.color_237eff_100));
                                tv_choose_all.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.icon_choose_blue), null, null);
                            }
                        }
                    }
                } else {
                    // Unchecking a title removes each of its file rows from selectedItems, by the
                    // first entry with the same path, and switches select-all off.
                    for (int n = 0; n < displayItems.size(); n++) {
                        if (displayItems.get(n).getType() == type) {
                            if (!displayItems.get(n).isTitle()) {
                                int index = -1;
                                if (selectedItems != null && selectedItems.size() != 0) {
                                    int finalN = n;
                                    index = IntStream.range(0, selectedItems.size()).filter(i -> selectedItems.get(i).getPath().equals(displayItems.get(finalN).getPath())).findFirst().orElse(-1);
                                }
                                if (index != -1) {
                                    selectedItems.remove(index);
                                }
                            }
                            // No local of this name is in scope here, so this assigns the field.
                            allChecked = false;
                            tv_choose_all.setTextColor(getResources().getColor(R.color.color_a0a0a7_100));
                            tv_choose_all.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.icon_choose_white), null, null);
                        }
                    }
                }
                updateDeleteButton();
            }

            @Override
            public void onFileSelectionChanged(boolean isChecked, photoItem changedItem) {
                if (isChecked) {
                    // Example: with selectedItems holding /a and /b, checking /b again adds
                    // nothing.
                    boolean isSelected = selectedItems != null && selectedItems.size() != 0 && selectedItems.stream().anyMatch(item -> item.getPath().equals(changedItem.getPath()));
                    if (!isSelected) {
                        selectedItems.add(changedItem);
                    }
                    // Local flag again; the field changes only through FileActivity.this below.
                    boolean allChecked = true;
                    for (int i = 0; i < displayItems.size(); i++) {
                        allChecked = allChecked & fileAdapter.getSelectedStates().get(i, false);
                    }
                    if (allChecked) {
                        FileActivity.this.allChecked = true;
                        tv_choose_all.setTextColor(getResources().getColor(R.color.color_237eff_100));
                        tv_choose_all.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.icon_choose_blue), null, null);
                    }
                } else {
                    int index = -1;
                    if (selectedItems != null && selectedItems.size() != 0) {
                        // Index of the first entry with the same path, or -1, so unchecking a row
                        // that was never selected changes nothing.
                        index = IntStream.range(0, selectedItems.size()).filter(i -> selectedItems.get(i).getPath().equals(changedItem.getPath())).findFirst().orElse(-1);
                    }
                    if (index != -1) {
                        selectedItems.remove(index);
                    }
                    allChecked = false;

                    tv_choose_all.setTextColor(getResources().getColor(R.color.color_a0a0a7_100));
                    tv_choose_all.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.icon_choose_white), null, null);
                }
                updateDeleteButton();
            }
        };
    }

    // Hands the remaining file paths back to the calling screen
    public final void setFileListResult() {
        // The intent carries no extras; the paths travel through Constant.setPhotoList.
        Intent intent = new Intent();
        Constant.setPhotoList(getAllFilePaths());

        // Result code 4 for the first source, 3 for the second and 5 for the three file-cleanup
        // sources; an unknown "from" sets no result.
        if (PreferenceUtil.getString("from", "").equals("weixin_file")) {
            setResult(4, intent);
            return;
        }
        if (PreferenceUtil.getString("from", "").equals("qq_file")) {
            setResult(3, intent);
            return;
        }

        if (PreferenceUtil.getString("from", "").equals("file_none")) {
            setResult(5, intent);
            return;
        }
        if (PreferenceUtil.getString("from", "").equals("file_repeat")) {
            setResult(5, intent);
            return;
        }
        if (PreferenceUtil.getString("from", "").equals("file_big")) {
            setResult(5, intent);
            return;
        }
    }

    /**
     * Sums the byte lengths of selected files still on disk; missing files add nothing. Example:
     * files of 1024 and 2048 bytes give 3072, passed to CommonUtil.turnSizeKB for the label. A
     * total of 0, from missing or empty files, shows the plain label and background, as an empty
     * selection does.
     */
    public final void updateDeleteButton() {
        if (selectedItems != null && selectedItems.size() != 0) {
            float fileSize = 0;
            for (photoItem item : selectedItems) {
                File file = new File(item.getPath());
                if (!file.exists()) {
                    continue;
                }
                fileSize += file.length();
            }
            if (fileSize != 0) {
                tv_photo_delete.setText(getString(R.string.delete_number, CommonUtil.turnSizeKB(fileSize)));
                tv_photo_delete.setBackground(getResources().getDrawable(R.drawable.background_qq_delete_blue));
            } else {
                tv_photo_delete.setText(getString(R.string.delete));
                tv_photo_delete.setBackground(getResources().getDrawable(R.drawable.background_qq_delete));
            }
        } else {
            tv_photo_delete.setText(getString(R.string.delete));
            tv_photo_delete.setBackground(getResources().getDrawable(R.drawable.background_qq_delete));
        }

    }

    public final void initRecyclerView() {
        // selectedItems is first created here; the listener, updateDeleteButton and
        // showDeleteDialog read it afterward.
        selectedItems = new ArrayList<>();
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerview_file.setLayoutManager(manager);
        manager.setOrientation(RecyclerView.VERTICAL);
        getContentResolver();
        // The adapter gets displayItems, so loadFileList must have filled it; deleteSelectedFiles
        // later hands over a new list with setItems.
        fileAdapter = new FileAdapter(FileActivity.this, displayItems, adapterListener);
        recyclerview_file.setAdapter(fileAdapter);
    }

    public void showDeleteDialog() {
        // The dialog opens only when at least one file is chosen.
        if (selectedItems.size() != 0 && selectedItems != null) {
            AnyLayer deleteDialog = AnyLayer.with(this);
            deleteDialog.contentView(R.layout.dialog_delete_confirm);
            // The back key does not close the dialog; only its two buttons do.
            deleteDialog.cancelableOnClickKeyBack(false);
            deleteDialog.backgroundColorInt(getResources().getColor(R.color.color_000000_60));
            deleteDialog.bindData(dialog -> {
                TextView tv_number_type = findViewById(R.id.tv_number_type);
                // The count is selectedItems.size(), the chosen files.
                tv_number_type.setText(getString(R.string.confirm_delete_photo, selectedItems.size() + "个文件"));
            });
            deleteDialog.onClick(R.id.btn_dialog_cancel_cancel, (dialog, v) -> dialog.dismiss());
            deleteDialog.onClick(R.id.btn_dialog_cancel_sure, (dialog, v) -> {
                // Files are deleted before the dialog is dismissed.
                deleteSelectedFiles();
                dialog.dismiss();
            });
            deleteDialog.show();
        }
    }

    @Override
    public void onBackPressed() {
        // The system back path publishes the remaining paths as well, the same as the back icon.
        // The result must be set before super finishes the activity.
        setFileListResult();
        super.onBackPressed();
    }
}
