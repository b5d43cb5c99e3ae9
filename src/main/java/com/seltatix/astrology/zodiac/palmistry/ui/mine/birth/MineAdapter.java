/*
 * Feeds a mixed list of title rows and item rows to a RecyclerView laid out on a grid. The
 * constructor installs a span lookup on the given GridLayoutManager so that titles fill a row of
 * three columns and items take one cell each. getItemViewType uses the same isTitle test to return
 * 0 for titles and 1 for items, and onCreateViewHolder maps those codes to the matching layout and
 * holder. Clicks on item rows go to an optional listener along with the row's current adapter
 * position.
 */
package com.seltatix.astrology.zodiac.palmistry.ui.mine.birth;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltatix.astrology.zodiac.palmistry.ui.mine.birth.model.MineItem;
import com.psychic.love.test.fortune.teller.R;

import java.util.List;

public class MineAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<MineItem> items;
    private OnItemClickListener listener;

    public MineAdapter(Context context, GridLayoutManager layoutManager, List<MineItem> items) {
        this.context = context;
        this.items = items;

        // The span values assume a three-column grid, and they must agree with getItemViewType, or
        // a title row would be bound through the wrong holder type.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return (items.get(position).isTitle()
                        ? 3        // 占三格的宽度
                        : 1);      // 占一格的宽度
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_mine_title, parent, false);
            return new TitleViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_mine, parent, false);
            return new ItemViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The item is looked up by the holder's adapter position rather than by the position
        // argument.
        MineItem item = items.get(holder.getAdapterPosition());
        if (item.isTitle()) {
            ((TitleViewHolder) holder).title.setText(item.getTitle());
        } else {
            ItemViewHolder viewHolder = (ItemViewHolder) holder;
            viewHolder.name.setText(item.getName());
            viewHolder.icon.setImageResource(item.getIconRes());
            // A click handler is attached only when a listener was set before binding, so setting
            // one later affects only rows bound after that.
            if (listener != null) {
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read when the click happens, so it reflects any moves
                        // made since the row was bound.
                        listener.onItemClick(v, holder.getAdapterPosition());
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        return (items == null) ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return (items.get(position).isTitle()
                ? 0        // 标题
                : 1);      // 其他
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Holds the icon and the label views of a one-cell item row.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView name;


        ItemViewHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.mine_iv_item_img);
            name = view.findViewById(R.id.mine_tv_item_name);

        }
    }

    /**
     * Holds the label of a full-width section title row.
     */
    static class TitleViewHolder extends RecyclerView.ViewHolder {

        TextView title;

        TitleViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.mine_tv_title);
        }
    }

}
