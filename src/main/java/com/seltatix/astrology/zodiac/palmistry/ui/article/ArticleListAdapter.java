/*
 * Feeds a RecyclerView with an optional banner carousel header followed by one row per article,
 * using lists that setData hands in. getItemCount decides whether the header exists and stores
 * that in headerCount, which onBindViewHolder then subtracts to index articleList. Clicks on
 * banner pages and rows both go through openArticle, which either opens the subscription flow for
 * locked VIP content or routes by the article's open mode. Banner impressions, banner clicks and
 * article opens are reported to ArticleStatistics as they happen.
 */
package com.seltatix.astrology.zodiac.palmistry.ui.article;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.seltatix.astrology.zodiac.palmistry.app.App;
import com.seltatix.astrology.zodiac.palmistry.base.utils.DensityUtils;
import com.seltatix.astrology.zodiac.palmistry.ui.article.statistic.ArticleStatistics;
import com.seltatix.astrology.zodiac.palmistry.ui.article.bean.ArticleHistoryBean;
import com.seltatix.astrology.zodiac.palmistry.ui.home.child.quizzes.QuizzesListActivity;
import com.seltatix.astrology.zodiac.palmistry.ui.predict.PredictCameraActivity;
import com.seltatix.astrology.zodiac.palmistry.ui.subscribe.SubscribeManager;
import com.seltatix.astrology.zodiac.palmistry.widgets.banner.BannerView;
import com.seltatix.astrology.zodiac.palmistry.widgets.banner.RoundedCornersTransform;
import com.psychic.love.test.fortune.teller.R;

import java.util.ArrayList;

