/*
 * Builds the home page as a vertical list of sections, one per HomeElement. Each section is either
 * a full-width image with a tinted overlay and heading, or a heading above a nested RecyclerView.
 * onBindViewHolder picks the case by the element's name and sizes items from the screen width. It
 * then gives the nested list a grid or a horizontal layout and a fresh adapter:
 * GridCategoryAdapter for featured categories, else the inner ItemAdapter. ItemAdapter picks its
 * list and layout from the element's name once, in its constructor, and binds products,
 * testimonials or images from it.
 */
package com.almebex.app.lib.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.NetworkImageView;
import com.almebex.app.lib.R;
import com.almebex.app.lib.app.AppController;
import com.almebex.app.lib.model.HomeElement;
import com.almebex.app.lib.model.Masters;
import com.almebex.app.lib.model.Product;

import java.util.ArrayList;
import java.util.List;

/**
 * A row for each home element: its heading and its items, in a grid of elementsInRow columns when
 * the element is vertical, else in one horizontal row. Images are as high as their width times the
 * element's image ratio.
 */
public class HomePageAdapter extends RecyclerView.Adapter<HomePageAdapter.MyViewHolder> {

    /**
     * The context used for inflating, for resources and strings, and for the nested layout
     * managers.
     */
    private final Context mContext;
    private final ArrayList<HomeElement> homeElementList;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView txtHeading, txtOverlay;
        public FrameLayout overlayLayout;
        public NetworkImageView imgOverlay;
        public View viewOverlay;
        public RecyclerView recyclerItems;

