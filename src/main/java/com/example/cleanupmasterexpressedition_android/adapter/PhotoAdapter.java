/*
 * Displays a flat list of photoItem entries in a RecyclerView, where title rows head the entries
 * that share the same integer type and the rest are media rows of that type. Selection, child
 * folding and title folding are kept in three SparseBooleanArrays keyed by adapter position, so
 * they stay correct only while items keep their order. Clicking a row or a title's select-all icon
 * changes the selection, keeps the title's state in step and re-binds the affected rows with a
 * payload of 0, which takes the lighter bind path. Tapping a title flips the fold state of every
 * child of its type, and changes are reported to the SelectionListener.
 */
package com.example.cleanupmasterexpressedition_android.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;
import com.example.cleanupmasterexpressedition_android.bean.photoItem;
import com.example.cleanupmasterexpressedition_android.util.CommonUtil;
import com.mf7.yci3g.oxas.R;

import com.blankj.utilcode.util.VibrateUtils;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.ViewHolder> {
    public Context context;
    /**
     * Held by reference from the constructor or setItems, not copied; its indices are the keys of
     * the three arrays below.
     */
    public List<photoItem> items = new ArrayList<>();
    /**
     * Selected state per position; a title position is set too, which means its whole group is
     * selected.
     */
    public SparseBooleanArray selected = new SparseBooleanArray();
    /**
     * Positions of child rows collapsed by their title; bind reads it to hide the row.
     */
    public SparseBooleanArray foldedItems = new SparseBooleanArray();
    public SparseBooleanArray foldedTitles = new SparseBooleanArray(); // 用于记录标题是否被折叠
    /**
     * Scratch total in bytes, overwritten on every getSelectedSize call.
     */
    public float selectedSize;

    // 定义一个接口用于传递事件
    public SelectionListener listener;

    /**
     * Callbacks raised by the click handlers; every call is null-checked, so the adapter also runs
     * without a listener.
     */
    public interface SelectionListener {
        void onItemsSelected(int titlePosition, int type, boolean forceSelectAll);

        void onItemLongPressed(String filePath); // 长按事件

        void onPhotoSelected(boolean selected, photoItem photoItem);
    }

    public PhotoAdapter(Context context, List<photoItem> items, SelectionListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }
    public SparseBooleanArray getSelected() {
        return selected;
    }
    /**
     * Sums File.length over every selected position of the given type, including its title row,
     * then formats the total with CommonUtil.turnSize. For example, selected type-2 files of 1024
     * and 2048 bytes give selectedSize 3072 before formatting; a file that does not exist adds 0,
     * because File.length returns 0 for it.
     */
    public String getSelectedSize(int type){
        selectedSize = 0;
        for (int i = 0;i < items.size();i ++){
            if (items.get(i).getType() == type && selected.get(i,false)){
                File file = new File(items.get(i).getPath());
                selectedSize = selectedSize + file.length();
            }
        }
        return CommonUtil.turnSize(selectedSize);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_photo)
        public ImageView iv_photo;
        @BindView(R.id.csl_photo)
        public ConstraintLayout csl_photo;
        @BindView(R.id.iv_photo_choose)
        public ImageView iv_photo_choose;
        @BindView(R.id.iv_video)
        public ImageView iv_video;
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
            ButterKnife.bind(this, itemView);
        }
        /**
         * Collapsing sets GONE and also shrinks the layout params to 0 by 0 so the row takes no
         * space. Expanding restores wrap-content height and full width, and the final
         * setLayoutParams applies either change.
         */
        public void setHidden(boolean isHidden) {
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            if(!isHidden){
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT; // 展开时高度自适应
                params.width = ViewGroup.LayoutParams.MATCH_PARENT; // 展开时宽度填满
                itemView.setVisibility(View.VISIBLE);
            }else {
                itemView.setVisibility(View.GONE); // 隐藏子项
                params.height = 0; // 折叠时高度为0
                params.width = 0; // 折叠时宽度为0
            }
            itemView.setLayoutParams(params);
        }
    }
    /**
     * Records state only; the caller re-binds the row.
     */
    public void setSelected(int position, boolean isSelected) {
        selected.put(position, isSelected);
    }
    /**
     * Swaps the list without clearing the position-keyed arrays or notifying the RecyclerView, so
     * callers must do both where needed.
     */
    public void setItems(ArrayList<photoItem> photoItems){
        this.items = photoItems;
    }
    @NonNull
    @Override
    public PhotoAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Titles report type 18 from getItemViewType; both kinds inflate the same item_photo
        // layout and differ only in which section bind makes visible.
        if (viewType == 18) {
            return new PhotoAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_photo, parent, false));
        } else {
            // Normal item ViewHolder
            return new PhotoAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_photo, parent, false));
        }
    }

    /**
     * Left empty because the payload overload below does all the binding; RecyclerView calls that
     * overload, and its super call lands here.
     */
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
        photoItem photoItem = items.get(position);
        // An empty payload list means a full bind, which also picks the visible section of the
        // shared layout. The adapter's own refreshes pass payload 0 and take the else branch,
        // which only reloads the image or the title text.
        if (payloads.isEmpty()){
            if (!photoItem.isTitle()) {
                holder.csl_photo.setVisibility(View.VISIBLE); // 显示子项
                holder.rtl_title.setVisibility(View.GONE);
                File file = new File(photoItem.getPath());
                if (file.exists()) {
                    // A name containing .amr but not .mp4 gets a fixed voice icon instead of a
                    // decoded image.
                    if (file.getName().contains(".amr") && !file.getName().contains(".mp4")) {
                        Glide.with(context).load(R.mipmap.icon_voice).into(holder.iv_photo);
                    }else{
                        Glide.with(context).load(photoItem.getPath()).into(holder.iv_photo);
                    }
                } else {
                    // A missing file shows no picture rather than the recycled row's last one.
                    Glide.with(context).clear(holder.iv_photo);
                }
            } else {
                // A type whose only item is its title (count below 2) has no children, so that
                // title is recorded as folded and gets the icon_list_turn_on arrow further down.
                if (!hasMultipleOfType(items.get(holder.getAdapterPosition()).getType())){
                    foldedTitles.put(holder.getAdapterPosition(), true); // Mark titles without child items as folded
                }
                holder.csl_photo.setVisibility(View.GONE); // 隐藏子项
                holder.rtl_title.setVisibility(View.VISIBLE);
                // Types 1 to 4 map to age labels (within a week, a month, half a year, over half a
                // year). The size text is the formatted total of the selected files of that type
                // and is recomputed on every bind.
                if (photoItem.getType() == 1) {
                    holder.tv_time.setText("一周内");
                    holder.tv_list_size.setText(getSelectedSize(1));
                } else if (photoItem.getType() == 2) {
                    holder.tv_time.setText("一个月内");
                    holder.tv_list_size.setText(getSelectedSize(2));
                } else if (photoItem.getType() == 3) {
                    holder.tv_time.setText("半年内");
                    holder.tv_list_size.setText(getSelectedSize(3));
                } else if (photoItem.getType() == 4) {
                    holder.tv_time.setText("半年以上");
                    holder.tv_list_size.setText(getSelectedSize(4));
                }
            }
        }else {
            // The partial bind leaves section visibility alone and keeps the current image when
            // the file is gone.
            if (!photoItem.isTitle()) {
                File file = new File(photoItem.getPath());
                if (file.exists()) {
                    if (file.getName().contains(".amr") && !file.getName().contains(".mp4")) {
                        Glide.with(context).load(R.mipmap.icon_voice).into(holder.iv_photo);
                    }else{
                        Glide.with(context).load(photoItem.getPath()).into(holder.iv_photo);
                    }
                }
            } else {
                if (!hasMultipleOfType(items.get(holder.getAdapterPosition()).getType())){
                    foldedTitles.put(holder.getAdapterPosition(), true); // Mark titles without child items as folded
                }
                if (photoItem.getType() == 1) {
                    holder.tv_time.setText("一周内");
                    holder.tv_list_size.setText(getSelectedSize(1));
                } else if (photoItem.getType() == 2) {
                    holder.tv_time.setText("一个月内");
                    holder.tv_list_size.setText(getSelectedSize(2));
                } else if (photoItem.getType() == 3) {
                    holder.tv_time.setText("半年内");
                    holder.tv_list_size.setText(getSelectedSize(3));
                } else if (photoItem.getType() == 4) {
                    holder.tv_time.setText("半年以上");
                    holder.tv_list_size.setText(getSelectedSize(4));
                }
            }
        }
        // Runs for titles and children alike: the video badge shows when the name contains .mp4
        // and not .amr.
        File file = new File(photoItem.getPath());
        if (file.getName().contains(".mp4") && !file.getName().contains(".amr")) {
            holder.iv_video.setVisibility(View.VISIBLE);
        }else{
            holder.iv_video.setVisibility(View.GONE);
        }
        // foldedItems decides only whether the row is hidden. The arrow set here is replaced
        // straight away by the foldedTitles check below, which alone decides the icon.
        if (foldedItems.get(position,false)) {
            holder.setHidden(foldedItems.get(position,false));
            holder.iv_turn_off.setImageResource(R.mipmap.icon_list_turn_on);
        } else {
            holder.setHidden(foldedItems.get(position,false));
            holder.iv_turn_off.setImageResource(R.mipmap.icon_list_turn_off);
        }
        if (foldedTitles.get(position,false)) {
            holder.iv_turn_off.setImageResource(R.mipmap.icon_list_turn_on);
        } else {
            holder.iv_turn_off.setImageResource(R.mipmap.icon_list_turn_off);
        }
        // Both check icons follow the same flag, because a row shows only one of them depending on
        // whether it is a title.
        if (selected.get(position, false)) {
            holder.iv_choose_list_all.setImageResource(R.mipmap.icon_choose_blue);
            holder.iv_photo_choose.setImageResource(R.mipmap.icon_choose_blue);
        } else {
            holder.iv_choose_list_all.setImageResource(R.mipmap.icon_choose_white);
            holder.iv_photo_choose.setImageResource(R.mipmap.icon_choose_white);
        }
        // Handlers read getAdapterPosition at click time rather than the bound position, because
        // rows may have moved. The range check drops clicks on rows that are being removed
        // (position -1).
        holder.iv_choose_list_all.setOnClickListener(v -> {
            if (holder.getAdapterPosition() < 0 || holder.getAdapterPosition() >= items.size()) {
                return;
            }
            // Toggles the title and, through selectByType, every row of its type including the
            // title itself, then reports the new state as forceSelectAll.
            boolean isSelected = selected.get(holder.getAdapterPosition(), false);
            if (isSelected) {
                selected.put(holder.getAdapterPosition(), false);
                selectByType(false, items.get(holder.getAdapterPosition()).getType());
                holder.iv_choose_list_all.setImageResource(R.mipmap.icon_choose_white);
            }else{
                selected.put(holder.getAdapterPosition(), true);
                selectByType(true, items.get(holder.getAdapterPosition()).getType());
                holder.iv_choose_list_all.setImageResource(R.mipmap.icon_choose_blue);
            }
            if (listener != null) {
                listener.onItemsSelected(holder.getAdapterPosition(), items.get(holder.getAdapterPosition()).getType(), selected.get(holder.getAdapterPosition(),false));
            }
        });
        // Flips this row, lets updateTitleSelection sync the group's title, re-binds the row with
        // payload 0, then reports the new state.
        holder.csl_photo.setOnClickListener(v -> {
            if (holder.getAdapterPosition() < 0 || holder.getAdapterPosition() >= items.size()) {
                return;
            }
            boolean isSelected = selected.get(holder.getAdapterPosition(), false);
            if (isSelected) {
                setSelected(holder.getAdapterPosition(), false);
                holder.iv_photo_choose.setImageResource(R.mipmap.icon_choose_white);
            }else{
                setSelected(holder.getAdapterPosition(), true);
                holder.iv_photo_choose.setImageResource(R.mipmap.icon_choose_blue);
            }
            updateTitleSelection(holder.getAdapterPosition(),selected.get(holder.getAdapterPosition(), false));
            notifyItemChanged(holder.getAdapterPosition(), 0);
            // 调用接口方法，传递选中状态和对应项
            if (listener != null) {
                listener.onPhotoSelected(selected.get(holder.getAdapterPosition(),false),items.get(holder.getAdapterPosition()));
            }
        });

        holder.rtl_title.setOnClickListener(v -> {
            if (holder.getAdapterPosition() < 0 || holder.getAdapterPosition() >= items.size()) {
                return;
            }
            // Flips the title's fold flag first; toggleTypeGroup then flips each child of the type
            // and refreshes the rows.
            foldedTitles.put(holder.getAdapterPosition(), !foldedTitles.get(holder.getAdapterPosition(), false));
            toggleTypeGroup(holder.getAdapterPosition(), holder.csl_photo,holder.iv_turn_off);
        });


        holder.csl_photo.setOnLongClickListener(v -> {
            if (holder.getAdapterPosition() < 0 || holder.getAdapterPosition() >= items.size()) {
                return false;
            }
            // Acts only when PreferenceUtil.getString for key from contains photo and a listener
            // is set. Returning true in either case consumes the press, so the row's click handler
            // does not also run.
            if (PreferenceUtil.getString("from", "").contains("photo") && listener != null) {
                VibrateUtils.vibrate(100L);
                listener.onItemLongPressed(items.get(holder.getAdapterPosition()).getPath());
            }
            return true;
        });
    }

    /**
     * Flips foldedItems for every non-title row of the title's type, so each child inverts its own
     * state, and re-binds each one with payload 0. The title is re-bound at the end, where bind
     * resets its arrow from foldedTitles; a type outside 1 to 4 only re-binds the title.
     */
    public final void toggleTypeGroup(int titlePosition, ConstraintLayout csl, ImageView ivTurnOff) {
        int type = items.get(titlePosition).getType();
        switch (type) {
            case 1:
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i).getType() == 1 && !items.get(i).isTitle()) {
                        foldedItems.put(i, !foldedItems.get(i, false));
                        notifyItemChanged(i, 0);
                    }
                }
                if (foldedItems.get(titlePosition,false)) {
                    ivTurnOff.setImageResource(R.mipmap.icon_list_turn_off);
                }else{
                    ivTurnOff.setImageResource(R.mipmap.icon_list_turn_on);
                }

                break;
            case 2:
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i).getType() == 2 && !items.get(i).isTitle()) {
                        foldedItems.put(i, !foldedItems.get(i, false));
                        notifyItemChanged(i, 0);
                    }
                }
                if (foldedItems.get(titlePosition,false)) {
                    ivTurnOff.setImageResource(R.mipmap.icon_list_turn_off);
                }else{
                    ivTurnOff.setImageResource(R.mipmap.icon_list_turn_on);
                }
                break;
            case 3:
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i).getType() == 3 && !items.get(i).isTitle()) {
                        foldedItems.put(i, !foldedItems.get(i, false));
                        notifyItemChanged(i, 0);
                    }
                }

                if (foldedItems.get(titlePosition,false)) {
                    ivTurnOff.setImageResource(R.mipmap.icon_list_turn_off);
                }else{
                    ivTurnOff.setImageResource(R.mipmap.icon_list_turn_on);
                }
                break;
            case 4:
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i).getType() == 4 && !items.get(i).isTitle()) {
                        foldedItems.put(i, !foldedItems.get(i, false));
                        notifyItemChanged(i, 0);
                    }
                }

                if (foldedItems.get(titlePosition,false)) {
                    ivTurnOff.setImageResource(R.mipmap.icon_list_turn_off);
                }else{
                    ivTurnOff.setImageResource(R.mipmap.icon_list_turn_on);
                }
                break;
        }
        notifyItemChanged(titlePosition, 0);
    }

    // 全选或取消全选
    public void selectAll(boolean isSelected) {
        // Sets every position, titles included, and re-binds each one with payload 0 so the check
        // icons update.
        if (isSelected) {
            for (int i = 0; i < items.size(); i++) {
                selected.put(i, true);
                notifyItemChanged(i, 0);
            }
        }else{
            for (int i = 0; i < items.size(); i++) {
                selected.put(i, false);
                notifyItemChanged(i, 0);
            }
        }
    }

    // 根据类型选择或取消选择
    public void selectByType(boolean isSelected, int type) {
        // Covers the type's title row as well as its children, re-binding each with payload 0.
        if (isSelected) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).getType() == type) {
                    selected.put(i, true);
                    notifyItemChanged(i, 0);
                }
            }
        }else {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).getType() == type) {
                    selected.put(i, false);
                    notifyItemChanged(i, 0);
                }
            }
        }
    }

    // 清除所有选择
    public void clearSelection() {
        // Only updates the array and re-binds no rows, so the visible check icons change on their
        // next bind.
        for (int i = 0; i < items.size(); i++) {
            selected.put(i, false);
        }
    }

    /**
     * Deselecting a child clears every title of its type. Selecting one marks the title only when
     * every non-title row of that type is selected. For example, with the title at 4 and type-2
     * children at 5, 6 and 7 all selected, position 4 is set to true and re-bound.
     */
    public void updateTitleSelection(int childPosition, boolean isSelected) {
        int titlePosition;
        if (!isSelected){
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).getType() == items.get(childPosition).getType() && items.get(i).isTitle() ) {
                    selected.put(i,false);
                    notifyItemChanged(i, 0);
                }
            }
        }else {
            boolean allChildrenSelected = true;
            // Stays 0 if the type has no title, in which case row 0 is re-bound; otherwise it ends
            // at the last matching title.
            titlePosition = 0; // 假设标题在第一个项

            // 查找标题位置并检查是否所有子项都已选中
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).getType() == items.get(childPosition).getType() && !items.get(i).isTitle()) {
                    // Once one child is found unselected, the flag stays false for the rest of the
                    // scan.
                    if (allChildrenSelected && selected.get(i, false)) {
                        allChildrenSelected = true;
                    } else {
                        allChildrenSelected = false;
                    }
                }
                if (items.get(i).getType() == items.get(childPosition).getType() && items.get(i).isTitle()) {
                    titlePosition = i;
                }
            }

            if (allChildrenSelected) {
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i).getType() == items.get(childPosition).getType() && items.get(i).isTitle()) {
                        selected.put(i, true);
                    }
                }
            }

            notifyItemChanged(titlePosition, 0);
        }
    }
    /**
     * Counts items of the type, titles included, and returns as soon as the second match is seen.
     * A title alone gives count 1 and false; a title plus one child returns true.
     */
    public final boolean hasMultipleOfType(int type) {
        int count = 0;
        for (photoItem item : items) {
            if (item.getType() == type) {
                count++;
            }
            if (count > 1) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Title rows get 18, which onCreateViewHolder checks; other rows get the default 0 from
        // super.
        if (items.get(position).isTitle()) {
            return 18;
        } else {
            return super.getItemViewType(position);
        }
    }
}
