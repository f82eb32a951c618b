/*
 * Full-screen swipeable viewer for a list of image URLs passed in the launching intent, with a row
 * of dot indicators under the pager. onCreate reads the starting page and the URL list, builds one
 * dot per URL, and installs an inline PagerAdapter that creates an ImageView per page and loads it
 * through ImageLoader. It then listens for page changes to move the dot highlight. The field
 * currentPage is shared by the dot setup, the page listener and the final setCurrentItem call, and
 * names the dot drawn as selected.
 */
package com.weldavel.aiyundong.ui.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.weldavel.aiyundong.R;
import com.weldavel.aiyundong.config.UrlApiConfig;
import com.weldavel.aiyundong.utils.Utils;

import java.util.List;

public class PhotoActivity extends BaseActivity {


    private ViewPager viewPager ;
    private List<String> imagesUrl ;
    /**
     * Index of the highlighted dot; onPageSelected reads it to find the dot to clear before
     * storing the new position.
     */
    private int currentPage = 0 ;
    private ImageView[] tips ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        currentPage = this.getIntent().getIntExtra("current_page",0);
        setContentView(R.layout.activity_photo);
        imagesUrl = this.getIntent().getStringArrayListExtra("image_url");
        viewPager = (ViewPager)this.findViewById(R.id.viewpager);

        LinearLayout doslist = (LinearLayout)this.findViewById(R.id.doslist);
        // The dot count follows the URL list size, so tips has one entry per page index.
        tips = new ImageView[imagesUrl.size()];
        for (int i = 0;i<tips.length;i++) {
            ImageView imageView = new ImageView(this);
            tips[i] = imageView;
            if (i == currentPage) {
                imageView.setBackgroundResource(R.drawable.dot_selected_drawable);
            } else {
                imageView.setBackgroundResource(R.drawable.dot_drawable);
            }

            // Each dot is 9dp square with 4dp margins on every side, so it takes 17dp (4 + 9 + 4)
            // along the row.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Utils.dp2Px(this, 9), Utils.dp2Px(this, 9));
            params.setMargins(Utils.dp2Px(this, 4),Utils.dp2Px(this, 4),Utils.dp2Px(this, 4),Utils.dp2Px(this, 4));
            imageView.setLayoutParams(params);
            doslist.addView(imageView);
        }
        PagerAdapter adapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return imagesUrl != null ? imagesUrl.size() : 0;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            private void loadingImage(String url,ImageView iv){
                ImageLoader.getInstance().displayImage(UrlApiConfig.getImageUrl(url),iv);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView im = new ImageView(PhotoActivity.this);

                // Positions past the list still get an empty ImageView, so the pager always has a
                // view to add and later remove.
                if(imagesUrl.size() > position) {
                    String imageurl = imagesUrl.get(position);
                    loadingImage(imageurl,im);
                }
                container.addView(im);

                // Tapping any page closes the viewer.
                im.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });

                // The view itself is returned as the page key, which is why isViewFromObject
                // compares by identity and destroyItem casts it back to a View.
                return im;
            }
        };
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                Log.e("rf",String.valueOf(position));
                // Clears the old dot before highlighting the new one; a swipe from page 1 to 2
                // turns tips[1] plain and tips[2] selected.
                tips[currentPage].setBackgroundResource(R.drawable.dot_drawable);
                currentPage = position;
                tips[position].setBackgroundResource(R.drawable.dot_selected_drawable);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Runs after the listener is attached; currentPage already names the highlighted dot, so
        // any onPageSelected this triggers clears and re-sets that same dot.
        viewPager.setCurrentItem(currentPage);
    }
}
