/*
 * Holds one TextView created in the constructor. setNativeAd writes the ad's headline into it, and
 * setStyles applies only the style's background, so the style's other fields have no effect here.
 */
package com.lanvaza.mirror;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.melvenix.TemplateStyle;
import com.google.android.gms.ads.nativead.NativeAd;

/**
 * Shows a native ad's headline in a plain text view.
 */
public class TemplateView extends FrameLayout {
    public final TextView contentView;

    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        contentView = new TextView(context);
        addView(contentView);
    }

    public void setNativeAd(NativeAd nativeAd) {
        contentView.setText(nativeAd.getHeadline());
    }

    public void setStyles(TemplateStyle styles) {
        // A null background removes the view's background.
        contentView.setBackground(styles.background);
    }
}
