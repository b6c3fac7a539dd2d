/*
 * Shows image URLs as a grid of ImageViews, each loaded through ImageLoader with the value 10 for
 * its bottom rounding. A tap is reported by position to the ImageOnClickInter set through
 * setImageOnClickInter, if one is set.
 */
package com.telrenor.sts.module.study.work;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.telrenor.sts.R;
import com.telrenor.sts.base.BaseViewHoder;
import com.telrenor.sts.base.MultiRecyclerAdapter;
import com.telrenor.sts.utils.ImageLoader;

import java.util.List;

public class WorkImageAdapter extends MultiRecyclerAdapter<String, WorkImageAdapter.ViewHolder> {

    private ImageOnClickInter imageOnClickInter;

    public WorkImageAdapter(Context context, List<String> list) {
        super(context, list);
    }


    @Override
    public ViewHolder getHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.activity_work_image_item, parent, false));
    }

    @Override
    public void fillData(ViewHolder holder, final int position) {
        String image = list.get(position);
        ImageLoader.getInstance().loadBottomRoundImage(mContext, holder.iv_image, image, 10);
        holder.iv_image.setOnClickListener(v -> {
            if (imageOnClickInter != null) {
                // HomeWorkDetailActivity uses this position as the preview's start index, which
                // works because its preview list is built in the same order.
                imageOnClickInter.onImageClickListener(position);
            }
        });
    }

    public void setImageOnClickInter(ImageOnClickInter imageOnClickInter) {
        this.imageOnClickInter = imageOnClickInter;
    }

    public interface ImageOnClickInter {
        void onImageClickListener(int position);
    }

    public class ViewHolder extends BaseViewHoder {
        ImageView iv_image;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_image = itemView.findViewById(R.id.iv_image);
        }
    }
}
