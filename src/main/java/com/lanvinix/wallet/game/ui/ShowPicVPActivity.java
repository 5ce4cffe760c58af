/*
 * Full-screen swipeable photo viewer. start packs a list of photo paths or URLs, a starting index
 * and a file flag into the Intent, and onCreate reads them back. A ViewPager shows one zoomable
 * PhotoView per entry and keeps an "n/total" counter current. Images are loaded with Glide either
 * from local files or from URL strings, depending on the flag. A tap on a photo or on the return
 * button closes the screen.
 */
package com.lanvinix.wallet.game.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jaeger.library.StatusBarUtil;
import com.lanvinix.wallet.BaseActivity;
import com.lanvinix.wallet.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 查看大图
 */
public class ShowPicVPActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    /**
     * Extra key for the photo list. start writes and onCreate reads under the same key, and
     * likewise for "isFile" and "currentIndex".
     */
    private static final String EXTRA_PHOTO_URLS = "photoUrlsJson";
    ViewPager viewPager;
    ArrayList<String> photoUrls;
    ImageView returnButton;
    TextView photoCountText;
    /**
     * True when photoUrls holds local file paths and false when it holds URLs; it changes how
     * instantiateItem loads each image.
     */
    private boolean isFileMode ;
    /**
     * Zero-based page shown first. The counter shows it plus one, e.g. index 2 of 5 photos reads
     * "3/5".
     */
    private int currentIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_show_pic_vp);

        viewPager = findViewById(R.id.viewpager);
        photoCountText = findViewById(R.id.tv_photo_count);
        returnButton = findViewById(R.id.image_return);
        returnButton.setOnClickListener(this);
        if (getIntent() != null) {
            photoUrls = getIntent().getStringArrayListExtra(EXTRA_PHOTO_URLS);
            isFileMode = getIntent().getBooleanExtra("isFile" ,false);
            currentIndex = getIntent().getIntExtra("currentIndex" ,0);

        }
        viewPager.setAdapter(new PhotoPagerAdapter(this, photoUrls));
        viewPager.addOnPageChangeListener(this);
        // The counter is set before setCurrentItem, because a jump to the page it is already on
        // does not call onPageSelected.
        photoCountText.setText(currentIndex+1 + "/" +photoUrls.size());

        // Passing false skips the scroll animation, so the chosen photo shows at once.
        viewPager.setCurrentItem(currentIndex, false);
    }

    /**
     * Caller entry point; currentIndex should be within the list, since it drives both the counter
     * and the first page.
     */
    public static void start(Context context, ArrayList<String> photoUrls, int currentIndex,boolean isFile) {
        Intent intent = new Intent(context, ShowPicVPActivity.class);
        intent.putStringArrayListExtra(EXTRA_PHOTO_URLS, photoUrls);
        intent.putExtra("isFile", isFile);
        intent.putExtra("currentIndex", currentIndex);
        context.startActivity(intent);
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.black_50));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // position is zero-based, so the first page shows "1/total".
        photoCountText.setText((position + 1) + "/" +(photoUrls.size()));
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Inner class so each page can use the activity's isFileMode and finish.
     */
    private class PhotoPagerAdapter extends PagerAdapter {
        private Context context;
        List<String> photos;

        public PhotoPagerAdapter(Context context, List<String> photos) {
            this.context = context;
            this.photos = photos;
        }

        @Override
        public int getCount() {
            // A missing list gives zero pages instead of failing.
            return (photos == null) ? 0 : photos.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Undoes the addView done in instantiateItem for pages the pager drops.
            container.removeView((View) object);
        }

        @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            String path = photos.get(position);
            // Inflated without a parent and added below, so the pager's container owns the page
            // view.
            View convertView = LayoutInflater.from(context).inflate(R.layout.adapter_photo_show, null);
            PhotoView photoView = convertView.findViewById(R.id.iv_showpicture);
            photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                @Override
                public void onPhotoTap(View view, float x, float y) {
                    // Tapping the photo closes the whole viewer, not only the page.
                    finish();
                }
            });
            photoView.setZoomable(true);
            photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            if (isFileMode) {
                // File paths are wrapped in File so Glide reads them from disk, while URL strings
                // are loaded as they are.
                Glide.with(ShowPicVPActivity.this).load(new File(path)).into(photoView);
            } else {
                Glide.with(ShowPicVPActivity.this).load(path).into(photoView);
            }
            container.addView(convertView);
            // The page view itself is the key object, which is why isViewFromObject can compare by
            // identity.
            return convertView;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }

    @Override
    public void onClick(View v) {
        if (R.id.image_return == v.getId()) {
            finish();
        }
    }

}
