/*
 * Shows each image path from the given list in a RecyclerView row, loaded by Glide with both
 * memory and disk caching turned off, so every bind rereads the file at that path.
 */
package com.brinovik.commonsdk.view.widget.sgin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.brinovik.commonsdk.R;

import java.util.ArrayList;

/**
 * 批量签章的图片展示
 *
 */
public class SignImgListAdapter extends RecyclerView.Adapter<SignImgListAdapter.SignImgViewHolder>{
    /**
     * May be null, which getItemCount treats as an empty list.
     */
    private ArrayList<String> imgPaths;
    /**
     * Captured from the parent in onCreateViewHolder, which RecyclerView always calls before
     * binding the holder that uses it.
     */
    private Context context;

    public SignImgListAdapter(ArrayList<String> imgPaths){
        this.imgPaths = imgPaths;
    }

    @Override
    public int getItemCount() {
        if(imgPaths == null){
            return 0;
        }else {
            return imgPaths.size();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final SignImgViewHolder holder, int position) {
        String itemPath = imgPaths.get(position);
        // Skipping both caches means a file rewritten under the same path shows its new content
        // instead of a cached copy.
        Glide.with(context)
                .load(itemPath)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .into(holder.imageView);
    }

    @NonNull
    @Override
    public SignImgViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.rv_sign_img_item,parent, false);

         return new SignImgViewHolder(view);
    }

    static class SignImgViewHolder extends RecyclerView.ViewHolder{
        private AppCompatImageView imageView;

        private SignImgViewHolder(View view){
            super(view);
            imageView = view.findViewById(R.id.iv_rv_sign_img_item);
        }
    }
}
