/*
 * Shows one exam paper received in the "ExamModel" extra: its title, time, description and a
 * three-column grid of page images. paperUrl is split on commas, and each piece goes into two
 * parallel lists: imageList for the grid and mThumbViewInfoList for the full-screen preview. Both
 * lists are filled in the same loop, so a grid position is also the right preview index. Tapping
 * an image opens the preview at that index.
 */
package com.telrenor.sts.module.study.exam;

import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrenor.sts.R;
import com.telrenor.sts.base.BaseActivity;
import com.telrenor.sts.module.study.question.PhotoViewInfo;
import com.telrenor.sts.third.previewlibrary.GPreviewBuilder;
import com.telrenor.sts.third.previewlibrary.TestImageLoader;
import com.telrenor.sts.third.previewlibrary.ZoomMediaLoader;
import com.telrenor.sts.third.previewlibrary.loader.PhotoFinishClickListener;
import com.telrenor.sts.utils.AppUtils;
import com.telrenor.sts.utils.SpaceItemDecoration;
import com.telrenor.sts.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 电子试卷详情
 */
public class ExamPaperDetailActivity extends BaseActivity {
    private TextView tv_exam_title;
    private TextView tv_exam_time;
    private TextView tv_exam_desc;
    private RecyclerView rv_paper;
    private List<String> imageList = new ArrayList<>();
    private ExamPaperImageAdapter examPaperImageAdapter;
    private ArrayList<PhotoViewInfo> mThumbViewInfoList = new ArrayList<>();


    @Override
    protected void initView() {
        tv_exam_title = (TextView) $(R.id.tv_exam_title);
        tv_exam_time = (TextView) $(R.id.tv_exam_time);
        tv_exam_desc = (TextView) $(R.id.tv_exam_desc);
        rv_paper = (RecyclerView) $(R.id.rv_paper);
        backWithTitle("电子试卷");
    }

    @Override
    protected void initData() {
        // Sets the preview's image loader here, before any grid tap can start a preview.
        ZoomMediaLoader.getInstance().init(new TestImageLoader());
        rv_paper.setLayoutManager(new GridLayoutManager(mContext,3));
        // Converts 8dp to pixels for the gap between grid cells.
        rv_paper.addItemDecoration(new SpaceItemDecoration(AppUtils.dip2px(mContext,8.0f)));
        examPaperImageAdapter = new ExamPaperImageAdapter(mContext,imageList);
        rv_paper.setAdapter(examPaperImageAdapter);
        examPaperImageAdapter.setImageOnClickInter(new ExamPaperImageAdapter.ImageOnClickInter() {
            @Override
            public void onImageClickListener(int clickindex) {
                GPreviewBuilder.from(ExamPaperDetailActivity.this)
                        .setData(mThumbViewInfoList)//图片数据
                        .setIsScale(true)//是否缩放
                        .setDrag(false, 0.3f)//是否禁止拖拽
                        .setSingleFling(true)
                        .setFullscreen(true)//是否全屏
                        .setCurrentIndex(clickindex)//当前图片
                        .setType(GPreviewBuilder.IndicatorType.Number)//指示器类型
                        .setOnPhotoFinishListener(new PhotoFinishClickListener() {
                            @Override
                            public void onPhotoSelect(int position) {

                            }

                            @Override
                            public void onPhotoFinish() {

                            }
                        })
                        .start();
            }
        });
        // A missing extra skips this block, leaving the texts and the grid empty.
        ExamPaper examPaper = (ExamPaper) intent.getSerializableExtra("ExamModel");
        if(examPaper!=null){
            tv_exam_title.setText(examPaper.title);
            tv_exam_time.setText(examPaper.createTime);
            tv_exam_desc.setText(examPaper.description);
            String paperUrl = examPaper.paperUrl;
            if(!StringUtils.isEmpty(paperUrl)){
                // For example, "a.jpg,b.jpg" gives two images. split drops trailing empty pieces
                // but keeps inner ones, so "a,,b" gives three entries, one of them empty.
                String images[] = paperUrl.split(",");
                if(images!=null&&images.length>0){
                    for (int i = 0; i < images.length; i++) {
                        imageList.add(images[i]);
                        mThumbViewInfoList.add(new PhotoViewInfo(images[i]));
                    }
                }
            }
            // Passes false as the flag that ExamPaperActivity fills with hasMore, because every
            // image of the paper is already in the list.
            examPaperImageAdapter.refreshData(imageList,false);
        }
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_exam_paper_detail;
    }
}
