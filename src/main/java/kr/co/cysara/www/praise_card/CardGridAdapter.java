/*
 * Supplies one grid cell per card from parallel arrays that are indexed by position, choosing the
 * cell layout by activityType and the cell background by card id range. Each getView call inflates
 * a new layout and decodes the card picture, from a file path when that file exists and otherwise
 * from a drawable resource. It scales the picture to 100 dp square and attaches a
 * CardImageClickListener that carries that position's values. Every array is read at the same
 * position, so each array the chosen layout uses must be at least as long as imageIDs, which alone
 * sets the count.
 */
package kr.co.cysara.www.praise_card;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;

public class CardGridAdapter extends BaseAdapter {

    Context context;
    int activityType;
    int[] historySnum;
    int userID;
    int[] cardIDs;
    int[] imageIDs;
    String[] cardImages;
    String[] cardMemos;
    String[] imagesTexts;
    String[] imagesTexts2;
    /**
     * Whole pixels per dp, truncated: a density of 1.5 gives 1, so the 100*dip scale below yields
     * 100 px rather than 150.
     */
    int dip;

    public CardGridAdapter(Context context, int activityType, int[] historySnum, int userID, int [] cardIDs, int[] imageIDs,
                           String[] cardImages, String[] imagesTexts, String[] imagesTexts2, String[] cardMemos) {
        this.context = context;
        this.activityType = activityType;
        this.historySnum = historySnum;
        this.userID=userID;
        this.cardIDs = cardIDs;
        this.imageIDs=imageIDs;
        this.cardImages=cardImages;
        this.cardMemos=cardMemos;
        this.imagesTexts=imagesTexts;
        this.imagesTexts2=imagesTexts2;
        this.dip = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, context.getResources().getDisplayMetrics());
    }

    @Override
    public int getCount() {
        // A null imageIDs array yields an empty grid; the other arrays are not consulted for the
        // count.
        return imageIDs != null?imageIDs.length:0;
    }

    @Override
    public Object getItem(int position) {
        return imageIDs != null?imageIDs[position]:0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view;
        Holder holder = new Holder();

        // Types 1 and 2 each have their own layout, and type 22 adds a second text line and the
        // memo. Every other value falls through to grid_template3.
        if(activityType == 1) {
            view = layoutInflater.inflate(R.layout.grid_template, null);
        }else if(activityType == 2) {
            view = layoutInflater.inflate(R.layout.grid_template2, null);
        }else if(activityType == 22) {
            view = layoutInflater.inflate(R.layout.grid_template2_2, null);
            holder.grid_text2 = view.findViewById(R.id.grid_text2);
            holder.grid_text3 = view.findViewById(R.id.grid_text3);
            holder.grid_text2.setText(imagesTexts2[position]);
            holder.grid_text3.setText(cardMemos[position]);
        }else {
            view = layoutInflater.inflate(R.layout.grid_template3, null);
        }

        if(activityType != 22) {
            holder.linearLayout = view.findViewById(R.id.bg_layout);
            // && binds before ||, so ids 20000 to 29999 and 40000 upward take the penalty
            // background; for example 25000 and 41000 are penalty, while 35000 is praise.
            if (cardIDs[position] >= 20000 && cardIDs[position] < 30000 || cardIDs[position] >= 40000){
                holder.linearLayout.setBackgroundResource(R.drawable.bg_penaltycard);
            } else {
                holder.linearLayout.setBackgroundResource(R.drawable.bg_praisecard);
            }
        }
        holder.grid_image = view.findViewById(R.id.grid_image);
        holder.grid_text = view.findViewById(R.id.grid_text);

        Bitmap cardImage;
        File imgFile = new  File(cardImages[position]);

        // When no file exists at the stored path, imageIDs at the same position is decoded as a
        // drawable resource instead.
        if(imgFile.exists()){
            cardImage = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
        }else {
            Resources res = context.getResources();
            cardImage = BitmapFactory.decodeResource(res, imageIDs[position]);
        }

        // Stretched to a square without filtering, ignoring the source aspect ratio; with dip 3
        // this is 300 by 300 pixels.
        Bitmap scaledCardImage = Bitmap.createScaledBitmap(cardImage, 100*dip, 100*dip, false);
        CardImageClickListener cardImageClickListener = new CardImageClickListener(context, activityType, historySnum[position], userID, cardIDs[position], imageIDs[position], cardImages[position]);

        holder.grid_image.setImageBitmap(scaledCardImage);
        holder.grid_text.setText(imagesTexts[position]);
        // With this shape as the background, clipping to the outline crops the picture to the
        // drawable's form.
        GradientDrawable drawable = (GradientDrawable) context.getApplicationContext().getDrawable(R.drawable.circle_image3);
        holder.grid_image.setBackground(drawable);
        holder.grid_image.setClipToOutline(true);
        view.setOnClickListener(cardImageClickListener);

        return view;
    }

    public class Holder {
        LinearLayout linearLayout;
        ImageView grid_image;
        TextView grid_text;
        TextView grid_text2;
        TextView grid_text3;
    }
}
