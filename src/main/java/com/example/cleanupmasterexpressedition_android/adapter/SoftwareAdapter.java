/*
 * Lists installed apps in a RecyclerView with icon, name, data size, package size, a running
 * indicator and a choose mark, plus a rounded background chosen by where the row sits. Selection
 * is kept in selectedItems as flags keyed by list index. Only a tap on the choose mark flips a
 * flag; it rebinds that row with payload 0 and reports the new state and the app to the listener.
 * setApps and clearSelection change state without notifying RecyclerView.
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

import com.example.cleanupmasterexpressedition_android.bean.MyAppInfo;
import com.cleanup.master.app.R;

import java.util.ArrayList;
import java.util.List;

public class SoftwareAdapter extends RecyclerView.Adapter<SoftwareAdapter.ViewHolder> {

    // APP 信息列表
    public List<MyAppInfo> apps = new ArrayList<>();
    // 所选 APP 记录
    public SparseBooleanArray selectedItems = new SparseBooleanArray();
    public Context context;
    // 回调接口
    public AppToggleListener listener;

    public SoftwareAdapter(Context context, List<MyAppInfo> list, AppToggleListener listener) {
        this.context = context;
        this.apps = list;
        this.listener = listener;
    }

    /**
     * Returns whatever array is current; clearSelection swaps in a new one.
     */
    public SparseBooleanArray getSelectedItems() {
        return selectedItems;
    }

    /**
     * Left empty because the payload overload below does all binding and its super call ends here.
     */
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
    }

    /**
     * 具体执行的方法
     *
     * @param holder    ViewHolder
     * @param position  位置
     * @param payloads  用于传递局部更新数据的一个列表
     */
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);

        MyAppInfo appInfo = apps.get(position);

        // Both branches set the same views, only in another order, so a payload 0 update redraws
        // the whole row.
        if (payloads.isEmpty()) {
            // 设置右上角 APP 的图标
            holder.iv_app_icon.setImageDrawable(appInfo.getIcon());
            // 设置 APP 的名称
            holder.tv_app_name.setText(appInfo.getName() + "");
            // 设置 APP 的数据的大小
            holder.tv_app_data.setText(context.getString(R.string.app_data, appInfo.getSizeData()) + "");
            // 设置 APP 的安装包的大小
            holder.tv_app_size.setText(context.getString(R.string.app_size, appInfo.getSize()) + "");
            // 设置 APP 的运行状态
            holder.iv_is_running.setVisibility(appInfo.isRunning() ? View.VISIBLE : View.GONE);
            // 设置背景图片
            if (apps.size() > 1) {
                // Uses the adapter position: with two or more apps, index 0 gets background_top,
                // the last index background_bottom and any other background_one; three apps give
                // top, one, bottom, and two give top, bottom.
                if (holder.getAdapterPosition() == 0) {
                    holder.rtl_apk.setBackgroundResource(R.drawable.background_top);
                } else if (holder.getAdapterPosition() <= (apps.size() - 1) && holder.getAdapterPosition() == (apps.size() - 1)) {
                    holder.rtl_apk.setBackgroundResource(R.drawable.background_bottom);
                } else {
                    holder.rtl_apk.setBackgroundResource(R.drawable.background_one);
                }
            } else {
                // A lone row gets dialog_background; when the list grows, that row keeps it until
                // it is bound again.
                holder.rtl_apk.setBackgroundResource(R.drawable.dialog_background);
            }
        } else {
            // 设置背景图片
            if (apps.size() > 1) {
                if (holder.getAdapterPosition() == 0) {
                    holder.rtl_apk.setBackgroundResource(R.drawable.background_top);
                } else if (holder.getAdapterPosition() <= (apps.size() - 1) && holder.getAdapterPosition() == (apps.size() - 1)) {
                    holder.rtl_apk.setBackgroundResource(R.drawable.background_bottom);
                } else {
                    holder.rtl_apk.setBackgroundResource(R.drawable.background_one);
                }
            } else {
                holder.rtl_apk.setBackgroundResource(R.drawable.dialog_background);
            }
            // 设置右上角 APP 的图标
            holder.iv_app_icon.setImageDrawable(appInfo.getIcon());
            // 设置 APP 的名称
            holder.tv_app_name.setText(appInfo.getName() + "");
            // 设置 APP 的数据的大小
            holder.tv_app_data.setText(context.getString(R.string.app_data, appInfo.getSizeData()) + "");
            // 设置 APP 的安装包的大小
            holder.tv_app_size.setText(context.getString(R.string.app_size, appInfo.getSize()) + "");
            // 设置 APP 的运行状态
            holder.iv_is_running.setVisibility(appInfo.isRunning() ? View.VISIBLE : View.GONE);
        }
        // 判断是否显示选择框
        if (selectedItems.get(holder.getAdapterPosition(), false)) {
            // An index never tapped reads false and shows the white mark.
            holder.iv_choose.setImageResource(R.mipmap.icon_choose_blue);
        } else {
            holder.iv_choose.setImageResource(R.mipmap.icon_choose_white);
        }
        // 设置监听
        holder.iv_choose.setOnClickListener(v -> {
            // Flips the flag at the current adapter position; a missing entry counts as false, so
            // the first tap selects.
            if (selectedItems.get(holder.getAdapterPosition(), false)) {
                selectedItems.put(holder.getAdapterPosition(), false);
            } else {
                selectedItems.put(holder.getAdapterPosition(), true);
            }
            // notify
            notifyItemChanged(holder.getAdapterPosition(), 0);

            if (listener != null) {
                // Reads the flag just written, so the listener receives the state after the tap
                // along with that row's app.
                listener.onAppToggled(selectedItems.get(holder.getAdapterPosition(), false), apps.get(holder.getAdapterPosition()));
            }
        });
    }


    /**
     * Replaces the list without notifying or resetting selections, so index-keyed flags then apply
     * to whichever apps sit at those indices.
     */
    public void setApps(List<MyAppInfo> apps) {
        this.apps = apps;
    }

    // 清除
    public void clearSelection() {
        // A new array replaces the old one instead of clearing it, so references from
        // getSelectedItems keep the old flags; no row is redrawn here.
        selectedItems = new SparseBooleanArray();
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    /**
     * 缓存复用池缓存的所有的 Item 的 View 都用尽的时候才会回调
     *
     * @param parent    RecyclerView
     * @param viewType  布局类型
     * @return 返回一个 ViewHolder
     */
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // 加载布局返回 ViewHolder 实例
        // Uses the adapter's context rather than the parent's. attachToRoot is false so
        // RecyclerView adds the view itself.
        return new ViewHolder(LayoutInflater
                .from(context)
                .inflate(R.layout.item_software, parent, false));
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        // ViewHolder 初始化 View
        @BindView(com.bfy.adlibrary.R.id.iv_app_icon)
        public ImageView iv_app_icon;
        @BindView(R.id.iv_choose)
        public ImageView iv_choose;
        @BindView(R.id.iv_is_running)
        public ImageView iv_is_running;
        @BindView(com.bfy.adlibrary.R.id.tv_app_name)
        public TextView tv_app_name;
        @BindView(R.id.tv_app_size)
        public TextView tv_app_size;
        @BindView(R.id.tv_app_data)
        public TextView tv_app_data;
        @BindView(R.id.tv_bottom)
        public TextView tv_bottom;
        @BindView(R.id.rtl_apk)
        public RelativeLayout rtl_apk;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // 初始化 ButterKnife
            ButterKnife.bind(this, itemView);
        }
    }

    public interface AppToggleListener {

        /**
         * isChecked is the state after the toggle, read back from selectedItems.
         */
        void onAppToggled(boolean isChecked, MyAppInfo appInfo);
    }
}
