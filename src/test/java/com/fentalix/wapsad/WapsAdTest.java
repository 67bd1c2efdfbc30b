package com.fentalix.wapsad;

import static android.os.Looper.getMainLooper;
import static com.fentalix.wapsad.GetParamsStatus.*;
import static com.fentalix.wapsad.WapsAdParams.*;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentalix.screensaver.tsj.LaunchActivity;
import com.fentalix.screensaver.tsj.R;
import com.sun.net.httpserver.HttpServer;
import com.waps.AppConnect;
import com.waps.UpdatePointsNotifier;

import java.io.ByteArrayInputStream;
import java.net.InetSocketAddress;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WapsAdTest implements UpdatePointsNotifier {
    /**
     * Sent as appId in the query and used as the app id in the market-close XML.
     */
    private static final String APP_ID = "00000000000000000000000000000000";
    private final Application app = RuntimeEnvironment.getApplication();
    private HttpServer server;
    /**
     * The server handler writes this on the HttpServer's thread while the test thread reads it,
     * hence volatile.
     */
    private volatile String query;
    /**
     * held is the last balance reported through getUpdatePoints; reports counts the engine's done
     * callbacks.
     */
    private int held, reports;

    public void getUpdatePoints(String name, int total) { held = total; }
    public void getUpdatePointsFailed(String error) { }

    @Before
    public void reset() {
        // These statics outlive a test, so every one goes back to its unset value; mWapsPid
        // "local" is the market id that the query and the waps_market matching rely on.
        mGetParamsStatus = EHaveNotGotParams;
        mContainerSwitcher = mShowOffersSwitcher = mPushExitSwitcher = -1;
        mOpenTime = mSendPointCount = mMainSwitcher = -1;
        mIsBlackList = 0;
        mWapsId = APP_ID;
        mWapsPid = "local";
        AppConnect c = AppConnect.getInstance(app); // a singleton: take back points given earlier
        // getPoints reports at once and sets held, so the spend below takes the whole balance: 10
        // given earlier gives held 10, then 0 left.
        c.getPoints(this);
        c.spendPoints(held, this);
    }

    @After
    public void stopServer() {
        // Stops the server at once so that the next test can bind port 18080 again.
        if (server != null) server.stop(0);
    }

    private static void await() throws InterruptedException {
        // The startsWith check keeps waiting through EGettingFromNet and its numbered reserve
        // states; it allows at most 400 rounds of 50 ms, about 20 s, idling the looper each round
        // so posted results can run.
        for (int i = 0; i < 400 && mGetParamsStatus.name().startsWith("EGettingFromNet"); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(50);
        }
        // One last idle runs whatever the final state change posted, such as closing the dialog or
        // adding the banner.
        shadowOf(getMainLooper()).idle();
    }

    private WapsAdParamsEngine engine() {
        // The lambda is the engine's done callback, so reports counts how often the engine
        // declares the fetch finished.
        return new WapsAdParamsEngine(app, () -> reports++);
    }

    private static ByteArrayInputStream xml(String s) {
        return new ByteArrayInputStream(s.getBytes(UTF_8));
    }

    private static void assertSwitches(int container, int offers, int push, int main) {
        // Order is container, offers, push exit, main.
        assertArrayEquals(new int[] {container, offers, push, main}, new int[] {mContainerSwitcher,
                mShowOffersSwitcher, mPushExitSwitcher, mMainSwitcher});
    }

    private static LaunchActivity start() {
        return Robolectric.buildActivity(LaunchActivity.class).setup().get();
    }

    private static void assertLaunchDialogClosed() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof ProgressDialog);
        assertFalse(d.isShowing());
    }

    @Test
    public void fetchesBtnParamsAndShowsBanner() throws Exception {
        // The type 3 button is the only one with adButton 0, and push exit is the only switch that
        // comes out 0; spendPointCount 7 becomes mSendPointCount.
        byte[] body = ("<root><btn type=\"1\" adButton=\"1\"/><btn type=\"2\" adButton=\"1\" openTime=\"3\" pointNum=\"2\""
                + " spendPointCount=\"7\" booleanBlacklist=\"0\"/><btn type=\"3\" adButton=\"0\"/></root>").getBytes(UTF_8);
        // No handler is registered in the other tests, so without this server every fetch to this
        // address fails.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 18080), 0);
        server.createContext("/adXml.mobi", ex -> {
            query = ex.getRequestURI().getQuery();
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        LaunchActivity a = start();
        await();
        assertEquals(EGetParamsSuccess, mGetParamsStatus);
        // The query must begin with appId, then marketId taken from mWapsPid, then mobileId, whose
        // value is not checked.
        assertTrue(query, query.startsWith("appId=" + APP_ID + "&marketId=local&mobileId="));
        assertSwitches(1, 1, 0, 1);
        assertEquals(7, mSendPointCount);
        // With the fetch successful, exactly one banner view is added to the ad container.
        assertEquals(1, ((ViewGroup) a.findViewById(R.id.AdLinearLayout)).getChildCount());
        assertLaunchDialogClosed();
    }

    @Test
    public void serverDownEndsFailedAndClosesLaunchDialog() throws Exception {
        // No server is started, so the first fetch and every reserve fetch fail.
        LaunchActivity a = start();
        await();
        assertEquals(EGetParamsFailed, mGetParamsStatus);
        assertEquals(0, ((ViewGroup) a.findViewById(R.id.AdLinearLayout)).getChildCount());
        assertLaunchDialogClosed();
    }

    @Test
    public void doneIsReportedOnlyAfterTheLastReserveUrl() throws Exception {
        mGetParamsStatus = EGettingFromNet;
        // A null stream counts as a failed fetch; the engine moves to reserve 1 and starts that
        // fetch itself, which await then waits out.
        engine().onGetHtmlFormNetOver(null); // the first fetch failed: reserve 1 is now being fetched
        assertEquals(EGettingFromNet1, mGetParamsStatus);
        assertEquals("reported done while still fetching", 0, reports);
        await();
        assertEquals(EGetParamsFailed, mGetParamsStatus);
        // The failure of the last reserve ends the chain, and done is reported exactly once.
        assertEquals(1, reports);
    }

    @Test
    public void reserveFormatMatchesOurMarketAndHonoursMarketClose() throws Exception {
        // Our market entry turns on offers and push exit but not the container, giving 0, 1, 1 and
        // main 1; open_time 4 becomes mOpenTime.
        String market = "<waps_market id=\"local\" ad_showOffers=\"1\" ad_container=\"0\" ad_push_exit=\"1\""
                + " open_time=\"4\" point_num=\"2\" spend_point_count=\"6\"/>";
        mGetParamsStatus = EGettingFromNet1;
        // The entry for market "other" and the market_close of another app id must both be
        // ignored, so only our entry counts.
        engine().onGetHtmlFormNetOver(xml("<root>" + market + "<waps_market id=\"other\" ad_showOffers=\"0\""
                + " ad_container=\"1\" ad_push_exit=\"0\" open_time=\"9\" point_num=\"9\" spend_point_count=\"9\"/>"
                + "<app id=\"another_app\"><market_close>other</market_close></app></root>"));
        assertEquals(EGetParamsSuccess, mGetParamsStatus);
        assertSwitches(0, 1, 1, 1);
        assertEquals(4, mOpenTime);
        assertEquals(1, reports);

        mGetParamsStatus = EGettingFromNet2;
        engine().onGetHtmlFormNetOver(xml("<root>" + market
                + "<app id=\"" + APP_ID + "\"><market_close>other</market_close></app></root>"));
        assertEquals(EGetParamsSuccess, mGetParamsStatus);
        assertSwitches(0, 0, 0, 0);
    }

    @Test
    public void blackListZeroesTheSwitches() {
        mGetParamsStatus = EGettingFromNet;
        // booleanBlacklist 1 zeroes every switch even though all three buttons have adButton 1.
        engine().onGetHtmlFormNetOver(xml("<root><btn type=\"1\" adButton=\"1\"/><btn type=\"2\" adButton=\"1\" openTime=\"0\""
                + " pointNum=\"0\" spendPointCount=\"5\" booleanBlacklist=\"1\"/><btn type=\"3\" adButton=\"1\"/></root>"));
        assertEquals(EGetParamsSuccess, mGetParamsStatus);
        assertSwitches(0, 0, 0, 0);
    }

    @Test
    public void mainSwitcherRule() {
        WapsAdParamsEngine e = engine();
        // Rows are container, offers, push, expected main: all 0 gives 0, all -1 gives -1, and 0,
        // -1, 0 gives 1.
        for (int[] c : new int[][] {{0, 0, 0, 0}, {-1, -1, -1, -1}, {0, -1, 0, 1}}) {
            mContainerSwitcher = c[0];
            mShowOffersSwitcher = c[1];
            mPushExitSwitcher = c[2];
            e.initMainSwithcer();
            assertEquals(c[3], mMainSwitcher);
        }
    }

    /** Parameters as if fetched: offers on, open time reached, 5 points needed. */
    private LaunchActivity launchWith(GetParamsStatus status, int main) {
        // Set before start, so LaunchActivity builds its gate from these values as if they had
        // been fetched.
        mGetParamsStatus = status;
        mShowOffersSwitcher = 1;
        mOpenTime = 0;
        mSendPointCount = 5;
        mMainSwitcher = main;
        return start();
    }

    private void assertTapToggles(LaunchActivity a) {
        // The label is the child with id 0 inside the view whose id is the string resource
        // open_shortcut_layout_id.
        TextView label = (TextView) a.findViewById(R.id.setting_and_open_shortcut)
                .findViewById(R.string.open_shortcut_layout_id).findViewById(0);
        for (boolean on : new boolean[] {true, false}) {
            a.findViewById(R.string.open_shortcut_layout_id).performClick();
            // The default !on makes the check fail when the key is missing: the first tap must
            // store true and the second false.
            assertEquals(on, app.getSharedPreferences("user_pref", 0).getBoolean("shortcut_isive", !on));
            assertEquals(app.getString(on ? R.string.close_shortcut : R.string.open_shortcut), label.getText().toString());
            assertEquals(app.getString(on ? R.string.open_shortcut_success : R.string.close_shortcut_success),
                    ShadowToast.getTextOfLatestToast());
        }
    }

    private AlertDialog tapForDialog(LaunchActivity a, int titleId) {
        a.findViewById(R.string.open_shortcut_layout_id).performClick();
        // The dialog is shown through posted work, so the looper is idled before the latest dialog
        // is fetched.
        shadowOf(getMainLooper()).idle();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(d.isShowing());
        assertEquals(app.getString(titleId), shadowOf(d).getTitle().toString());
        // A tap that shows a dialog must leave the shortcut off.
        assertFalse(app.getSharedPreferences("user_pref", 0).getBoolean("shortcut_isive", false));
        return d;
    }

    @Test
    public void gateTogglesWhenNothingWasFetched() {
        // A failed fetch leaves no gate, so taps toggle the shortcut with no points held.
        assertTapToggles(launchWith(EGetParamsFailed, -1));
    }

    @Test
    public void gateTogglesWithEnoughPoints() {
        // 10 points held covers the 5 needed, so the gate lets taps toggle.
        AppConnect.getInstance(app).givePoints(10);
        assertTapToggles(launchWith(EGetParamsSuccess, 1));
    }

    @Test
    public void gateWithoutPointsOffersOpenNowThenPointsNotEnough() {
        AlertDialog d = tapForDialog(launchWith(EGetParamsSuccess, 1), R.string.waps_ad_no_use_right1);
        String msg = shadowOf(d).getMessage().toString();
        // In the message, # becomes the 5 points needed and @ the 0 points held.
        assertTrue(msg, msg.contains(app.getString(R.string.waps_ad_no_use_right2).replace("#", "5").replace("@", "0")));

        // The negative button leads on to the points-not-enough dialog, whose positive button
        // shows the 5 needed points in place of @.
        d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        AlertDialog next = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.waps_ad_points_not_enough1), shadowOf(next).getTitle().toString());
        assertTrue(shadowOf(next).getMessage().toString().contains(
                app.getString(R.string.waps_ad_points_not_enough2).replace("#", "5").replace("@", "0")));
        assertEquals(app.getString(R.string.waps_ad_get_points_for_free).replace("@", "5"),
                next.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
    }

    @Test
    public void gateShowsGetPointsFailedWhenPointsNeverCame() {
        // Main switcher 0 keeps the SDK connection closed, so no point count ever arrives.
        tapForDialog(launchWith(EGetParamsSuccess, 0), R.string.waps_ad_get_points_failed1);
    }
}
