/*
 * ArrayAdapter that renders each Product as a grid cell with one image, reusing cell views through
 * a holder stored in the view's tag. For each cell it asks the hosting RotatorActivity whether the
 * grid is scrolling. If it is, the cell shows a spinner drawable; otherwise Picasso loads
 * product.img_url, with a placeholder both while loading and on error. The context given to the
 * constructor must be a RotatorActivity, because getView casts it to reach isLvBusy.
 */
package com.belterix.stafonline;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.util.List;

public class RotatorListAdapterWithCache extends ArrayAdapter<Product> {

    List<Product> mylist;
    private Context mContext;

    public RotatorListAdapterWithCache(Context context, List<Product> myListOfProducts1) {
        super(context, R.layout.list_item, myListOfProducts1);
        mContext = context;
        mylist = myListOfProducts1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ProductViewHolder mViewHolder;
        final Product item = getItem(position);

        // A new cell is inflated once and its ImageView is looked up once into the holder;
        // recycled cells reuse the holder from the tag and skip the lookup.
        if (convertView == null) {
            // This a new view we inflate the new layout
            LayoutInflater inflater;
            inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.rotator_item, parent, false);

            mViewHolder = new ProductViewHolder();
            mViewHolder.img = (ImageView) convertView.findViewById(R.id.image);
            mViewHolder.mContext = mContext;
            convertView.setTag(mViewHolder);
        } else {
            // View recycled !
            mViewHolder = (ProductViewHolder) convertView.getTag();
        }
        mViewHolder.populate(item, ((RotatorActivity) mContext).isLvBusy());
        return convertView;
    }

    static class ProductViewHolder {
        public ImageView img;
        public Context mContext;

        void populate(Product product, boolean isLvBusy) {
            // Network loads are skipped during scrolling. RotatorActivity calls
            // notifyDataSetChanged when scrolling stops, which runs getView again for the visible
            // cells with isLvBusy false.
            if (!isLvBusy) {
                Picasso.with(mContext).load(product.img_url)
                        .placeholder(R.drawable.seriesplaceholder)
                        .error(R.drawable.seriesplaceholder)
                        .into(img);
            } else {
                img.setImageResource(R.drawable.spinner);
            }
        }

        void populate(Product product) {
        }
    }
}
