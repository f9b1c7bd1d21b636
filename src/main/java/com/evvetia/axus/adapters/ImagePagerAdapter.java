/*
 * Pages through itinerary images. Each page is inflated, its URL is loaded with Glide, and a tap
 * posts an ImageClickEvent carrying the itinerary id to the default EventBus. The page count is
 * the size of the list passed in, which is held by reference. destroyItem and isViewFromObject
 * cast the page object to LinearLayout, so the inflated layout's root must be one.
 */
package com.evvetia.axus.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.evvetia.axus.events.ImageClickEvent;
import com.evvetia.axus.models.Images;
import com.evvetia.gsp.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Objects;

public class ImagePagerAdapter extends PagerAdapter {
    Context context;
    ArrayList<Images> images;
    int itineraryId;
    LayoutInflater inflater;

    public ImagePagerAdapter(Context context, ArrayList<Images> imageArray, int itineraryId) {
        this.context = context;
        this.images = imageArray;

        this.itineraryId = itineraryId;

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override public int getCount() { return images.size(); }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated without attaching, so the page is added to the container only once, by the
        // explicit addView below.
        View itemView = inflater.inflate(R.layout.view_itinerary_image, container, false);

        ImageView imageView = itemView.findViewById(R.id.imageViewMain);
        Glide.with(context).load(images.get(position).imageUrl).placeholder(R.drawable.place_holder_image).into(imageView);

        Objects.requireNonNull(container).addView(itemView);
        // Every page posts the same itinerary id; the tapped position is not included.
        itemView.setOnClickListener(view -> de.greenrobot.event.EventBus.getDefault().post(new ImageClickEvent(itineraryId)));
        return itemView;
    }

    @Override public void destroyItem(ViewGroup container, int position, Object object) { container.removeView((LinearLayout) object); }

    @Override public boolean isViewFromObject(View view, Object object) { return view == ((LinearLayout) object); }
}
