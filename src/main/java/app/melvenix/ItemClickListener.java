/*
 * Forwards a tap on a list row to HideAdsSheet.onChoiceSelected with the row's zero-based
 * position; the row id is not used.
 */
package app.melvenix;

import android.view.View;
import android.widget.AdapterView;

public final class ItemClickListener implements AdapterView.OnItemClickListener {
    public final HideAdsSheet sheet;

    public ItemClickListener(HideAdsSheet sheet) {
        this.sheet = sheet;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // 選択行を取得
        sheet.onChoiceSelected(position);
    }
}
