/*
 * Single row of the country picker: the country name on the left and the dial code pinned to the
 * right edge, both sized with getPixelWith750. CountryAdapter builds the row once and calls bind
 * for each country it shows. The texts set in initViews are placeholders that bind replaces.
 */
package com.c3733.sdk.core.toast;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.base.BaseFloatView;
import com.c3733.sdk.core.base.ViewFactory;
import com.c3733.sdk.core.net.Country;

final class CountryItemView extends BaseFloatView {
	
	@SuppressWarnings("unused")
	private CountryAdapter parent;
	
	private TextView nameView;
	private TextView codeView;
	
	public CountryItemView(CountryAdapter parent, Context context) {
		super(context);
		this.parent = parent;
	}

	@Override
    protected final void initData(Context context) {
    }

    @Override
    protected final void initViews(Context context) {
        setPadding(getPixelWith750(20));
        
        nameView = ViewFactory.createTextView(context, "中国", 0xff333333, getPixelWith750(26));
        // -2 and -1 are WRAP_CONTENT and MATCH_PARENT, so the name spans the row's height and is
        // only as wide as its text.
        addView(nameView, -2, -1);
        
        codeView = ViewFactory.createTextView(context, "+86", 0xff666666, getPixelWith750(24));
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-2, -1);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        addView(codeView, lp);
    }

    @Override
    protected final void initListeners(Context context) {
    }
	
	@Override
    public final void onClick(View view) {
    }
	
	public final void bind(Country country) {
		nameView.setText(country.name);
		// The dial code gets a leading plus, so a code of 86 shows as +86.
		codeView.setText("+" + country.code);
	}
}
