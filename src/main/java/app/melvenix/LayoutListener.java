/*
 * Runs after a layout pass to size the product ListView so it fits all its rows. It then applies
 * the sheet state stored in the arguments and scrolls the container back to the top. The height is
 * the sum of each row's measured height, the dividers between rows and the list padding. The
 * listener removes itself at the end, so the resize does not repeat on later layout passes.
 */
package app.melvenix;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Adapter;
import android.widget.ListView;

import com.lanvaza.mirror.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

public final class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final ListView list;
    public final View root;
    public final BottomSheetBehavior behavior;
    public final Bundle args;
    public final HideAdsSheet sheet;

    public LayoutListener(HideAdsSheet sheet, ListView list, View root,
                          BottomSheetBehavior behavior, Bundle args) {
        this.sheet = sheet;
        this.list = list;
        this.root = root;
        this.behavior = behavior;
        this.args = args;
    }

    @Override
    public final void onGlobalLayout() {
        // ListViewの高さを調整
        // ================================================
        try {
            ViewGroup.LayoutParams params = list.getLayoutParams();
            // First estimate of 63 dp per row, converted to pixels with densityDpi / 160; 3 rows
            // at 480 dpi give 3*63*3 = 567. The measured total below replaces it before
            // setLayoutParams.
            params.height = (int) (list.getCount() * 63 *
                    (sheet.requireActivity().getResources().getConfiguration().densityDpi / 160f));

            Adapter adapter = list.getAdapter();
            final int itemCount = adapter.getCount();
            int totalHeight = 0;
            for (int i = 0; i < itemCount; i++) {
                // Passing null as convertView makes the adapter inflate a fresh row, so measuring
                // does not touch the list's own recycled rows.
                try {
                    // Get subView for each listview item
                    View item = adapter.getView(i, null, list);
                    if (item != null) {
                        // Dividers sit only between rows, so n rows add n-1 divider heights.
                        if (i > 0) {
                            // Add divider height
                            totalHeight += list.getDividerHeight();
                        }

                        // unspecified measure specs guarantee that child view is as big as it wants to be.
                        item.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                        // UNSPECIFIED specs let the row report its natural height, without limits
                        // from the list's current size.
                        totalHeight += item.getMeasuredHeight();
                    }
                } catch (Exception e) {
                    // A row whose getView call throws adds no height.
                    e.printStackTrace();
                }
            }
            totalHeight += list.getPaddingTop() + list.getPaddingBottom();

            // リスト項目の縦表示数がスクロールをするのかどうかを決める
            params.height = totalHeight;

            // setLayoutParams requests a new layout with the computed height.
            list.setLayoutParams(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This runs outside the try, so the state is applied even if resizing failed; without a
        // "state" key getInt returns 0.
        sheet.applySheetState(args.getInt("state"), root, behavior);

        // スクロール位置を先頭に戻す
        root.findViewById(R.id.hideadsContainer).setScrollY(0);

        // Removal makes this a one-shot listener; otherwise every later layout would measure the
        // rows again and reset the scroll position.
        root.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }
}
