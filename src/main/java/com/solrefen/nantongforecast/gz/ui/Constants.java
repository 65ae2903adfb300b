/*
 * Interface fields are implicitly public static final; holds the intent key for the station list
 * and the lit and dimmed tab icon ids.
 */
package com.solrefen.nantongforecast.gz.ui;

import com.solrefen.nantongforecast.gz.R;

public interface Constants {
    String INTENT_EXTRA_CITYS ="extra_city";

    int[] TAB_LIGHT_IMG_ID={
            R.drawable.tab1_y,R.drawable.tab2_y,R.drawable.tab3_y
    };
    int[] TAB_DARK_IMG_ID={
            R.drawable.tab1_n,R.drawable.tab2_n,R.drawable.tab3_n
    };
}
