package app.melvenix;

import android.view.View;
import android.widget.AdapterView;

public final class ItemClickListener implements AdapterView.OnItemClickListener {
    public final HideAdsSheet sheet;

    public ItemClickListener(HideAdsSheet sht) {
        sheet = sht;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // 選択行を取得
        sheet.onChoiceSelected(i);
    }
}
