/*
 * Shows a list of suggestion strings, one TextView per row, inflated fresh on every call.
 */
package com.talnonor.vidmode.onthezone.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valbelor.for_.allfolks.R;

import java.util.List;

public class SuggestionListAdapter extends BaseAdapter {
    
	private Activity mActivity;
    private List<String> mSuggestionList;
    private static LayoutInflater inflater=null;
    
    public SuggestionListAdapter(Activity activity, List<String> dataList) {
        mActivity = activity;
        mSuggestionList=dataList;
        inflater = (LayoutInflater)mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return mSuggestionList.size();
    }

    /**
     * Returns the position, not the string; getSuggestionItem gives the text.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }
    
    public  String getSuggestionItem(int index){
    	return mSuggestionList.get(index);
    }
    
    public  List<String> getSuggestionList(){
    	return mSuggestionList;
    }
    
    
    
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast requires the list_suggestion_data layout's root to be a TextView; convertView
        // is ignored.
        final TextView textView = (TextView)inflater.inflate(R.layout.list_suggestion_data, null);
        textView.setText(mSuggestionList.get(position));
        
        return textView;
    }

	
}
