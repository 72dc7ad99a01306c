/*
 * Supplies tutorial pages to a ViewPager, with the page count fixed at construction. The page at
 * position p shows the drawable named "tutorial_" + activityName + (p+1), looked up by name at
 * runtime, and a caption "n / total". For example, activityName "main" with pageCount 3 shows
 * drawable "tutorial_main1" and caption "1 / 3" at position 0. Each page's view also serves as its
 * key for the pager.
 */
package kr.co.cysara.www.praise_card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

public class TutorialPagerAdapter extends PagerAdapter {
    int pageCount;
    int pageNum;
    String activityName;
    Context context;

    public TutorialPagerAdapter() {
        this.context = null;
        this.activityName = null;
        this.pageNum = 0;
        this.pageCount = 0;
    }

    public TutorialPagerAdapter(Context context, String activityName, int pageCount ) {
        this.context = context;
        this.activityName = activityName;
        this.pageNum = 0;
        this.pageCount = pageCount;
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Holder holder;
        View convertView = null;

        // pageNum is a shared field overwritten on each call, so it holds only the number of the
        // most recently built page.
        pageNum = position + 1;
        String imgFileName = "tutorial_"+ activityName + pageNum;
        // getIdentifier returns 0 when no drawable has that name.
        int tutorialImgId = context.getResources().getIdentifier(imgFileName, "drawable", context.getPackageName());
        LayoutInflater inflater = LayoutInflater.from(context);
        holder = new Holder();

        if(context != null){
            convertView = inflater.inflate(R.layout.tutorial_template, container, false);

            holder.tutorial_image = convertView.findViewById(R.id.tutorial_image);
            holder.tutorial_text = convertView.findViewById(R.id.tutorial_text);

            holder.tutorial_image.setImageResource(tutorialImgId);
            holder.tutorial_text.setText(pageNum + " / " + pageCount);
        }

        container.addView(convertView);

        return convertView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view that instantiateItem returned for this position.
        container.removeView((View)object);
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A page matches only the exact view object that instantiateItem returned.
        return view == object;
    }

    public class Holder{
        TextView tutorial_text;
        ImageView tutorial_image;
    }
}
