/*
 * Shows each image URL of a paper in a grid cell with rounded bottom corners. Taps are reported as
 * a position through ImageOnClickInter, not as a URL, so the caller can index its own parallel
 * preview list.
 */
package com.telrenor.sts.module.study.exam;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.telrenor.sts.R;
import com.telrenor.sts.base.BaseViewHoder;
import com.telrenor.sts.base.MultiRecyclerAdapter;
import com.telrenor.sts.utils.ImageLoader;

import java.util.List;

public class ExamPaperImageAdapter extends MultiRecyclerAdapter<String, ExamPaperImageAdapter.ViewHolder> {
    public interface ImageOnClickInter{
        void onImageClickListener(int position);
    }

    private ImageOnClickInter imageOnClickInter;
    public ExamPaperImageAdapter(Context context, List<String> list) {
        super(context, list);
    }

    @Override
    public ViewHolder getHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.activity_paper_image_item,parent,false));
    }

    @Override
    public void fillData(ViewHolder holder, int position) {
        String url = list.get(position);
        // Only the bottom corners are rounded, with 10 passed to the loader as the radius.
        ImageLoader.getInstance().loadBottomRoundImage(mContext,holder.iv_image,url,10);
        // The listener is set again on each bind so the reported position is the one this holder
        // was last bound to; taps are dropped while no listener is set.
        holder.iv_image.setOnClickListener(v -> {
            if(imageOnClickInter!=null){
                imageOnClickInter.onImageClickListener(position);
            }
        });
    }

    public class ViewHolder extends BaseViewHoder{
        ImageView iv_image;
        public ViewHolder(View itemView) {
            super(itemView);
            iv_image = itemView.findViewById(R.id.iv_image);
        }
    }

    public void setImageOnClickInter(ImageOnClickInter imageOnClickInter){
        this.imageOnClickInter = imageOnClickInter;
    }
}
