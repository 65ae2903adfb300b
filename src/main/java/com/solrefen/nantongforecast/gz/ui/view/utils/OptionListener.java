/*
 * One click listener is shared by the option views, which it tells apart by view id. Each option
 * starts ExplainActivity with an action naming the text to show, except the version option, which
 * checks for an update instead.
 */
package com.solrefen.nantongforecast.gz.ui.view.utils;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.solrefen.nantongforecast.gz.R;
import com.solrefen.nantongforecast.gz.ui.ExplainActivity;
import com.solrefen.nantongforecast.gz.utils.VersionMannager;

/**
 * The options tab: about, data explanation and publicity open ExplainActivity; version checks for
 * an update.
 */
public class OptionListener implements View.OnClickListener {
	Activity activity;

	public OptionListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, ExplainActivity.class);
		// The about option has no case, so its intent goes out with no action set.
		switch (v.getId()) {
		case R.id.txt_option_explain:
			intent.setAction(ExplainActivity.ACTION_EXPLAIN);
			break;
		case R.id.txt_option_publicity:
			intent.setAction(ExplainActivity.ACTION_PUBLISH);
			break;
		case R.id.txt_option_version:
			// Returns early so that no ExplainActivity starts.
			new VersionMannager(activity, null).getNewVersion();
			return;
		}
		activity.startActivity(intent);
	}
}
