/*
 * Binds image URL strings into image views with rounded bottom corners and reports a tap by the
 * row's position through ImageOnClickInter. getHolder inflates each cell, and fillData loads the
 * URL at that position from the list held by the base class.
 */
package com.telrenor.sts.module.study.question;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.telrenor.sts.R;
import com.telrenor.sts.base.BaseViewHoder;
import com.telrenor.sts.base.MultiRecyclerAdapter;
import com.telrenor.sts.utils.ImageLoader;

import java.util.List;

public class QuestionImageAdapter extends MultiRecyclerAdapter<String, QuestionImageAdapter.ViewHolder> {

    public QuestionImageAdapter(Context context, List<String> list) {
        super(context, list);
    }

    @Override
    public ViewHolder getHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.activity_question_image_item, parent, false));
    }

    @Override
    public void fillData(ViewHolder holder, final int position) {
        final String imgUrl = list.get(position);

        // 10 is passed as the rounding amount for the bottom corners only.
        ImageLoader.getInstance().loadBottomRoundImage(mContext, holder.iv_image, imgUrl, 10);

        // The position captured at bind time is sent as is; the detail screen uses it as the
        // starting preview index, so both lists must match.
        holder.iv_image.setOnClickListener(view -> {
            if(imageOnClickInter != null) {
                imageOnClickInter.onImageClickListener(position);
            }
        });
    }

    private ImageOnClickInter imageOnClickInter;

    public void setImageOnClickInter(ImageOnClickInter imageOnClickInter) {
        this.imageOnClickInter = imageOnClickInter;
    }

    public interface ImageOnClickInter {
        void onImageClickListener(int clickPosition);
    }

    /**
     * The holder looks up the cell's image view once, when the cell is created.
     */
    public class ViewHolder extends BaseViewHoder {
        ImageView iv_image;

        public ViewHolder(View view) {
            super(view);
            iv_image = view.findViewById(R.id.iv_image);
        }
    }
}
