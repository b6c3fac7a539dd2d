/*
 * Shows a row-wrapped grid of picked pictures and uploads them one at a time through
 * UpImageHelper. addImages appends local paths to mImageList, builds one thumbnail cell per path
 * in imagesLayout and one UpLoadImage per path in upImages; these three lists are kept
 * index-aligned. When the helper reports a URL, it is added to upLoadList and startUpLoadImages
 * runs again to start the next waiting picture, until every status is 2 and the complete listener
 * fires. In pure display mode no add tile or helper is created, so nothing can be added, deleted
 * or uploaded.
 */
package com.telrenor.sts.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.telrenor.sts.R;
import com.telrenor.sts.module.study.question.UpLoadImage;
import com.telrenor.sts.utils.AppUtils;
import com.telrenor.sts.utils.IdUtils;
import com.telrenor.sts.utils.ImageLoader;
import com.telrenor.sts.utils.ImageUtil;
import com.telrenor.sts.utils.StringUtils;
import com.telrenor.sts.utils.ToastHelper;
import com.telrenor.sts.utils.UpImageHelper;

import java.util.ArrayList;
import java.util.List;

public class IULGView extends RelativeLayout {

    public static final String TAG = "UPImageView";
    public static final int UP_STAGE_USER = 1;//手动上传
    public static final int UP_STAGE_AUTO = 2;//自动上传

    private TextView addImageBtn;
    private RelativeLayout addImageLayout;

    private OnSelectImageListener mSelectImageListener;
    private OnUpCompleteListener mUpCompleteListener;

    private Context mContext;
    private boolean isShowNumMax = true;
    private int textColor;
    private int textImgColor;
    /**
     * -1 means no tint on the add icon; a color attribute of opaque white also equals -1, so it is
     * treated as no tint too.
     */
    private int imgColor = -1;
    private boolean isPureDisplay;
    /**
     * Caps the pictures: the add tile is only rebuilt while the count is below this, and the
     * remaining slots passed to selectImage are derived from it.
     */
    private int MAX_NUMBER = 8;
    private String copyWriting = "上传凭证";
    private List<String> mImageList = new ArrayList<>();//图片集合
    private List<String> mImageAddList = new ArrayList<>();//新添加的图片集合
    private List<String> upLoadList = new ArrayList<>();//上传成功的图片集合
    /**
     * Cell at position i here belongs to mImageList and upImages at i; addParamsRule reads ids
     * from this list by index, so it must stay in that order.
     */
    private List<RelativeLayout> imagesLayout = new ArrayList<>();// 图片layout集合
    private List<UpLoadImage> upImages = new ArrayList<>();
    private UpImageHelper upImageHelper;
    private int UP_STAGE = UP_STAGE_AUTO;//默认是自动上传
    /**
     * When false, neither addImages nor a delete starts uploading; the caller must call
     * startUpLoadImages itself.
     */
    private boolean isUploadNow = true;

    public void setTextImgColor(int textImgColor) {
        this.textImgColor = textImgColor;
    }

    public void setSelectImageListener(OnSelectImageListener selectImageListener) {
        this.mSelectImageListener = selectImageListener;
    }

    public void setUploadNow(boolean uploadNow) {
        isUploadNow = uploadNow;
    }

    public void setUpCompleteListener(OnUpCompleteListener upCompleteListener) {
        this.mUpCompleteListener = upCompleteListener;
    }

    public IULGView(Context context) {
        this(context, null);
    }

