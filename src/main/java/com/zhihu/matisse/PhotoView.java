package com.zhihu.matisse;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.brinovik.prevention.R;
import com.lxj.xpopup.impl.FullScreenPopupView;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen preview of one or more images, swiped through one at a time. The bar on top shows
 * the name of the image in view; its back button calls the back listener, or closes the popup when
 * none is set.
 */
public class PhotoView extends FullScreenPopupView {

    private final List<b_2> photos = new ArrayList<>();
    private d onBackListener;

    /**
     * @param photos the images to show, each a {@link b_2}
     */
    public PhotoView(@NonNull Context context, List photos) {
        super(context);
        if (photos != null) {
            for (Object photo : photos) {
                this.photos.add((b_2) photo);
            }
        }
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.view_photo;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        TextView nameView = findViewById(R.id.tv_photo_name);
        findViewById(R.id.tv_photo_back).setOnClickListener(v -> {
            if (onBackListener != null) {
                onBackListener.onBack();
            } else {
                dismiss();
            }
        });
        ViewPager2 pager = findViewById(R.id.vp_photo);
        pager.setAdapter(new PhotoAdapter());
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                nameView.setText(photos.get(position).name);
            }
        });
        if (!photos.isEmpty()) {
            nameView.setText(photos.get(0).name);
        }
    }

    public void setOnBackListener(d onBackListener) {
        this.onBackListener = onBackListener;
    }

    /**
     * One image: the name shown in the bar and the URL or local file path it is loaded from.
     */
    public static class b_2 {
        final String name;
        final String url;

        public b_2(String name, String url) {
            this.name = name;
            this.url = url;
        }
    }

    /**
     * Called when the back button of the preview is tapped.
     */
    public interface d {
        void onBack();
    }

    private class PhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ImageView imageView = new ImageView(parent.getContext());
            imageView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            return new RecyclerView.ViewHolder(imageView) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ImageView imageView = (ImageView) holder.itemView;
            Glide.with(imageView).load(photos.get(position).url).fitCenter().into(imageView);
        }

        @Override
        public int getItemCount() {
            return photos.size();
        }
    }
}
