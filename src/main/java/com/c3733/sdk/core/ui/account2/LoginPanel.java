/*
 * Builds and drives the account-and-password login form inside LoginView. The constructor prefills
 * the fields from a saved user, initData wires the agreement links to AgreementLinkListener, and
 * onClick dispatches taps on the dropdown arrow, forgot-password link, login button and register
 * row. A login tap validates locally, shows a loading indicator and hands the typed credentials to
 * PasswordLoginCallback, which reports back through host and showError. The account dropdown fills
 * or clears the fields through onItemSelected and onPopupAction, and its dismissal flips the arrow
 * back.
 */
package com.c3733.sdk.core.ui.account2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.game.sdk.core.SdkConfig;
import com.c3733.sdk.core.net.SdkApi;
import com.c3733.sdk.core.net.AgreementUrls;
import com.c3733.sdk.core.net.PageUrls;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.toast.ToastUtil;
import com.c3733.sdk.core.ui.login.LoginView;
import com.c3733.sdk.core.ui.login.input.AccountDropdownPopup;
import com.c3733.sdk.core.ui.input.ItemSelectListener;
import com.c3733.sdk.core.ui.input.PopupActionListener;
import com.c3733.sdk.core.util.DimenUtil;
import com.c3733.sdk.core.util.DrawableHelper;
import com.c3733.sdk.core.util.ScreenConfig;
import com.c3733.sdk.core.util.InputUtil;
import com.c3733.sdk.core.util.LinkHelper;
import com.c3733.sdk.core.util.LoadingIndicator;
import com.c3733.sdk.core.util.ResourceCache;
import com.c3733.sdk.core.util.UserInfo;
import com.c3733.sdk.core.view.BaseLayout;
import com.c3733.sdk.core.base.ViewFactory;
import com.c3733.sdk.core.widget.CheckableHtmlTextView;
import com.c3733.sdk.core.widget.PasswordInputView;

/**
 * One instance serves as the dismiss, item-select and action listener of the account dropdown, so
 * all popup events land in this class.
 */
@SuppressLint("ResourceAsColor")
public final class LoginPanel extends BaseLayout implements PopupWindow.OnDismissListener, PopupActionListener, ItemSelectListener {
  private ImageView dropdownArrow;
  private EditText accountInput;
  private PasswordInputView passwordInput;
  private TextView forgetPasswordLink;
  private AccountDropdownPopup accountDropdown;
  /**
   * Package-visible so PasswordLoginCallback can call onLoginSuccess and showRetryPage on it.
   */
  LoginView host;
  private Button loginButton;
  private CheckableHtmlTextView agreeCheckBox;
  private TextView agreementText;
  /**
   * The whole registerRow, not only the link text, is the click target for registration;
   * accountRow anchors the dropdown popup.
   */
  private LinearLayout registerRow, accountRow;

  public LoginPanel(LoginView loginView, Context context) {
    super(context);
    host = loginView;
    // Prefers the user from LoginView.loadSavedUser and falls back to the latest entry in
    // UserStore; with neither, both fields stay empty.
    UserInfo loadSavedUser = LoginView.loadSavedUser();
    if (loadSavedUser == null) {
      loadSavedUser = com.c3733.sdk.core.util.UserStore.getLatest();
    }
    // accountInput and passwordInput are assigned only in initViews, so this relies on them being
    // set by the time super(context) returns; the view fields have no initializers, so Java keeps
    // values assigned during the super call.
    if (loadSavedUser != null) {
      accountInput.setText(loadSavedUser.username);
      passwordInput.setText(loadSavedUser.password);
    }
  }

  /**
   * Static entry point that lets callbacks in this package reach the private showMessage.
   */
  static void showError(LoginPanel loginPanel, String str) {
    loginPanel.showMessage(str);
  }

  private void showMessage(String str) {
    host.scrollToTop();
    ToastUtil.show(str);
  }

