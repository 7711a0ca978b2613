/*
 * Reads the main list, either stored or taken from the assets, and shows the items' names. A
 * tapped row asks which of two lists to open, stores the chosen main item, and starts
 * VideoListActivity with a flag that says whether the recent list was picked.
 */
package com.talnonor.vidmode.onthezone.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TabHost;

import com.valbelor.for_.allfolks.R;
import com.talnonor.vidmode.onthezone.adapter.SuggestionListAdapter;
import com.talnonor.vidmode.onthezone.constants.MyConst;
import com.talnonor.vidmode.onthezone.myitems.MainListItem;
import com.talnonor.vidmode.onthezone.utils.Util;

import java.util.ArrayList;

/**
 * The FIND tab: lists the main categories; a tapped one opens its most popular or recently added
 * videos.
 */
public class SearchActivity extends Activity {

	/**
	 * Static and set from outside, so it outlives any one instance.
	 */
	private static TabHost mTabHost;
	private ArrayList<MainListItem> mMainList;

	public static void setTabHost(TabHost tabHost) {
		mTabHost = tabHost;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_list);

		// Kept in a field because the click listener looks items up by position.
		mMainList = Util.readMainList(this);
		ArrayList<String> names = new ArrayList<String>();
		for (MainListItem item : mMainList)
			names.add(item.getName());

		ListView listView = (ListView) findViewById(R.id.listSuggestion);
		listView.setAdapter(new SuggestionListAdapter(this, names));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position equals the mMainList index, since the names were added in list order.
				chooseList(mMainList.get(position));
			}
		});
	}

	private void chooseList(final MainListItem selectedItem) {
		final String[] lists = {"Most Popular", "Recently Added"};

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(selectedItem.getName());
		builder.setItems(lists, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int pos) {
				// The item itself is handed over through stored preferences, and only the list
				// choice travels as an extra.
				Util.writeSelectedMainItem(selectedItem, SearchActivity.this);
				Intent intent = new Intent(SearchActivity.this, VideoListActivity.class);
				// pos 0, "Most Popular", gives false, and pos 1, "Recently Added", gives true.
				intent.putExtra(MyConst.KEY_BUNDLE_IS_RECENT_ADDED, pos == 1);
				startActivity(intent);
			}
		}).show();
	}
}
