/*
 * Country picker adapter that reads a bundled JSON array of countries once, in its constructor,
 * and shows each country as a CountryItemView row with a fixed 90dp height. loadCountries picks
 * the file by LocaleConfig.language, parses each array element into a Country and stores it in
 * countries. getCount, getItem and getView all read that list. If the file text is empty, the list
 * stays null and getCount reports zero rows.
 */
package com.c3733.sdk.core.toast;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.c3733.sdk.core.net.Country;
import com.c3733.sdk.core.res.LocaleConfig;
import com.c3733.sdk.core.util.DimenUtil;
import com.c3733.sdk.core.util.Logger;
import com.c3733.sdk.core.util.ResourceCache;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class CountryAdapter extends BaseAdapter {

	private Context context;
	private List countries;
	
	public CountryAdapter(Context context) {
		super();
		this.context = context;
		//加载国家列表数据
		loadCountries();
	}

	private void loadCountries() {
		String filePath = "/com/c3733/sdk/core/resource/";
		// A language value of 1 selects country.json; any other value selects country_cht.json.
		if (LocaleConfig.language == 1) {
			filePath += "file/country.json";
		} else {
			filePath += "file/country_cht.json";
		}
		String resp = ResourceCache.readResourceText(filePath);
		if (TextUtils.isEmpty(resp)) {
			Logger.warn("country list is empty");
		} else {
			Logger.info(resp);
			// The list is created before parsing starts. A bad element at index 3 therefore leaves
			// entries 0 to 2 in place, and the error is only logged.
			countries = new ArrayList();
			try {
				JSONArray jsonArray = new JSONArray(resp);
				int size = jsonArray.length();
				for (int i = 0; i < size; i++) {
					JSONObject object = jsonArray.getJSONObject(i);
					countries.add(new Country(object));
				}
			} catch (Exception e) {
				Logger.logException(e);
			}
		}
	}

	@Override
	public CharSequence[] getAutofillOptions() {
		return null;
	}

	@Override
	public final int getCount() {
		return countries == null ? 0 : countries.size();
	}

	@Override
	public final Object getItem(int position) {
		return countries.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return 0;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		CountryItemView v;
		if (convertView == null) {
			v = new CountryItemView(this, context);
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DimenUtil.dpToPx(90));
			v.setLayoutParams(params);
		} else {
			// Recycled views are cast without a type check; getView only ever creates
			// CountryItemView rows.
			v = (CountryItemView) convertView;
		}
		v.bind((Country) countries.get(position));
		return v;
	}
}
