/*
 * Builds the page where a user picks a security question from a dropdown and enters an answer. The
 * question list comes from SdkConfig. Choosing an entry in DropdownPopup calls
 * onDropdownItemSelected, which records the item and shows its title, and closing the popup calls
 * onDismiss to flip the arrow back. Confirm checks that a question was chosen and an answer typed,
 * then sends the question id and answer through SdkApi. SecurityQuestionSetupCallback handles the
 * reply and closes the page through host.
 */
package com.c3733.sdk.core.ui.account;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.game.sdk.core.SdkConfig;
import com.c3733.sdk.core.base.ViewFactory;
import com.c3733.sdk.core.model.UserSession;
import com.c3733.sdk.core.net.SdkApi;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.toast.ToastUtil;
import com.c3733.sdk.core.ui.floatview.view.UserCenterView;
import com.c3733.sdk.core.ui.input.DropdownPopup;
import com.c3733.sdk.core.ui.input.DropdownSelectListener;
import com.c3733.sdk.core.util.DimenUtil;
import com.c3733.sdk.core.util.DrawableHelper;
import com.c3733.sdk.core.util.SecurityQuestion;
import com.c3733.sdk.core.util.InputUtil;
import com.c3733.sdk.core.util.LoadingIndicator;
import com.c3733.sdk.core.util.ResourceCache;
import com.c3733.sdk.core.util.callback.OnBoundListener;
import com.c3733.sdk.core.view.BaseLayout;

