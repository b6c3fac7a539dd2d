/*
 * Binds QuestionBook entries to rows showing title, time and content, and reports a tap on a row's
 * center area through an OnItemClick callback that the activity sets. getHolder inflates each row,
 * and fillData fills it by position from the list held by the base class.
 */
package com.telrenor.sts.module.study.question;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.telrenor.sts.R;
import com.telrenor.sts.base.BaseViewHoder;
import com.telrenor.sts.base.MultiRecyclerAdapter;

import java.util.List;

public class QuestionBookAdapter extends MultiRecyclerAdapter<QuestionBook, QuestionBookAdapter.ViewHolder> {

    public QuestionBookAdapter(Context context, List<QuestionBook> list) {
        super(context, list);
    }

    @Override
    public ViewHolder getHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.activity_question_book_item, parent, false));
    }

    @Override
    public void fillData(ViewHolder holder, final int position) {

        // Only the first row shows its top spacer; every other row hides it with GONE, so it takes
        // no space.
        holder.view_top.setVisibility(position == 0 ? View.VISIBLE : View.GONE);

        final QuestionBook questionBook = list.get(position);
        holder.tv_book_title.setText(questionBook.title);
        holder.tv_book_time.setText(questionBook.createTime);
        holder.tv_book_desc.setText(questionBook.content);

        // The listener captures the entry bound at this moment, so a recycled row reports the
        // entry it now shows; a tap does nothing while no callback is set.
        holder.cl_center.setOnClickListener(view -> {
            if(onItemClick != null) {
                onItemClick.OnItemClickListener(questionBook);
            }
        });
    }

    private OnItemClick onItemClick;

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    public interface OnItemClick {
        void OnItemClickListener(QuestionBook questionBook);
    }


    /**
     * Looks up the row's views once when the holder is created, so fillData only sets values.
     */
    public class ViewHolder extends BaseViewHoder {

        View view_top;
        ConstraintLayout cl_center;
        TextView tv_book_title;
        TextView tv_book_time;
        TextView tv_book_desc;
        View view_bottom;

        public ViewHolder(View view) {
            super(view);
            view_top = view.findViewById(R.id.view_top);
            cl_center = view.findViewById(R.id.cl_center);
            tv_book_title = view.findViewById(R.id.tv_book_title);
            tv_book_time = view.findViewById(R.id.tv_book_time);
            tv_book_desc = view.findViewById(R.id.tv_book_desc);
            view_bottom = view.findViewById(R.id.view_bottom);
        }
    }
}
