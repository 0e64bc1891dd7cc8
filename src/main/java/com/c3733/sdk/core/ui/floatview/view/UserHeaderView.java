/*
 * Lays out one white horizontal row: a fixed-size avatar, a weighted column with the nickname
 * above the account name, and a right arrow. refresh reads UserSession and fills in the texts and
 * the avatar. The constructor calls it once, and callers can call it again after the session
 * changes. A tap anywhere on the row calls owner.showAccountInfo.
 */
package com.c3733.sdk.core.ui.floatview.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.c3733.sdk.core.image.ImageLoader;
import com.c3733.sdk.core.model.UserSession;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.util.DimenUtil;
import com.c3733.sdk.core.util.ResourceCache;

/**
 * The head of the user centre: avatar, nickname and account name of the user the session holds.
 * A tap opens the account info page.
 */
public final class UserHeaderView extends LinearLayout implements View.OnClickListener {

    private final UserCenterView owner;
    private final ImageView avatarView;
    private final TextView nicknameView;
    private final TextView accountView;

    public UserHeaderView(Context context, UserCenterView owner) {
        super(context);
        this.owner = owner;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.WHITE);
        setPadding(DimenUtil.scale(30), DimenUtil.scale(30), DimenUtil.scale(30), DimenUtil.scale(30));

        avatarView = new ImageView(context);
        avatarView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // CENTER_CROP fills the 100x100 square, cropping whatever does not fit.
        addView(avatarView, new LayoutParams(DimenUtil.scale(100), DimenUtil.scale(100)));

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        // Width 0 with weight 1 gives the text column all the width between the avatar and the
        // arrow, which pushes the arrow to the right edge.
        LayoutParams textsParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        textsParams.leftMargin = DimenUtil.scale(24);
        addView(texts, textsParams);
        nicknameView = new TextView(context);
        nicknameView.setTextColor(0xFF333333);
        // The scaled value is used as raw pixels, the same as the layout sizes.
        nicknameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtil.scale(32));
        nicknameView.getPaint().setFakeBoldText(true);
        nicknameView.setSingleLine();
        texts.addView(nicknameView);
        accountView = new TextView(context);
        accountView.setTextColor(0xFF999999);
        accountView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtil.scale(24));
        accountView.setSingleLine();
        LayoutParams accountParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        accountParams.topMargin = DimenUtil.scale(8);
        texts.addView(accountView, accountParams);

        ImageView arrow = new ImageView(context);
        arrow.setImageDrawable(ResourceCache.getDrawable("arrow_right_dg"));
        addView(arrow, new LayoutParams(DimenUtil.scale(24), DimenUtil.scale(24)));

        // The whole row is the click target, not only the arrow.
        setOnClickListener(this);
        refresh();
    }

    /**
     * Shows the user as the session holds it now.
     */
    public void refresh() {
        UserSession session = UserSession.getInstance();
        // A null or empty nickname falls back to the username; for example, nickname "" with
        // username "abc" shows "abc".
        nicknameView.setText(TextUtils.isEmpty(session.nickname) ? session.username : session.nickname);
        // A null username shows the prefix alone instead of the text "null".
        accountView.setText(Strings.accountPrefix + (session.username == null ? "" : session.username));
        // The same bundled float_icon drawable is passed for both fallback arguments.
        ImageLoader.getInstance().display(avatarView, session.avatar,
                ResourceCache.getDrawable("float_icon"), ResourceCache.getDrawable("float_icon"));
    }

    @Override
    public void onClick(View v) {
        owner.showAccountInfo();
    }
}
