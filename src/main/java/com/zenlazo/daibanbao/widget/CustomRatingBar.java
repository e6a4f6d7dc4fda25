/*
 * Horizontal row that draws one copy of the restart drawable per rating point. The initial count
 * comes from the first attribute of the CustomRatingBar styleable. init inflates widget_rating
 * into this layout and draws that many icons, and setRatings(int) redraws the row for a new count.
 */
package com.zenlazo.daibanbao.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenlazo.daibanbao.R;

public class CustomRatingBar extends LinearLayout {
  private static final String TAG = "--MyRatingBar--";
  private LayoutInflater inflater;
  private LinearLayout rootView;
  private int rating = 0;

  public CustomRatingBar(Context context, AttributeSet attrs) 
  {
    super(context, attrs);

    initAttrs(context, attrs);  
    init();
  }

  private void initAttrs(Context context, AttributeSet attrs)
  {
    TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CustomRatingBar);
    // Index 0 is the first attribute of the styleable array. When it is absent the rating stays 0
    // and no icons are drawn.
    rating = array.getInt(0, 0);
    Log.d(TAG, "" + rating);
    array.recycle();
  }

  private void init() 
  {
    inflater = (LayoutInflater) getContext()    
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
    // With attachToRoot true, inflate returns the root passed in, so rootView is this layout
    // itself and its inflated children are the ones later removed.
    rootView = (LinearLayout) inflater.inflate(R.layout.widget_rating, this, true);
    rootView.setOrientation(LinearLayout.HORIZONTAL);
    setRatings(); 
  }

  private void setRatings() {
    
    // Only a positive rating clears the row and rebuilds it; with 0 the inflated layout is left as
    // it is.
    if (rating > 0)
    {
      if (rootView.getChildCount() > 0)
      {
        rootView.removeAllViews();
      }
      
      LinearLayout.LayoutParams param = new 
          LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                                    LayoutParams.WRAP_CONTENT);
      
      // Margins are raw pixels, 3 on each side, so neighbouring icons sit 6 px apart.
      param.leftMargin = 3;
      param.rightMargin = 3;
      
      for (int i = 0; i < rating; ++i)
      {
        ImageView img = new ImageView(getContext());
        
        img.setImageDrawable(getResources().getDrawable(R.drawable.restart));
        rootView.addView(img, param);
      }
    }
    
    postInvalidate();
  }
  
  public void setRatings(int number) {
    
    // A non-positive number changes nothing but still requests a redraw. For example,
    // setRatings(4) replaces all children with four icons, while setRatings(0) keeps the previous
    // rating and row.
    if (number > 0)
    {
      rating = number;
      
      if (rootView.getChildCount() > 0)
      {
        rootView.removeAllViews();
      }
      
      LinearLayout.LayoutParams param = new 
          LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                                    LayoutParams.WRAP_CONTENT);
      
      param.leftMargin = 3;
      param.rightMargin = 3;
      
      for (int i = 0; i < rating; ++i)
      {
        ImageView img = new ImageView(getContext());
        
        img.setImageDrawable(getResources().getDrawable(R.drawable.restart));
        rootView.addView(img, param);
      }
    }
    
    postInvalidate();
  }
}
