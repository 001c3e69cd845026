/*
 * Turns a list of file paths into a four-column grid sorted by date, where the user can pick files
 * and delete them from storage. The "from" preference chooses both the source list, held in a
 * static field of another activity, and the result code returned on exit. Selection is tracked in
 * two places that the listener callbacks keep in step: the adapter's position-keyed
 * SparseBooleanArray and selectedItems, which holds items matched by path. refreshDeleteButton
 * reads selectedItems to show the total size. On confirmation, deleteSelected removes the files
 * and rebuilds the list. Leaving by the back icon or the system back key first calls saveResult,
 * which publishes the surviving paths through Constant.
 */
package com.example.cleanupmasterexpressedition_android;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;
import com.example.cleanupmasterexpressedition_android.adapter.PhotoAdapter;
import com.example.cleanupmasterexpressedition_android.base.BaseActivity;
import com.example.cleanupmasterexpressedition_android.bean.photoItem;
import com.example.cleanupmasterexpressedition_android.qq.QQActivity;
import com.example.cleanupmasterexpressedition_android.util.CommonUtil;
import com.example.cleanupmasterexpressedition_android.util.Constant;
import com.example.cleanupmasterexpressedition_android.video.VideoActivity;
import com.example.cleanupmasterexpressedition_android.weixin.WeixinActivity;
import com.mf7.yci3g.oxas.R;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.LayerManager;

/**
 * Shows the files from one source list in four date sections, each led by a header item, and lets
 * the user select and delete them. The adapter, the span lookup and the positional selection all
 * index displayItems, so they must see the same list in the same order.
 */
