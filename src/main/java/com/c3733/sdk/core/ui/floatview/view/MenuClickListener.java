/*
 * Routes taps on user-center menu rows to UserCenterView. Each row's numeric id, set when
 * refreshMenu builds the list, selects what happens: a sub-page is pushed, a dialog or toast is
 * shown, a web page opens, or the user is logged out. Several branches read the current
 * UserSession, CoreApi user info and the SdkConfig isHw flag at tap time, so one row can open
 * different pages for different accounts. The listener is also the bind callback for the security
 * question page. EmailBoundListener and EmailChangedListener call back through owner to rebuild
 * the menu.
 */
package com.c3733.sdk.core.ui.floatview.view;

import com.game.sdk.core.CoreApi;
import com.game.sdk.core.SdkConfig;
import com.c3733.sdk.core.adapter.OnMenuItemClickListener;
import com.c3733.sdk.core.toast.ToastUtil;
import com.c3733.sdk.core.toast.UserMenuItem;
import com.c3733.sdk.core.model.UserSession;
import com.c3733.sdk.core.net.PageUrls;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.ui.account.QuestionResetPasswordView;
import com.c3733.sdk.core.ui.account.EmailResetPasswordView;
import com.c3733.sdk.core.ui.account.SecurityQuestionSetupView;
import com.c3733.sdk.core.ui.account.PhoneResetPasswordView;
import com.c3733.sdk.core.ui.bind.BindEmailView;
import com.c3733.sdk.core.ui.bind.ChangeEmailView;
import com.c3733.sdk.core.ui.floatview.dialog.RealNameDialog;
import com.c3733.sdk.core.util.UserInfo;
import com.c3733.sdk.core.util.callback.OnBoundListener;

class MenuClickListener
        implements OnMenuItemClickListener, OnBoundListener
{

    /**
     * Package-visible so the email listeners can reach refreshMenu through it.
     */
    final UserCenterView owner;

    MenuClickListener(UserCenterView view)
    {
        owner = view;
    }

    /**
     * Listener given to SecurityQuestionSetupView. When a bind completes, the menu is rebuilt so the row
     * texts change.
     */
    public void onBound()
    {
        owner.refreshMenu();
    }

    public final void onItemClick(UserMenuItem item)
    {
        // Ids must match the ones refreshMenu gives each row. An id with no case here, such as 0,
        // falls to default and does nothing.
        switch (item.id) {
            default:
                break;

            case 1:
                owner.showSubAccounts();
                break;

            case 2:
                owner.showPayRecords();
                break;

            case 3:
                owner.showGiftRecords();
                break;

            case 4:
                owner.showRebates();
                break;

            case 12:
                owner.showMessageCenter();
                break;

            case 5:
                owner.showCouponView();
                break;

            // Modify password. With no bound phone, the bind dialog opens first. On Hw builds a
            // bound email opens EmailResetPasswordView and a security question without a phone opens QuestionResetPasswordView; with no
            // user info nothing opens.
            case 6:
                UserSession session = UserSession.getInstance();
                // A null session skips the whole branch, so nothing opens.
                if (session != null) {
                    UserInfo u = CoreApi.getUserInfo();
                    if (!SdkConfig.getInstance().isHw) {
                        if (ToastUtil.isEmpty(session.mobile)) {
                            owner.showBindInfo();
                        } else {
                            owner.pushView(new PhoneResetPasswordView(owner.getContext(), owner));
                        }
                    } else if (u != null) {
                        // Example on an isHw build with an empty email, securityFlag 1 and a
                        // mobile set: the question branch is skipped because a phone exists, so
                        // PhoneResetPasswordView opens. A non-empty email wins even when a phone
                        // is also bound.
                        if (!ToastUtil.isEmpty(u.email)) {
                            owner.pushView(new EmailResetPasswordView(owner.getContext(), owner));
                        } else if (u.securityFlag == 1 && ToastUtil.isEmpty(session.mobile)) {
                            owner.pushView(new QuestionResetPasswordView(owner.getContext(), owner));
                        } else if (ToastUtil.isEmpty(session.mobile)) {
                            owner.showBindInfo();
                        } else {
                            owner.pushView(new PhoneResetPasswordView(owner.getContext(), owner));
                        }
                    }
                }
                break;

            case 7:
                owner.showBindInfo();
                break;

            case 8:
                // authStatus 1 and 2 only show a toast, so a verified or pending account never
                // sees the dialog. Any other value, such as 0, opens RealNameDialog. The inner
                // return leaves onItemClick, which here has the same effect as break.
                switch (UserSession.getInstance().authStatus) {
                    case 1:
                        ToastUtil.show(Strings.verifiedText);
                        return;
                    case 2:
                        ToastUtil.show(Strings.verifyingTip);
                        return;
                    default:
                        (new RealNameDialog(owner.getContext())).show();
                        break;
                }
                break;

            case 9:
                owner.logout();
                break;

            case 10:
                // An empty title makes openPage take its loadUrl path, so no host refresh is
                // pending when the page closes.
                owner.openPage(PageUrls.getServiceUrl(), "");
                break;

            case 11:
                owner.openPage(PageUrls.getFeedbackUrl(), "");
                break;

            case 13:
                UserInfo info = CoreApi.getUserInfo();
                // A null user info does not block this branch, so the setup view still opens.
                // refreshMenu only adds this row when user info exists and securityFlag is not 1.
                if (info != null && info.accountType == 1) {
                    ToastUtil.show(Strings.identityVerifyBlockedTip);
                } else {
                    // Passing this as the bind listener lets onBound rebuild the menu once setup
                    // completes.
                    owner.pushView(new SecurityQuestionSetupView(owner.getContext(), owner, this));
                }
                break;

            // Email row. When an email is already bound, ChangeEmailView is opened; otherwise
            // BindEmailView. Both rebuild the menu on success.
            case 14:
                UserInfo user = CoreApi.getUserInfo();
                // refreshMenu adds this row only on isHw builds with user info. If user info is
                // null at tap time, nothing opens.
                if (user != null) {
                    if (!ToastUtil.isEmpty(user.email)) {
                        owner.pushView(new ChangeEmailView(owner.getContext(), owner, new EmailChangedListener(this)));
                    } else {
                        owner.pushView(new BindEmailView(owner.getContext(), owner, "2", "", "", new EmailBoundListener(this)));
                    }
                }
                break;
        }
    }
}