        public MyViewHolder(View view) {
            super(view);
            txtHeading = view.findViewById(R.id.txtHeading);
            overlayLayout = view.findViewById(R.id.overlayLayout);
            imgOverlay = view.findViewById(R.id.imgOverlay);
            viewOverlay = view.findViewById(R.id.viewOverlay);
            txtOverlay = view.findViewById(R.id.txtOverlay);
            recyclerItems = view.findViewById(R.id.recyclerItems);
        }
    }

    public HomePageAdapter(Context mContext, ArrayList<HomeElement> homeElementList) {
        this.mContext = mContext;
        this.homeElementList = homeElementList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_home_element, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        HomeElement element = homeElementList.get(position);
        // The screen width in pixels; every size below is derived from it, not from the parent's
        // width.
        int width = mContext.getResources().getDisplayMetrics().widthPixels;

        // The name must not be null. Every visibility is set on each path because holders are
        // recycled, so a holder last used for an overlay may be reused for a list, and the
        // reverse.
        if (element.getElementName().equals("image_with_text_overlay")) {
            // The big image under an overlay of overlayColor at overlayOpacity percent, with the
            // heading on it in textColor.
            holder.txtHeading.setVisibility(View.GONE);
            holder.recyclerItems.setVisibility(View.GONE);
            holder.overlayLayout.setVisibility(View.VISIBLE);
            // The overlay is as high as the screen width times the ratio: at 1080 pixels and a
            // ratio of 0.5 it is 540 high.
            holder.overlayLayout.getLayoutParams().height = (int) (width * element.getImageRatio());
            holder.imgOverlay.setImageUrl(element.getImageUrl(), AppController.getInstance().getImageLoader());
            // Color strings go through Color.parseColor, so they need a form it accepts, such as
            // "#RRGGBB"; any other form throws.
            holder.viewOverlay.setBackgroundColor(Color.parseColor(element.getOverlayColor()));
            // The opacity is a percent: 40 gives an alpha of 0.4.
            holder.viewOverlay.setAlpha(element.getOverlayOpacity() / 100f);
            holder.txtOverlay.setText(element.getHeading());
            holder.txtOverlay.setTextColor(Color.parseColor(element.getTextColor()));
            // Returns early so that none of the list setup below touches the overlay row.
            return;
        }

        holder.txtHeading.setText(element.getHeading());
        // The heading must not be null; an empty heading hides its view.
        holder.txtHeading.setVisibility(element.getHeading().isEmpty() ? View.GONE : View.VISIBLE);
        holder.overlayLayout.setVisibility(View.GONE);
        holder.recyclerItems.setVisibility(View.VISIBLE);

        // Each item gets an equal share of the screen width, e.g. 1080 / 4 = 270 pixels. Integer
        // division drops any remainder, and elementsInRow must be above zero.
        int itemSize = width / element.getElementsInRow();
        // A new layout manager is set on every bind, since the direction and column count depend
        // on the element the holder now shows.
        if (element.isVertical()) {
            holder.recyclerItems.setLayoutManager(new GridLayoutManager(mContext, element.getElementsInRow()));
        } else {
            // A horizontal row still sizes items at width / elementsInRow, so about that many fit
            // on screen and the rest scroll.
            holder.recyclerItems.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        }

        if (element.getElementName().equals("featured_categories")) {
            // Category cells are itemSize square and take the element's image style.
            holder.recyclerItems.setAdapter(new GridCategoryAdapter(mContext, element.getCategoryList(), itemSize, element.getImageStyle()));
        } else {
            holder.recyclerItems.setAdapter(new ItemAdapter(element, itemSize));
        }
    }

    @Override
    public int getItemCount() {
        return homeElementList.size();
    }

    /**
     * The items of a slideshow, a gallery, testimonials or featured products, each itemSize
     * pixels wide.
     */
    private class ItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * The element supplies the image ratio for every item.
         */
        private final HomeElement element;
        /**
         * Holds either products or Masters; each item's type is only checked at bind time, by
         * instanceof.
         */
        private final List<?> items;
        /**
         * Chosen together with items. onBindViewHolder also reads it to tell testimonials from
         * images, since both hold Masters.
         */
        private final int layout;
        private final int itemSize;

        ItemAdapter(HomeElement element, int itemSize) {
            this.element = element;
            this.itemSize = itemSize;
            // Picks the list and layout once. The lists for testimonials and featured products
            // must not be null, since getItemCount calls size on them.
            switch (element.getElementName()) {
                case "testimonials":
                    items = element.getTestimonialList();
                    layout = R.layout.item_testimonial;
                    break;
                case "featured_products":
                    items = element.getProductList();
                    layout = R.layout.item_product;
                    break;
                default:
                    // slideshows and gallery; an element of another kind carries no list
                    items = element.getSliderList() == null ? new ArrayList<>() : element.getSliderList();
                    layout = R.layout.item_home_image;
                    break;
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(mContext).inflate(layout, parent, false);
            // Every item is itemSize wide, and its image is itemSize times the ratio high, e.g.
            // 270 × 0.75 = 202 after the cast drops the fraction. Every layout used here must
            // contain an imgItem view.
            itemView.setLayoutParams(new RecyclerView.LayoutParams(itemSize, ViewGroup.LayoutParams.WRAP_CONTENT));
            itemView.findViewById(R.id.imgItem).getLayoutParams().height = (int) (itemSize * element.getImageRatio());
            // An empty subclass is needed because RecyclerView.ViewHolder is abstract. It caches
            // no views, so onBindViewHolder looks them up each time.
            return new RecyclerView.ViewHolder(itemView) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            View view = holder.itemView;
            NetworkImageView imgItem = view.findViewById(R.id.imgItem);
            Object item = items.get(position);

            // A product fills the full product card; anything else is cast to Masters, so a list
            // may hold only these two types.
            if (item instanceof Product) {
                Product product = (Product) item;
                imgItem.setImageUrl(product.getImgUrl(), AppController.getInstance().getImageLoader());
                ((TextView) view.findViewById(R.id.txtName)).setText(product.getName());
                showIfNotEmpty(view.findViewById(R.id.txtLabel), product.getLabel());
                ((TextView) view.findViewById(R.id.txtNetPrice)).setText(product.getNetprice());
                TextView txtPrice = view.findViewById(R.id.txtPrice);
                // The strike-through flag is ORed in, so setting it again on each bind leaves it
                // unchanged.
                txtPrice.setPaintFlags(txtPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                // The old price shows, struck through, only when it differs from the net price:
                // "500" against "450" shows "500", while equal strings hide the view.
                showIfNotEmpty(txtPrice, product.getPrice().equals(product.getNetprice()) ? "" : product.getPrice());
                // A discount such as "10" is shown through the discount_off string; an empty one
                // hides the view.
                showIfNotEmpty(view.findViewById(R.id.txtDiscount), product.getDiscountPercent().isEmpty()
                        ? "" : mContext.getString(R.string.discount_off, product.getDiscountPercent()));
                ((TextView) view.findViewById(R.id.txtRating)).setText(
                        mContext.getString(R.string.rating_reviews, product.getAvgRating(), product.getTotalReviews()));
                // The variant line reads name, colon, value, and shows only when a variant value
                // is selected.
                showIfNotEmpty(view.findViewById(R.id.txtVariant), product.getSelectedVariantValue() == null
                        ? "" : product.getVariantName() + ": " + product.getSelectedVariantValue());
            } else {
                Masters master = (Masters) item;
                imgItem.setImageUrl(master.getImgUrl(), AppController.getInstance().getImageLoader());
                // Testimonials also show a name and comment; slider and gallery items show only
                // the image.
                if (layout == R.layout.item_testimonial) {
                    ((TextView) view.findViewById(R.id.txtName)).setText(master.getName());
                    ((TextView) view.findViewById(R.id.txtComment)).setText(master.getDescription());
                }
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Sets the text and hides the view when the text is empty; the text must not be null.
         */
        private void showIfNotEmpty(TextView textView, String text) {
            textView.setText(text);
            textView.setVisibility(text.isEmpty() ? View.GONE : View.VISIBLE);
        }
    }
}
