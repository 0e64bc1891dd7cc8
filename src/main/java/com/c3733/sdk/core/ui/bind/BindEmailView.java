/*
 * Builds one of two email forms and drives it through the shared CountdownManager and the network
 * API. The layout is chosen once, by whether oldEmail is set when initViews runs, and onClick
 * routes clicks the same way. Text watchers on both fields toggle the submit button. A send-code
 * click disables the button, starts a countdown from 60 and sends the code request. The
 * package-level callbacks, watchers and countdown task read this view's fields to update the
 * button, the cached user info and the page stack. The countdown listener is registered on attach
 * and cleared on detach.
 */
package com.c3733.sdk.core.ui.bind;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.c3733.sdk.core.base.ViewFactory;
import com.c3733.sdk.core.countdown.CountdownListener;
import com.c3733.sdk.core.countdown.CountdownManager;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.net.SdkApi;
import com.c3733.sdk.core.toast.ToastUtil;
import com.c3733.sdk.core.ui.floatview.view.UserCenterView;
import com.c3733.sdk.core.util.DrawableHelper;
import com.c3733.sdk.core.util.LoadingIndicator;
import com.c3733.sdk.core.util.ResourceCache;
import com.c3733.sdk.core.util.callback.OnBoundListener;
import com.c3733.sdk.core.view.BaseLayout;

/**
 * Email binding screen with an email field, a code field with a send-code button, and a submit
 * button. The send-code button follows the shared CountdownManager, so a running countdown is
 * shown again after the view is detached and re-attached.
 * <p>
 * Two screens share this class. The six-argument constructor binds a first email (bindEmail with
 * the given step). The four-argument constructor is the second step of changing the email: it is
 * given the old, already verified email and binds the new one in its place (replaceEmail).
 */
@SuppressLint("ViewConstructor")
public final class BindEmailView extends BaseLayout {

    /**
     * These three values are sent only with the first-bind request. They are assigned after
     * super(context) returns, so they are null inside anything the super constructor calls, and
     * they stay null on the change-email screen, which never reads them.
     */
    private String channelId;
    private String sceneId;
    private String source;
    /**
     * The email being replaced, or null when a first email is bound. It arrives through initArgs,
     * so the layout built inside the super constructor already knows which screen it is.
     */
    private String oldEmail;

    /**
     * Package-private so the watchers, callbacks and countdown task in this package can read and
     * change them. Whichever layout method runs sets them, and they stay null until then.
     */
    ImageView backButton;
    TextView submitButton;
    TextView sendCodeButton;
    EditText accountInput;
    EditText codeInput;

    /**
     * Both are assigned only after the super constructor returns. floatView is popped on back and
     * after a successful bind. onBoundListener may be null, and BindEmailCallback checks for that.
     */
    final UserCenterView floatView;
    final OnBoundListener onBoundListener;

    /**
     * Field initializers run after the super constructor returns. oldEmail has no initializer of
     * its own, so a value stored there during construction survives and selects
     * NewEmailCountdownListener; otherwise BindEmailCountdownListener is used. The field is final,
     * so onAttachedToWindow and the replace click always register this same instance.
     */
    private final CountdownListener countdownListener = oldEmail == null ? new BindEmailCountdownListener(this) : new NewEmailCountdownListener(this);

    /**
     * First-bind screen. The three request values are kept for the bind call, and oldEmail stays
     * null, so the bind layout and the bind click path are used.
     */
    public BindEmailView(Context context, UserCenterView floatView, String sceneId, String source, String channelId, OnBoundListener onBoundListener) {
        super(context);
        this.floatView = floatView;
        this.sceneId = sceneId;
        this.channelId = channelId;
        this.source = source;
        this.onBoundListener = onBoundListener;
    }

    /**
     * Change-email screen. oldEmail is passed through the super constructor rather than assigned
     * here. sceneId, source and channelId remain null because onReplaceClick sends fixed values
     * instead.
     */
    public BindEmailView(Context context, UserCenterView floatView, String oldEmail, OnBoundListener onBoundListener) {
        super(context, oldEmail);
        this.floatView = floatView;
        this.onBoundListener = onBoundListener;
    }

