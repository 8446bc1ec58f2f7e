/*
 * Shows a list of categories as equal square cells, each holding a network image with the category
 * name under it. The list is held by reference, so getItemCount and onBindViewHolder read it as it
 * is at each call. Size and shape are fixed for the whole adapter. onCreateViewHolder sizes the
 * image and, for the round style, clips it once per holder; onBindViewHolder only swaps the image
 * URL and the name. Images come through the image loader that AppController shares.
 */
package com.almebex.app.lib.adapter;

import android.content.Context;
import android.graphics.Outline;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.NetworkImageView;
import com.almebex.app.lib.R;
import com.almebex.app.lib.app.AppController;
import com.almebex.app.lib.model.Category;

import java.util.ArrayList;

/**
 * A cell for each category: its image, imageSize pixels wide and high, with its name under it.
 * An imageStyle of 1 draws the image round; any other draws it square.
 */
public class GridCategoryAdapter extends RecyclerView.Adapter<GridCategoryAdapter.MyViewHolder> {

    private static final int IMAGE_STYLE_ROUND = 1;

    /**
     * The context used to inflate each cell.
     */
    private final Context mContext;
    private final ArrayList<Category> categoryList;
    private final int imageSize;
    private final int imageStyle;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public NetworkImageView imgCategory;
        public TextView txtCategoryName;

        public MyViewHolder(View view) {
            super(view);
            imgCategory = view.findViewById(R.id.imgCategory);
            txtCategoryName = view.findViewById(R.id.txtCategoryName);
        }
    }

    public GridCategoryAdapter(Context mContext, ArrayList<Category> categoryList, int imageSize, int imageStyle) {
        this.mContext = mContext;
        this.categoryList = categoryList;
        this.imageSize = imageSize;
        this.imageStyle = imageStyle;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_category, parent, false);
        MyViewHolder holder = new MyViewHolder(itemView);
        // Width and height are both imageSize, so a 270-pixel cell shows a 270 by 270 image; it is
        // set once here because it is the same for every item.
        holder.imgCategory.setLayoutParams(new LinearLayout.LayoutParams(imageSize, imageSize));
        // This is done at creation rather than at binding, since the style is fixed for the
        // adapter and a recycled holder keeps its outline.
        if (imageStyle == IMAGE_STYLE_ROUND) {
            holder.imgCategory.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    // The oval fills the view's bounds, and since width equals height it is a
                    // circle.
                    outline.setOval(0, 0, view.getWidth(), view.getHeight());
                }
            });
            // Without clipping, the outline would only shape the shadow and the image would still
            // draw square.
            holder.imgCategory.setClipToOutline(true);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Category category = categoryList.get(position);
        // Images go through the one shared loader, so an image already fetched comes from its
        // memory cache.
        holder.imgCategory.setImageUrl(category.getImgUrl(), AppController.getInstance().getImageLoader());
        holder.txtCategoryName.setText(category.getName());
    }

    @Override
    public int getItemCount() {
        return categoryList.size();
    }
}
