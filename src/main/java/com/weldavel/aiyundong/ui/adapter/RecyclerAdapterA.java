/*
 * Shows a list of image paths in a RecyclerView, fetching each bitmap through ImageLoader and
 * storing results in the MemoryCache instance so that later binds draw straight from memory.
 * onBindViewHolder tags the image view with its path. It then draws a cached bitmap at once, or
 * starts a load whose listener draws the result and stores it in the cache. Tapping an image opens
 * a photo viewer with the whole list and the tapped index. mHodler is shared state that every bind
 * writes and that the MySyncImageLoadingListenera callbacks read.
 */
package com.weldavel.aiyundong.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.weldavel.aiyundong.R;
import com.weldavel.aiyundong.ui.activity.MyphotoActivity;
import com.weldavel.aiyundong.ui.activity.PhotoActivity;
import com.weldavel.aiyundong.utils.MemoryCache;

import java.util.ArrayList;
import java.util.List;

public class RecyclerAdapterA extends RecyclerView.Adapter<RecyclerAdapterA.RecyclerViewHodler> {
    private Context context;
    private List<String> list;
    private String TAG = "RecyclerAdaper";
    //图片缓存
    private MemoryCache cache;
    private RecyclerViewHodler mHodler;

    public RecyclerAdapterA(Context context, List<String> list) {
        this.context = context;
        this.list = list;
        cache = MemoryCache.getInstance();
    }


    @Override
    public RecyclerViewHodler onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_recycler_loader, parent, false);
        return new RecyclerViewHodler(view);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHodler holder, int position) {
        // loadImage checks the cache first. On a miss it starts a load whose listener caches the
        // bitmap under this path and may draw into mHodler.
        loadImage(list.get(position), holder.image);
        //大图的链接
        String bigPicPath = list.get(position);
        // The tag is the path that MySyncImageLoadingListener compares against before drawing.
        holder.image.setTag(bigPicPath);
        // mHodler is the holder bound most recently; MySyncImageLoadingListenera draws into it.
        // MySyncImageLoadingListener draws into the holder that started the load.
        mHodler = holder;
        // On a cache hit the bitmap is drawn synchronously. On a miss the listener gets this
        // holder's own image view, so it does not rely on mHodler.
        Bitmap bitmap = cache.get(bigPicPath);
        if (bitmap == null) {
            ImageLoader.getInstance().loadImage(bigPicPath, new MySyncImageLoadingListener(holder.image));
        } else {
            holder.image.setImageBitmap(bitmap);
        }
        // The cast requires the list given to the constructor to be an ArrayList.
        mHodler.image.setOnClickListener(new MyItemListener((ArrayList<String>) list, position));

    }

    /**
     * Draws a cached bitmap into imageView right away. Otherwise it only requests the load, and
     * the listener never receives imageView.
     */
    public void loadImage(String url, ImageView imageView) {
        Bitmap bitmap = cache.get(url);
        if (bitmap == null) {
            ImageLoader.getInstance().loadImage(url, new MySyncImageLoadingListenera(url));
        } else {
            imageView.setImageBitmap(bitmap);
        }
    }

    @Override
    public void onViewRecycled(RecyclerViewHodler holder) {
        super.onViewRecycled(holder);
    }

    /**
     * 按指定链接缓存加载完成的图片
     */
    private class MySyncImageLoadingListenera extends SimpleImageLoadingListener {
        /**
         * Cache key for the loaded bitmap, fixed when the load starts.
         */
        private String url;
        private Bitmap loadedImage;

        MySyncImageLoadingListenera(String url) {
            this.url = url;
        }


        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            this.loadedImage = loadedImage;
            if (url != imageUri) {
                mHodler.image.setImageBitmap(loadedImage);
            }
            //将bitmap放到内存里面
            cache.put(url, loadedImage);
        }
    }

    /**
     * 显示并缓存加载完成的图片
     */
    private class MySyncImageLoadingListener extends SimpleImageLoadingListener {
        private Bitmap loadedImage;
        private ImageView image;

        MySyncImageLoadingListener(ImageView image) {
            this.image = image;
        }


        /**
         * Caches under the uri reported by ImageLoader, which is the bigPicPath passed to
         * loadImage. The bitmap is drawn only while the view's tag still holds that uri, as a
         * recycled view may have been bound to another image since.
         */
        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            this.loadedImage = loadedImage;
            if (imageUri.equals(image.getTag())) {
                image.setImageBitmap(loadedImage);
            }
            cache.put(imageUri, loadedImage);
        }
    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    /**
     * Holder for one image cell; it sets no size or margins, leaving both to the item layout.
     */
    public static class RecyclerViewHodler extends RecyclerView.ViewHolder {
        private ImageView image;

        public RecyclerViewHodler(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.head_recycler_image);
        }

    }

    class MyItemListener implements View.OnClickListener {
        private ArrayList<String> photos;
        private int position;

        MyItemListener(ArrayList<String> photos, int position) {
            this.photos = photos;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            Intent intent = null;
            /*
             * 跳转处理，多张图片跳转到列表，单张图片跳转到全屏
             */
            if (list.size() > 1) {
                intent = new Intent(context, MyphotoActivity.class);
            } else {
                intent = new Intent(context, PhotoActivity.class);
            }
            intent.putExtra("current_page", position);
            intent.putStringArrayListExtra("image_url", photos);
            context.startActivity(intent);
        }
    }
}