    @Override
    protected final void initArgs(String... args) {
        // Only the first argument is kept; any further arguments are ignored.
        oldEmail = args[0];
    }

    /**
     * Trims surrounding spaces, so an address made only of spaces counts as empty in the click
     * checks, even though the watchers treat it as text.
     */
    private String getAccountText() {
        return accountInput.getText().toString().trim();
    }

    @Override
    protected final void initListeners() {
        // The view itself receives all three clicks, and onClick tells them apart by comparing
        // references.
        backButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        sendCodeButton.setOnClickListener(this);
    }

    @Override
    protected final void initViews(Context context) {
        // The choice depends on oldEmail already holding its value when this runs; a null value
        // builds the first-bind layout.
        if (oldEmail == null) {
            initBindLayout(context);
        } else {
            initReplaceLayout(context);
        }
    }

    @SuppressLint("ResourceAsColor")
    private void initBindLayout(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(0xFFFFFFFF);

        RelativeLayout topBar = new RelativeLayout(context);
        topBar.setId(topBar.hashCode());
        addView(topBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(92)));

        TextView topTitleView = ViewFactory.createTextView(context, Strings.BIND_EMAIL, 0xFF000000, Gravity.CENTER, true, dp(32));
        RelativeLayout.LayoutParams topTitleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        topBar.addView(topTitleView, topTitleParams);

        backButton = ViewFactory.createImageView(context, "arrow_left_black");
        backButton.setPadding(dp(28), dp(27), dp(28), dp(27));
        // The back button is a 77 by 92 tap area at the bar's left edge, as tall as the bar, with
        // the arrow padded inside it.
        RelativeLayout.LayoutParams backButtonParams = new RelativeLayout.LayoutParams(dp(77), dp(92));
        topBar.addView(backButton, backButtonParams);

