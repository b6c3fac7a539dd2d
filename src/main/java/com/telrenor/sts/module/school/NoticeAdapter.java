package com.telrenor.sts.module.school;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.telrenor.sts.R;
import com.telrenor.sts.base.BaseViewHoder;
import com.telrenor.sts.base.MultiRecyclerAdapter;
import com.telrenor.sts.module.school.notice.NoticeModel;

import java.util.List;

/**
 * Adapter for notice rows: each row shows a NoticeModel's title and creation time, and a tap on
 * the row's center area is passed to the listener set through setOnItemClick.
 */
public class NoticeAdapter extends MultiRecyclerAdapter<NoticeModel, NoticeAdapter.ViewHolder> {
    private OnItemClick onItemClick;

    public NoticeAdapter(Context context, List<NoticeModel> list) {
        super(context, list);
    }

    @Override
    public ViewHolder getHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.activity_notice_item, parent, false));
    }

    @Override
    public void fillData(ViewHolder holder, int position) {
        NoticeModel model = list.get(position);
        holder.tv_msg_name.setText(model.title);
        holder.tv_time.setText(model.createTime);
        // A new listener is set on every bind so it captures the model at this position; the null
        // check runs at tap time, so the item listener may be set after binding.
        holder.cl_center.setOnClickListener(v -> {
            if (onItemClick != null) {
                onItemClick.OnItemClickListener(model);
            }
        });
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    /**
     * Callback receiving the tapped row's model.
     */
    public interface OnItemClick {
        void OnItemClickListener(NoticeModel model);
    }

    public class ViewHolder extends BaseViewHoder {
        ConstraintLayout cl_center;
        TextView tv_msg_name;
        TextView tv_time;

        public ViewHolder(View itemView) {
            super(itemView);
            cl_center = (ConstraintLayout) itemView.findViewById(R.id.cl_center);
            tv_msg_name = (TextView) itemView.findViewById(R.id.tv_msg_name);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
        }
    }
}
