/*
 * Adapts a list of ModelCategory, owned by the caller, to item_category cells. The list is kept as
 * given, so its current size is the item count and the caller must notify after changing it.
 * Binding sets the drawable resource and title, then attaches a click listener that reports the
 * category object to the listener passed at construction.
 */
package com.ixvilix.friendsjoin.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvilix.friendsjoin.Model.ModelCategory;
import com.ixvilix.friendsjoin.R;

import java.util.List;

/**
 * One cell per category, its picture and title. A tap hands the cell's category to the listener.
 */
public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ImageViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(ModelCategory item);
    }

    private List<ModelCategory> mCategories;
    private Context mContext;
    private OnItemClickListener mListener;

    public CategoryAdapter(List<ModelCategory> categories, Context context, OnItemClickListener listener) {
        mCategories = categories;
        mContext = context;
        mListener = listener;
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the view itself; the parent is
        // passed only for its layout parameters.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_category, parent, false);
        return new ImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, int position) {
        ModelCategory category = mCategories.get(position);
        holder.image.setImageResource(category.getImage());
        holder.title.setText(category.getTitle());
        // A new listener on each bind captures this position's category, so a recycled holder
        // reports the item it now shows rather than an earlier one.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onItemClick(category);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mCategories.size();
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder{

        public ImageView image;
        public TextView title;

        public ImageViewHolder(View itemView) {
            super(itemView);

            image = itemView.findViewById(R.id.image);
            title = itemView.findViewById(R.id.title);
        }
    }
}
