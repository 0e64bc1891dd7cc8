/*
 * Presents a card in an AlertDialog for naming a sub-account: with a null target it creates one,
 * otherwise it renames the target. The constructor picks the title, the button label and the
 * starting text, and show() builds the dialog once, then reuses it. A submit, throttled to one per
 * 500 ms, calls SdkApi.createXiaohao or changeXiaohaoNickname. The matching callback toasts the
 * result, then on success notifies the listener and dismisses the dialog.
 */
package com.c3733.sdk.core.ui.input;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.SystemClock;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.base.ViewFactory;
import com.c3733.sdk.core.net.SdkApi;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.toast.ToastUtil;
import com.c3733.sdk.core.util.DrawableHelper;
import com.c3733.sdk.core.util.LoadingIndicator;
import com.c3733.sdk.core.util.ScreenConfig;
import com.c3733.sdk.core.util.SubAccountInfo;
import com.c3733.sdk.core.view.BaseLayout;

/**
 * 小号输入对话框
 * 当target不为空，是修改小号界面。反之是新增小号。
 * 此对话框可以关闭
 */
@SuppressLint("ResourceAsColor")
public final class AccountInputDialog extends BaseLayout {
    private ImageView backButton;
    private TextView titleView;
    private EditText inputField;
    private Button submitButton;

    // 目标用户。当此对象不为空，是修改小号
    private SubAccountInfo target;

    /**
     * Package-visible so the create and rename callbacks can notify it; they check it for null
     * first.
     */
    AccountChangeListener listener;
    /**
     * Created by the first show(); the callbacks and the back button dismiss it.
     */
    Dialog dialog;

    /**
     * titleView, submitButton and inputField must already exist when super(context) returns, since
     * they are used right after it.
     */
    public AccountInputDialog(Context context, SubAccountInfo target, int position, AccountChangeListener listener) {
        super(context);
        this.target = target;
        this.listener = listener;
        if (this.target == null) {
            titleView.setText(Strings.addAccountTitle);
            submitButton.setText(Strings.addAccountButton);
            // A new account starts as the default name plus a 1-based index: position 0 gives the
            // name ending in 1, position 2 the name ending in 3.
            inputField.setText(Strings.defaultAccountName + (position + 1));
        } else {
            titleView.setText(Strings.editAccountTitle);
            submitButton.setText(Strings.editAccountButton);
            inputField.setText(this.target.nickname);
        }
    }

    /**
     * The toast is an application window, so it shows above this dialog.
     */
    void showError(String msg) {
        ToastUtil.show(msg);
    }

    @Override
    protected final void initListeners() {
        submitButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    @Override
    protected final void initViews(Context context) {
        setBackgroundDrawable(DrawableHelper.createRoundedDrawable(Color.WHITE, dp(24)));
        setOrientation(VERTICAL);

        RelativeLayout rl = new RelativeLayout(getContext());

        titleView = ViewFactory.createTextView(context, Strings.editAccountTitle, Color.BLACK, Gravity.CENTER, true, dp(32));
        rl.addView(titleView, LayoutParams.MATCH_PARENT, dp(107));

        backButton = ViewFactory.createImageView(context, "arrow_left_black");
        backButton.setPadding(dp(28), dp(34), dp(28), dp(34));
        rl.addView(backButton, dp(77), dp(107));
        rl.setGravity(Gravity.CENTER_VERTICAL);
        addView(rl);

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(VERTICAL);
        bar.setPadding(dp(44), dp(34), dp(44), 0);
        addView(bar);

        TextView tipView = ViewFactory.createTextView(context, Strings.accountNameTip, 0xFF757575, dp(26));
        tipView.setPadding(0, 0, 0, dp(24));
        tipView.setGravity(Gravity.LEFT);
        bar.addView(tipView);

        // title输入框
        inputField = ViewFactory.createEditText(context, Strings.accountNameHint, true);
        // Caps the name at 8 characters. The filter also applies to the starting text set in the
        // constructor, so a longer nickname is cut.
        inputField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
        LinearLayout.LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, dp(78));
        bar.addView(inputField, lp);

        // disable the fullscreen extract UI of the input method
        if (ScreenConfig.landscape) {
            inputField.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        }

        // 提交按钮
        submitButton = ViewFactory.createButton(context, dp(44), Strings.editAccountButton);
        lp = new LayoutParams(LayoutParams.MATCH_PARENT, dp(88));
        lp.topMargin = dp(161);
        lp.bottomMargin = dp(50);
        lp.leftMargin = dp(110);
        lp.rightMargin = dp(110);
        bar.addView(submitButton, lp);
    }

    public final void show() {
        // The dialog is built once; later calls only show it again, so the view and its typed text
        // are kept.
        if (dialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            dialog = builder.create();
            dialog.setCancelable(true);
            // setContentView runs after show() because AlertDialog installs its own content when
            // first shown, which would replace a view set earlier.
            dialog.show();
            dialog.setContentView(this, new LinearLayout.LayoutParams(dp(622), LayoutParams.WRAP_CONTENT));
            // AlertDialog can set FLAG_ALT_FOCUSABLE_IM, which keeps the soft keyboard away from
            // the EditText; clearing it lets the keyboard open.
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            // Pan mode shifts the window to keep the focused field visible instead of resizing the
            // window.
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.getWindow().setDimAmount(0.4f);
        }
        else {
            dialog.show();
        }
    }

    @Override
    protected final void initData(Context context) {

    }

    private long lastClickTime;

    @Override
    public final void onClick(View v) {
        if (v == submitButton) {
            // elapsedRealtime keeps counting through sleep and ignores wall-clock changes. For
            // example, after an accepted tap at 10000, a tap at 10300 is dropped (300 < 500) and
            // one at 10600 goes through. lastClickTime only moves on accepted taps.
            long now = SystemClock.elapsedRealtime();
            if (now - lastClickTime >= 500) {
                lastClickTime = now;
                String title = inputField.getText().toString();
                // An empty name shows the hint as an error; the throttle time is already taken, so
                // the next tap still waits 500 ms.
                if (ToastUtil.isEmpty(title))
                    showError(Strings.accountNameHint);
                else if (target == null) {
                    LoadingIndicator.show(getContext());
                    SdkApi.createXiaohao(title, new SubAccountCreateCallback(this));
                }
                else {
                    LoadingIndicator.show(getContext());
                    SdkApi.changeXiaohaoNickname(String.valueOf(target.id), title,
                            new SubAccountRenameCallback(this));
                }
            }
        }
        else if (v == backButton)
            dialog.dismiss();
    }
}