  /**
   * Flips the arrow vertically about its center by scaling Y from 1 to -1 when showing and from -1
   * back to 1 when hiding, over 200 ms; fillAfter keeps the end state, and clearAnimation first
   * drops any flip still running so each flip starts from a known transform.
   */
  private void animateArrow(boolean show) {
    dropdownArrow.clearAnimation();
    ScaleAnimation scaleAnimation;
    if (show) {
      scaleAnimation = new ScaleAnimation(1.0f, 1.0f, 1.0f, -1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
    } else {
      scaleAnimation = new ScaleAnimation(1.0f, 1.0f, -1.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
    }
    scaleAnimation.setDuration(200);
    scaleAnimation.setFillAfter(true);
    dropdownArrow.startAnimation(scaleAnimation);
  }

  @Override
  protected final void initListeners() {
    // All four views share onClick, which tells them apart by identity, so a view added here needs
    // its own branch there.
    dropdownArrow.setOnClickListener(this);
    forgetPasswordLink.setOnClickListener(this);
    loginButton.setOnClickListener(this);
    registerRow.setOnClickListener(this);
  }

  @Override
  protected final void initViews(Context context) {
    ImageView passwordIcon;
    setOrientation(LinearLayout.VERTICAL);
    setPadding(dp(44), dp(30), dp(44), dp(0));
    accountRow = new LinearLayout(context);
    accountRow.setGravity(Gravity.CENTER_VERTICAL);
    accountRow.setOrientation(LinearLayout.HORIZONTAL);
    accountRow.setBackgroundDrawable(DrawableHelper.createRoundedDrawable(-723724, (float) DimenUtil.scale(12)));
    // In the layout params -1 is MATCH_PARENT and -2 is WRAP_CONTENT; each input row is a
    // full-width rounded box dp(78) high, and the password row reuses the same color and radius.
    addView(accountRow, -1, dp(78));
    ImageView accountIcon = new ImageView(getContext());
    accountIcon.setImageDrawable(ResourceCache.getDrawable("ic_sea_user_login_account"));
    LinearLayout.LayoutParams accountIconParams = new LinearLayout.LayoutParams(dp(40), dp(40));
    accountIconParams.leftMargin = dp(25);
    accountRow.addView(accountIcon, accountIconParams);
    accountInput = ViewFactory.createEditText(context, Strings.ACCOUNT_HINT, false);
    // Width 0 with weight 1 makes the input take whatever width the icon and the arrow leave in
    // the row.
    LinearLayout.LayoutParams accountInputParams = new LinearLayout.LayoutParams(0, -1);
    accountInputParams.weight = 1.0f;
    accountInput.setPadding(DimenUtil.scale(20), 0, 0, 0);
    accountRow.addView(accountInput, accountInputParams);
    if (ScreenConfig.landscape) {
      // IME_FLAG_NO_EXTRACT_UI
      accountInput.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
    }
    dropdownArrow = new ImageView(context);
    // The padding keeps the drawn arrow small while the tap area fills the whole dp(80) by dp(78)
    // slot.
    dropdownArrow.setPadding(dp(25), dp(30), dp(25), dp(30));
    dropdownArrow.setScaleType(ImageView.ScaleType.FIT_XY);
    dropdownArrow.setImageBitmap(ResourceCache.getBitmap("arrow_down"));
    LinearLayout.LayoutParams dropdownParams = new LinearLayout.LayoutParams(dp(80), dp(78));
    accountRow.addView(dropdownArrow, dropdownParams);

    LinearLayout passwordRow = new LinearLayout(context);
    passwordRow.setGravity(Gravity.CENTER_VERTICAL);
    passwordRow.setOrientation(LinearLayout.HORIZONTAL);
    LinearLayout.LayoutParams passwordRowParams = new LinearLayout.LayoutParams(-1, dp(78));
    passwordRowParams.topMargin = dp(20);
    passwordRow.setBackgroundDrawable(DrawableHelper.createRoundedDrawable(-723724, (float) DimenUtil.scale(12)));
    addView(passwordRow, passwordRowParams);
    passwordIcon = new ImageView(getContext());
    passwordIcon.setImageDrawable(ResourceCache.getDrawable("ic_sea_user_login_pwd"));
    LinearLayout.LayoutParams passwordIconParams = new LinearLayout.LayoutParams(dp(40), dp(40));
    passwordIconParams.leftMargin = dp(25);
    passwordRow.addView(passwordIcon, passwordIconParams);
    passwordInput = new PasswordInputView(context);
    passwordInput.setHint(Strings.PASSWORD_HINT);
    passwordInput.setBackgroundDrawable(null);
    // Padding is set on the inner EditText, so the text starts inset from the icon as the account
    // text does.
    passwordInput.getEditText().setPadding(dp(20), 0, 0, 0);
    LinearLayout.LayoutParams passwordParams = new LinearLayout.LayoutParams(-1, -1);
    passwordRow.addView(passwordInput, passwordParams);
    if (ScreenConfig.landscape) {
      // IME_FLAG_NO_EXTRACT_UI
      passwordInput.getEditText().setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
    }
    FrameLayout forgetRow = new FrameLayout(context);
    LinearLayout.LayoutParams forgetRowParams = new LinearLayout.LayoutParams(-1, -2);
    forgetRowParams.topMargin = dp(20);
    addView(forgetRow, forgetRowParams);
    CheckableHtmlTextView rememberCheckBox = new CheckableHtmlTextView(context);
    rememberCheckBox.setId(rememberCheckBox.hashCode());
    rememberCheckBox.setPadding(0, dp(40), dp(40), dp(40));
    rememberCheckBox.setTextColor(-9079435);
    FrameLayout.LayoutParams rememberCheckBoxParams = new FrameLayout.LayoutParams(-2, -2);
    rememberCheckBoxParams.gravity = Gravity.CENTER_VERTICAL;
    forgetRow.addView(rememberCheckBox, rememberCheckBoxParams);
    rememberCheckBox.setText(Strings.REMEMBER_PASSWORD);
    forgetPasswordLink = ViewFactory.createTextView(context, Strings.FORGOT_PASSWORD, -15311361, dp(24));
    forgetPasswordLink.setPadding(dp(40), dp(40), 0, dp(40));
    FrameLayout.LayoutParams forgetPasswordParams = new FrameLayout.LayoutParams(-2, -2);
    // END gravity puts the link at the opposite side of the shared FrameLayout from the remember
    // checkbox.
    forgetPasswordParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
    forgetRow.addView(forgetPasswordLink, forgetPasswordParams);
    loginButton = ViewFactory.createButton(context, Strings.LOGIN);
    LinearLayout.LayoutParams loginButtonParams = new LinearLayout.LayoutParams(-1, dp(88));
    addView(loginButton, loginButtonParams);
    LinearLayout agreementRow = new LinearLayout(context);
    LinearLayout.LayoutParams agreementRowParams = new LinearLayout.LayoutParams(-1, -2);
    agreementRowParams.topMargin = dp(20);
    addView(agreementRow, agreementRowParams);
    // Its selected state is what onClick checks before allowing a login.
    agreeCheckBox = new CheckableHtmlTextView(context);
    LinearLayout.LayoutParams agreeCheckBoxParams = new LinearLayout.LayoutParams(-2, -2);
    agreementRow.addView(agreeCheckBox, agreeCheckBoxParams);
    agreementText = new TextView(context);
    agreementText.setId(agreementText.hashCode());
    agreementText.setTextColor(-9079435);
    // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the text size is the raw dp(24) value in pixels.
    agreementText.setTextSize(0, dp(24));
    agreementRow.addView(agreementText);
    registerRow = new LinearLayout(context);
    LinearLayout.LayoutParams registerRowParams = new LinearLayout.LayoutParams(-1, -2);
    // Right gravity pushes the prompt and the register link to the row's end.
    registerRow.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
    addView(registerRow, registerRowParams);
    registerRow.setPadding(dp(20), dp(10), 0, dp(10));
    TextView registerText = ViewFactory.createTextView(context, Strings.NO_ACCOUNT_PROMPT, -9079435, dp(24));
    TextView registerLink = ViewFactory.createTextView(context, Strings.REGISTER, -15311361, dp(24));
    // Underlined, anti-aliased text
    registerLink.getPaint().setFlags(9);
    registerRow.addView(registerText);
    LinearLayout.LayoutParams registerLinkParams = new LinearLayout.LayoutParams(-2, -2);
    registerLinkParams.leftMargin = dp(8);
    registerRow.addView(registerLink, registerLinkParams);
  }

  @Override
  public final void onPopupAction(PopupWindow popupWindow, UserInfo userInfo) {
    if (userInfo != null) {
      String str = accountInput.getText().toString();
      if (!ToastUtil.isEmpty(str) && (str.equals(userInfo.username) || str.equals(null))) {
        SdkConfig.setUsername("");
        SdkConfig.savePassword("");
        SdkConfig.setAutoLogin(false);
        accountInput.setText("");
        passwordInput.setText("");
        popupWindow.dismiss();
      }
    }
  }

  @Override
  public final void onItemSelected(UserInfo userInfo) {
    if (userInfo != null) {
      accountInput.setText(userInfo.username);
      passwordInput.setText(userInfo.password);
    }
  }

  @Override
  protected final void initData(Context context) {
    // AgreementLinkListener picks the web-view title by looking for paths inside these two URLs,
    // so a URL that lacks its expected path opens with an empty title.
    String format = Strings.AGREEMENT_PREFIX + "<a href=" + AgreementUrls.getAgreementUrl() + ">" + Strings.USER_AGREEMENT + "</a>与" + "<a href=" + PageUrls.getPrivacyUrl() + ">" + Strings.PRIVACY_POLICY + "</a>";
    agreementText.setText(Html.fromHtml(format));
    // Taps on either anchor go to AgreementLinkListener, which opens the URL in the SDK web view.
    LinkHelper.setupLinks(agreementText, -16746281, false, new AgreementLinkListener(this));
  }

  @Override
  public final void onClick(View v) {
    if (v == dropdownArrow) {
      // The popup is built once and then reused; its three listeners are registered only at
      // creation.
      if (accountDropdown == null) {
        accountDropdown = new AccountDropdownPopup(accountRow);
        accountDropdown.setOnDismissListener(this);
        accountDropdown.setItemSelectListener((ItemSelectListener) this);
        accountDropdown.setPopupActionListener((PopupActionListener) this);
      }
      // The current field text is passed on every open, not only when the popup is first built.
      accountDropdown.setCurrentAccount(accountInput.getText().toString());
      accountDropdown.show();
      // onDismiss flips the arrow back when the popup closes.
      animateArrow(true);
    } else if (v == forgetPasswordLink) {
      host.showSecurityMenuPage();
    } else if (v == loginButton) {
      // The keyboard is hidden before any check, so it closes even when validation fails.
      InputUtil.hideKeyboard(getContext(), passwordInput.getWindowToken());
      // Agreement is checked first: with the box unticked and both fields empty, only
      // AGREEMENT_REQUIRED is shown.
      if (!agreeCheckBox.isSelected()) {
        showMessage(Strings.AGREEMENT_REQUIRED);
        return;
      }
      String account = accountInput.getText().toString();
      String password = passwordInput.getText().toString();
      // At most one message per tap: an empty account is reported before an empty password.
      if (ToastUtil.isEmpty(account)) {
        showMessage(Strings.ACCOUNT_EMPTY);
      } else if (ToastUtil.isEmpty(password)) {
        showMessage(Strings.PASSWORD_EMPTY);
      } else {
        // The indicator is hidden by PasswordLoginCallback on every outcome.
        LoadingIndicator.show(getContext(), Strings.LOGGING_IN);
        // The typed strings travel in the callback, which stores them as the username and password
        // on success.
        SdkApi.login(account, password, new PasswordLoginCallback(this, account, password));
      }
    } else if (v == registerRow) {
      host.showEmailRegisterPage();
    }
  }

  @Override
  public final void onDismiss() {
    // Returns the arrow that onClick flipped when the dropdown opened.
    animateArrow(false);
  }
}
