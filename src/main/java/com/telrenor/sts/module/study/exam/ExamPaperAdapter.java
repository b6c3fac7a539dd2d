/*
 * Binds exam papers into list rows that show title, creation time and description. Taps are
 * reported through the OnItemClick listener set with setOnItemClick. The base MultiRecyclerAdapter
 * supplies list and inflater, and creates holders through getHolder and fills them through
 * fillData.
 */
package com.telrenor.sts.module.study.exam;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.telrenor.sts.R;
import com.telrenor.sts.base.BaseViewHoder;
import com.telrenor.sts.base.MultiRecyclerAdapter;

import java.util.List;

public class ExamPaperAdapter extends MultiRecyclerAdapter<ExamPaper,ExamPaperAdapter.ViewHolder> {
    public interface OnItemClick{
        void OnItemClickListener(ExamPaper examPaper);
    }
    private OnItemClick onItemClick;

    public ExamPaperAdapter(Context context, List<ExamPaper> list) {
        super(context, list);
    }

    @Override
    public ViewHolder getHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.activity_exam_paper_item,parent,false));
    }

    @Override
    public void fillData(ViewHolder holder, int position) {
        // Holders are recycled, so visibility is set on every bind; otherwise a holder reused from
        // row 0 would keep its top spacer at a later row.
        holder.view_top.setVisibility(position==0?View.VISIBLE:View.GONE);
        ExamPaper item = list.get(position);
        holder.tv_exam_title.setText(item.title);
        holder.tv_exam_time.setText(item.createTime);
        holder.tv_exam_desc.setText(item.description);
        // The listener is set again on each bind so a tap sends the item of the current position,
        // not the one the recycled holder showed before.
        holder.cl_center.setOnClickListener(v -> {
            // A tap before setOnItemClick is called is ignored rather than failing.
            if(onItemClick!=null){
                onItemClick.OnItemClickListener(item);
            }
        });
    }

    public class ViewHolder extends BaseViewHoder{
        TextView tv_exam_desc;
        TextView tv_exam_time;
        View view_bottom;
        TextView tv_exam_title;
        ConstraintLayout cl_center;
        View view_top;
        public ViewHolder(View itemView) {
            super(itemView);
            view_top = itemView.findViewById(R.id.view_top);
            cl_center =  itemView.findViewById(R.id.cl_center);
            tv_exam_title = itemView.findViewById(R.id.tv_exam_title);
            tv_exam_time = itemView.findViewById(R.id.tv_exam_time);
            tv_exam_desc = itemView.findViewById(R.id.tv_exam_desc);
            view_bottom = itemView.findViewById(R.id.view_bottom);
        }
    }

    public void setOnItemClick(OnItemClick onItemClick){
        this.onItemClick = onItemClick;
    }
}
