/*
 * Shows one assignment passed in the WorkModel extra: its title, time and description, plus a
 * three-column grid of images. The image URLs come from the model's content field split on commas.
 * Each URL goes into imageList for the grid and into mThumbViewInfoList for the full-screen
 * preview at the same index, so a tapped grid position opens the preview at that picture. The
 * isHome extra picks the screen title.
 */
package com.telrenor.sts.module.study.work;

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

public class HomeWorkDetailActivity extends BaseActivity {

    private boolean isHomeWork;

    private TextView tv_work_title;
    private TextView tv_work_time;
    private TextView tv_work_desc;

    private RecyclerView rv_work;
    private WorkImageAdapter workImageAdapter;
    /**
     * Passed to WorkImageAdapter as its list and filled before refreshData is called.
     */
    private List<String> imageList = new ArrayList<>();
    private ArrayList<PhotoViewInfo> mThumbViewInfoList = new ArrayList<>();  //大图

    @Override
    protected int getLayoutID() {
        return R.layout.activity_home_word_detail;
    }

    @Override
    protected void initView() {
        tv_work_title = (TextView) $(R.id.tv_work_title);
        tv_work_time = (TextView) $(R.id.tv_work_time);
        tv_work_desc = (TextView) $(R.id.tv_work_desc);
        rv_work = (RecyclerView) $(R.id.rv_work);
    }

    @Override
    protected void initData() {
        isHomeWork = intent.getBooleanExtra("isHome", true);
        //如果是家庭作业
        if (isHomeWork) {
            backWithTitle("家庭作业");
        } else {
            backWithTitle("假期作业");
        }
        //预览初始化
        ZoomMediaLoader.getInstance().init(new TestImageLoader());
        // Three columns with an 8dp gap, turned into pixels by AppUtils.dip2px.
        rv_work.setLayoutManager(new GridLayoutManager(mContext, 3));
        rv_work.addItemDecoration(new SpaceItemDecoration(AppUtils.dip2px(mContext, 8)));
        workImageAdapter = new WorkImageAdapter(mContext, imageList);
        rv_work.setAdapter(workImageAdapter);

        workImageAdapter.setImageOnClickInter(new WorkImageAdapter.ImageOnClickInter() {
            @Override
            public void onImageClickListener(int position) {
                // The preview gets the whole mThumbViewInfoList and starts at the tapped index,
                // with a number indicator; its photo callbacks are empty.
                GPreviewBuilder.from(HomeWorkDetailActivity.this)
                        .setData(mThumbViewInfoList)
                        .setIsScale(true)
                        .setDrag(false, 0.3f)
                        .setSingleFling(true)
                        .setFullscreen(true)
                        .setCurrentIndex(position)
                        .setType(GPreviewBuilder.IndicatorType.Number)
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

        WorkModel workModel = (WorkModel) intent.getSerializableExtra("WorkModel");
        // Without the extra, the texts keep their layout values and the grid stays empty.
        if (workModel != null) {
            tv_work_title.setText(workModel.title);
            tv_work_time.setText(workModel.createTime);
            tv_work_desc.setText(workModel.describe);
            String image = workModel.content;
            if (!StringUtils.isEmpty(image)) {
                // For "a.jpg,b.jpg" this gives two entries. split drops empty pieces at the end,
                // but an empty piece between two commas is kept as an entry.
                String[] arrs = image.split(",");
                if (arrs != null && arrs.length > 0) {
                    for (int i = 0; i < arrs.length; i++) {
                        imageList.add(arrs[i]);
                        mThumbViewInfoList.add(new PhotoViewInfo(arrs[i]));
                    }
                }
            }
            // The whole list arrives at once, so false goes in the place where HomeWorkActivity
            // passes hasMore.
            workImageAdapter.refreshData(imageList, false);
        }

    }


}
