/*
 * Robolectric tests of sign-in and of how the client acts on server answers. Each test goes
 * through helpers inherited from Farm. They check the request paths the local server recorded, the
 * latest toast or dialog, and the fragment that fills the activity's page container.
 */
package net.caltano.garden;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;


import app.game.api.GameApiClient;
import app.game.api.UserData;
import core.app.page.account.LoginFragment;
import core.app.page.home.MainFragment;
import lib.net.http.HttpResponse;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class StartTest extends Farm {
    /**
     * Looks up whatever fragment is attached to the page container by that container's id.
     * Assertions therefore see the page on screen, not merely one that was created.
     */
    public Object page() {
        return activity.getFragmentManager().findFragmentById(activity.page.getId());
    }

    @Test
    public void loggedOutStartShowsSignIn() throws Exception {
        start();
        assertTrue(page() instanceof LoginFragment);
    }

    @Test
    public void guestSignsInAndStaysSignedIn() throws Exception {
        guest();
        assertTrue(server.paths.contains("user/skip"));
        assertTrue(page() instanceof MainFragment);
        // Clearing the in-memory UserData means the second start can reach MainFragment only if
        // the guest sign-in was kept somewhere other than this static field.
        UserData.instance = null;
        start();
        assertTrue(page() instanceof MainFragment);
    }

    @Test
    public void wechatSignsInWithTheSettingsIdentity() throws Exception {
        // The property has to be set before the wechat command runs. It is cleared again before
        // the assertions so that no identity leaks into other tests in the same JVM.
        System.setProperty("wechat.identity", "openid1,code1");
        start();
        cmd("wechat");
        System.clearProperty("wechat.identity");
        assertTrue(server.paths.contains("user/sign_in"));
        // The first comma-separated part of the property, openid1, is expected back as the user's
        // uid.
        assertEquals("openid1", server.user.get("uid"));
        assertTrue(page() instanceof MainFragment);
    }

    @Test
    public void wechatWithoutIdentityFails() throws Exception {
        start();
        cmd("wechat");
        // With no property set there is no identity, so the test expects the failure toast and
        // expects the sign-in page to stay.
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
        assertTrue(page() instanceof LoginFragment);
    }

    @Test
    public void answerShowsToastAndDialogAndRunsCmd() throws Exception {
        guest();
        // Feeds the client a hand-written answer that carries a toast, a dialog and a cmd
        // together, to check that all three are acted on from one response. The null leaves out
        // the error callback that the last test uses.
        new GameApiClient(activity, null).callback("u", new JSONObject("{error:0,toast:{message:'t1'},"
                + "dialog:{title:'d',message:'m1'},cmd:'order'}"), new HttpResponse());
        sync();
        assertEquals("t1", ShadowToast.getTextOfLatestToast());
        assertEquals("m1", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // The cmd value order is expected to leave OrderFragment on top.
        assertTrue(top() instanceof app.order.OrderFragment);
    }

    @Test
    public void bodyThatIsNotJsonEndsInMinusOne() throws Exception {
        guest();
        // A one-element array lets the lambda store the reported code, because a captured local
        // must be effectively final.
        int[] error = {0};
        HttpResponse response = new HttpResponse();
        response.body = "<html>";
        // Here the JSON answer is null and the body is not JSON. The client is expected to report
        // -1 through the callback and to keep the activity open.
        new GameApiClient(activity, e -> error[0] = e).callback("u", null, response);
        assertEquals(-1, error[0]);
        assertFalse(activity.isFinishing());
    }
}
