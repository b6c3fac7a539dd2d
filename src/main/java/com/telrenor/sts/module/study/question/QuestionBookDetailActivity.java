/*
 * Shows one QuestionBook passed as an Intent extra: its text in three views and its images in a
 * three-column grid. imgUrl is split on commas into two lists filled in step, with imageList
 * feeding the grid adapter and mThumbViewInfoList feeding the full-screen preview. Tapping a grid
 * image opens the preview at that image's position, which is only valid because both lists share
 * the same order and length.
 */
package com.telrenor.sts.module.study.question;

import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrenor.sts.R;
import com.telrenor.sts.base.BaseActivity;
import com.telrenor.sts.third.previewlibrary.GPreviewBuilder;
import com.telrenor.sts.third.previewlibrary.TestImageLoader;
import com.telrenor.sts.third.previewlibrary.ZoomMediaLoader;
import com.telrenor.sts.third.previewlibrary.loader.PhotoFinishClickListener;
import com.telrenor.sts.utils.AppUtils;
import com.telrenor.sts.utils.SpaceItemDecoration;
import com.telrenor.sts.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class QuestionBookDetailActivity extends BaseActivity {

    private TextView tv_book_title;
    private TextView tv_book_time;
    private TextView tv_book_desc;
    private RecyclerView rv_question;
    private QuestionImageAdapter questionImageAdapter;

    private List<String> imageList = new ArrayList<>();
    /**
     * Kept in step with imageList, so a grid position is also an index into this list.
     */
    private ArrayList<PhotoViewInfo> mThumbViewInfoList = new ArrayList<>();

    @Override
    protected void initView() {
        tv_book_title = (TextView) $(R.id.tv_book_title);
        tv_book_time = (TextView) $(R.id.tv_book_time);
        tv_book_desc = (TextView) $(R.id.tv_book_desc);
        rv_question = (RecyclerView) $(R.id.rv_question);
        backWithTitle("错题本");
    }

    @Override
    protected void initData() {

        // The preview loader is set here, before any tap can open a preview.
        ZoomMediaLoader.getInstance().init(new TestImageLoader());//初始化图片加载器

        rv_question.setLayoutManager(new GridLayoutManager(mContext, 3));
        // The 8dp gap is converted to pixels for the current screen density.
        rv_question.addItemDecoration(new SpaceItemDecoration(AppUtils.dip2px(mContext, 8)));

        questionImageAdapter = new QuestionImageAdapter(mContext, imageList);
        rv_question.setAdapter(questionImageAdapter);

        questionImageAdapter.setImageOnClickInter(new QuestionImageAdapter.ImageOnClickInter() {
            @Override
            public void onImageClickListener(int position) {
                // Opens a full-screen preview of every image, starting at the tapped position and
                // showing a numeric page indicator; both finish and select callbacks are empty.
                GPreviewBuilder.from(QuestionBookDetailActivity.this)
                        .setData(mThumbViewInfoList)
                        .setIsScale(true)
                        .setDrag(false, 0.3f)
                        .setSingleFling(true)
                        .setFullscreen(true)
                        .setCurrentIndex(position)
                        .setType(GPreviewBuilder.IndicatorType.Number)
                        .setOnPhotoFinishListener(new PhotoFinishClickListener() {
                            @Override
                            public void onPhotoFinish() {

                            }

                            @Override
                            public void onPhotoSelect(int i) {

                            }
                        })
                        .start();//启动
            }
        });

        // The key "QuestionBook" must match the one QuestionBookActivity uses. If the extra is
        // absent, the text stays as laid out and the grid stays empty.
        QuestionBook questionBook = (QuestionBook) intent.getSerializableExtra("QuestionBook");
        if(questionBook != null) {
            tv_book_title.setText(questionBook.title);
            tv_book_time.setText(questionBook.createTime);
            tv_book_desc.setText(questionBook.content);

            String imgUrlStr = questionBook.imgUrl;
            if(!StringUtils.isEmpty(imgUrlStr)) {
                // For "u1,u2" this gives two entries; Java's split drops trailing empty strings,
                // so "u1,u2," also gives two, but ",u1" gives an empty first entry.
                String[] imgUrls = imgUrlStr.split(",");
                if(imgUrls != null && imgUrls.length > 0) {
                    for(int i=0;i<imgUrls.length;i++) {
                        imageList.add(imgUrls[i]);

                        mThumbViewInfoList.add(new PhotoViewInfo(imgUrls[i]));
                    }
                }
            }

            // Runs even when there are no images, leaving the grid empty; false is the has-more
            // flag, since this grid is never paged.
            questionImageAdapter.refreshData(imageList, false);
        }
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_question_book_detail;
    }
}