    public IULGView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IULGView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        // Attributes are read before init because init and createAddImageView depend on
        // isPureDisplay, textColor and imgColor.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.IULGView);
        isPureDisplay = typedArray.getBoolean(R.styleable.IULGView_UPIViewPureDisplayMode, false);
        isShowNumMax = typedArray.getBoolean(R.styleable.IULGView_UPIViewShowNumMax, true);
        textColor = typedArray.getColor(R.styleable.IULGView_UPIViewTextColor, ContextCompat.getColor(mContext, R.color.text_lighter));
        imgColor = typedArray.getColor(R.styleable.IULGView_UPIViewAddImageColor, -1);
        typedArray.recycle();
        init();
    }

    /**
     * 工具方法，用于初始化view
     */
    private void init() {
        setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
        setPadding(AppUtils.dip2px(mContext, 15f), 0, 0, AppUtils.dip2px(mContext, 15f));
        if (!isPureDisplay) addView(createAddImageView());
        if (!isPureDisplay) initUpImageHelper();
    }

    private void initUpImageHelper() {
        upImageHelper = new UpImageHelper(mContext);
        upImageHelper.setOnUpImageListener(new UpImageHelper.OnUpImageListener() {
            @Override
            public void onSuccess(String url) {
                // Calling startUpLoadImages after storing the URL chains the next picture with
                // status 0, or fires the complete listener once all are done.
                upLoadList.add(url);
                startUpLoadImages();
            }

            @Override
            public void onFailure(int index) {
                // The index is shown 1-based; nothing here starts another upload.
                ToastHelper.getInstance().showLongToast("图" + (index + 1) + "上传失败，请检查网络或稍后再试");
            }
        });
    }

    /**
     * 创建初始状态时添加图片的布局
     */
    private RelativeLayout createAddImageView() {
        addImageLayout = new RelativeLayout(mContext);
        addImageLayout.setGravity(Gravity.CENTER);
        // 76dp square with a 10dp top margin, so it lines up with a thumbnail's image, which has
        // the same top margin inside its cell.
        LayoutParams addImageParams = new LayoutParams(AppUtils.dip2px(mContext, 76), AppUtils.dip2px(mContext, 76));
        addImageParams.topMargin = AppUtils.dip2px(mContext, 10);
        addImageLayout.setLayoutParams(addImageParams);
        addImageLayout.setBackgroundResource(R.drawable.icon_square_bg);
        addImageBtn = new TextView(mContext);
        LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addImageBtn.setLayoutParams(textParams);
        setTextAddImgNum();
        addImageBtn.setTextSize(12);
        addImageBtn.setTextColor(textColor);
        addImageBtn.setGravity(Gravity.CENTER_VERTICAL);
        Drawable selectDrawable = getResources().getDrawable(R.drawable.icon_take_img);
        if (imgColor != -1) {
            selectDrawable = ImageUtil.changeDrawableColor(selectDrawable, imgColor);
        }

        addImageBtn.setCompoundDrawablesWithIntrinsicBounds(null, selectDrawable, null, null);
        addImageBtn.setCompoundDrawablePadding(AppUtils.dip2px(mContext, 5));
        addImageLayout.addView(addImageBtn);
        addImageLayout.setOnClickListener(v -> {
            // Passes the free slots, e.g. with the limit 8 and 3 pictures shown the listener gets
            // 5.
            if (mSelectImageListener != null)
                mSelectImageListener.selectImage(MAX_NUMBER - mImageList.size());
        });

        return addImageLayout;
    }

    private void setTextAddImgNum() {
        if (addImageBtn == null) return;
        if (isShowNumMax)
            addImageBtn.setText(copyWriting + "\n(最多" + MAX_NUMBER + "张)");
        else
            addImageBtn.setText(copyWriting);
    }

    /**
     * 设置最多添加多个图片，默认为8
     */
    public void setImagesNumber(int number) {
        // Only the label changes here; whether the tile is shown is decided the next time
        // reCreateAddImage runs.
        this.MAX_NUMBER = number;
        setTextAddImgNum();
    }

    /**
     * 获取最多添加图片的数量，默认为8
     */
    public int getImagesNumber() {
        return MAX_NUMBER;
    }

    /**
     * 设置添加文案
     */
    public void setImagesCopywriting(String str) {
        // The label is not redrawn here; the new text appears once setTextAddImgNum runs, when the
        // tile is rebuilt or the limit is set.
        this.copyWriting = str;
    }

    /**
     * 不上传图片了，终止上传所有图片的操作）
     */
    public void cancel() {
        if (upImageHelper != null)
            upImageHelper.cancel();
    }

    /**
     * 清除所有图
     *
     * @param isReserveAddBtn 是否保留添加图片按钮
     */
    public void clearImgs(boolean isReserveAddBtn) {
        if (upImageHelper != null) {
            // Drops the running upload, as a delete does, so its URL is not recorded.
            upImageHelper.cancelUpTask();
            // Clearing the busy flag lets a later startUpLoadImages begin a new upload.
            upImageHelper.isUpLoading = false;
        }
        removeAllViews();
        mImageAddList.clear();
        upLoadList.clear();
        mImageList.clear();
        upImages.clear();
        if (isReserveAddBtn) {
            // createAddImageView assigns addImageLayout itself, so its return value is not needed.
            if (addImageLayout == null) {
                createAddImageView();
            }
            addView(addImageLayout);
        }
    }

    /**
     * 获取上传成功的图片集合
     */
    public List<String> getHasUploadImgPath() {
        // Returns the internal list itself, so the caller sees later adds and removes.
        return upLoadList;
    }

    /**
     * 获取现在添加图片的本地路径
     */
    public List<String> getImages() {
        return mImageList;
    }

    public List<UpLoadImage> getUpImages() {
        return upImages;
    }

    /**
     * 是否正在上传
     */
    public boolean isUpLoading() {
        return upImageHelper != null && upImageHelper.isUpLoading;
    }

    /**
     * 判断是否图片都上传成功了
     */
    public boolean isAllUpLoad() {
        // No pictures counts as all uploaded.
        if (upImages.size() == 0) {
            return true;
        }

        boolean isUpLoadFinish = true;
        for (int i = 0; i < upImages.size(); i++) {
            // 状态2为上传成功
            if (upImages.get(i).getUpStatus() != 2) {
                isUpLoadFinish = false;
                break;
            }
        }

        return isUpLoadFinish;
    }

    /**
     * 添加图片
     */
    public void addImages(List<String> images) {
        if (images == null || images.size() == 0) {
            return;
        }
        mImageAddList.addAll(images);
        addView();
        for (int i = 0; i < images.size(); i++) {
            upImages.add(new UpLoadImage(images.get(i), 0));
        }

        if (isUploadNow) {
            checkStartUpLoadImages();
        }
    }

    /**
     * 检查上传类型
     */
    private void checkStartUpLoadImages() {
        if (UP_STAGE == UP_STAGE_AUTO) {
            if (upImages.size() != 0) {
                startUpLoadImages();
            }
        }
    }

    /**
     * 开始上传图片
     */
    public void startUpLoadImages() {
        if (upImages.size() == 0) {
            return;
        }
        // 状态0为未上传
        for (int i = 0; i < upImages.size(); i++) {
            // A waiting picture's overlay is set to 0 percent, which in UpImageView covers the
            // whole thumbnail until its upload moves the percentage on.
            if (upImages.get(i).getUpStatus() == 0) {
                // The UpImageView is always the first child a cell gets in createUpImage.
                UpImageView upImageView = (UpImageView) imagesLayout.get(i).getChildAt(0);
                if (upImageView.getUpPercent() != 0) {
                    upImageView.setUpPercent(0);
                }
            }
        }

        // Only one upload runs at a time: when the helper is idle, the lowest index still at
        // status 0 is started.
        if (upImageHelper != null && !upImageHelper.isUpLoading) {
            for (int i = 0; i < upImages.size(); i++) {
                if (upImages.get(i).getUpStatus() == 0) {
                    upLoadImage(i, upImages.get(i));
                    break;
                }
            }
        }

        // 判断图片是否上传成功了
        boolean isUpLoadFinish = true;
        for (int i = 0; i < upImages.size(); i++) {
            if (upImages.get(i).getUpStatus() != 2) {
                isUpLoadFinish = false;
                break;
            }
        }

        // This check runs on every call, including each success callback, so the listener gets
        // true once the last status becomes 2.
        if (isUpLoadFinish) {
            if (upImageHelper != null) {
                upImageHelper.isUpLoading = false;
            }
            if (mUpCompleteListener != null) {
                mUpCompleteListener.upComplete(true, upLoadList);
            }
        }
    }

    /**
     * 上传单个图片
     */
    private void upLoadImage(int position, UpLoadImage upImage) {
        if (upImageHelper == null) {
            return;
        }
        // The helper receives the whole cell list plus the position and the picture's record.
        upImageHelper.upLoadImage(imagesLayout, position, upImage);
    }

    private boolean isMaxNumPic() {
        if (mImageList.size() >= MAX_NUMBER) {
            Toast.makeText(getContext(), "最多可添加" + MAX_NUMBER + "张图片", Toast.LENGTH_SHORT).show();
            return true;
        }
        return false;
    }

    /**
     * 添加view
     */
    private void addView() {
        // New cells are numbered from the current count, which is why mImageList is only extended
        // afterwards; with 3 pictures shown and 2 added they get indices 3 and 4.
        for (int i = 0; i < mImageAddList.size(); i++) {
            createUpImage(mImageList.size() + i, mImageAddList.get(i));
        }

        mImageList.addAll(mImageAddList);
        mImageAddList.clear();
        if (!isPureDisplay) reCreateAddImage();
    }

    /**
     * 刷新View
     */
    private void refreshView() {
        // Rebuilds every cell from mImageList so that indices, layout rules and delete handlers
        // match the list after a removal.
        removeAllViews();
        for (int i = 0; i < mImageList.size(); i++) {
            createUpImage(i, mImageList.get(i));
        }
        if (!isPureDisplay) reCreateAddImage();
    }

    /**
     * 创建添加图片的layout
     */
    private void reCreateAddImage() {
        // The tile is removed and rebuilt so its position rules follow the current count; at the
        // limit it is left out.
        if (addImageLayout != null) {
            removeView(addImageLayout);
            addImageLayout = null;
        }
        if (mImageList.size() < MAX_NUMBER) {
            addImageLayout = createAddImageView();
            LayoutParams layoutParams = (LayoutParams) addImageLayout.getLayoutParams();
            addParamsRule(layoutParams, mImageList.size());
            addImageLayout.setLayoutParams(layoutParams);
            addView(addImageLayout, layoutParams);
        }
    }

    /**
     * Places cells four to a row: indices 0 to 3 go in the first row, 4 to 7 below cell 0, and 8
     * on below cell 4; each cell that does not start a row sits right of the one before, e.g.
     * index 5 is below cell 0 and right of cell 4, and index 8 is below cell 4 at the left edge.
     */
    private void addParamsRule(LayoutParams layoutParams, int index) {
        if (index > 3) {
            if (index > 7) {
                layoutParams.addRule(RelativeLayout.BELOW, imagesLayout.get(4).getId());
                if (index != 8)
                    layoutParams.addRule(RelativeLayout.RIGHT_OF, imagesLayout.get(index - 1).getId());
            } else {
                layoutParams.addRule(RelativeLayout.BELOW, imagesLayout.get(0).getId());
                if (index != 4)
                    layoutParams.addRule(RelativeLayout.RIGHT_OF, imagesLayout.get(index - 1).getId());
            }
        } else {
            if (index != 0)
                layoutParams.addRule(RelativeLayout.RIGHT_OF, imagesLayout.get(index - 1).getId());
        }
    }

    /**
     * 创建图片
     */
    private void createUpImage(int index, final String path) {
        if (StringUtils.isEmpty(path)) return;
        RelativeLayout imgLayout;
        imgLayout = new RelativeLayout(mContext);
        // A generated id lets later cells and the add tile refer to this cell in BELOW and
        // RIGHT_OF rules.
        imgLayout.setId(IdUtils.generateViewId());
        imagesLayout.add(index, imgLayout);
        // 84 by 86dp: the 76dp image plus its 8dp right and 10dp top margins.
        LayoutParams layoutParams = new LayoutParams(AppUtils.dip2px(mContext, (76 + 8)),
                AppUtils.dip2px(mContext, (76 + 10)));
        addParamsRule(layoutParams, index);
        imgLayout.setLayoutParams(layoutParams);
        addView(imgLayout, layoutParams);

        UpImageView imageView = new UpImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        LayoutParams imgParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        imgParams.topMargin = AppUtils.dip2px(mContext, 10);
        imgParams.rightMargin = AppUtils.dip2px(mContext, 8);
        imageView.setLayoutParams(imgParams);
        ImageLoader.getInstance().loadImage(mContext, imageView, path);
        imgLayout.addView(imageView);
        if (isPureDisplay) return;
        ImageView deleteBtn = new ImageView(mContext);
        deleteBtn.setBackgroundResource(R.drawable.icon_close_gray_bg);
        LayoutParams deleteParams = new LayoutParams(AppUtils.dip2px(mContext, 20), AppUtils.dip2px(mContext, 20));
        deleteParams.addRule(ALIGN_PARENT_RIGHT);
        deleteParams.rightMargin = AppUtils.dip2px(mContext, 2);
        deleteBtn.setLayoutParams(deleteParams);
        // The handler keeps the index the cell had when built; refreshView rebuilds all cells, so
        // the handlers get current indices again.
        deleteBtn.setOnClickListener(arg0 -> {
            mImageList.remove(index);
            imagesLayout.remove(index);
            refreshView();
            if (mSelectImageListener != null) {
                mSelectImageListener.deleteImage(path);
            }
            // 状态2为上传成功，状态1为正在上传
            if (upImages.get(index).getUpStatus() == 2) {
                upLoadList.remove(index);
            }
            // If the picture being removed was the one uploading, its task is cancelled and the
            // busy flag cleared so startUpLoadImages can begin the next one.
            if (upImages.get(index).getUpStatus() == 1) {
                if (upImageHelper != null) {
                    upImageHelper.cancelUpTask();
                    upImageHelper.isUpLoading = false;
                }
            }
            upImages.remove(index);

            // After the removal, if nothing is left or all the rest are uploaded, the listener is
            // told with false.
            if (isAllUpLoad()) {
                if (mUpCompleteListener != null)
                    mUpCompleteListener.upComplete(false, upLoadList);
            } else if (isUploadNow) {
                startUpLoadImages(); // goes on with the pictures a cancelled upload left waiting
            }
        });
        imgLayout.addView(deleteBtn);
    }

    /**
     * Implemented by the host: selectImage is called from the add tile, deleteImage from a cell's
     * delete button with that cell's local path.
     */
    public interface OnSelectImageListener {
        /**
         * maxNum为还能添加的图片数量(最大数量-已添加数量)
         */
        void selectImage(int maxNum);

        /**
         * 删除图片
         */
        void deleteImage(String url);
    }

    /**
     * isComplete is true when startUpLoadImages finds every picture uploaded and false when a
     * delete leaves only uploaded ones; the list passed is the live upLoadList.
     */
    public interface OnUpCompleteListener {
        void upComplete(boolean isComplete, List<String> upImages);
    }
}
