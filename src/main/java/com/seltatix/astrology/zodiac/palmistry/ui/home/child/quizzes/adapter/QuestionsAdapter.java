/*
 * Binds a list of quiz questions to a RecyclerView, one row per question. Each row is a
 * QuestionTextItem found in the inflated item_quizzes_detail_list layout. onCreateViewHolder
 * inflates the row and the holder looks up the item view once; onBindViewHolder then takes the
 * question at the position and hands it to that view. Rows whose question type is "TEXT" are
 * shown, while any other type still receives the data but is hidden with GONE, so it takes no
 * space in the list.
 */
package com.seltatix.astrology.zodiac.palmistry.ui.home.child.quizzes.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.seltatix.astrology.zodiac.palmistry.faceapi.entity.QuestionDTO;
import com.seltatix.astrology.zodiac.palmistry.ui.home.child.quizzes.widget.QuestionTextItem;
import com.psychic.love.test.fortune.teller.R;

import java.util.List;

public class QuestionsAdapter extends RecyclerView.Adapter<QuestionsAdapter.QuestionViewHolder> {

    private Context context;
    /**
     * Held as passed in, not copied. It may be null, in which case getItemCount reports zero and
     * nothing is bound.
     */
    private List<QuestionDTO> questions;

    public QuestionsAdapter(Context context, List<QuestionDTO> questions) {
        this.context = context;
        this.questions = questions;
    }

    @Override
    public QuestionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false lets the row take its layout params from the
        // RecyclerView while leaving the attaching to the RecyclerView itself.
        View rootView = LayoutInflater.from(context).inflate(R.layout.item_quizzes_detail_list, parent, false);
        return new QuestionViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(QuestionViewHolder holder, int position) {
        final QuestionDTO question = questions.get(position);
        String type = question.getType();
        // The type must not be null, since switching on a null String throws NullPointerException.
        // The match is case-sensitive, so "text" falls to the default branch.
        switch (type) {
            case "TEXT":
                holder.questionItem.setVisibility(View.VISIBLE);
                holder.questionItem.setData(question);
                break;

            // Visibility is set on every bind, in both branches, because holders are recycled: a
            // row hidden for one question must be made visible again when it is reused for a TEXT
            // question.
            default:
                holder.questionItem.setVisibility(View.GONE);
                holder.questionItem.setData(question);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return questions == null ? 0 : questions.size();
    }

    public class QuestionViewHolder extends RecyclerView.ViewHolder {

        private QuestionTextItem questionItem;

        public QuestionViewHolder(View itemView) {
            super(itemView);
            // Looked up once per holder, so binding does not search the view tree again for each
            // row.
            questionItem = itemView.findViewById(R.id.question_text_item);
        }
    }
}
