/*
 * Calls only the base onCreate and sets no content view, so it shows nothing of its own.
 */
package com.solrefen.nantongforecast.gz.ui;

import android.app.Activity;
import android.os.Bundle;

public class StartActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
