/*
 * RecyclerView adapter that shows search history rows, each as an icon plus its content text. The
 * activity replaces the whole list through setHistoryList, which redraws everything. Binding
 * happens in the payload overload of onBindViewHolder. It shows a search icon for type 1, a
 * history icon for type 2, and sets a click that passes the row's content to the
 * OnItemClickListener given at construction.
 */
package com.telrazo.bookshelf.search_web;

import an.weesCalPro.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telrazo.bookshelf.bean.SearchHistoryBean;

import java.util.ArrayList;
import java.util.List;

public class SearchTextInputAdapter extends RecyclerView.Adapter<SearchTextInputAdapter.SearchItemHolder> {
    /**
     * Starts as an empty list, so getItemCount returns 0 before the first setHistoryList call.
     */
    private List<SearchHistoryBean> historyList = new ArrayList<>();
    private Context context;
    private OnItemClickListener listener;

    public SearchTextInputAdapter(Context context, @NonNull OnItemClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(String name);
    }

    @NonNull
    @Override
    public SearchItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing false with the parent applies the item layout's params without attaching it;
        // RecyclerView attaches the view itself.
        return new SearchItemHolder(LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.item_search_text_input, parent, false));
    }

    public void setHistoryList(List<SearchHistoryBean> historyList) {
        // Keeps the given list reference and redraws every row, with no per-item change animation.
        this.historyList = historyList;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull SearchItemHolder holder, int position) {

    }

    private void notifyItemClick(String name,View v) {
        if (this.listener != null) {
            this.listener.onItemClick(name);
        }
    }

    @Override
    public int getItemCount() {
        return historyList.size();
    }

    /**
     * RecyclerView calls this overload for every bind, so the two-argument onBindViewHolder above
     * stays empty.
     */
    @Override
    public void onBindViewHolder(@NonNull SearchItemHolder holder, int i, @NonNull List<Object> payloads) {

        // The row is taken from the holder's layout position rather than the i argument.
        int position = holder.getLayoutPosition();
        SearchHistoryBean item = historyList.get(position);
        String name = item.getContent();
        holder.nameText.setText(name);

        // 根据不同的type设置不同的图标
        if (item.getType() == 1) {
            holder.icon.setImageResource(R.drawable.ic_search);
        } else if (item.getType() == 2) {
            holder.icon.setImageResource(R.drawable.ic_history);
        }

        // 设置点击事件
        holder.itemLayout.setOnClickListener(v -> notifyItemClick(name,v));
    }

    static class SearchItemHolder extends RecyclerView.ViewHolder {
        private RelativeLayout itemLayout;
        private ImageView icon;
        private TextView nameText;

        // 构造函数，绑定视图控件
        SearchItemHolder(View itemView) {
            super(itemView);

            // ll_name is cast to RelativeLayout here, so the item layout must use that type for
            // this id.
            itemLayout = itemView.findViewById(R.id.ll_name);
            icon = itemView.findViewById(R.id.image_view_icon);
            nameText = itemView.findViewById(R.id.tv_name);
        }
    }
}