        View topDividerView = new View(context);
        topDividerView.setBackgroundColor(0xFFEBEBEB);
        RelativeLayout.LayoutParams topDividerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, dp(1));
        // The divider sits on the bar's bottom edge, under both the title and the back button.
        topDividerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        topBar.addView(topDividerView, topDividerParams);

        ScrollView container = new ScrollView(context);
        // A ScrollView hosts a single direct child, so every row is added to content and never to
        // the container itself.
        addView(container, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        container.addView(content);
        content.setPadding(dp(36), dp(36), dp(36), dp(36));

        TextView tipsView = ViewFactory.createTextView(context, Strings.BIND_TIPS, 0xFF333438, Gravity.CENTER, false, dp(30));
        LinearLayout.LayoutParams tipsParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        tipsParams.topMargin = dp(42);
        content.addView(tipsView, tipsParams);

        LinearLayout.LayoutParams accountLayoutParams;
        {
            LinearLayout accountLayout = new LinearLayout(getContext());
            accountLayout.setBackgroundDrawable(DrawableHelper.createRoundedDrawable(0xFFF6F7F8, dp(55)));

            ImageView accountIcon = new ImageView(getContext());
            accountIcon.setImageDrawable(ResourceCache.getDrawable("ic_bind_email_account"));
            LinearLayout.LayoutParams accountIconParams = new LinearLayout.LayoutParams(dp(40), dp(40));
            accountIconParams.leftMargin = dp(25);
            accountIconParams.gravity = Gravity.CENTER_VERTICAL;
            accountLayout.addView(accountIcon, accountIconParams);

            accountInput = ViewFactory.createEditText(context, Strings.emailHint);
            accountInput.setGravity(Gravity.CENTER_VERTICAL);
            accountInput.setMaxLines(1);
            // The email field fills the rest of the row after the icon and its margins.
            LinearLayout.LayoutParams accountEditParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            accountEditParams.leftMargin = dp(20);
            accountEditParams.rightMargin = dp(20);
            accountLayout.addView(accountInput, accountEditParams);

            accountLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(90));
            accountLayoutParams.topMargin = dp(40);
            content.addView(accountLayout, accountLayoutParams);
        }

        LinearLayout.LayoutParams codeLayoutParams;
        {
            LinearLayout codeLayout = new LinearLayout(getContext());
            codeLayout.setBackgroundDrawable(DrawableHelper.createRoundedDrawable(0xFFF6F7F8, dp(55)));

            ImageView codeIcon = new ImageView(getContext());
            codeIcon.setImageDrawable(ResourceCache.getDrawable("ic_bind_email_code"));
            LinearLayout.LayoutParams codeIconParams = new LinearLayout.LayoutParams(dp(40), dp(40));
            codeIconParams.leftMargin = dp(25);
            codeIconParams.gravity = Gravity.CENTER_VERTICAL;
            codeLayout.addView(codeIcon, codeIconParams);

            codeInput = ViewFactory.createEditText(context, Strings.codeHint);
            codeInput.setGravity(Gravity.CENTER_VERTICAL);
            codeInput.setMaxLines(1);
            // A width of zero with weight 1 makes the code field take whatever width is left after
            // the icon and the wrap-content send-code button are measured.
            LinearLayout.LayoutParams codeEditParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
            codeEditParams.leftMargin = dp(20);
            codeEditParams.rightMargin = dp(20);
            codeEditParams.weight = 1;
            codeLayout.addView(codeInput, codeEditParams);

            sendCodeButton = new TextView(context);
            sendCodeButton.setText(Strings.SEND_CODE);
            sendCodeButton.setHintTextColor(0xFFB1B1B1);
            // Both states use the same white text, so the enabled and disabled looks differ only
            // by the background below.
            sendCodeButton.setTextColor(new ColorStateList(new int[][]{{android.R.attr.state_enabled}, {}}, new int[]{0xFFFFFFFF, 0xFFFFFFFF}));
            StateListDrawable sendCodeBgDrawable = new StateListDrawable();
            // A StateListDrawable uses the first state set that matches, and the empty set matches
            // every state, so the enabled entry must be added first. The disabled entry is the
            // same green with alpha 0x80.
            sendCodeBgDrawable.addState(new int[]{android.R.attr.state_enabled}, DrawableHelper.createStrokedDrawable(0xFF57C051, dp(55), 0, 0xFF57C051));
            sendCodeBgDrawable.addState(new int[]{}, DrawableHelper.createStrokedDrawable(0x8057C051, dp(55), 0, 0x8057C051));
            sendCodeButton.setBackgroundDrawable(sendCodeBgDrawable);
            // COMPLEX_UNIT_PX takes the value returned by dp() as raw pixels, with no further
            // scaling.
            sendCodeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, dp(26));
            sendCodeButton.setGravity(Gravity.CENTER);
            int horizontalPadding = dp(30);
            int verticalPadding = dp(15);
            sendCodeButton.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
            LinearLayout.LayoutParams sendCodeParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            sendCodeParams.rightMargin = dp(20);
            sendCodeParams.gravity = Gravity.CENTER_VERTICAL;
            codeLayout.addView(sendCodeButton, sendCodeParams);

            codeLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(90));
            codeLayoutParams.topMargin = dp(40);
            content.addView(codeLayout, codeLayoutParams);
        }

        submitButton = ViewFactory.createTextView(context, Strings.BIND_EMAIL_SUBMIT, 0xFFFFFFFF, Gravity.CENTER, true, dp(32));
        StateListDrawable submitBgDrawable = new StateListDrawable();
        // The same ordering rule applies here: the enabled gradient comes first and the catch-all
        // translucent fill comes last.
        submitBgDrawable.addState(new int[]{android.R.attr.state_enabled}, DrawableHelper.createHorizontalGradient(0xFF32B768, 0xFF56D76A, dp(55)));
        submitBgDrawable.addState(new int[]{}, DrawableHelper.createStrokedDrawable(0x8057C051, dp(55), 0, 0x8057C051));
        submitButton.setBackgroundDrawable(submitBgDrawable);
        LinearLayout.LayoutParams submitParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(90));
        submitParams.topMargin = dp(150);
        content.addView(submitButton, submitParams);

        // Submit starts disabled, and only the two watchers below turn it on, once both fields
        // hold text. A click still rechecks both fields, because spaces pass the watchers.
        submitButton.setEnabled(false);

        // The watchers are attached after submit is disabled. Each one checks its own text plus
        // the other field, so typing in either field keeps the state current.
        BindEmailCodeWatcher codeWatcher = new BindEmailCodeWatcher(this);
        codeInput.addTextChangedListener(codeWatcher);
        BindEmailAddressWatcher emailWatcher = new BindEmailAddressWatcher(this);
        accountInput.addTextChangedListener(emailWatcher);
    }

    /**
     * The change-email screen: the same rows, with the new email's tip and a confirm button.
     */
    @SuppressLint("ResourceAsColor")
    private void initReplaceLayout(Context context) {
        this.setOrientation(LinearLayout.VERTICAL);
        this.setBackgroundColor(Color.WHITE);
        RelativeLayout.LayoutParams headerParams;
        RelativeLayout header = new RelativeLayout(context);
        header.setId(header.hashCode());
        // In these LayoutParams, -1 and -2 are the platform values of MATCH_PARENT and
        // WRAP_CONTENT.
        super.addView(header, new LayoutParams(-1, dp(92)));
        headerParams = new RelativeLayout.LayoutParams(-1, -1);
        header.addView(ViewFactory.createTextView(context, Strings.BIND_EMAIL, Color.BLACK, Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, true, dp(32)), headerParams);
        this.backButton = ViewFactory.createImageView(context, "arrow_left_black");
        this.backButton.setPadding(dp(28), dp(27), dp(28), dp(27));
        headerParams = new RelativeLayout.LayoutParams(dp(77), dp(92));
        header.addView(this.backButton, headerParams);
        View divider = new View(context);
        divider.setBackgroundColor(-1315861);
        headerParams = new RelativeLayout.LayoutParams(-1, dp(1));
        headerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        header.addView(divider, headerParams);
        ScrollView scrollView = new ScrollView(context);
        scrollView.setLayoutParams(new LayoutParams(-1, -1));
        super.addView(scrollView);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(content);
        content.setPadding(dp(36), dp(36), dp(36), dp(36));
        LinearLayout.LayoutParams params;
        // Only the tip text, the submit label and the way the constants are written differ from
        // initBindLayout. The rows and view fields are the same, so the watchers and callbacks
        // work unchanged.
        TextView tipView = ViewFactory.createTextView(context, Strings.BIND_EMAIL_TIP, -13421512, Gravity.CENTER, false, dp(30));
        params = new LinearLayout.LayoutParams(-2, -2);
        params.topMargin = dp(42);
        content.addView(tipView, params);
        LinearLayout row = new LinearLayout(this.getContext());
        row.setBackgroundDrawable(com.c3733.sdk.core.util.DrawableHelper.createRoundedDrawable(-591880, dp(55)));
        ImageView accountIcon = new ImageView(this.getContext());
        accountIcon.setImageDrawable(ResourceCache.getDrawable("ic_bind_email_account"));
        params = new LinearLayout.LayoutParams(dp(40), dp(40));
        params.leftMargin = dp(25);
        params.gravity = Gravity.CENTER_VERTICAL;
        row.addView(accountIcon, params);
        this.accountInput = ViewFactory.createEditText(context, Strings.emailHint);
        this.accountInput.setGravity(Gravity.CENTER_VERTICAL);
        this.accountInput.setMaxLines(1);
        params = new LinearLayout.LayoutParams(-1, -1);
        params.leftMargin = dp(20);
        params.rightMargin = dp(20);
        row.addView(this.accountInput, params);
        params = new LinearLayout.LayoutParams(-1, dp(90));
        params.topMargin = dp(40);
        content.addView(row, params);
        // row is reused for the code row. The email row is already attached to content, so
        // reassigning the local variable leaves it in place.
        row = new LinearLayout(this.getContext());
        row.setBackgroundDrawable(com.c3733.sdk.core.util.DrawableHelper.createRoundedDrawable(-591880, dp(55)));
        ImageView codeIcon = new ImageView(this.getContext());
        codeIcon.setImageDrawable(ResourceCache.getDrawable("ic_bind_email_code"));
        params = new LinearLayout.LayoutParams(dp(40), dp(40));
        params.leftMargin = dp(25);
        params.gravity = Gravity.CENTER_VERTICAL;
        row.addView(codeIcon, params);
        this.codeInput = ViewFactory.createEditText(context, Strings.codeHint);
        this.codeInput.setGravity(Gravity.CENTER_VERTICAL);
        this.codeInput.setMaxLines(1);
        // A width of zero with weight 1.0 gives the code field the space between the icon and the
        // send-code button, as in the bind layout.
        params = new LinearLayout.LayoutParams(0, -1);
        params.leftMargin = dp(20);
        params.rightMargin = dp(20);
        params.weight = 1.0f;
        row.addView(this.codeInput, params);
        this.sendCodeButton = new TextView(context);
        this.sendCodeButton.setText(Strings.SEND_CODE);
        this.sendCodeButton.setHintTextColor(-5131855);
        this.sendCodeButton.setTextColor(new ColorStateList(new int[][]{new int[]{16842910}, new int[0]}, new int[]{Color.WHITE, Color.WHITE}));
        // The enabled entry is added before the empty catch-all state, which would otherwise match
        // first.
        StateListDrawable sendCodeBackground = new StateListDrawable();
        sendCodeBackground.addState(new int[]{16842910}, com.c3733.sdk.core.util.DrawableHelper.createStrokedDrawable(-11026351, dp(55), 0, -11026351));
        sendCodeBackground.addState(new int[0], com.c3733.sdk.core.util.DrawableHelper.createStrokedDrawable(-2141732783, dp(55), 0, -2141732783));
        this.sendCodeButton.setBackgroundDrawable(sendCodeBackground);
        this.sendCodeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, dp(26));
        this.sendCodeButton.setGravity(Gravity.CENTER);
        int horizontalPadding = dp(30);
        int verticalPadding;
        // Java evaluates arguments left to right, so verticalPadding is assigned before the fourth
        // argument reads it.
        this.sendCodeButton.setPadding(horizontalPadding, verticalPadding = dp(15), horizontalPadding, verticalPadding);
        params = new LinearLayout.LayoutParams(-2, -2);
        params.rightMargin = dp(20);
        params.gravity = Gravity.CENTER_VERTICAL;
        row.addView(this.sendCodeButton, params);
        params = new LinearLayout.LayoutParams(-1, dp(90));
        params.topMargin = dp(40);
        content.addView(row, params);
        this.submitButton = ViewFactory.createTextView(context, Strings.CONFIRM, Color.WHITE, Gravity.CENTER, true, dp(32));
        StateListDrawable submitBackground = new StateListDrawable();
        submitBackground.addState(new int[]{16842910}, com.c3733.sdk.core.util.DrawableHelper.createHorizontalGradient(-13453464, -11085974, dp(55)));
        submitBackground.addState(new int[0], com.c3733.sdk.core.util.DrawableHelper.createStrokedDrawable(-2141732783, dp(55), 0, -2141732783));
        this.submitButton.setBackgroundDrawable(submitBackground);
        params = new LinearLayout.LayoutParams(-1, dp(90));
        params.topMargin = dp(150);
        content.addView(this.submitButton, params);
        // Disabled until the watchers see text in both fields.
        this.submitButton.setEnabled(false);
        this.codeInput.addTextChangedListener(new BindEmailCodeWatcher(this));
        this.accountInput.addTextChangedListener(new BindEmailAddressWatcher(this));

    }

    @Override
    protected final void initData(Context context) {
    }

    @Override
    protected final void onAttachedToWindow() {
        // Points the shared manager at this view's listener each time the view is attached. When
        // no countdown is running, a tick of 0 resets the send-code button; with
        // BindEmailCountdownListener that reset arrives 300 ms later through a posted task. A
        // running countdown is left to update the button through this listener.
        CountdownManager.getInstance().setListener(countdownListener);
        if (!CountdownManager.getInstance().isRunning()) countdownListener.onCountdownTick(0);
        super.onAttachedToWindow();
    }

    @Override
    public final void onClick(View v) {
        // The change-email screen has its own handler, so nothing below runs when oldEmail is set.
        if (oldEmail != null) {
            onReplaceClick(v);
            return;
        }
        if (v == backButton) {
            this.floatView.popPage();
        } else if (v == submitButton) {
            String email = getAccountText();
            if (TextUtils.isEmpty(email)) {
                ToastUtil.show(Strings.emailHint);
            } else {
                // Unlike the email, the code is not trimmed, so a code made of spaces passes this
                // check and is sent as typed.
                String code = codeInput.getText().toString();
                if (TextUtils.isEmpty(code)) {
                    ToastUtil.show(Strings.codeHint);
                } else {
                    // BindEmailCallback dismisses the indicator on both a failure and a reply.
                    LoadingIndicator.show();
                    // email is also handed to the callback, so on success the stored user info
                    // gets the same trimmed value that was sent.
                    SdkApi.bindEmail(email, code, sceneId, source, channelId, "", new BindEmailCallback(this, email));
                }
            }
        } else if (v == sendCodeButton) {
            String email = getAccountText();
            if (TextUtils.isEmpty(email)) {
                ToastUtil.show(Strings.emailHint);
            } else {
                // While any countdown runs, including one started from ChangeEmailView through the
                // same manager, the click is ignored without a toast.
                if (!CountdownManager.getInstance().isRunning()) {
                    // The button is disabled and the countdown started before the request goes
                    // out. BindEmailSendCodeCallback rolls this back if sending fails.
                    sendCodeButton.setEnabled(false);
                    // Showing 60 at once sets the label before the first tick arrives. This number
                    // matches the start(60) call below, so the two must change together.
                    sendCodeButton.setText(String.format(Strings.RESEND_COUNTDOWN, 60));
                    CountdownManager.getInstance().start(60);

                    LoadingIndicator.show();
                    // The address is read again here; it is the same trimmed text that was checked
                    // above.
                    SdkApi.sendMailCode(getAccountText(), sceneId, "11", new BindEmailSendCodeCallback(this));
                }
            }
        }
    }

    /**
     * Clicks on the change-email screen: the new email is bound in place of oldEmail.
     */
    private void onReplaceClick(View v) {
        if (v == this.backButton) {
            this.floatView.popPage();
        } else if (v == this.submitButton) {
            String newEmail = this.getAccountText();
            if (TextUtils.isEmpty(newEmail)) {
                ToastUtil.show(Strings.emailHint);
            } else {
                String emailCode = this.codeInput.getText().toString();
                if (TextUtils.isEmpty(emailCode)) {
                    ToastUtil.show(Strings.codeHint);
                } else {
                    LoadingIndicator.show();
                    // The fixed "2" matches the value the code request below sends. oldEmail is
                    // sent along with the new address, and on success BindEmailCallback caches
                    // newEmail.
                    SdkApi.replaceEmail(newEmail, emailCode, "2", this.oldEmail, new BindEmailCallback(this, newEmail));
                }
            }
        } else if (v == this.sendCodeButton) {
            String account = this.getAccountText();
            if (TextUtils.isEmpty(account)) {
                ToastUtil.show(Strings.emailHint);
            } else if (!CountdownManager.getInstance().isRunning()) {
                this.sendCodeButton.setEnabled(false);
                this.sendCodeButton.setText((String.format(Strings.RESEND_COUNTDOWN, 60)));
                // Registers this view's listener again right before starting, so the new
                // countdown's ticks reach this screen.
                CountdownManager.getInstance().setListener(this.countdownListener);
                CountdownManager.getInstance().start(60);
                LoadingIndicator.show();
                // Sends "2" where the bind screen sends sceneId and "10" where it sends "11". The
                // rollback callback is the same one the bind screen uses.
                SdkApi.sendMailCode(this.getAccountText(), "2", "10", new BindEmailSendCodeCallback(this));
            }

        }
    }

    @Override
    protected final void onDetachedFromWindow() {
        // Clears the shared listener so ticks stop reaching this detached view. The countdown
        // itself is not stopped, so the next screen that attaches takes it over.
        CountdownManager.getInstance().setListener(null);
        super.onDetachedFromWindow();
    }

}
