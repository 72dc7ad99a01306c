/*
 * Feeds a grid of users from four parallel arrays read at the same position: IDs, use flags, image
 * paths and captions. getCount sizes the grid from the ID array alone. getView builds each row
 * with the image file scaled to 60 dp square (or a stock picture when the file is absent), an "X"
 * mark when the flag is "Y", and the caption. Each row gets its own
 * UserManagementImageClickListener, seeded with that row's ID and flag, which handles both taps
 * and long presses.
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

public class UserManagementGridAdapter extends BaseAdapter {
    Context context;

    int userIDs[];
    String userUnuses[];
    String userImages[];
    String imagesTexts[];
    List<User> userList;
    
    /**
     * Pixels in one density-independent pixel, truncated by the int cast; on a 2.75x screen this
     * is 2, so the 60 dp thumbnail becomes 120 px.
     */
    int dip;

    /**
     * The four arrays must be at least as long as userIDs, since getView indexes each of them at
     * every position getCount allows.
     */
    public UserManagementGridAdapter(Context context, int[] userIDs, String[] userUnuses, String[] userImages, String[] imagesTexts) {
        this.context = context;
        this.userIDs = userIDs;
        this.userUnuses = userUnuses;
        this.userImages = userImages;
        this.imagesTexts = imagesTexts;

        dip = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, context.getResources().getDisplayMetrics());
    }

    @Override
    public int getCount() {
        // A null ID array gives an empty grid.
        return (userIDs != null) ? userIDs.length : 0;
    }

    @Override
    public Object getItem(int position) {
        // The item is the boxed user ID at that position.
        return (userIDs != null) ? userIDs[position] : 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = LayoutInflater.from(context);
        // Every call inflates a new row and ignores convertView, so each holder and listener
        // belongs to one row only.
        Holder holder = new Holder();

        View row = inflater.inflate(R.layout.grid_template3, null);
        holder.grid_image = row.findViewById(R.id.grid_image);
        holder.grid_text = row.findViewById(R.id.grid_text);
        holder.grid_use = row.findViewById(R.id.grid_use);

        // When the file is found, the bitmap is stretched to a fixed square and does not keep its
        // aspect ratio.
        File imgFile = new  File(userImages[position]);
        if(imgFile.exists()){
            Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
            int bitmapwidth = 60*dip;
            int bitmapheight = 60*dip;
            myBitmap = Bitmap.createScaledBitmap(myBitmap, bitmapwidth, bitmapheight, false);

            holder.grid_image.setImageBitmap(myBitmap);
        } else {
            holder.grid_image.setImageResource(R.drawable.basic);
        }

        // The listener keeps its own copy of the flag, so tapping changes the row's mark and the
        // database but not userUnuses.
        final UserManagementImageClickListener clickListener = new UserManagementImageClickListener(context, userIDs[position], userUnuses[position]);

        // Only the exact value "Y" shows the mark; "N" or any other value leaves it blank.
        if(userUnuses[position].equals("Y")){
            holder.grid_use.setText("X");
        } else {
            holder.grid_use.setText("");
        }
        holder.grid_text.setText(imagesTexts[position]);
        GradientDrawable drawable = (GradientDrawable) context.getApplicationContext().getDrawable(R.drawable.circle_image3);
        holder.grid_image.setBackground(drawable);
        // Clipping to the outline gives the image the shape of the circle background.
        holder.grid_image.setClipToOutline(true);

        row.setOnClickListener(clickListener);
        row.setOnLongClickListener(clickListener);

        return row;
    }

    public class Holder {
        ImageView grid_image;
        TextView grid_text;
        TextView grid_use;
    }
}
