/*
 * Grid adapter that draws one cell per card from parallel arrays: a 60dp image clipped to a
 * background outline, the card text, and an "X" for cards flagged unused. The image is read from
 * the file path in cardImages when that file exists, and otherwise from the drawable id in
 * imageIDs. Each cell gets its own CardManagementImageClickListener with that card's id and unuse
 * flag. The listener toggles the flag on a tap and opens editing on a long press.
 */
package kr.co.cysara.www.praise_card;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.List;

public class CardManagementGridAdapter extends BaseAdapter {

    int[] imageIDs;
    int[] cardIDs;
    String[] imagesTexts, cardImages, cardUnuses;

    Context context;

    int dip;
    String userDefined;
    List<Card_master> cardMasterList;

    public CardManagementGridAdapter(Context context, int[] cardIDs, String[] cardUnuses, int[] imageIDs, String[] cardImages, String[] imagesTexts) {
        this.context=context;
        this.userDefined = null;
        this.cardIDs = cardIDs;
        this.cardUnuses = cardUnuses;
        this.imageIDs = imageIDs;
        this.cardImages = cardImages;
        this.imagesTexts = imagesTexts;
        dip = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                1, context.getResources().getDisplayMetrics());
    }

    @Override
    public int getCount() {
        // The cell count comes from imageIDs; the other arrays must be at least as long, since
        // getView indexes them all by the same position.
        return imageIDs != null ? imageIDs.length : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the drawable id for the cell, or 0 when no arrays were given.
        return imageIDs != null ? imageIDs[position] : 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = LayoutInflater.from(context);

        Holder holder = new Holder();

        View rowView;
        // A new view is inflated on every call instead of reusing convertView.
        rowView = inflater.inflate(R.layout.grid_template3, null);
        holder.grid_image = rowView.findViewById(R.id.grid_image);
        holder.grid_text = rowView.findViewById(R.id.grid_text);
        holder.grid_use = rowView.findViewById(R.id.grid_use);

        Bitmap scaledBitmap;
        Bitmap originalBitmap;
        // A cardImages entry that is not an existing file falls through to the drawable resource.
        File imgFile = new  File(cardImages[position]);

        if(imgFile.exists()){
            originalBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
        } else {
            originalBitmap = BitmapFactory.decodeResource(context.getResources(), imageIDs[position]);
        }

        // Scales to 60dp square without filtering; dip is truncated to an int, so at density 2.75
        // it is 2 and the image is 120x120 px.
        scaledBitmap = Bitmap.createScaledBitmap(originalBitmap, dip * 60, dip * 60, false);

        CardManagementImageClickListener imageClickListener = new CardManagementImageClickListener (context, cardIDs[position], cardUnuses[position]);

        holder.grid_image.setImageBitmap(scaledBitmap);

        // "Y" means unused and shows "X", and any other value shows blank, matching what the click
        // listener writes when it toggles.
        if(cardUnuses[position].equals("Y")) {
            holder.grid_use.setText("X");
        } else {
            holder.grid_use.setText("");
        }

        holder.grid_text.setText(imagesTexts[position]);

        // The circle_image3 background gives the outline that setClipToOutline crops the image to.
        GradientDrawable grad = (GradientDrawable)context.getApplicationContext().getDrawable(R.drawable.circle_image3);
        holder.grid_image.setBackground(grad);
        holder.grid_image.setClipToOutline(true);

        // One listener handles both the tap and the long press for this cell.
        rowView.setOnClickListener(imageClickListener);
        rowView.setOnLongClickListener(imageClickListener);
        return rowView;
    }

    public class Holder {

        ImageView grid_image;
        TextView grid_text, grid_use;
    }
}
