package com.c3733.sdk.core.ui.floatview.view;

import com.game.sdk.core.CoreApi;
import com.game.sdk.core.SdkConfig;
import com.c3733.sdk.core.adapter.OnMenuItemClickListener;
import com.c3733.sdk.core.toast.ToastUtil;
import com.c3733.sdk.core.model.UserSession;
import com.c3733.sdk.core.net.PageUrls;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.ui.account.ConfirmFormView;
import com.c3733.sdk.core.ui.account.EmailBindView;
import com.c3733.sdk.core.ui.account.IdentityVerifyView;
import com.c3733.sdk.core.ui.account.LoginView;
import com.c3733.sdk.core.ui.bind.BindEmailView;
import com.c3733.sdk.core.ui.bind.BindPhoneView;
import com.c3733.sdk.core.ui.floatview.dialog.RealNameDialog;
import com.c3733.sdk.core.util.UserInfo;
import com.c3733.sdk.core.util.callback.OnBoundListener;

// Referenced classes of package com.c3733.sdk.core.ui.floatview.view:
//            UserCenterView

class MenuClickListener
        implements OnMenuItemClickListener, OnBoundListener
{

    final UserCenterView owner;

    MenuClickListener(UserCenterView view)
    {
        owner = view;
    }

    /**
     * Listener given to IdentityVerifyView. When a bind completes, the menu is rebuilt so the row
     * texts change.
     */
    public void onBound()
    {
        owner.refreshMenu();
    }

    /**
     * Ids come from the items added in UserCenterView.refreshMenu. Unknown ids do nothing.
     */
    public final void onItemClick(ToastUtil toastutil)
    {
        switch (toastutil.id) {
            default:
                break;

            case 1: // '\001'
                owner.showPendingView();
                break;

            case 2: // '\002'
                owner.showProfileView();
                break;

            case 3: // '\003'
                owner.showDialogView();
                break;

            case 4: // '\004'
                owner.showDetailView();
                break;

            case 12: // '\f'
                owner.showRewardView();
                break;

            case 5: // '\005'
                owner.showCouponView();
                break;

            // Modify password. With no bound phone, the bind dialog opens first. On Hw builds a
            // bound email opens EmailBindView and a security question without a phone opens ConfirmFormView; with no
            // user info nothing opens.
            case 6: // '\006'
                UserSession usersession = UserSession.getInstance();
                if (usersession != null) {
                    UserInfo u = CoreApi.getUserInfo();
                    if (!SdkConfig.getInstance().isHw) {
                        if (ToastUtil.isEmpty(usersession.mobile)) {
                            owner.showAccountDialog();
                        } else {
                            owner.pushView(new LoginView(owner.getContext(), owner));
                        }
                    } else if (u != null) {
                        if (!ToastUtil.isEmpty(u.email)) {
                            owner.pushView(new EmailBindView(owner.getContext(), owner));
                        } else if (u.securityFlag == 1 && ToastUtil.isEmpty(usersession.mobile)) {
                            owner.pushView(new ConfirmFormView(owner.getContext(), owner));
                        } else if (ToastUtil.isEmpty(usersession.mobile)) {
                            owner.showAccountDialog();
                        } else {
                            owner.pushView(new LoginView(owner.getContext(), owner));
                        }
                    }
                }
                break;

            case 7: // '\007'
                owner.showAccountDialog();
                break;

            // Verified and verifying states only show a toast and return. Any other state opens
            // the real-name dialog.
            case 8: // '\b'
                switch (UserSession.getInstance().authStatus) {
                    case 1: // '\001'
                        ToastUtil.show(Strings.verifiedText);
                        return;
                    case 2: // '\002'
                        ToastUtil.show(Strings.verifyingTip);
                        return;
                    default:
                        (new RealNameDialog(owner.getContext())).show();
                        break;
                }
                break;

            case 9: // '\t'
                owner.logout();
                break;

            case 10: // '\n'
                owner.openPage(PageUrls.getServiceUrl(), "");
                break;

            case 11: // '\013'
                owner.openPage(PageUrls.getFeedbackUrl(), "");
                break;

            // Account type 1 gets a toast instead of the verification page.
            case 13: // '\r'
                UserInfo info = CoreApi.getUserInfo();
                if (info != null && info.accountType == 1) {
                    ToastUtil.show(Strings.identityVerifyBlockedTip);
                } else {
                    owner.pushView(new IdentityVerifyView(owner.getContext(), owner, this));
                }
                break;

            // Email row. When an email is already bound, BindPhoneView is opened; otherwise
            // BindEmailView. Both rebuild the menu on success.
            case 14: // '\016'
                UserInfo u1 = CoreApi.getUserInfo();
                if (u1 != null) {
                    if (!ToastUtil.isEmpty(u1.email)) {
                        owner.pushView(new BindPhoneView(owner.getContext(), owner, new BindPhoneCallback(this)));
                    } else {
                        owner.pushView(new BindEmailView(owner.getContext(), owner, "2", "", "", new BindEmailCallback(this)));
                    }
                }
                break;
        }
    }
}
