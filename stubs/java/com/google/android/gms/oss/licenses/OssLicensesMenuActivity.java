// Stand-in for the OSS licences plugin's OssLicensesMenuActivity: shows only its title, no licence list.
package com.google.android.gms.oss.licenses;

import android.app.Activity;
import android.os.Bundle;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * The title is the intent's "title" extra, else "Open source licenses". It is set as the activity
 * title and shown in a TextView.
 */
public class OssLicensesMenuActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent() != null ? getIntent().getStringExtra("title") : null;
        if (title == null) {
            title = "Open source licenses";
        }
        setTitle(title);
        TextView view = new TextView(this);
        view.setText(title);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        int padding = Math.round(16 * getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        setContentView(view);
    }
}
