/*
 * Adapts a list for a RecyclerView in which position 0 is a header row and every other position is
 * an APK entry. Every row inflates the same item_apk layout and shows either its header views or
 * its entry views. Selection is kept in a SparseBooleanArray keyed by adapter position. A row's
 * chooser flips its own flag, while the header's chooser sets every position. Changed rows and the
 * header are rebound with payload 0, and the header shows the entry count plus the summed length
 * of the selected items.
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
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.cleanupmasterexpressedition_android.bean.ApkInfo;
import com.example.cleanupmasterexpressedition_android.util.CommonUtil;
import com.mf7.yci3g.oxas.R;

import java.util.ArrayList;
import java.util.List;

public class ApkAdapter extends RecyclerView.Adapter<ApkAdapter.ViewHolder> {
    public Context context;
    /**
     * Index equals adapter position, so index 0 must exist for the header row even though its
     * fields are not displayed.
     */
    public List<ApkInfo> apkList = new ArrayList<>();
    public SelectListener listener;
    /**
     * Missing keys read as false; setData leaves it unchanged, and only clearSelection resets it.
     */
    public SparseBooleanArray selectedItems = new SparseBooleanArray();

    public ApkAdapter(Context context, List<ApkInfo> apkList, SelectListener listener) {
        this.context = context;
        this.apkList = apkList;
        this.listener = listener;
    }

    /**
     * Returns the live field; after clearSelection, an earlier returned array no longer reflects
     * selection.
     */
    public SparseBooleanArray getSelect() {
        return selectedItems;
    }

    /**
     * RecyclerView calls the payload overload, which does all the binding; this one is reached
     * only through that overload's super call.
     */
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
        ApkInfo apkInfo = apkList.get(position);

        // Position 0 is the header row; the others are apk entries.
        if (payloads.isEmpty()) {
            if (holder.getAdapterPosition() == 0) {
                holder.rtl_apk_title.setVisibility(View.VISIBLE);
                holder.rtl_apk.setVisibility(View.GONE);
                // The header row takes up one element, so a list of 6 reports 5 entries.
                holder.tv_not_install.setText(context.getString(R.string.not_install, apkList.size() - 1));
                // A non-zero selected length shows the formatted total; zero shows the plain
                // select-all text.
                if (getSelectedLength() != 0) {
                    holder.tv_choose_all.setText(context.getString(R.string.choose_all_apk, getSelectedSize()));
                } else {
                    holder.tv_choose_all.setText(context.getString(R.string.choose_all));
                }
            } else {
                // With a header and at least two entries, position 1 gets the top background, the
                // last position the bottom one, and the rest the middle one; for size 4 that is
                // top, middle, bottom. A single entry gets dialog_background.
                if (apkList.size() > 2) {
                    if (holder.getAdapterPosition() == 1) {
                        holder.rtl_apk.setBackgroundResource(R.drawable.background_top);
                    } else if (holder.getAdapterPosition() <= apkList.size() - 1
                            && holder.getAdapterPosition() == apkList.size() - 1) {
                        holder.rtl_apk.setBackgroundResource(R.drawable.background_bottom);
                    } else {
                        holder.rtl_apk.setBackgroundResource(R.drawable.background_one);
                    }
                } else {
                    holder.rtl_apk.setBackgroundResource(R.drawable.dialog_background);
                }
                holder.rtl_apk_title.setVisibility(View.GONE);
                holder.rtl_apk.setVisibility(View.VISIBLE);
                holder.iv_app_icon.setImageDrawable(apkInfo.getIcon());
                holder.tv_app_name.setText(apkInfo.getName());
                holder.tv_app_size.setText(CommonUtil.turnSizeKB(apkInfo.getLength()));
                holder.tv_app_code.setText(context.getString(R.string.app_code, apkInfo.getVersionName()));
            }
        } else {
            if (holder.getAdapterPosition() == 0) {
                holder.rtl_apk_title.setVisibility(View.VISIBLE);
                holder.rtl_apk.setVisibility(View.GONE);
                holder.tv_not_install.setText(context.getString(R.string.not_install, apkList.size() - 1));
                if (getSelectedLength() != 0) {
                    holder.tv_choose_all.setText(context.getString(R.string.choose_all_apk, getSelectedSize()));
                } else {
                    holder.tv_choose_all.setText(context.getString(R.string.choose_all));
                }
                if (getSelectedLength() != 0) {
                    holder.tv_choose_all.setText(context.getString(R.string.choose_all_apk, getSelectedSize()));
                } else {
                    holder.tv_choose_all.setText(context.getString(R.string.choose_all));
                }
            } else {
                if (apkList.size() > 2) {
                    if (holder.getAdapterPosition() == 1) {
                        holder.rtl_apk.setBackgroundResource(R.drawable.background_top);
                    } else if (holder.getAdapterPosition() <= apkList.size() - 1
                            && holder.getAdapterPosition() == apkList.size() - 1) {
                        holder.rtl_apk.setBackgroundResource(R.drawable.background_bottom);
                    } else {
                        holder.rtl_apk.setBackgroundResource(R.drawable.background_one);
                    }
                } else {
                    holder.rtl_apk.setBackgroundResource(R.drawable.dialog_background);
                }
                holder.rtl_apk_title.setVisibility(View.GONE);
                holder.rtl_apk.setVisibility(View.VISIBLE);
                holder.iv_app_icon.setImageDrawable(apkInfo.getIcon());
                holder.tv_app_name.setText(apkInfo.getName());
                holder.tv_app_size.setText(CommonUtil.turnSizeKB(apkInfo.getLength()));
                holder.tv_app_code.setText(context.getString(R.string.app_code, apkInfo.getVersionName()));
            }
        }
        // Both choosers take this position's flag; on the header row that is position 0, which
        // selectAll also sets.
        if (selectedItems.get(holder.getAdapterPosition(), false)) {
            holder.iv_choose.setImageResource(R.mipmap.icon_choose_blue);
            holder.iv_choose_title.setImageResource(R.mipmap.icon_choose_blue);
        } else {
            holder.iv_choose.setImageResource(R.mipmap.icon_choose_white);
            holder.iv_choose_title.setImageResource(R.mipmap.icon_choose_white);
        }
        // The position is read at click time, since the holder may have moved since it was bound.
        holder.iv_choose.setOnClickListener(view -> {
            if (selectedItems.get(holder.getAdapterPosition(), false)) {
                selectedItems.put(holder.getAdapterPosition(), false);

            } else {
                selectedItems.put(holder.getAdapterPosition(), true);
            }
            // This rebinds the clicked row, and the header is refreshed afterwards so its total
            // reflects the change.
            notifyItemChanged(holder.getAdapterPosition(), 0);
            if (listener != null) {
                listener.onItemChecked(apkList.get(holder.getAdapterPosition()));
            }
            notifyItemChanged(0, 0);
        });
        // The header toggle flips position 0's flag, then selectAll copies that state to every
        // position and rebinds each row.
        holder.iv_choose_title.setOnClickListener(view -> {
            if (selectedItems.get(holder.getAdapterPosition(), false)) {
                selectedItems.put(holder.getAdapterPosition(), false);
                selectAll(false);
            } else {
                selectedItems.put(holder.getAdapterPosition(), true);
                selectAll(true);
            }
            if (listener != null) {
                listener.onAllSelectionChanged();
            }
        });
    }

    /**
     * Swaps the list without notifying the RecyclerView and without clearing selection.
     */
    public void setData(List<ApkInfo> apkList) {
        this.apkList = apkList;
    }

    public void selectAll(boolean isSelect) {
        // Includes index 0, so the header's chooser follows the select-all state.
        for (int i = 0; i < apkList.size(); i++) {
            selectedItems.put(i, isSelect);
            notifyItemChanged(i, 0);
        }
    }

    /**
     * Sums the same lengths as getSelectedLength but returns the total formatted by turnSizeKB.
     */
    public String getSelectedSize() {
        float selectedLength = 0;
        for (int i = 0; i < apkList.size(); i++) {
            if (selectedItems.get(i, false)) {
                selectedLength += apkList.get(i).getLength();
            }
        }
        return CommonUtil.turnSizeKB(selectedLength);
    }

    public float getSelectedLength() {
        float selectedLength = 0;
        for (int i = 0; i < apkList.size(); i++) {
            if (selectedItems.get(i, false)) {
                selectedLength += apkList.get(i).getLength();
            }
        }
        return selectedLength;
    }

    public void clearSelection() {
        // Replaces the array without notifying, so rows keep their old chooser images until they
        // are rebound.
        selectedItems = new SparseBooleanArray();
    }

    @Override
    public int getItemCount() {
        return apkList.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // No view types are declared, so every row gets the full layout and binding picks which
        // part is visible.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_apk, parent, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.rtl_apk_title)
        public RelativeLayout rtl_apk_title;
        @BindView(R.id.tv_not_install)
        public TextView tv_not_install;
        @BindView(R.id.tv_choose_all)
        public TextView tv_choose_all;
        @BindView(R.id.iv_choose_title)
        public ImageView iv_choose_title;

        @BindView(R.id.rtl_apk)
        public RelativeLayout rtl_apk;
        @BindView(com.bfy.adlibrary.R.id.iv_app_icon)
        public ImageView iv_app_icon;
        @BindView(com.bfy.adlibrary.R.id.tv_app_name)
        public TextView tv_app_name;
        @BindView(R.id.iv_choose)
        public ImageView iv_choose;
        @BindView(R.id.tv_app_size)
        public TextView tv_app_size;
        @BindView(R.id.tv_app_code)
        public TextView tv_app_code;
        @BindView(R.id.tv_bottom)
        public TextView tv_bottom;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * onItemChecked receives the clicked item after its flag has flipped; onAllSelectionChanged
     * fires after the header toggle. The listener may be null.
     */
    public interface SelectListener {

        void onItemChecked(ApkInfo info);

        void onAllSelectionChanged();
    }
}
