/*
 * Shows three full-screen guide images in a ViewPager and an enter button that appears only on the
 * last page. onCreate fills the shared static imageIds with the English or default drawables for
 * the current locale. It wraps one ImageView per id in a PagerViewsAdapter and listens for page
 * changes. onPageSelected records the page and shows or hides the button. The button either just
 * closes the screen or, when the caller passed will_return as false, also resets the app_exit
 * setting and opens HuobiMainActivity.
 */
package com.renbetec.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.renbetec.R;
import com.renbetec.adapter.PagerViewsAdapter;
import com.renbetec.main.ui.HuobiMainActivity;
import com.renbetec.utils.ConfigUtils;
import com.renbetec.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class AppWelcomeActivity extends Activity implements ViewPager.OnPageChangeListener,
        View.OnClickListener {

    /**
     * This array is static and shared by the whole process. Each open sets its images for the
     * current locale.
     */
    private static int[] imageIds = new int[]{R.drawable.a44, R.drawable.a46,
            R.drawable.a48};
    private Button btnEnter;
    private ViewPager vpPager;
    private List<View> viewList;
    private PagerViewsAdapter vpAdapter;
    /**
     * Index of the last selected page; only setCurrentPage writes it, and it stays within 0 to
     * imageIds.length - 1.
     */
    private int currentPage;
    /**
     * Read from the will_return extra with a default of true, so a launch without that extra makes
     * the enter button only close this screen.
     */
    private boolean mExit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bv);

        try {
            Intent intent = getIntent();
            mExit = intent.getBooleanExtra("will_return", true);

            viewList = new ArrayList<View>();
            LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

            // All three slots are overwritten on every launch, so the shared array matches the
            // locale of the most recent launch.
            if (CommonUtils.isEnglishLocale(this)) {
                imageIds[0] = R.drawable.a45;
                imageIds[1] = R.drawable.a47;
                imageIds[2] = R.drawable.a49;
            } else {
                imageIds[0] = R.drawable.a44;
                imageIds[1] = R.drawable.a46;
                imageIds[2] = R.drawable.a48;
            }

            // One page per id, in array order, so page 0 shows imageIds[0].
            for (int i = 0; i < imageIds.length; i++) {
                ImageView image = new ImageView(this);
                image.setLayoutParams(mParams);
                image.setBackgroundResource(imageIds[i]);
                viewList.add(image);
            }

            vpPager = (ViewPager) findViewById(R.id.ta);
            vpAdapter = new PagerViewsAdapter(viewList);
            vpPager.setAdapter(vpAdapter);
            vpPager.setOnPageChangeListener(this);

            btnEnter = (Button) findViewById(R.id.tc);
            btnEnter.setOnClickListener(this);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void setCurrentDot(int i) {
        try {
            // Out-of-range indexes are ignored; with three images, 3 or -1 does nothing.
            if (i < 0 || i >= imageIds.length)
                return;
            vpPager.setCurrentItem(i);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void setCurrentPage(int position) {
        try {
            // Skips indexes outside 0 to 2 for the three images, and skips a repeat of the current
            // page.
            if (position < 0 || position > imageIds.length - 1
                    || currentPage == position) {
                return;
            }
            currentPage = position;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {


    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        try {
            setCurrentPage(position);
            // Index 2 is the last of the three pages, so the button appears only there; swiping
            // back to 1 hides it again.
            if (position == 2) {
                btnEnter.setVisibility(View.VISIBLE);
            } else {
                btnEnter.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        try {
            int position = 0;
            if (v.getId() == R.id.tc) {
                // When false, app_exit is set to 0 before the main screen starts; in both cases
                // this screen finishes.
                if (!mExit) {
                    ConfigUtils.putInt("user_config" ,"app_exit" ,0);
                    Intent mIntent = new Intent(this, HuobiMainActivity.class);
                    startActivity(mIntent);
                }
                this.finish();
            } else {
                // Any other view sent here must carry an Integer page index as its tag, or the
                // cast throws and the catch swallows it.
                position = (Integer) v.getTag();
                setCurrentDot(position);
                setCurrentPage(position);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
