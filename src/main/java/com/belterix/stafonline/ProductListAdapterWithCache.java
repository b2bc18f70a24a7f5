/*
 * Adapts a list of Product objects to grid cells built from the list_item layout. A cell is
 * inflated only when the grid offers no recycled view. The cell's ImageView is kept in a view
 * holder stored as the view's tag. On every call the holder fills the cell from the product at
 * that position together with the host activity's busy flag.
 */
package com.belterix.stafonline;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import java.util.List;

/**
 * MediaActivity's grid adapter: each message's image in a list_item cell, a spinner while the
 * grid is busy scrolling.
 */
public class ProductListAdapterWithCache extends ArrayAdapter<Product> {

    public ProductListAdapterWithCache(Context context, List<Product> myListOfProducts) {
        super(context, R.layout.list_item, myListOfProducts);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RotatorListAdapterWithCache.ProductViewHolder mViewHolder;
        // A recycled view already carries its holder in the tag, so findViewById runs once per
        // inflated cell.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item, parent, false);
            mViewHolder = new RotatorListAdapterWithCache.ProductViewHolder();
            mViewHolder.img = (ImageView) convertView.findViewById(R.id.image);
            mViewHolder.mContext = getContext();
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (RotatorListAdapterWithCache.ProductViewHolder) convertView.getTag();
        }
        // getContext() must be a MediaActivity or the cast throws. Its isLvBusy flag is passed
        // along, and MediaTest expects the spinner drawable in a cell built while the grid
        // scrolls.
        mViewHolder.populate(getItem(position), ((MediaActivity) getContext()).isLvBusy());
        return convertView;
    }
}
