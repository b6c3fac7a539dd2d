/*
 * Binds WorkModel rows to the activity_home_word_item layout: title, creation time and
 * description. A tap on the row's cl_center layout is passed to the OnItemClick set through
 * setOnItemClick, if one is set. The list and inflater come from MultiRecyclerAdapter.
 */
package com.telrenor.sts.module.study.work;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.telrenor.sts.R;
import com.telrenor.sts.base.BaseViewHoder;
import com.telrenor.sts.base.MultiRecyclerAdapter;

import java.util.List;

public class HomeWorkAdapter extends MultiRecyclerAdapter<WorkModel, HomeWorkAdapter.ViewHolder> {

    private OnItemClick onItemClick;

    public HomeWorkAdapter(Context context, List<WorkModel> list) {
        super(context, list);
    }


    @Override
    public ViewHolder getHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.activity_home_word_item, parent, false));
    }

    @Override
    public void fillData(ViewHolder holder, final int position) {
        // Rows are recycled, so the spacer is set both ways: visible at position 0 and gone
        // elsewhere.
        holder.view_top.setVisibility(position == 0 ? View.VISIBLE : View.GONE);

        final WorkModel workModel = list.get(position);
        holder.tv_work_title.setText(workModel.title);
        holder.tv_work_time.setText(workModel.createTime);
        holder.tv_work_desc.setText(workModel.describe);

        // The listener captures the model bound here, so it reports that row's data.
        holder.cl_center.setOnClickListener(v -> {
            if (onItemClick != null) {
                onItemClick.OnItemClickListener(workModel);
            }
        });
    }



    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    /**
     * HomeWorkActivity implements it to open the detail screen.
     */
    public interface OnItemClick {
        void OnItemClickListener(WorkModel workModel);
    }

    public class ViewHolder extends BaseViewHoder {
        View view_top;
        ConstraintLayout cl_center;
        TextView tv_work_title;
        TextView tv_work_time;
        TextView tv_work_desc;
        View view_bottom;

        public ViewHolder(View itemView) {
            super(itemView);
            view_top = itemView.findViewById(R.id.view_top);
            cl_center = itemView.findViewById(R.id.cl_center);
            tv_work_title = itemView.findViewById(R.id.tv_work_title);
            tv_work_time = itemView.findViewById(R.id.tv_work_time);
            tv_work_desc = itemView.findViewById(R.id.tv_work_desc);
            view_bottom = itemView.findViewById(R.id.view_bottom);
        }
    }
}
