/*
 * Lays out one saved-account row for AccountDropdownPopup. The row has an avatar icon, a username
 * title, a nickname subtitle, a close image on the right and a bottom divider. bind stores the
 * UserInfo, loads the avatar or a bundled fallback, and highlights the title when it matches
 * owner.selectedName. The close image is the only view given a click listener here. Tapping it
 * opens a new RemoveAccountDialog whose RemoveAccountListener receives this row.
 */
package com.c3733.sdk.core.ui.input;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.base.BaseFloatView;
import com.c3733.sdk.core.util.ResourceCache;
import com.c3733.sdk.core.toast.ToastUtil;
import com.c3733.sdk.core.image.ImageLoader;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.ui.login.input.AccountDropdownPopup;
import com.c3733.sdk.core.util.UserInfo;
import com.c3733.sdk.core.widget.IconImageView;

@SuppressLint("ResourceAsColor")
public final class SavedAccountRowView extends BaseFloatView {

    /**
     * Package-private like item. The row itself is handed to RemoveAccountListener.
     */
    AccountDropdownPopup owner;

    private IconImageView iconView;
    private TextView titleView;
    private TextView subtitleView;
    private ImageView closeView;
    private View dividerView;

    /**
     * Null until bind runs, and replaced on every bind.
     */
    UserInfo item;

    public SavedAccountRowView(AccountDropdownPopup owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    protected final void initViews(Context context) {
        iconView = new IconImageView(context);
        iconView.setScaleType(ImageView.ScaleType.FIT_XY);
        // The icon is 50×50 units, placed 20 from the top and left.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(getPixelWith750(50), getPixelWith750(50));
        lp.topMargin = getPixelWith750(20);
        lp.leftMargin = getPixelWith750(20);
        addView(iconView, lp);

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPixelWith750(28));
        titleView.setTextColor(0xFF767575);
        titleView.setSingleLine();
        // Left padding of 90 clears the icon (20 margin + 50 width = 70). Right padding of 100
        // clears the 90-wide close button.
        titleView.setPadding(getPixelWith750(90), 0, getPixelWith750(100), 0);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setGravity(Gravity.CENTER_VERTICAL);
        // The title fills the top 50 units. The subtitle's top margin of 50 puts it directly
        // below.
        lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, getPixelWith750(50));
        addView(titleView, lp);

        subtitleView = new TextView(context);
        subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPixelWith750(20));
        subtitleView.setTextColor(0xFF9A9A9A);
        subtitleView.setSingleLine();
        subtitleView.setPadding(getPixelWith750(90), 0, getPixelWith750(100), 0);
        subtitleView.setGravity(Gravity.TOP);
        subtitleView.setEllipsize(TextUtils.TruncateAt.END);
        lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, getPixelWith750(40));
        lp.topMargin = getPixelWith750(50);
        addView(subtitleView, lp);

        closeView = new ImageView(context);
        closeView.setScaleType(ImageView.ScaleType.FIT_XY);
        // Inside the 90×90 touch area, the padding leaves 90 − 36 − 34 = 20 units each way for the
        // drawn icon. The whole area stays clickable.
        closeView.setPadding(getPixelWith750(36), getPixelWith750(36), getPixelWith750(34), getPixelWith750(34));
        closeView.setImageBitmap(ResourceCache.getBitmap("close"));
        lp = new RelativeLayout.LayoutParams(getPixelWith750(90), getPixelWith750(90));
        // Pins the close button to the row's right edge.
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        addView(closeView, lp);

        dividerView = new View(context);
        dividerView.setBackgroundColor(0xFFE5E5E5);
        lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, getPixelWith750(1));
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp.leftMargin = getPixelWith750(40);
        lp.rightMargin = getPixelWith750(34);
        addView(dividerView, lp);
    }

    @Override
    protected final void initData(Context context) {

    }

    @Override
    protected final void initListeners(Context context) {
        // Only closeView is registered, so a click reaching onClick here comes from the close
        // button.
        closeView.setOnClickListener(this);
    }

    @Override
    public final void onClick(View v) {
        // Creates a new dialog on each tap; no dialog instance is kept by the row.
        new RemoveAccountDialog(getContext())
                .setListener(new RemoveAccountListener(this))
                .show();
    }

    public final void bind(UserInfo info) {
        item = info;
        titleView.setText(info.username);
        // An empty avatar falls back to the bundled "float_icon" bitmap. Otherwise ImageLoader
        // displays the image from info.avatar.
        if (ToastUtil.isEmpty(info.avatar)) {
            iconView.setImageBitmap(ResourceCache.loadBitmap("float_icon"));
        } else {
            ImageLoader.getInstance().display(iconView, info.avatar, null, null);
        }
        // Green when selectedName is non-empty and equals the username; grey otherwise. The colour
        // is set on every bind, so a rebound row drops an old highlight.
        if (!ToastUtil.isEmpty(owner.selectedName)
                && (owner.selectedName.equals(null) || owner.selectedName.equals(info.username))) {
            titleView.setTextColor(0xFF0FB089);
        } else {
            titleView.setTextColor(0xFF767575);
        }
        // The subtitle is Strings.detailPrefix followed directly by the nickname.
        subtitleView.setText(Strings.detailPrefix + info.nickname);
    }

    public final void setDividerVisible(boolean dividerVisible) {
        dividerView.setVisibility(dividerVisible ? View.VISIBLE : View.INVISIBLE);
    }
}
