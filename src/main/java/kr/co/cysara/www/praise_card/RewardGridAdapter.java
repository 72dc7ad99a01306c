/*
 * Builds one grid cell per reward from parallel arrays that are read at the same position. The
 * length of rewardSnums sets the cell count, so every other array must be at least that long. Each
 * cell shows the goal number, a picture read from a file path (or a default drawable), a name, and
 * an "O" mark when the done flag is "Y". Every cell gets its own RewardImageClickListener, bound
 * to that reward's snum and done flag, which handles taps and long presses on the cell.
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

public class RewardGridAdapter extends BaseAdapter {

    Context context;
    int[] rewardSnums, rewardGoals;
    String[] rewardDones, rewardImages, imagesTexts;
    List<User> userList;
    /**
     * Pixels in one density-independent pixel, computed once in the constructor and multiplied by
     * 60 in getView to size thumbnails. At density 2.0 it holds 2, giving 120 by 120 pixel images;
     * the int cast truncates, so density 1.5 gives 1.
     */
    int dip;

    public RewardGridAdapter(Context context, int[] rewardSnums, int[] rewardGoals, String[] rewardDones, String[] rewardImages, String[] imagesTexts) {
        this.context = context;
        this.rewardSnums = rewardSnums;
        this.rewardGoals = rewardGoals;
        this.rewardDones = rewardDones;
        this.rewardImages = rewardImages;
        this.imagesTexts = imagesTexts;

        // 단위 변경 : dip를 px로
        dip = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, context.getResources().getDisplayMetrics());
    }

    @Override
    public int getCount() {
        // A null snum array gives an empty grid instead of throwing.
        return rewardSnums != null ? rewardSnums.length : 0;
    }

    @Override
    public Object getItem(int i) {
        // Returns the reward's snum boxed as an Integer, not the cell's other data.
        return (rewardSnums != null ? rewardSnums[i] : 0);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        Holder holder;
        //Holder용 클래스

        LayoutInflater inflater = LayoutInflater.from(context);
        //전달받은 context를 통해 전개자를 얻는다.

        // 매번 새 그리드 콘텐츠를 생성한다.
        holder = new Holder();
        // Every call inflates a fresh view and ignores convertView, so no image, text or listener
        // from a scrolled-away cell carries over.
        View view = inflater.inflate(R.layout.grid_template4, null);

        holder.grid_goals = view.findViewById(R.id.grid_goals);
        holder.grid_image = view.findViewById(R.id.grid_image);
        holder.grid_name = view.findViewById(R.id.grid_name);
        holder.grid_done = view.findViewById(R.id.grid_done);

        holder.grid_goals.setText(Integer.toString(rewardGoals[i]));

        File imgFile = new File(rewardImages[i]);
        if(imgFile.exists()){
            Bitmap bitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
            // Scales to a fixed square without keeping the aspect ratio, so non-square photos are
            // stretched.
            Bitmap newBitmap = Bitmap.createScaledBitmap(bitmap, dip*60, dip*60, false);
            holder.grid_image.setImageBitmap(newBitmap);
        }else{
            holder.grid_image.setImageResource(R.drawable.image_present);
        }

        RewardImageClickListener clickListener = new RewardImageClickListener(context, rewardSnums[i], rewardDones[i]);
        // Only the exact string "Y" shows the mark; "N" or any other value leaves it blank, and a
        // null flag throws here.
        if(rewardDones[i].equals("Y")) {
            holder.grid_done.setText("O");
        }else {
            holder.grid_done.setText("");
        }

        holder.grid_name.setText(imagesTexts[i]);

        // The circular shape as background, plus outline clipping, makes the picture round.
        GradientDrawable gradientDrawable = (GradientDrawable) context.getApplicationContext().getDrawable(R.drawable.circle_image3);
        holder.grid_image.setBackground(gradientDrawable);
        holder.grid_image.setClipToOutline(true);

        view.setOnClickListener(clickListener);
        view.setOnLongClickListener(clickListener);

        return view;
    }

    /**
     * Groups the four views of one cell; it is not stored as a view tag, so getView builds a new
     * one each time.
     */
    public class Holder{
        TextView grid_goals;
        TextView grid_name;
        TextView grid_done;
        ImageView grid_image;
    }

}