public class ArticleListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int NORMAL_TYPE = 1;
    private static final int HEADER_TYPE = 0;

    private Context context;
    /**
     * Either 0 or 1. Only getItemCount updates it, so binding relies on the RecyclerView having
     * asked for the count after the latest setData.
     */
    private int headerCount;
    private ArrayList<ArticleHistoryBean> bannerList, articleList;

    /**
     * Maps a banner page index to the id already reported for it. SparseIntArray.get returns 0 for
     * a missing key, and onPageSelected treats 0 as "not yet reported".
     */
    private SparseIntArray bannerReadIds = new SparseIntArray();

    /**
     * Only stores the references and does not notify observers, so the caller must call
     * notifyDataSetChanged afterwards, as ArticleListFragment does.
     */
    public void setData(Context context, ArrayList<ArticleHistoryBean> bannerList, ArrayList<ArticleHistoryBean> articleList) {
        this.context = context;
        this.bannerList = bannerList;
        this.articleList = articleList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        // HEADER_TYPE is only returned for position 0 when banners exist, so a BannerHolder is
        // never created for an empty banner list.
        if (viewType == HEADER_TYPE) {
            View itemLayoutView = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.item_article_list_header, viewGroup, false);
            return new BannerHolder(itemLayoutView);
        } else {
            View itemLayoutView = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.item_article_list_normal, viewGroup, false);
            return new ArticleHolder(itemLayoutView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof BannerHolder) {

            // With one or two banners the carousel gets 16dp side margins. With three or more, the
            // margins are left as the layout or an earlier bind set them, since nothing resets
            // them here.
            if (bannerList.size() > 0 && bannerList.size() < 3) {
                BannerHolder bannerHolder = (BannerHolder) holder;
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) bannerHolder.bannerView.getLayoutParams();
                layoutParams.setMargins(DensityUtils.dp2px(16.0F), 0, DensityUtils.dp2px(16.0F), 0);
                bannerHolder.bannerView.setLayoutParams(layoutParams);
            }

            BannerHolder bannerHolder = (BannerHolder) holder;

            bannerHolder.bannerView.setBannerData(bannerList);
            RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.ic_article_banner_placeholder)
                    .error(R.drawable.ic_article_banner_placeholder);

            bannerHolder.bannerView.setImageLoader((context, path, imageView, pos) ->
                    loadBannerImage(options, context, path, imageView, pos));
            bannerHolder.bannerView.setOnItemClickListener((bannerView, obj, view, pos) ->
                    onBannerItemClick(bannerView, obj, view, pos));

            // Page 0 is shown as soon as the header binds, and no page-selected event fires for
            // it. So it is recorded and reported directly. This happens on every bind of the
            // header.
            bannerReadIds.put(0, bannerList.get(0).getId());
            ArticleStatistics.reportBannerShow(bannerList.get(0).getId());

            bannerHolder.bannerView.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Each later page is reported the first time it is selected. Page positions
                    // index bannerList directly.
                    if (bannerReadIds.get(position) == 0) {
                        bannerReadIds.put(position, bannerList.get(position).getId());
                        ArticleStatistics.reportBannerShow(bannerList.get(position).getId());
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }

        if (holder instanceof ArticleHolder) {

            // For example, with 2 banners and 5 articles, getItemCount returns 6 and headerCount
            // is 1. Positions 1 to 5 map to articles 0 to 4. Without banners, headerCount is 0 and
            // positions map one to one.
            int bodyPosition = position - headerCount;
            ArticleHistoryBean articleHistoryBean = articleList.get(bodyPosition);
            ArticleHolder articleHolder = (ArticleHolder) holder;

            articleHolder.tvTitle.setText(articleHistoryBean.getTitle());
            articleHolder.tvDate.setText(articleHistoryBean.getDate());

            RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.ic_article_icon_placeholder)
                    .error(R.drawable.ic_article_icon_placeholder)
                    .transform(new RoundedCornersTransform(4));

            Glide.with(context).load(articleHistoryBean.getImageUrl())
                    .apply(options)
                    .into(articleHolder.imgBanner);

            if (articleHistoryBean.isVip())
                articleHolder.imgVip.setVisibility(View.VISIBLE);
            else
                articleHolder.imgVip.setVisibility(View.GONE);

            // 第一个和最后一个item特殊处理
            articleHolder.dividingView.setVisibility(View.VISIBLE);
            // Rows are recycled, so the normal background and visible divider are restored first,
            // and only then are the first and last rows overridden.
            holder.itemView.setBackgroundResource(R.drawable.bg_normal_article_list);
            if (bodyPosition == 0) {
                holder.itemView.setBackgroundResource(R.drawable.bg_first_article_list);
            } else if (bodyPosition == articleList.size() - 1) {
                holder.itemView.setBackgroundResource(R.drawable.bg_last_article_list);
                articleHolder.dividingView.setVisibility(View.GONE);
            }

            holder.itemView.setOnClickListener(v -> onArticleClick(articleHistoryBean, v));
        }
    }

    /**
     * The banner view calls this for each page. Glide.with(view) ties the request to that view's
     * lifecycle, and the cast assumes the banner passes ImageViews.
     */
    private static void loadBannerImage(RequestOptions options, BannerView view, Object obj, View imageView, int pos) {
        ArticleHistoryBean item = (ArticleHistoryBean) obj;
        Glide.with(view)
                .load(item.getImageUrl())
                .apply(options)
                .into((ImageView) imageView);
    }

    /**
     * Opens the article first and then reports the click with the banner item's id.
     */
    private void onBannerItemClick(BannerView bannerView, Object obj, View view, int pos) {
        ArticleHistoryBean item = (ArticleHistoryBean) obj;
        openArticle(item);
        ArticleStatistics.reportBannerClick(item.getId());
    }

    private void onArticleClick(ArticleHistoryBean articleHistoryBean, View view) {
        openArticle(articleHistoryBean);
        // This is the same condition under which openArticle opens the article itself. The report
        // passes null in that case, and an empty string when the user was sent to subscribe
        // instead.
        if (App.initRefWatcher().getSubscription().isSubscribed() || !articleHistoryBean.isVip())
            ArticleStatistics.reportArticleAction(articleHistoryBean.getId(), null);
        else ArticleStatistics.reportArticleAction(articleHistoryBean.getId(), "");
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0 && bannerList != null && bannerList.size() > 0) {
            return HEADER_TYPE;
        } else {
            return NORMAL_TYPE;
        }
    }

    @Override
    public int getItemCount() {

        // Also refreshes headerCount for onBindViewHolder. A null or empty banner list means no
        // header row.
        headerCount = bannerList == null || bannerList.size() == 0 ? 0 : 1;
        if (articleList == null) return headerCount;
        else return articleList.size() + headerCount;
    }

    class BannerHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.view_banner)
        BannerView bannerView;

        BannerHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    class ArticleHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.img_banner)
        ImageView imgBanner;
        @BindView(R.id.img_vip)
        ImageView imgVip;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_date)
        TextView tvDate;
        @BindView(R.id.dividing_view)
        View dividingView;

        ArticleHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Locked VIP content for a non-subscriber always goes to the subscription flow, whatever its
     * open mode.
     */
    private void openArticle(ArticleHistoryBean articleHistoryBean) {
        // 如果非VIP并且文章是VIP，进入订阅页
        if (!App.initRefWatcher().getSubscription().isSubscribed() && articleHistoryBean.isVip()) {
            SubscribeManager.getInstance().setSubscribeState(context, 7);
        } else {
            // 根据打开方式跳转
            if (articleHistoryBean.getOpenMode() == 2) {
                openDetail(articleHistoryBean);
            } else if (articleHistoryBean.getOpenMode() == 3) {
                // In mode 3 openUrl must not be null, because a switch on a null String throws
                // NullPointerException.
                switch (articleHistoryBean.getOpenUrl()) {
                    case "subscribe":
                        SubscribeManager.getInstance().setSubscribeState(context, 7);
                        break;
                    case "preexistence":
                        PredictCameraActivity.launch(context, 1);
                        break;
                    case "future":
                        PredictCameraActivity.launch(context, 2);
                        break;
                    case "love":
                        QuizzesListActivity.start(context, 1);
                        break;
                    case "wealth":
                        QuizzesListActivity.start(context, 2);
                        break;
                }
            }
        }
    }

    /**
     * The whole bean travels as a Parcelable under the key "Article", so ArticleDetailActivity has
     * to read it back with that same key.
     */
    private void openDetail(ArticleHistoryBean articleHistoryBean) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putParcelable("Article", articleHistoryBean);
        intent.setClass(context, ArticleDetailActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
}
