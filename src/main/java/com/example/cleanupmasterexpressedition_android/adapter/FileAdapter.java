/*
 * Shows files in a RecyclerView as groups, each a title row followed by file rows of the same
 * type, with per-group selection and collapsing. Three SparseBooleanArrays keyed by adapter
 * position hold all row state: selectedStates for check marks, turnedStates for file rows
 * collapsed to zero size, and foldedStates for the title's arrow icon. Click handlers change these
 * arrays and call notifyItemChanged with payload 0, so the payload bind redraws rows from them.
 * Title rows recompute their group's selected size on each bind. Tapping a file row opens it in
 * another app, and selection changes go to a SelectionListener.
 */
package com.example.cleanupmasterexpressedition_android.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.ToastUtils;
import com.example.cleanupmasterexpressedition_android.bean.photoItem;
import com.example.cleanupmasterexpressedition_android.util.CommonUtil;
import com.example.cleanupmasterexpressedition_android.util.Constant;
import com.mf7.yci3g.oxas.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileAdapter extends RecyclerView.Adapter<FileAdapter.ViewHolder> {
    /**
     * Positions in this list are the keys of all three state arrays. Changing the list without
     * resetting them shifts state onto other rows.
     */
    public List<photoItem> items = new ArrayList<>();
    public Context context;
    /**
     * Scratch total, reset by each getSelectedSizeText call; it holds the bytes of the group
     * computed last.
     */
    public float selectedSize;
    /**
     * Holds both title and file rows; a missing key reads as false, so a new position starts
     * unselected.
     */
    public SparseBooleanArray selectedStates = new SparseBooleanArray();
    /**
     * True means setHidden collapses the row. Only non-title rows are ever flipped, in
     * onTurnClicked.
     */
    public SparseBooleanArray turnedStates = new SparseBooleanArray();
    /**
     * Only picks the arrow icon of a title row; it does not hide anything.
     */
    public SparseBooleanArray foldedStates = new SparseBooleanArray();
    /**
     * May be null; each call site checks before use.
     */
    public SelectionListener listener;

    /**
     * Keeps the caller's list object itself, so the caller's later edits show here but need a
     * notify call.
     */
    public FileAdapter(Context context, List<photoItem> items, SelectionListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    public SparseBooleanArray getSelectedStates() {
        return selectedStates;
    }

    /**
     * Reads the disk on every call. Example: selected rows of this type with files of 1024 and
     * 2048 bytes give 3072, which turnSizeKB formats. A path that does not exist adds 0, since
     * File.length returns 0 for it.
     */
    public String getSelectedSizeText(int type) {
        selectedSize = 0;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getType() == type && selectedStates.get(i, false)) {
                File file = new File(items.get(i).getPath());
                selectedSize += file.length();
            }
        }
        return CommonUtil.turnSizeKB(selectedSize);
    }
    /**
     * The four cases differ only in the type compared. Each toggles turnedStates for every
     * non-title row of the tapped row's type and rebinds those rows so setHidden applies. A type
     * outside 1 to 4 changes nothing but still rebinds position.
     */
    public final void onTurnClicked(int position, RelativeLayout rtl_file,ImageView iv_turn_off) {
        switch (items.get(position).getType()) {
            case 1:
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i).getType() ==1 && !items.get(i).isTitle()) {
                        turnedStates.put(i, !turnedStates.get(i, false));
                        notifyItemChanged(i, 0);
                    }
                }
                // position is the title row, whose turnedStates entry is never toggled above, so
                // this reads false. The rebind at the end then sets the icon again from
                // foldedStates.
                iv_turn_off.setImageResource (turnedStates.get(position, false) ? R.mipmap.icon_list_turn_off : R.mipmap.icon_list_turn_on);

                break;
            case 2:
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i).getType() ==2 && !items.get(i).isTitle()) {
                        turnedStates.put(i, !turnedStates.get(i, false));
                        notifyItemChanged(i, 0);
                    }
                }
                iv_turn_off.setImageResource (turnedStates.get(position, false) ? R.mipmap.icon_list_turn_off : R.mipmap.icon_list_turn_on);

                break;
            case 3:
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i).getType() ==3 && !items.get(i).isTitle()) {
                        turnedStates.put(i, !turnedStates.get(i, false));
                        notifyItemChanged(i, 0);
                    }
                }
                iv_turn_off.setImageResource (turnedStates.get(position, false) ? R.mipmap.icon_list_turn_off : R.mipmap.icon_list_turn_on);

                break;
            case 4:
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i).getType() ==4 && !items.get(i).isTitle()) {
                        turnedStates.put(i, !turnedStates.get(i, false));
                        notifyItemChanged(i, 0);
                    }
                }
                iv_turn_off.setImageResource (turnedStates.get(position, false) ? R.mipmap.icon_list_turn_off : R.mipmap.icon_list_turn_on);

                break;
        }
        notifyItemChanged(position, 0);
    }
    /**
     * Records the flag only. The caller must notify for the icon to change.
     */
    public void setSelected(int position, boolean isSelected) {
        selectedStates.put(position, isSelected);
    }
    /**
     * Left empty. The payload overload below calls super, which lands here, so all binding is done
     * in that overload.
     */
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

    }
    @Override
    public void onBindViewHolder ( @NonNull ViewHolder holder,int position, @NonNull List<Object> payloads){
        super.onBindViewHolder(holder, position, payloads);
        // 如果不是部分更新，则显示默认状态
        photoItem item = items.get(position);

        // An empty payload means a full bind. Every notify in this class passes payload 0, so
        // those rebinds take the else branch. The two branches differ only in where the fold rule
        // runs.
        if (payloads.isEmpty()) {
            if (!item.isTitle()) { // 文件分组视图
                holder.rtl_file.setVisibility(View.VISIBLE);
                holder.rtl_title.setVisibility(View.GONE);
                File file = new File(item.getPath());
                bindFile(file, holder.iv_icon, holder.tv_name, holder.tv_size,holder.iv_choose,holder.getAdapterPosition());
            } else { // 文件分组 标题视图
                // hasMultipleOfType counts the title too. A lone title is marked folded, while a
                // title plus one file (count 2) is not.
                if (!hasMultipleOfType(items.get(holder.getAdapterPosition()).getType())) {
                    foldedStates.put(holder.getAdapterPosition(), true);
                }
                holder.rtl_file.setVisibility(View.GONE);
                holder.rtl_title.setVisibility(View.VISIBLE);

                // A type outside 1 to 4 sets neither text, so a recycled holder keeps the text of
                // the row it showed before.
                switch (item.getType()) {
                    case 1:
                        holder.tv_time.setText("一周内");
                        holder.tv_list_size.setText(getSelectedSizeText(1));
                        break;
                    case 2:
                        holder.tv_time.setText("一个月内");
                        holder.tv_list_size.setText(getSelectedSizeText(2));
                        break;
                    case 3:
                        holder.tv_time.setText("半年内");
                        holder.tv_list_size.setText(getSelectedSizeText(3));
                        break;
                    case 4:
                        holder.tv_time.setText("半年以上");
                        holder.tv_list_size.setText(getSelectedSizeText(4));
                        break;
                }
            }
        } else {
            // In the partial branch, the fold rule runs for file rows as well as titles.
            if (!hasMultipleOfType(items.get(holder.getAdapterPosition()).getType())) {
               foldedStates.put(holder.getAdapterPosition(), true);
            }
            if (!item.isTitle()) { // 文件分组视图
                holder.rtl_file.setVisibility(View.VISIBLE);
                holder.rtl_title.setVisibility(View.GONE);
                File file = new File(item.getPath());
                bindFile(file, holder.iv_icon, holder.tv_name, holder.tv_size,holder.iv_choose,holder.getAdapterPosition());
            } else { // 文件分组 标题视图
                holder.rtl_file.setVisibility(View.GONE);
                holder.rtl_title.setVisibility(View.VISIBLE);

                switch (item.getType()) {
                    case 1:
                        holder.tv_time.setText("一周内");
                        holder.tv_list_size.setText(getSelectedSizeText(1));
                        break;
                    case 2:
                        holder.tv_time.setText("一个月内");
                        holder.tv_list_size.setText(getSelectedSizeText(2));
                        break;
                    case 3:
                        holder.tv_time.setText("半年内");
                        holder.tv_list_size.setText(getSelectedSizeText(3));
                        break;
                    case 4:
                        holder.tv_time.setText("半年以上");
                        holder.tv_list_size.setText(getSelectedSizeText(4));
                        break;
                }
            }
        }

        // Applied to both row kinds. Titles are never in turnedStates, so they always stay
        // visible.
        holder.setHidden(turnedStates.get(position, false));
        // Both check icons follow the same flag, so the title's select-all box and a file's box
        // read the same array.
        if (selectedStates.get(position, false)) {
            holder.iv_choose_list_all.setImageResource(R.mipmap.icon_choose_blue);
            holder.iv_choose.setImageResource(R.mipmap.icon_choose_blue);
        } else {
            holder.iv_choose_list_all.setImageResource(R.mipmap.icon_choose_white);
            holder.iv_choose.setImageResource(R.mipmap.icon_choose_white);
        }
        // Folded shows icon_list_turn_on and unfolded shows icon_list_turn_off.
        if (foldedStates.get(position, false)) {
            holder.iv_turn_off.setImageResource(R.mipmap.icon_list_turn_on);
        } else {
            holder.iv_turn_off.setImageResource(R.mipmap.icon_list_turn_off);
        }

        // Listeners are set again on every bind. They read getAdapterPosition at click time, so
        // they follow moved rows. The range check skips clicks while the position is NO_POSITION
        // (-1).
        holder.iv_choose_list_all.setOnClickListener(view -> {
            if (holder.getAdapterPosition() >= 0 && holder.getAdapterPosition() < items.size()) {
                if (selectedStates.get(holder.getAdapterPosition(), false)) {
                    selectedStates.put(holder.getAdapterPosition(), false);
                    // setSelectAllByType also writes this title's own entry and rebinds every row
                    // of the type, this one included.
                    setSelectAllByType(false,items.get(holder.getAdapterPosition()).getType());
                    Log.e ("111111111111111", "" + holder.getAdapterPosition());
                    holder.iv_choose_list_all.setImageResource(R.mipmap.icon_choose_white);
                } else {
                    selectedStates.put(holder.getAdapterPosition(), true);
                    setSelectAllByType(true,items.get(holder.getAdapterPosition()).getType());
                    Log.e ("111111111111112", "" + holder.getAdapterPosition());
                    holder.iv_choose_list_all.setImageResource(R.mipmap.icon_choose_blue);
                }
                // A title toggle reports through onTitleSelectionChanged with the title's position
                // and type.
                if (listener != null) {
                    Log.e ("111111111111113", "" + holder.getAdapterPosition());
                    listener.onTitleSelectionChanged(holder.getAdapterPosition(), items.get(holder.getAdapterPosition()).getType(), selectedStates.get(holder.getAdapterPosition(), false));
                }
            }
        });

        // Order matters: the row's flag changes first, then updateTitleSelection recomputes the
        // title from it, then this row is rebound.
        holder.iv_choose.setOnClickListener(view -> {
            if (holder.getAdapterPosition() >= 0 && holder.getAdapterPosition() < items.size()) {
                if (selectedStates.get(holder.getAdapterPosition(), false)) {
                    setSelected(holder.getAdapterPosition(), false);
                    holder.iv_choose.setImageResource(R.mipmap.icon_choose_white);
                } else {
                    setSelected(holder.getAdapterPosition(), true);
                    holder.iv_choose.setImageResource(R.mipmap.icon_choose_blue);


                }
                updateTitleSelection(holder.getAdapterPosition(),selectedStates.get(holder.getAdapterPosition(), false));
                notifyItemChanged(holder.getAdapterPosition(), 0);
                // The listener sees the new state after the title row is recomputed.
                if (listener != null) {
                    listener.onFileSelectionChanged (selectedStates.get(holder.getAdapterPosition(), false), items.get(holder.getAdapterPosition()));
                }
            }
        });

        // foldedStates is flipped before onTurnClicked, so the title rebind at its end draws the
        // new arrow.
        holder.rtl_title.setOnClickListener(view -> {
            if (holder.getAdapterPosition() >= 0 && holder.getAdapterPosition() < items.size()) {
                // 切换展开状态
                foldedStates.put(holder.getAdapterPosition(), !foldedStates.get(holder.getAdapterPosition(), false));
                onTurnClicked(holder.getAdapterPosition(), holder.rtl_file,holder.iv_turn_off);
            }
        });

        // The title's rtl_file is GONE, so only file rows can reach this handler.
        holder.rtl_file.setOnClickListener(view -> {
            if (holder.getAdapterPosition() >= 0 && holder.getAdapterPosition() < items.size()) {
                File file = new File(items.get(holder.getAdapterPosition()).getPath());
                openFile(context, file);
            }
        });
    }
    /**
     * Matches with contains, in this order, so "a.pdf.zip" gets the pdf icon. Uppercase is checked
     * only for PPT. A name matching none gets the layout's default icon.
     */
    public final void bindFile(File file, ImageView iv_icon, TextView tv_name, TextView tv_size,ImageView iv_choose,int position) {
        // "report.xlsx" contains ".xls" and takes this branch, and any ".pptx" name already
        // contains ".ppt", so the second test in those branches never decides.
        if (file.getName().contains(".xls") || file.getName().contains(".xlsx")) {
            iv_icon.setImageResource(R.mipmap.icon_xsl);
        } else if (file.getName().contains(".docx") || file.getName().contains(".doc")) {
            iv_icon.setImageResource(R.mipmap.icon_word);
        } else if (file.getName().contains(".pdf")) {
            iv_icon.setImageResource(R.mipmap.icon_pdf);
        } else if ((file.getName().contains(".ppt") || file.getName().contains(".PPT")) || file.getName().contains(".pptx")) {
            iv_icon.setImageResource(R.mipmap.icon_ppt);
        } else if (file.getName().contains(".txt")) {
            iv_icon.setImageResource(R.mipmap.icon_txt);
        } else if (file.getName().contains(".zip")) {
            iv_icon.setImageResource(R.mipmap.icon_zip);
        } else {
            // Any other name gets the txt icon, the same as ".txt".
            iv_icon.setImageResource(R.mipmap.icon_txt);
        }
        tv_name.setText(file.getName());
        // The size reads 0 when the file no longer exists, since File.length returns 0 then.
        tv_size.setText(CommonUtil.turnSizeKB(file.length()));
    }

    /**
     * Swaps the list only; the state arrays keep their old positions and nothing is notified.
     */
    public void setItems(ArrayList<photoItem> items) {
        this.items = items;
    }

    /**
     * Both branches mark every position, title rows included, and rebind each one.
     */
    public void setAllSelected(boolean isSelected) {
        if (isSelected) {
            for (int i = 0; i < items.size(); i++) {
                selectedStates.put(i, true);
                notifyItemChanged(i, 0);
            }
        } else {
            for (int i = 0; i < items.size(); i++) {
                selectedStates.put(i, false);
                notifyItemChanged(i, 0);
            }
        }
    }
    /**
     * Includes the title row of the type, since only the type is compared.
     */
    public void setSelectAllByType(boolean isSelected,int type){
        if (isSelected) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).getType() == type) {
                    selectedStates.put(i, true);
                    Log.e ("1111111111111114", "setSelectAllState: "+i );
                    notifyItemChanged(i, 0);
                }
            }
        } else {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).getType() == type) {
                    selectedStates.put(i, false);
                    Log.e ("1111111111111115", "setSelectAllState: "+i );
                    notifyItemChanged(i, 0);
                }
            }
        }
    }

    /**
     * Clears flags without notifying, so icons stay as drawn until the caller refreshes.
     */
    public void clearSelection() {
        for (int i = 0; i < items.size(); i++) {
            selectedStates.put(i, false);
        }
    }

    /**
     * Deselecting a file clears every title of its type. Selecting one marks the title only if all
     * file rows of the type are now selected.
     */
    public void updateTitleSelection(int position,boolean isSelected) {
        if (!isSelected) { // 子项取消选中时，取消同类型标题的选中状态
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).getType() == items.get(position).getType() && items.get(i).isTitle()) {
                    selectedStates.put(i, false);
                    notifyItemChanged(i, 0);
                }
            }
        } else {  // 检查同一类型的所有子项是否都已选中
            int  titlePosition = 0;
            boolean allSelected = true;
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).getType() == items.get(position).getType()&& !items.get(i).isTitle()) {
                    // Once false, allSelected stays false. Example: files at 1, 2, 3 with states
                    // true, false, true give false at 2, and position 3 cannot restore it.
                    if (!allSelected || !selectedStates.get(i, false)) {
                        allSelected = false;
                    } else {
                        allSelected = true;
                    }
                }
                // If the type has several titles, the last one wins. With none, position 0 is
                // kept.
                if (items.get(i).getType() == items.get(position).getType() && items.get(i).isTitle()) {
                    titlePosition = i;
                }
            }
            if (allSelected) { // 如果同一类型的所有子项都选中，则标题也选中
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i).getType() == items.get(position).getType() && items.get(i).isTitle()) {
                        selectedStates.put(i, true);
                    }
                }
            }
            // The title is rebound even when not all files are selected, and position 0 is rebound
            // when the type has no title.
            notifyItemChanged(titlePosition, 0);
        }
    }
    /**
     * Counts title and file rows alike; true only for two or more.
     */
    public final boolean hasMultipleOfType(int type) {
        int count = 0;
        for (photoItem item : items) {
            if (item.getType() == type) {
                count++;
            }
        }
        return count > 1;
    }
    @Override
    public int getItemCount() {
        return items.size ();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Both paths inflate item_file. Passing parent with false gives the row RecyclerView
        // layout params without attaching it.
        if (viewType == 18) {
            return new ViewHolder ( LayoutInflater.from ( parent.getContext () ).inflate ( R.layout.item_file, parent, false ) );
        }
        return new ViewHolder ( LayoutInflater.from ( parent.getContext () ).inflate ( R.layout.item_file, parent, false ) );

    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_icon)
        public ImageView iv_icon;
        @BindView(R.id.rtl_file)
        public RelativeLayout rtl_file;
        @BindView(R.id.iv_choose)
        public ImageView iv_choose;
        @BindView(R.id.tv_name)
        public TextView tv_name;
        @BindView(R.id.tv_size)
        public TextView tv_size;
        @BindView(R.id.tv_time)
        public TextView tv_time;
        @BindView(R.id.iv_turn_off)
        public ImageView iv_turn_off;
        @BindView(R.id.tv_list_size)
        public TextView tv_list_size;
        @BindView(R.id.iv_choose_list_all)
        public ImageView iv_choose_list_all;
        @BindView(R.id.rtl_title)
        public RelativeLayout rtl_title;
        @BindView(R.id.iv_choose_one_list)
        public ImageView iv_choose_one_list;
        @BindView(R.id.rtl_main)
        public RelativeLayout rtl_main;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // Fills the @BindView fields through FileAdapter$ViewHolder_ViewBinding, so every
            // listed id must exist in item_file.
            ButterKnife.bind(this, itemView);
        }

        /**
         * Hiding sets the size to 0 as well as GONE, so the list leaves no gap. Showing restores
         * full width and wrapped height. The cast needs the row's params to be
         * RecyclerView.LayoutParams, as they are once inflated against the RecyclerView parent.
         */
        public void setHidden(boolean hidden) {
            RecyclerView.LayoutParams param = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            if (hidden) {
                itemView.setVisibility(View.GONE);
                param.height = 0;
                param.width = 0;
            } else {
                param.height = RecyclerView.LayoutParams.WRAP_CONTENT;
                param.width = RecyclerView.LayoutParams.MATCH_PARENT;
                itemView.setVisibility(View.VISIBLE);
            }
            itemView.setLayoutParams(param);
        }
    }

    public static void grantUriPermissions(Context context, Uri uri, Intent intent) {
        // MATCH_DEFAULT_ONLY limits the query to activities declaring CATEGORY_DEFAULT, which are
        // the ones startActivity can pick.
        List<ResolveInfo> resInfoList = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolveInfo : resInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            // Grants read and write on the URI to each resolving package, on top of the read flag
            // on the intent.
            context.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
    }
    public static void openFile(Context context, File file) {
        try {
            Intent intent = new Intent();
            // NEW_TASK lets this start from a non-activity context such as the adapter's stored
            // one.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_VIEW);
            String type = getMimeType(file);
            Uri data;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { // 判断版本是否在7.0以上
                data = FileProvider.getUriForFile(context, "com.mf7.yci3g.oxas.TTFileProvider", file);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                data = Uri.fromFile(file);
            }
            intent.setDataAndType(data, type);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // Queried with data and type set, so only the viewers of this file are granted.
                grantUriPermissions(context, data, intent);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShort("错误！");
        }
    }
    public static String getMimeType(File file) {
        // Returned unchanged when the name has no dot or its suffix is not in the table.
        String type = "*/*";
        String fileName = file.getName();
        // 获取后缀名前的分隔符"."在fileName中的位置。
        int dotIndex = fileName.lastIndexOf(".");
        if (dotIndex < 0) {
            return type;
        }
        // 获取文件的后缀名。
        String suffix = fileName.substring(dotIndex, fileName.length()).toLowerCase();
        if (suffix == "") return type;
        // 在MIME和文件类型的匹配表中找到对应的MIME类型。
        for (int i = 0; i < Constant.MIME_MapTable.length; i++) {
            // The loop does not stop at a match, so the last matching entry in the table wins.
            if (suffix.equals(Constant.MIME_MapTable[i][0])) {
                type = Constant.MIME_MapTable[i][1];
            }
        }
        return type;
    }
    /**
     * Row taps call onFileSelectionChanged and title taps call onTitleSelectionChanged, each with
     * the row's new state.
     */
    public interface SelectionListener {
        void onTitleSelectionChanged(int position, int type,boolean isSelected);

        /**
         * photoItem is the item at the tapped row, and isSelected is its state after the toggle.
         */
        void onFileSelectionChanged(boolean isSelected,photoItem photoItem);
    }
}
