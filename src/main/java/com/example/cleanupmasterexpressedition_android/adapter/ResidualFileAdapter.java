/*
 * Shows residual files in a RecyclerView, one row per Residual: a type icon picked from the file
 * name, the name, the package the file came from, its size and a selection mark. Selection lives
 * in selectedItems as flags keyed by list index, not by item. A tap flips the row's flag, asks
 * RecyclerView to rebind that row with payload 0, and passes the row's path to the listener.
 * setAllSelected and setResiduals change state without notifying, so rows show the change at their
 * next bind.
 */
package com.example.cleanupmasterexpressedition_android.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.cleanupmasterexpressedition_android.bean.Residual;
import com.example.cleanupmasterexpressedition_android.util.CommonUtil;
import com.cleanup.master.app.R;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ResidualFileAdapter extends RecyclerView.Adapter<ResidualFileAdapter.ViewHolder> {

    // 残留文件列表
    public List<Residual> residuals = new ArrayList<>();
    // 所选文件记录
    public SparseBooleanArray selectedItems = new SparseBooleanArray();
    /**
     * Source of Glide requests, formatted strings and the mark drawables for every bind.
     */
    public Context context;
    // 回调接口
    public PathClickListener listener;

    public ResidualFileAdapter(Context context, List<Residual> list, PathClickListener listener) {
        this.context = context;
        this.residuals = list;
        this.listener = listener;
    }

    /**
     * Returns the adapter's own array, not a copy, so callers see later taps and their writes show
     * on the next bind.
     */
    public SparseBooleanArray getSelectedItems() {
        return selectedItems;
    }

    /**
     * Left empty: RecyclerView calls the payload overload below, and that overload's super call
     * lands here, so nothing is drawn twice.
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
        // position must be a valid index of residuals, so the list may only change together with
        // matching notify calls.
        Residual residual = residuals.get(position);
        // Both branches run the same steps, so the payload 0 sent by a tap still redraws the whole
        // row, icon and texts included, not just the mark.
        if (payloads.isEmpty()) {
            // 创建 File
            File residualFile = new File(residual.getPath());
            // A recycled row drops the icon of its last item; a name of no listed type shows none.
            Glide.with(context).clear(holder.iv_icon_two);
            // 处理图标相关的逻辑
            if (residualFile.getName().contains(".txt")) {
                // Tests are plain substring checks in order, case-sensitive, and the first hit
                // wins: 'log.txt.zip' gets the text icon, while 'A.PDF' matches nothing and keeps
                // the cleared view.
                Glide
                        .with(context)
                        .load(R.mipmap.icon_txt)
                        .into(holder.iv_icon_two);
            } else if (residualFile.getName().contains(".docx") || residualFile.getName().contains(".doc")) {
                // '.doc' alone already covers '.docx'; any name containing it, such as
                // 'a.doc.bak', gets the Word icon.
                Glide
                        .with(context)
                        .load(R.mipmap.icon_word)
                        .into(holder.iv_icon_two);
            } else if (residualFile.getName().contains(".xls") || residualFile.getName().contains(".xlsx")) {
                Glide
                        .with(context)
                        .load(R.mipmap.icon_xsl)
                        .into(holder.iv_icon_two);
            } else if (residualFile.getName().contains(".ppt") || residualFile.getName().contains(".PPT") || residualFile.getName().contains(".pptx")) {
                // Only this type also accepts an upper-case spelling.
                Glide
                        .with(context)
                        .load(R.mipmap.icon_ppt)
                        .into(holder.iv_icon_two);
            } else if (residualFile.getName().contains(".pdf")) {
                Glide
                        .with(context)
                        .load(R.mipmap.icon_pdf)
                        .into(holder.iv_icon_two);
            } else if (residualFile.getName().contains(".zip")) {
                Glide
                        .with(context)
                        .load(R.mipmap.icon_zip)
                        .into(holder.iv_icon_two);
            } else if (residualFile.getName().contains(".mp4")) {
                // Videos load the file path itself, so the icon is what Glide decodes from the
                // file rather than a fixed picture.
                Glide
                        .with(context)
                        .load(residual.getPath())
                        .into(holder.iv_icon_two);
            } else if (residualFile.getName().contains(".amr")) {
                Glide
                        .with(context)
                        .load(R.mipmap.icon_voice)
                        .into(holder.iv_icon_two);
            } else if (residualFile.exists() && residualFile.isFile()) {
                // Only here is the disk checked: fixed icons above show even for a missing file,
                // but an image loads only from an existing regular file, and other names leave the
                // icon empty.
                if (residualFile.getName().contains(".jpg") || residualFile.getName().contains(".png") || residualFile.getName().contains(".jpeg")
                        || residualFile.getName().contains(".webp") || residualFile.getName().contains(".gif")) {
                    Glide
                            .with(context)
                            .load(residual.getPath())
                            .into(holder.iv_icon_two);
                }
            }
            // 设置文件名称和来自哪个 APP 以及大小
            holder.tv_residual.setText(residualFile.getName());
            holder.tv_residual_file.setText(context.getString(R.string.is_from, residual.getPackName()));
            // length() gives 0 for a missing file, so such a row shows CommonUtil's text for a
            // length of 0 rather than failing.
            holder.tv_number_two.setText(CommonUtil.turnSizeKB(residualFile.length()));
        } else {
            // 创建 File
            File residualFile = new File(residual.getPath());
            // A recycled row drops the icon of its last item; a name of no listed type shows none.
            Glide.with(context).clear(holder.iv_icon_two);
            // 处理图标相关的逻辑
            if (residualFile.getName().contains(".txt")) {
                Glide
                        .with(context)
                        .load(R.mipmap.icon_txt)
                        .into(holder.iv_icon_two);
            } else if (residualFile.getName().contains(".docx") || residualFile.getName().contains(".doc")) {
                Glide
                        .with(context)
                        .load(R.mipmap.icon_word)
                        .into(holder.iv_icon_two);
            } else if (residualFile.getName().contains(".xls") || residualFile.getName().contains(".xlsx")) {
                Glide
                        .with(context)
                        .load(R.mipmap.icon_xsl)
                        .into(holder.iv_icon_two);
            } else if (residualFile.getName().contains(".ppt") || residualFile.getName().contains(".PPT") || residualFile.getName().contains(".pptx")) {
                Glide
                        .with(context)
                        .load(R.mipmap.icon_ppt)
                        .into(holder.iv_icon_two);
            } else if (residualFile.getName().contains(".pdf")) {
                Glide
                        .with(context)
                        .load(R.mipmap.icon_pdf)
                        .into(holder.iv_icon_two);
            } else if (residualFile.getName().contains(".zip")) {
                Glide
                        .with(context)
                        .load(R.mipmap.icon_zip)
                        .into(holder.iv_icon_two);
            } else if (residualFile.getName().contains(".mp4")) {
                Glide
                        .with(context)
                        .load(residual.getPath())
                        .into(holder.iv_icon_two);
            } else if (residualFile.getName().contains(".amr")) {
                Glide
                        .with(context)
                        .load(R.mipmap.icon_voice)
                        .into(holder.iv_icon_two);
            } else if (residualFile.exists() && residualFile.isFile()) {
                if (residualFile.getName().contains(".jpg") || residualFile.getName().contains(".png") || residualFile.getName().contains(".jpeg")
                        || residualFile.getName().contains(".webp") || residualFile.getName().contains(".gif")) {
                    Glide
                            .with(context)
                            .load(residual.getPath())
                            .into(holder.iv_icon_two);
                }
            }
            // 设置文件名称和来自哪个 APP 以及大小
            holder.tv_residual.setText(residualFile.getName());
            holder.tv_residual_file.setText(context.getString(R.string.is_from, residual.getPackName()));
            holder.tv_number_two.setText(CommonUtil.turnSizeKB(residualFile.length()));
        }

        // Reads the flag with a false default, so a row never tapped shows the white mark; the
        // mark is the right-hand drawable of the size text.
        if (selectedItems.get(position, false)) {
            holder.tv_number_two.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getDrawable(R.mipmap.icon_choose_blue), null);
        } else {
            holder.tv_number_two.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getDrawable(R.mipmap.icon_choose_white), null);
        }
        // A tap toggles the row, redraws it and hands its path to the listener, when there is one.
        holder.itemView.setOnClickListener(v -> {
            // The flag goes under the holder's current adapter position; get with default false
            // means a first tap stores true and a second stores false.
            selectedItems.put(holder.getAdapterPosition(), !selectedItems.get(holder.getAdapterPosition(), false));
            // Payload 0 makes RecyclerView rebind just this row through the payload overload,
            // which redraws its mark.
            notifyItemChanged(holder.getAdapterPosition(), 0);
            if (listener != null) {
                // The path is sent on every tap, both when the row becomes selected and when it is
                // cleared; the listener is not told which.
                listener.onPathSelected(residuals.get(holder.getAdapterPosition()).getPath());
            }
        });
    }

    /**
     * Swaps the backing list only: no notify, and selectedItems keeps its index-keyed flags, so
     * old marks land on whatever items now sit at those indices.
     */
    public void setResiduals(List<Residual> residuals) {
        this.residuals = residuals;
    }


    /**
     * 设置全部条目的选中状态
     *
     * @param selected  标志位
     */
    public void setAllSelected(boolean selected) {
        // Writes one flag for each index 0 to size-1 without notifying; flags stored at indices
        // beyond the list are left as they were, and an empty list writes nothing.
        for (int i = 0; i < residuals.size(); i++) {
            selectedItems.put(i, selected);
        }
    }

    @Override
    public int getItemCount() {
        // The list set last decides the count, so it bounds every position handed to
        // onBindViewHolder.
        return residuals.size();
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
        // Inflated with attachToRoot false because RecyclerView adds the item view itself.
        return new ViewHolder(LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.item_residual_file, parent, false));
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        // ViewHolder 初始化 View
        @BindView(R.id.iv_icon_two)
        public ImageView iv_icon_two;

        @BindView(R.id.tv_residual)
        public TextView tv_residual;

        @BindView(R.id.tv_residual_file)
        public TextView tv_residual_file;

        @BindView(R.id.tv_number_two)
        public TextView tv_number_two;

        /**
         * ButterKnife.bind finds the binding class named after this holder and fills the four
         * fields from itemView.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // 初始化 ButterKnife
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Receives the path of a row the user has just tapped.
     */
    public interface PathClickListener {

        void onPathSelected(String path);
    }
}
