package app.melvenix;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.ScrollView;

import com.lanvaza.mirror.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

public final class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final ListView list;
    public final View root;
    public final BottomSheetBehavior behavior;
    public final Bundle args;
    public final HideAdsSheet sheet;

    public LayoutListener(HideAdsSheet sht, ListView lst, View view,
                          BottomSheetBehavior behav, Bundle bundle) {
        sheet = sht;
        list = lst;
        root = view;
        behavior = behav;
        args = bundle;
    }

    @Override
    public final void onGlobalLayout() {
        // ListViewの高さを調整
        ListView lv = this.list;
        View view = this.root;
        HideAdsSheet sheet = this.sheet;
        // ================================================
        try {
            ViewGroup.LayoutParams lstp = lv.getLayoutParams();
            // A first estimate of 63 dp per row, where densityDpi/160 converts dp to px: 3 rows at
            // 480 dpi give 3*63*3 = 567 px. The measured total below replaces it.
            lstp.height = (int) (lv.getCount() * 63 *
                    (sheet.requireActivity().getResources().getConfiguration().densityDpi / 160f));

            Adapter adapter = lv.getAdapter();
            final int itemCount = adapter.getCount();
            int totalHeight = 0;
            for (int i = 0; i < itemCount; i++) {
                try {
                    // Get subView for each listview item
                    View item = adapter.getView(i, null, lv);
                    if (item != null) {
                        // Dividers go only between rows, so n rows add n-1 dividers.
                        if (i > 0) {
                            // Add divider height
                            totalHeight += lv.getDividerHeight();
                        }

                        // unspecified measure specs guarantee that child view is as big as it wants to be.
                        int sz = View.MeasureSpec.UNSPECIFIED;
                        item.measure(sz, sz);
                        totalHeight += item.getMeasuredHeight();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            totalHeight += lv.getPaddingTop() + lv.getPaddingBottom();

            // リスト項目の縦表示数がスクロールをするのかどうかを決める
            lstp.height = totalHeight;

            lv.setLayoutParams(lstp);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs even if sizing failed. A missing "state" key reads as 0.
        sheet.applySheetState(args.getInt("state"), view, behavior);

        // スクロール位置を先頭に戻す
        ((ScrollView) view.findViewById(R.id.hideadsContainer)).setScrollY(0);

        // One-shot: setLayoutParams triggers another layout pass, and keeping the listener would
        // repeat the sizing on it.
        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }
}
