/*
 * Shows quizzes as clickable rows of a RecyclerView, each with a title and a thumbnail that Glide
 * loads from the quiz's overview image URL. onBindViewHolder fills the row and installs a click
 * handler that goes through onQuizClick to the listener given to setListener. That listener
 * receives the quiz and the position the row was bound at. With no listener set, clicks do
 * nothing.
 */
package com.seltatix.astrology.zodiac.palmistry.ui.home.child.quizzes.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.seltatix.astrology.zodiac.palmistry.faceapi.entity.QuizDTO;
import com.seltatix.astrology.zodiac.palmistry.widgets.banner.RoundedCornersTransform;
import com.psychic.love.test.fortune.teller.R;

import java.util.List;

public class QuizListAdapter extends RecyclerView.Adapter<QuizListAdapter.QuizViewHolder> {

    private Context context;

    private List<QuizDTO> quizzes;
    /**
     * Optional and null until setListener is called. It can be replaced or cleared at any time,
     * because each click reads it anew.
     */
    QuizItemListener listener;

    public QuizListAdapter(Context context, List<QuizDTO> quizzes) {
        this.context = context;
        this.quizzes = quizzes;
    }

    @Override
    public QuizViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.item_quizzes_list, parent, false);
        return new QuizViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(QuizViewHolder holder, final int position) {
        final QuizDTO quiz = quizzes.get(position);

        // 非空检查
        String imgUrl = quiz.getOverview_img();
        String title = quiz.getTitle();

        // An empty or null title becomes "", so a recycled row never keeps the previous quiz's
        // title.
        holder.titleView.setText(TextUtils.isEmpty(title) ? "" : title);

        // The placeholder shows while the image loads and also stands in after a failed load.
        // Every loaded image gets its corners rounded by RoundedCornersTransform with a value of
        // 4.
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.ic_article_icon_placeholder)
                .error(R.drawable.ic_article_icon_placeholder)
                .transform(new RoundedCornersTransform(4));

        // The load is tied to this context's lifecycle, and loading into a recycled ImageView
        // replaces any earlier request for that view.
        Glide.with(context).load(imgUrl)
                .apply(options)
                .into(holder.thumbView);

        // The quiz and position are captured at bind time, so the index passed to the listener is
        // the one this row had when it was last bound.
        holder.rootView.setOnClickListener((v) -> {onQuizClick(quiz, position, v);});
    }

    private void onQuizClick(QuizDTO quiz, int index, View v) {

        if (null != listener) {
            listener.onQuizClick(quiz, index);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return quizzes == null ? 0 : quizzes.size();
    }

    public void setListener(QuizItemListener listener) {
        this.listener = listener;
    }

    public class QuizViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout rootView;
        private ImageView thumbView;
        private TextView titleView;

        public QuizViewHolder(View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.item_quizzes_list_root_view);
            thumbView = itemView.findViewById(R.id.quizzes_thumb_iv);
            titleView = itemView.findViewById(R.id.quizzes_title_tv);
        }
    }

    public interface QuizItemListener {
        void onQuizClick(QuizDTO quiz, int index);
    }
}