public class PhotoActivity extends BaseActivity {
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.tv_photo_delete)
    TextView tv_photo_delete;
    @BindView(R.id.tv_choose_all)
    TextView tv_choose_all;
    @BindView(R.id.rtl_toast)
    RelativeLayout rtl_toast;
    @BindView(R.id.tv_photo_title)
    TextView tv_photo_title;
    /**
     * Selected files, matched by path rather than position; read for the delete button's byte
     * total and the dialog's count. Created in initRecyclerView and replaced wholesale by
     * toggleSelectAll and deleteSelected.
     */
    private ArrayList<photoItem> selectedItems;
    /**
     * Mirrors the "choose all" button: flipped by toggleSelectAll, set true by the listener only
     * when every adapter position is selected, and cleared by any single deselection or by a
     * delete.
     */
    private boolean selectAll;
    private PhotoAdapter adapter;
    /**
     * Adapter callbacks that copy its selection changes into selectedItems and the "choose all"
     * button, then refresh the delete button.
     */
    private PhotoAdapter.SelectionListener adapterListener;
    /**
     * Set only in loadItems, for the two photo sources; showDeleteDialog reads it to choose the
     * confirmation wording.
     */
    private int fromType = 0; // 1：图片  0：视频

    @Override
    public int getLayoutResId() {
        return R.layout.activity_photo;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // loadItems must run before initRecyclerView because the adapter is built on displayItems.
        // initAdapterListener must also run first, because the adapter receives adapterListener
        // when it is constructed.
        setSwipeBackEnable(false);
        setBarForWhite();
        selectAll = false;
        loadItems();
        initAdapterListener();
        initRecyclerView();
        setClickListeners();
    }
    /**
     * loadItems replaces this with a reference to another activity's static list and only reads
     * from it.
     */
    private ArrayList<String> paths = new ArrayList<>();
    private ArrayList<photoItem> displayItems = new ArrayList<>();
    /**
     * Staging lists for groups 2 to 4, so each group follows its header whatever order the paths
     * arrive in; each starts with its own header item.
     */
    private ArrayList<photoItem> secondGroupItems = new ArrayList<>();
    private ArrayList<photoItem> thirdGroupItems = new ArrayList<>();
    private ArrayList<photoItem> fourthGroupItems = new ArrayList<>();
    /**
     * The "from" preference picks the source list; an unknown or empty value leaves paths empty,
     * so only the four headers are shown. After this method displayItems is the whole flat list:
     * header 1 (within a week) and its files, then header 2 (within a month), and so on to group
     * 4 (older than half a year). The other three lists are not read again.
     */
    private void loadItems() {
        // Each branch reads the same "from" key again. When no branch matches, fromType stays 0,
        // so the dialog uses the video wording.
        if (PreferenceUtil.getString("from","").equals("weixin_video")) {
            paths = WeixinActivity.videoPaths;
            tv_photo_title.setText(getString(R.string.weixin_video));
        } else if (PreferenceUtil.getString("from","").equals("weixin_photo")) {
            fromType = 1;
            paths = WeixinActivity.photoPaths;
            tv_photo_title.setText(getString(R.string.weixin_photo));
        } else if (PreferenceUtil.getString("from","").equals("qq_photo")) {
            fromType = 1;
            paths = QQActivity.imageFiles;
            tv_photo_title.setText(getString(R.string.qq_save_photo));
        } else if (PreferenceUtil.getString("from","").equals("qq_video")) {
            paths = QQActivity.videoFiles;
            tv_photo_title.setText(getString(R.string.qq_video));
        } else if (PreferenceUtil.getString("from","").equals("video_file")) {
            paths = VideoActivity.videoPaths;
            tv_photo_title.setText(getString(R.string.short_video_file));
        }
        // Header items carry an empty path, isTitle true and a type equal to their group number,
        // so onItemsSelected can find a header's files by matching type. Header 1 goes straight
        // into displayItems so that group 1 files added in the loop follow it.
        photoItem item = new photoItem();
        item.setPath("");
        item.setType(1);
        item.setTitle(true);
        displayItems.add(item);
        photoItem item2 = new photoItem();
        item2.setPath("");
        item2.setType(2);
        item2.setTitle(true);
        secondGroupItems.add(item2);
        photoItem item3 = new photoItem();
        item3.setPath("");
        item3.setType(3);
        item3.setTitle(true);
        thirdGroupItems.add(item3);
        photoItem item4 = new photoItem();
        item4.setPath("");
        item4.setType(4);
        item4.setTitle(true);
        fourthGroupItems.add(item4);
        // Guards against a source activity whose static list was never filled.
        if (paths != null && paths.size() != 0) {
            for (String path : paths) {
                File file = new File(path);
                photoItem fileItem = new photoItem();
                //时间格式化
                long lastModifiedTime = file.lastModified();
                java.text.DateFormat formatter;
                // Formats to the day in the default time zone, so the time of day never affects
                // the group.
                formatter  =   new SimpleDateFormat( "yyyy-MM-dd" );
                String date = formatter.format( lastModifiedTime );
                // A result other than 1 to 4 falls to the default branch, so that file is never
                // shown, never deleted and not reported by saveResult.
                int dateType = CommonUtil.getTimeType(date);
                fileItem.setTitle(false);
                fileItem.setPath(path);
                fileItem.setType(dateType);
                switch (dateType) {
                    case 1:
                        displayItems.add(fileItem);
                        break;
                    case 2:
                        secondGroupItems.add(fileItem);
                        break;
                    case 3:
                        thirdGroupItems.add(fileItem);
                        break;
                    case 4:
                        fourthGroupItems.add(fileItem);
                        break;
                    default:
                        break;
                }
            }
        }
        // Appends groups 2, 3 and 4 in order, each headed by its header item, completing the flat
        // list the adapter indexes by position.
        for (int i = 0; i < secondGroupItems.size(); i++) {
            displayItems.add(secondGroupItems.get(i));
        }
        for (int j = 0; j < thirdGroupItems.size(); j++) {
            displayItems.add(thirdGroupItems.get(j));
        }
        for (int ii = 0; ii < fourthGroupItems.size(); ii++) {
            displayItems.add(fourthGroupItems.get(ii));
        }
    }
    /**
     * Turning on rebuilds selectedItems from every non-header item, and turning off empties it.
     * The delete button is refreshed after the list is rebuilt, because it reads selectedItems.
     * The adapter is updated last so its positional selection matches.
     */
    private void toggleSelectAll() {
        selectAll = !selectAll;
        selectedItems = new ArrayList<>();
        if (selectAll) {
            for (int i = 0; i < displayItems.size(); i++) {
                if (!displayItems.get(i).isTitle()){
                    selectedItems.add(displayItems.get(i));
                }
            }
            tv_choose_all.setTextColor(getResources().getColor(R.color.color_237eff_100));
            tv_choose_all.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.icon_choose_blue), null, null);
        } else {
            tv_choose_all.setTextColor(getResources().getColor(R.color.color_a0a0a7_100));
            tv_choose_all.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.icon_choose_white), null, null);
        }
        refreshDeleteButton();
        adapter.selectAll(selectAll);
    }
    private void setClickListeners() {
        setOnClickListeners(new int[]{R.id.iv_back, R.id.tv_photo_delete, R.id.tv_choose_all}, new BaseActivity.ClickCallback() {
            @Override
            public void onClick(View v) {
                // Drops rapid repeat taps on any of the three buttons.
                if (isDoubleClick()) return;
                switch (v.getId()) {
                    case R.id.iv_back:
                        // The result must be set before finish so the calling activity receives
                        // it.
                        saveResult();
                        finish();
                        break;
                    case R.id.tv_photo_delete:
                        showDeleteDialog();
                        break;
                    case R.id.tv_choose_all:
                        toggleSelectAll();
                        break;
                    default:
                        break;
                }
            }
        });
    }
    /**
     * A field, but only written and read inside deleteSelected.
     */
    ArrayList<photoItem>  remainingItems; // 删除选中的项目后剩下的所有项目
    /**
     * Selection is keyed by adapter position and applied to displayItems by index, so both must hold
     * the same order. Header items are always kept. A selected file that cannot be deleted stays
     * in the list.
     */
    private void deleteSelected() {
        // A position is dropped only if it is selected, is not a header, and its file is either
        // already gone or deleted successfully. Example: with [H1, a, b, H2, c] and positions 1
        // and 4 selected, deleting a and c leaves [H1, b, H2].
        remainingItems = new ArrayList<>();
        SparseBooleanArray selected = adapter.getSelected();
        for (int i = 0; i < displayItems.size(); i++) {
            if (selected.get(i, false) && !displayItems.get(i).isTitle())  {
                File file = new File(displayItems.get(i).getPath());
                if (file.exists() && !file.delete()) {
                    remainingItems.add(displayItems.get(i));
                }
            } else {
                remainingItems.add(displayItems.get(i));
            }
        }
        // Headers are never dropped, so after the initial load this list always holds at least the
        // four headers.
        if (remainingItems.size() != 0 && remainingItems != null) {
            displayItems = new ArrayList<>();
            for (int j = 0; j < remainingItems.size(); j++) {
                displayItems.add(remainingItems.get(j));
            }
            // Positions shift after removals, so the old position keys, folded items and folded
            // titles would now point at different items. All of them are cleared before the new
            // list is handed over.
            adapter.clearSelection();
            adapter.foldedItems.clear();
            adapter.foldedTitles.clear();
            adapter.setItems(displayItems);
            adapter.notifyDataSetChanged();
            // The deleted files leave the selection, so the button shows the plain label.
            selectedItems = new ArrayList<>();
            selectAll = false;
            refreshDeleteButton();
            tv_choose_all.setTextColor(getResources().getColor(R.color.color_a0a0a7_100));
            tv_choose_all.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.icon_choose_white), null, null);
        }
        refreshDeleteButton();
        // Shows the overlay for 1000 ms. The hide is posted to a Handler on the calling thread,
        // which here is the UI thread, since this runs from the dialog's click.
        rtl_toast.setVisibility(View.VISIBLE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                rtl_toast.setVisibility(View.GONE);
            }
        }, 1000);
    }
    /**
     * Returns the non-header paths in display order. After deletes, these are exactly the files
     * still shown.
     */
    private ArrayList<String> getAllFilePaths() {
        ArrayList<String> result = new ArrayList<>();
        for (int i = 0; i < displayItems.size(); i++) {
            if (!displayItems.get(i).isTitle()) {
                result.add(displayItems.get(i).getPath());
            }
        }
        return result;
    }
    private void initAdapterListener() {

        adapterListener = new PhotoAdapter.SelectionListener() {
            @Override
            public void onItemsSelected(int titlePosition, int type, boolean selected) {
                if (selected) {
                    int found;
                    for (int i = 0; i < displayItems.size(); i++) {
                        found = 0;
                        if (displayItems.get(i).getType() == type) {
                            if (!displayItems.get(i).isTitle()) {
                                // found is reset for each item; a path already in selectedItems is
                                // not added twice.
                                if (selectedItems != null && selectedItems.size() != 0) {
                                    for (photoItem item : selectedItems) {
                                        if (item.getPath().equals(displayItems.get(i).getPath())) {
                                            found = 1;
                                            break;
                                        }
                                    }
                                }
                                if (found == 0) {
                                    selectedItems.add(displayItems.get(i));
                                }
                            }

                            // ANDs every adapter position from 0 to size-1, headers included, with
                            // positions never set counting as false. One unselected position
                            // anywhere keeps select-all off.
                            boolean isAllSelected = true;
                            for (int j = 0; j < displayItems.size(); j++) {
                                isAllSelected &= adapter.getSelected().get(j, false);
                            }
                            if (isAllSelected) {
                                selectAll = true;
                                tv_choose_all.setTextColor(getResources().getColor(R.color.color_237eff_100));
                                tv_choose_all.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.icon_choose_blue), null, null);
                            }
                        }
                    }
                } else {
                    for (int i = 0; i < displayItems.size(); i++) {
                        int matchIndex = -1;
                        if (displayItems.get(i).getType() == type) {
                            if (!displayItems.get(i).isTitle()) {
                                if (selectedItems != null && selectedItems.size() != 0) {
                                    // Removes only the first entry with a matching path, which is
                                    // enough because adds never duplicate a path.
                                    for (int ii = 0; ii < selectedItems.size(); ii++) {
                                        if (selectedItems.get(ii).getPath().equals(displayItems.get(i).getPath())) {
                                            matchIndex = ii;
                                            break;
                                        }
                                    }
                                }
                                if (matchIndex != -1) {
                                    selectedItems.remove(matchIndex);
                                }
                            }
                            selectAll = false;
                            tv_choose_all.setTextColor(getResources().getColor(R.color.color_a0a0a7_100));
                            tv_choose_all.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.icon_choose_white), null, null);
                        }
                    }
                }
                refreshDeleteButton();
            }
            @Override
            public void onItemLongPressed(String path) {
                Intent intent = new Intent(PhotoActivity.this, PhotoTempActivity.class);
                intent.putExtra("path", path);
                startActivity(intent);

            }

            @Override
            public void onPhotoSelected(boolean selected, photoItem item) {
                if (selected) {
                    int found = 0;
                    if (selectedItems != null && selectedItems.size() != 0) {
                        for (photoItem it : selectedItems) {
                            if (it.getPath().equals(item.getPath())) {
                                found = 1;
                                break;
                            }
                        }
                    }
                    if (found == 0) {
                        selectedItems.add(item);
                    }
                    boolean isAllSelected = true;
                    for (int i = 0; i < displayItems.size(); i++) {
                        isAllSelected &= adapter.getSelected().get(i, false);
                    }
                    if (isAllSelected) {
                        selectAll = true;
                        tv_choose_all.setTextColor(getResources().getColor(R.color.color_237eff_100));
                        tv_choose_all.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.icon_choose_blue), null, null);
                    }
                } else {
                    int matchIndex = -1;
                    if (selectedItems != null && selectedItems.size() != 0) {
                        for(int j = 0; j < selectedItems.size(); j++) {
                            if (selectedItems.get(j).getPath().equals(item.getPath())) {
                                matchIndex = j;
                                break;
                            }
                        }
                    }
                    if (matchIndex != -1) {
                        selectedItems.remove(matchIndex);
                    }
                    selectAll = false;
                    tv_choose_all.setTextColor(getResources().getColor(R.color.color_a0a0a7_100));
                    tv_choose_all.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.icon_choose_white), null, null);
                }
                refreshDeleteButton();
            }
        };
    }
    /**
     * Stores the remaining paths in Constant, then sets result code 4 for the WeChat sources, 3
     * for QQ and 6 for video_file. For any other source no result is set, so the caller gets
     * Android's default canceled result.
     */
    private void saveResult() {
        Intent intent = new Intent();
        Constant.setPhotoList(getAllFilePaths());
        if (PreferenceUtil.getString("from","").equals("weixin_video") || PreferenceUtil.getString("from","").equals("weixin_photo")) {
            setResult(4, intent);
        } else if (PreferenceUtil.getString("from","").equals("qq_photo") || PreferenceUtil.getString("from","").equals("qq_video")) {
            setResult(3, intent);
        } else if(PreferenceUtil.getString("from","").equals("video_file")) {
            setResult(6, intent);
        }
    }

    /**
     * Adds the on-disk lengths of the selected files that still exist. If the total is zero,
     * because all are missing or empty, the plain label shows even though files are selected.
     * Example: files of 1,200,000 and 300,000 bytes total 1,500,000, which shows as "1.50MB".
     */
    private void refreshDeleteButton() {
        if (selectedItems != null && selectedItems.size() != 0) {
            float fileSize = 0;
            for (photoItem item : selectedItems) {
                File file = new File(item.getPath());
                if (file.exists()) {
                    fileSize += file.length();
                }
            }
            if (fileSize != 0) {
                tv_photo_delete.setText(getString(R.string.delete_number, formatSize(fileSize)));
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
    private void initRecyclerView() {
        // Created here, before the adapter exists, so it is never null once a selection callback
        // can fire.
        selectedItems = new ArrayList<>();
        // The column count of 4 must equal the header span returned below, so each header fills
        // its own row and each group starts on a new row.
        GridLayoutManager manager = new GridLayoutManager(PhotoActivity.this, 4);
        recyclerview.setLayoutManager(manager);
        manager.setOrientation(GridLayoutManager.VERTICAL);
        getContentResolver();
        adapter = new PhotoAdapter(this, displayItems, adapterListener);
        recyclerview.setAdapter(adapter);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Must read the same list the adapter shows. After a delete, displayItems is
                // replaced and the same object is passed to adapter.setItems.
                return displayItems.get(position).isTitle() ? 4 : 1;
            }
        });

    }

    @Override
    public void onBackPressed() {
        // Saves before super.onBackPressed finishes the activity, so the result reaches the
        // caller.
        saveResult();
        super.onBackPressed();
    }
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    public void showDeleteDialog() {
        // Does nothing with an empty selection. Otherwise it shows a modal confirmation that the
        // back key cannot dismiss.
        if (selectedItems.size() == 0 || selectedItems == null) return;
        AnyLayer dialog = AnyLayer.with(this);
        dialog.contentView(R.layout.dialog_delete_confirm);
        dialog.cancelableOnClickKeyBack(false);
        dialog.backgroundColorInt(getResources().getColor(R.color.color_000000_60));
        dialog.bindData(new LayerManager.IDataBinder() {
            @Override
            public void bind(AnyLayer dialog) {
                TextView textView = PhotoActivity.this.findViewById(R.id.tv_number_type);
                // The count comes from selectedItems, not from the adapter's positional selection.
                textView.setText(getString(R.string.confirm_delete_photo, fromType == 1 ? selectedItems.size() + "张照片" : selectedItems.size()+"个视频"));
            }
        });
        dialog.onClick(R.id.btn_dialog_cancel_cancel, (d, v) -> d.dismiss());
        dialog.onClick(R.id.btn_dialog_cancel_sure, (d, v) -> {
            // Deletes first and then dismisses, so the list and button are already updated when
            // the dialog closes.
            deleteSelected();
            d.dismiss();
        });
        dialog.show();
    }
    /**
     * size is in bytes, with decimal units of 1000; sizeKB holds kilobytes. For
     * example, 2,500,000 bytes gives 2500 KB, shown as "2.50MB", and 1,500,000,000 bytes gives
     * "1.50GB". Exactly 1,000,000 bytes gives "1000.00KB" because the comparisons are strict.
     */
    public static String formatSize(float size) {
        // Always shows two decimals, using the default locale's symbols and DecimalFormat's
        // default half-even rounding.
        DecimalFormat df = new DecimalFormat("0.00");
        float sizeKB = size / 1000;
        if (sizeKB > 1000*1000) {
            return df.format(sizeKB / (1000 * 1000)) + "GB";
        } else if (sizeKB > 1000) {
            return df.format(sizeKB / (1000)) + "MB";
        } else {
            return df.format(sizeKB) + "KB";
        }
    }
}
