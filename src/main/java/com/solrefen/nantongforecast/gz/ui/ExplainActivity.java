/*
 * Shows one of two text resources with a matching title, chosen by the action of the intent that
 * started it; the back image closes it.
 */
package com.solrefen.nantongforecast.gz.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrefen.nantongforecast.gz.R;

public class ExplainActivity extends Activity {
    /**
     * Action values a caller sets on the intent to pick which text appears.
     */
    public  final static String ACTION_PUBLISH="publish",ACTION_EXPLAIN="explain";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_explain);
        ImageView back=(ImageView)findViewById(R.id.img_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView txt=(TextView)findViewById(R.id.txt_explain);
        // Comparing from the constant avoids a throw when the intent has no action; an action
        // matching neither branch leaves the layout's own title and text.
        if (ACTION_EXPLAIN.equals(getIntent().getAction())){
            TextView t=(TextView)findViewById(R.id.txt_title);
            t.setText("数据说明");
            txt.setText(getResources().getString(R.string.explain));
        }else if (ACTION_PUBLISH.equals(getIntent().getAction())){
            TextView t=(TextView)findViewById(R.id.txt_title);
            t.setText("宣传资料");
            txt.setText(getResources().getString(R.string.publish));
        }
    }
}