public final class SecurityQuestionSetupView extends BaseLayout implements
		PopupWindow.OnDismissListener, DropdownSelectListener {
	private TextView hintText;
	private TextView questionText;
	private ImageView arrowImage;
	private EditText answerInput;
	private TextView confirmButton;
	private ImageView backButton;
	
	/**
	 * Stays null until onDropdownItemSelected receives a non-null item; the confirm check relies
	 * on that same call also changing the question label.
	 */
	private SecurityQuestion selectedItem;// currently selected item
	/**
	 * Built on the first click on the question field and reused afterwards.
	 */
	private DropdownPopup questionPopup;

	/**
	 * Notified after the server accepts the answer. It may be null; SecurityQuestionSetupCallback checks
	 * before calling it.
	 */
	final OnBoundListener callback;
	/**
	 * The container that shows this page; the back button and a successful save both leave through
	 * host.popPage().
	 */
	UserCenterView host;

	public SecurityQuestionSetupView(Context context, UserCenterView viewGroup,
			OnBoundListener callback) {
		super(context);
		host = viewGroup;
		this.callback = callback;
	}

	/**
	 * Animate arrow image when expanding/collapsing the popup window
	 */
	private void rotateArrow(boolean rotated) {
		// Cancels any flip still in progress, so a quick open and close starts from a known state.
		arrowImage.clearAnimation();
		Animation rotation = null;
		// Scaling y from 1 to -1 around the image centre mirrors the arrow upside down while the
		// popup is open; the else branch scales from -1 back to 1.
		if (rotated) {
			rotation = new ScaleAnimation(1.f, 1.f, 1.f, -1.f,
					Animation.RELATIVE_TO_SELF,
					0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		} else {
			rotation = new ScaleAnimation(1.f, 1.f, -1.f, 1.f,
					Animation.RELATIVE_TO_SELF,
					0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		}
		rotation.setDuration(200);
		// Without fillAfter the arrow would return to its drawn orientation as soon as the 200 ms
		// animation ended.
		rotation.setFillAfter(true);
		arrowImage.startAnimation(rotation);
	}

	@Override
	protected final void initListeners() {
		// Back, confirm and the question label are the clickable views; onClick tells them apart
		// by identity.
		backButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		questionText.setOnClickListener(this);
	}

	@SuppressLint("ResourceAsColor")
	@Override
	protected final void initViews(Context context) {
		setOrientation(LinearLayout.VERTICAL);
		setBackgroundColor(Color.WHITE);
		
		// CONTENT - TITLE
		RelativeLayout titleLayout = new RelativeLayout(context);
		titleLayout.setId(titleLayout.hashCode());
		addView(titleLayout, new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, dp(92)));
		
		TextView titleText = ViewFactory.createTextView(context,
				Strings.SECURITY_QUESTION_SETUP_TITLE, Color.BLACK, Gravity.CENTER, true, dp(32));
		titleLayout.addView(titleText, new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		
		backButton = ViewFactory.createImageView(context, "arrow_left_black");
		backButton.setPadding(dp(28), dp(27), dp(28), dp(27));
		titleLayout.addView(backButton, new RelativeLayout.LayoutParams(
				dp(77), dp(92)));
		
		View line = new View(context);
		line.setBackgroundColor(0xffebebeb);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, dp(1));
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		titleLayout.addView(line, params);

		// CONTENT
		ScrollView scrollView = new ScrollView(context);
		addView(scrollView, new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		LinearLayout rootLayout = new LinearLayout(context);
		rootLayout.setOrientation(LinearLayout.VERTICAL);
		scrollView.addView(rootLayout);
		rootLayout.setPadding(dp(36), dp(36), dp(36), dp(36));
		
		// Starts empty; initData fills it with the formatted tip when a username is known.
		hintText = ViewFactory.createTextView(context, "", Color.BLACK, dp(26));
		hintText.setPadding(0, 0, 0, dp(36));
		hintText.setGravity(Gravity.LEFT);
		rootLayout.addView(hintText);
		
		TextView questionLabel = ViewFactory.createTextView(context,
				Strings.questionLabel, Color.BLACK, Gravity.CENTER, false, dp(28));
		LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		params1.topMargin = dp(10);
		rootLayout.addView(questionLabel, params1);

		// Dropdown selection
		RelativeLayout questionLayout = new RelativeLayout(getContext());
		// Starts as the select hint, and onClick compares the label with that exact text to decide
		// whether a question has been chosen.
		questionText = ViewFactory.createTextView(context,
				Strings.selectQuestionHint, Color.BLACK, Gravity.LEFT, false, dp(26));
		questionText.setPadding(dp(38), dp(28), dp(38), dp(28));
		questionText.setBackgroundDrawable(DrawableHelper
				.createRoundedDrawable(0xfff2f2f2, dp(12)));
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		questionLayout.addView(questionText, params2);

		arrowImage = new ImageView(getContext());
		Drawable icon = ResourceCache
				.getDrawable("ic_item_green_down_arrow");
		arrowImage.setImageDrawable(icon);
		params2 = new RelativeLayout.LayoutParams(dp(34), dp(34));
		params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params2.addRule(RelativeLayout.CENTER_VERTICAL);
		params2.rightMargin = dp(30);
		questionLayout.addView(arrowImage, params2);
		params1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		params1.topMargin = dp(30);
		rootLayout.addView(questionLayout, params1);
		
		TextView answerLabel = ViewFactory.createTextView(context,
				Strings.answerLabel, Color.BLACK, Gravity.CENTER, false, dp(28));
		params1 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		params1.rightMargin = dp(40);
		params1.topMargin = dp(30);
		rootLayout.addView(answerLabel, params1);
		
		answerInput = ViewFactory.createEditText(context, Strings.ENTER_ANSWER);
		params1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		params1.topMargin = dp(30);
		// The filter caps answers at 10 characters.
		answerInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				10) });
		rootLayout.addView(answerInput, params1);
		
		View answerUnderline = new View(context);
		answerUnderline.setBackgroundColor(0xffebebeb);
		params1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				dp(1));
		params1.topMargin = dp(10);
		rootLayout.addView(answerUnderline, params1);
		
		// Confirm button
		confirmButton = ViewFactory.createButton(context, DimenUtil.dpToPx(45), Strings.CONFIRM);
		params1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				dp(90));
		params1.setMargins(dp(110), dp(110), dp(110), 0);
		rootLayout.addView(confirmButton, params1);
		
	}

	@Override
	public final void onDropdownItemSelected(SecurityQuestion item) {
		// A null item is ignored, so the previous selection and label stay as they were.
		if (item != null) {
			selectedItem = item;
			questionText.setText(item.title);
		}
	}

	@Override
	protected final void initData(Context context) {
		// The tip is rendered as HTML with the username substituted; with no session or an empty
		// username, the hint text stays blank.
		UserSession session = UserSession.getInstance();
		if (session != null && !TextUtils.isEmpty(session.username)) {
			hintText.setText(Html.fromHtml(String.format(Strings.SECURITY_QUESTION_SETUP_TIP,
					session.username)));
		}
	}

	@Override
	public final void onClick(View view) {
		// The keyboard is hidden on every click, before any branch runs.
		InputUtil.hideKeyboard(getContext(), answerInput.getWindowToken());
		if (view == backButton) {
			host.popPage();
		} else if (view == confirmButton) {
			// A label still equal to the hint means no question was picked; any other label was
			// set by onDropdownItemSelected together with selectedItem.
			if (questionText.getText().toString().equals(Strings.selectQuestionHint)) {
				ToastUtil.show(Strings.selectQuestionHint);
			} else {
				String answer = answerInput.getText().toString();
				// An empty answer shows the answer label text as the prompt.
				if (TextUtils.isEmpty(answer)) {
					ToastUtil.show(Strings.answerLabel);
				} else {
					// SecurityQuestionSetupCallback dismisses this indicator on both failure and success.
					LoadingIndicator.show();
					// Only the chosen question's id and the typed answer are sent.
					SdkApi.setSecurityQuestion(selectedItem.id, 
							answer, new SecurityQuestionSetupCallback(this));
				}
			}
		} else if (view == questionText) {
			// With an empty question list, no popup opens and a toast is shown instead.
			if (SdkConfig.getInstance().questions.size() > 0) {
				if (questionPopup == null) {
					questionPopup = new DropdownPopup(questionText);
					questionPopup.setOnDismissListener(this);
					questionPopup.setListener(this);
				}
				// Passing the current label gives the popup the current choice by its title before
				// it opens.
				questionPopup.setSelectedValue(questionText.getText().toString());
				questionPopup.show();
				// The arrow flips up here, and onDismiss flips it back whenever the PopupWindow is
				// dismissed.
				rotateArrow(true);
			} else {
				ToastUtil.show(Strings.noQuestionsMessage);
			}
		}
	}

	/**
	 * 下拉选择框关闭的回调
	 */
	@Override
	public final void onDismiss() {
		rotateArrow(false);

	}

}
