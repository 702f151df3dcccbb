/*
 * Serves a module's sortable fields to a ListView, one TextView row per field, with the api-name →
 * label map held in dataMap. Row positions index the keys array, so getKeyAt and getItem for the
 * same position return one entry's api name and label. getKeyForValue and getValueForKey translate
 * between label and api name in either direction.
 */
package app.sort;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.analytics3.ZennonixTracker;

import java.util.HashMap;

public class SortAdapter extends BaseAdapter {
	public final LayoutInflater inflater;
	public final int layoutRes;
	public final HashMap<String ,String> dataMap;
	/**
	 * Snapshot of the map's keys taken in the constructor; with a LinkedHashMap it keeps insertion
	 * order, and it stays null when the map is null.
	 */
	public String[] keys = null ;

	public SortAdapter(Activity context, int textViewResourceId,HashMap<String,String> map){
		dataMap = map ;
		if(map != null){
			keys = map.keySet().toArray(new String[map.size()]) ;
		}
		inflater = context.getLayoutInflater();
		layoutRes = textViewResourceId;
	}

	@Override
	public int getCount(){
		return dataMap != null ? dataMap.size() : 0;
	}

	@Override
	public String getItem(int position) {
		if(keys != null) {
			return dataMap.get(keys[position]);
		}
		return "";
	}

	public String getKeyAt(int position) {
		if(keys != null) {
			return keys[position];
		}
		return "";
	}

	/**
	 * containsValue needs an exact match before the loop runs, and the loop then returns the first
	 * key whose label matches ignoring case. Text not among the labels gives "".
	 */
	public String getKeyForValue(String value) {
		if( dataMap != null && dataMap.containsValue(value)) {
			for (HashMap.Entry<String, String> key : dataMap.entrySet()) {
				String keyStr = key.getKey();
				if (value.equalsIgnoreCase(key.getValue())) {
					return keyStr;
				}
			}
		}
		return "";
	}

	public String getValueForKey(String key) {
		if(dataMap != null) {
			return dataMap.get(key);
		}
		return "";
	}

	@Override
	public long getItemId(int position){
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent){
        if (null == convertView) {
            convertView = inflater.inflate(layoutRes, null, false);
        }
        try {
            String data = getItem(position);
            // The row layout's root must be a TextView; if the cast fails, the exception is logged
            // and the inflated view is returned without text.
            TextView txt = (TextView) convertView;
            txt.setText(data);
        } catch (Exception e) {
			ZennonixTracker.log(e);
        }
        return convertView;
    }
}
