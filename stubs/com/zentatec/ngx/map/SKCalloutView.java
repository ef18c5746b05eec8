/*
 * Stand-in for the map SDK's SKCalloutView (the SDK is not in this tree): a row of left image,
 * title over description, and right image on the given background colour. With no map to place
 * it on, showAtLocation puts the row's views back (removeAllViews takes them away); the holder
 * shows the callout centred on the map.
 */
package com.zentatec.ngx.map;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentatec.ngx.SKCoordinate;

public class SKCalloutView extends LinearLayout {

    private final ImageView leftImage;

    private final LinearLayout texts;

    private final TextView title;

    private final TextView description;

    private final ImageView rightImage;

    public SKCalloutView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setVisibility(GONE);
        leftImage = new ImageView(context);
        rightImage = new ImageView(context);
        title = new TextView(context);
        description = new TextView(context);
        texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.addView(title);
        texts.addView(description);
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void setDescription(String text) {
        description.setText(text);
    }

    public void setViewColor(int color) {
        setBackgroundColor(color);
    }

    /**
     * @param offset pixels the callout is lifted above its point
     */
    public void setVerticalOffset(float offset) {
        setTranslationY(-offset);
    }

    public void setLeftImage(Drawable drawable) {
        leftImage.setImageDrawable(drawable);
    }

    public void setRightImage(Drawable drawable) {
        rightImage.setImageDrawable(drawable);
    }

    public void showAtLocation(SKCoordinate location, boolean animate) {
        removeAllViews();
        addView(leftImage);
        addView(texts);
        addView(rightImage);
    }
}
