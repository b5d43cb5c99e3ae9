/*
 * Shows one list of history records in a RecyclerView, with the row kind fixed for the whole
 * adapter by the type passed at construction rather than chosen per item. onCreateViewHolder and
 * onBindViewHolder switch on that same type, so each bind method casts the holder to the class its
 * create branch produced and casts the item to the matching record class. Every bind formats a
 * timestamp through one shared Date and a locale-chosen format and loads a rounded image with
 * Glide. Row clicks go to the listener set by setItemClickListener.
 */
package com.seltatix.astrology.zodiac.palmistry.ui.mine.child.history.child;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.seltatix.astrology.zodiac.palmistry.base.utils.StatusBarUtils;
import com.seltatix.astrology.zodiac.palmistry.base.image.GlideProvider;
import com.seltatix.astrology.zodiac.palmistry.base.utils.FileUtils;
import com.seltatix.astrology.zodiac.palmistry.base.utils.LogUtils;
import com.seltatix.astrology.zodiac.palmistry.ui.article.bean.ArticleHistoryBean;
import com.seltatix.astrology.zodiac.palmistry.ui.home.child.quizzes.data.QuizzesReport;
import com.seltatix.astrology.zodiac.palmistry.ui.predict.data.PredictReport;
import com.psychic.love.test.fortune.teller.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class HistoryAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Held by reference and not copied, so a caller that changes this list must notify the adapter
     * itself.
     */
    private List<T> items;
    private SimpleDateFormat dateFormat;
    /**
     * Reused on every bind: its time is set just before formatting, so this one instance only
     * holds the row currently being bound.
     */
    private Date date;

    /**
     * 0 and 1 select predict rows, 2 and 3 quiz rows, and 4 article rows. The item list must hold
     * PredictReport, QuizzesReport or ArticleHistoryBean objects to match, or the casts in the
     * bind methods throw.
     */
    private int type;

    /**
     * May be null; every row click checks for it before calling.
     */
    private OnItemClickListener itemClickListener;

    public HistoryAdapter(Context context, List<T> items, int type) {
        this.context = context;
        this.items = items;
        this.type = type;

        LogUtils.log("HistoryAdapter", Locale.getDefault().toString());

        // Only the default locale's country picks the pattern. TW and HK use traditional Chinese
        // and CN uses China; every other country gets the US abbreviated-month pattern, so 14:30
        // on 5 March formats as Mar.05   14:30.
        String countryCode = Locale.getDefault().getCountry();
        if ("TW".equals(countryCode) || "HK".equals(countryCode)) {
            dateFormat = new SimpleDateFormat("MM月dd日   HH:mm", Locale.TRADITIONAL_CHINESE);
        } else if ("CN".equals(countryCode)) {
            dateFormat = new SimpleDateFormat("MM月dd日   HH:mm", Locale.CHINA);
        } else {
            dateFormat = new SimpleDateFormat("MMM.dd   HH:mm", Locale.US);
        }

        date = new Date();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // viewType is ignored: the constructor's type decides the layout, and an unknown type
        // falls back to the predict layout.
        switch (type) {
            case 0:
            case 1:
                View predictView = LayoutInflater.from(context).inflate(R.layout.predict_history_item, parent, false);
                return new PredictViewHolder(predictView);

            case 2:
            case 3:
                View confusedView = LayoutInflater.from(context).inflate(R.layout.confused_history_item, parent, false);
                return new ConfusedViewHolder(confusedView);

            case 4:
                View articleView = LayoutInflater.from(context).inflate(R.layout.article_history_item, parent, false);
                return new ArticleViewHolder(articleView);

            default:
                View defaultView = LayoutInflater.from(context).inflate(R.layout.predict_history_item, parent, false);
                return new PredictViewHolder(defaultView);

        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {
        // This grouping must mirror onCreateViewHolder so that the cast in each bind method
        // matches the holder. An unknown type binds nothing.
        switch (type) {
            case 0:
            case 1:
                bindPredictViewHolder(viewHolder, position);
                break;

            case 2:
            case 3:
                bindConfusedViewHolder(viewHolder, position);
                break;

            case 4:
                bindArticleViewHolder(viewHolder, position);
                break;

            default:
                break;
        }
    }

    /**
     * Fills a predict row from a PredictReport; the casts assume type 0 or 1.
     */
    private void bindPredictViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {
        PredictViewHolder holder = (PredictViewHolder) viewHolder;
        PredictReport report = (PredictReport) items.get(position);
        // A null entry returns before touching the holder, so its views keep whatever they last
        // showed.
        if (report == null) {
            return;
        }

        String path = report.getLocalPath();
        if (!TextUtils.isEmpty(path) && FileUtils.isLocalPath(path)) {
            if (path.startsWith("/")) {
                path = Uri.fromFile(new File(path)).toString();
            }
        } else {
            path = report.getOnlinePath();
        }

        // Centre-crops the image to the view, then rounds its corners with a radius of 4 dp
        // converted to pixels by StatusBarUtils.dp2px.
        GlideProvider.with(context)
                .load(path)
                .apply(new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(StatusBarUtils.dp2px(context, 4.0F))))
                .into(holder.mAvatar);

        date.setTime(report.getCreateTime());
        holder.mTimeText.setText(dateFormat.format(date));

        // A predictType of 1 shows the preexistence text; any other value shows the wealth text.
        if (report.getPredictType() == 1) {
            holder.mDetail.setText(report.getPreexistence());
        } else {
            holder.mDetail.setText(report.getWealth());
        }

        // The position is read from the holder when the row is clicked, not captured at bind time,
        // so it stays current if rows move after binding.
        holder.mItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, viewHolder.getAdapterPosition());
                }
            }
        });

        // Only the top row gets a 24 dp top gap.
        if (position == 0) {
            holder.itemView.setPadding(0, StatusBarUtils.dp2px(context, 24.0F), 0, 0);
        } else {
            // A recycled holder may still carry the first row's gap.
            holder.itemView.setPadding(0, 0, 0, 0);
        }
    }

    /**
     * Fills a quiz row from a QuizzesReport. There is no null check here, so every entry must be
     * non-null.
     */
    private void bindConfusedViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {
        ConfusedViewHolder holder = (ConfusedViewHolder) viewHolder;
        QuizzesReport report = (QuizzesReport) items.get(position);

        // The overview image URL is loaded as given, with the same crop and 4 dp rounding as
        // predict rows.
        GlideProvider.with(context)
                .load(report.getOverviewImg())
                .apply(new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(StatusBarUtils.dp2px(context, 4.0F))))
                .into(holder.mIvOverview);

        date.setTime(report.getSaveTime());
        holder.mTvTime.setText(dateFormat.format(date));
        holder.mTvTitle.setText(report.getTitle());
        holder.mTvDetail.setText(report.getAnswerContent());

        holder.mItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, viewHolder.getAdapterPosition());
                }
            }
        });

        if (position == 0) {
            holder.itemView.setPadding(0, StatusBarUtils.dp2px(context, 24.0F), 0, 0);
        } else {
            // A recycled holder may still carry the first row's gap.
            holder.itemView.setPadding(0, 0, 0, 0);
        }
    }

    /**
     * Fills an article row from an ArticleHistoryBean; as with quiz rows, each entry must be
     * non-null.
     */
    private void bindArticleViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {
        ArticleViewHolder holder = (ArticleViewHolder) viewHolder;
        ArticleHistoryBean bean = (ArticleHistoryBean) items.get(position);

        // The first time line shows when the article was saved, formatted by dateFormat. The
        // second shows the article's own date string exactly as stored.
        date.setTime(bean.getSaveTime());
        holder.mTvTime.setText(dateFormat.format(date));
        holder.mTvArticleTime.setText(bean.getDate());
        holder.mTvTitle.setText(bean.getTitle());

        GlideProvider.with(context)
                .load(bean.getImageUrl())
                .apply(new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(StatusBarUtils.dp2px(context, 4.0F))))
                .into(holder.mIvArticleImg);

        // Visibility is set in both branches because a recycled holder may still show the badge
        // from a VIP row. GONE also releases the badge's space.
        if (bean.isVip()) {
            holder.mIvVip.setVisibility(View.VISIBLE);
        } else {
            holder.mIvVip.setVisibility(View.GONE);
        }

        holder.mItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, viewHolder.getAdapterPosition());
                }
            }
        });

        if (position == 0) {
            holder.itemView.setPadding(0, StatusBarUtils.dp2px(context, 24.0F), 0, 0);
        } else {
            // A recycled holder may still carry the first row's gap.
            holder.itemView.setPadding(0, 0, 0, 0);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of failing.
        return items == null ? 0 : items.size();
    }

    /**
     * Can be set or replaced at any time. Rows read the field when clicked, so rows bound earlier
     * also use the new listener.
     */
    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Receives the clicked view and the adapter position at click time, which callers use to index
     * their own copy of the list.
     */
    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    /**
     * Holds the predict-row views. ButterKnife fills the annotated fields in the constructor, so
     * they are set before any bind.
     */
    static class PredictViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.predict_history_item_layout)
        ViewGroup mItemLayout;
        @BindView(R.id.predict_history_item_text_time)
        TextView mTimeText;
        @BindView(R.id.predict_history_item_img_avatar)
        ImageView mAvatar;
        @BindView(R.id.predict_history_item_text_detail)
        TextView mDetail;

        PredictViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holds the quiz-row views, filled by ButterKnife when the holder is constructed.
     */
    static class ConfusedViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.confused_history_item_layout)
        ViewGroup mItemLayout;
        @BindView(R.id.confused_history_item_text_time)
        TextView mTvTime;
        @BindView(R.id.confused_history_tv_title)
        TextView mTvTitle;
        @BindView(R.id.confused_history_item_iv_img)
        ImageView mIvOverview;
        @BindView(R.id.confused_history_item_text_detail)
        TextView mTvDetail;

        ConfusedViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holds the article-row views, including the VIP badge whose visibility each bind resets.
     */
    static class ArticleViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.article_history_item_layout)
        ViewGroup mItemLayout;
        @BindView(R.id.article_history_item_tv_time)
        TextView mTvTime;
        @BindView(R.id.article_history_tv_title)
        TextView mTvTitle;
        @BindView(R.id.article_history_item_iv_img)
        ImageView mIvArticleImg;
        @BindView(R.id.article_history_item_tv_article_time)
        TextView mTvArticleTime;
        @BindView(R.id.article_history_item_iv_vip)
        ImageView mIvVip;

        ArticleViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
