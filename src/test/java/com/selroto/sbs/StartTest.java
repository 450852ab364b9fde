/*
 * Starts the app from the splash screen under Robolectric and checks the main screen's tabs and
 * its privacy consent dialog. start() shows the splash, lets four seconds of looper time pass and
 * takes the Login_success screen it started. privacyDialog() searches the shown dialogs for the
 * consent one. Consent and refusal are read back through SharedPrefsUtil under sp_privacy and
 * sp_version_code.
 */
package com.selroto.sbs;

import android.app.Dialog;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.selroto.sbs.Tool.AppUtils;
import com.selroto.sbs.Tool.SharedPrefsUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The splash to the main screen and its tabs; the privacy consent on the main screen. */
public class StartTest extends SchoolTest {

    private Login_success start() throws Exception {
        LaunchActivity splash = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // Four seconds of idle time are enough for the splash to start the main screen.
        idle(4000);
        return next(splash, Login_success.class);
    }

    private static PrivacyDialog privacyDialog() {
        // Returns the first PrivacyDialog in the order shown, or null when none was shown.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof PrivacyDialog) {
                return (PrivacyDialog) d;
            }
        }
        return null;
    }

    @Test
    public void splashOpensMainScreenWhoseTabsSwitch() throws Exception {
        // With consent stored before start, no privacy dialog shows.
        agreePrivacy();
        Login_success main = start();
        assertTrue(privacyDialog() == null);
        TextView userName = main.findViewById(R.id.user_name);
        assertEquals("未登录", userName.getText().toString());

        main.findViewById(R.id.rl_tab_2).performClick();
        idle(100);
        // The second tab shows the not-logged-in hint and hides the user name of the first tab.
        assertTrue(main.findViewById(R.id.mine_no_login_hint).isShown());
        assertFalse(userName.isShown());
        TextView tab1 = main.findViewById(R.id.tv_gong_zuo), tab2 = main.findViewById(R.id.tv_my);
        assertEquals(main.getColor(R.color.selected), tab2.getCurrentTextColor());
        assertEquals(main.getColor(R.color.unselected), tab1.getCurrentTextColor());
        assertEquals(R.drawable.ic_me_selected, shadowOf(main.findViewById(R.id.iv_tab_2).getBackground()).getCreatedFromResId());

        main.findViewById(R.id.rl_tab_1).performClick();
        idle(100);
        assertTrue(userName.isShown());
        assertEquals(main.getColor(R.color.selected), tab1.getCurrentTextColor());
    }

    @Test
    public void privacyDialogLinksAndAgreeStoreConsent() throws Exception {
        Login_success main = start();
        PrivacyDialog dialog = privacyDialog();
        assertTrue(dialog.isShowing());
        TextView content = dialog.findViewById(R.id.tv_privacy_content);
        // The first span opens the user agreement and the second the privacy page.
        ClickableSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class);
        links[0].onClick(content);
        next(main, UserAgreementActivity.class);
        links[1].onClick(content);
        next(main, PrivacyActivity.class);

        dialog.findViewById(R.id.tv_privacy_agree).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(true, SharedPrefsUtil.get(app, "sp_privacy", false));
        // The version code stored with consent is the installed one.
        assertEquals(AppUtils.getAppVersionCode(app), SharedPrefsUtil.get(app, "sp_version_code", 0L));
        assertFalse(main.isFinishing());
    }

    @Test
    public void privacyCancelStoresRefusalAndFinishes() throws Exception {
        Login_success main = start();
        privacyDialog().findViewById(R.id.tv_privacy_cancel).performClick();
        // The default of true means the false read back was written by cancel.
        assertEquals(false, SharedPrefsUtil.get(app, "sp_privacy", true));
        assertTrue(main.isFinishing());
    }
}
