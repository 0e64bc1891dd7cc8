/*
 * Checks SDK initialisation against the test server held in `server`: init sends the app id,
 * copies the server's settings into SdkConfig and reports to the game through initResult, as "ok"
 * or as "fail:" plus a message. Once init has run, later API calls go out under the key it brought
 * back. On the wire they carry only four form fields, and the server still reads the request
 * inside them.
 */
package com.c3733.sdk.core.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.c3733.sdk.SdkTestSupport;
import com.c3733.sdk.core.res.Strings;
import com.game.sdk.core.CoreApi;
import com.game.sdk.core.SdkConfig;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class InitTest extends SdkTestSupport {

    @Test
    public void initBringsTheServerConfigAndKey() throws Exception {
        server.settings.put("game_id", "20007777").put("heartbeat", 90).put("is_hw", true);
        init(server.baseUrl(), "1001");

        assertEquals("ok", initResult);
        JSONObject sent = server.lastRequest("sdk/init.php");
        assertEquals("init", sent.getString("action"));
        assertEquals("1001", sent.getString("appId"));
        assertEquals("20007777", SdkConfig.getInstance().gameId);
        assertTrue(SdkConfig.getInstance().isHw);
        assertEquals(2, SdkConfig.getInstance().questions.size());
        assertEquals(90, SdkConfig.getHeartbeat());
        // A second init against the same server leaves the question list at two entries, so
        // repeated init does not pile entries onto the list.
        init(server.baseUrl(), "1001");
        assertEquals(2, SdkConfig.getInstance().questions.size());
        assertNotNull(SdkConfig.getPublishKey());
        assertFalse(CoreApi.getSdkParam().cookie.isEmpty());
    }

    @Test
    public void apiRequestIsSealedWithTheInitKeyAndItsReplyOpened() throws Exception {
        init(server.baseUrl(), "1001");
        ApiResponse reply = ask(SdkApi::fetchRegByEmailInfo);

        assertTrue(reply.isSuccess());
        assertEquals(1, reply.getInt("use_email_code"));
        // The raw body holds only these four fields; the readable request, with its "from" value,
        // is only seen once the server opens it.
        assertEquals(new HashSet<>(Arrays.asList("code", "data", "key", "iv")),
                server.lastRawForm("api/user/regByEmailInfo").keySet());
        assertEquals("3", server.lastRequest("api/user/regByEmailInfo").getString("from"));
    }

    @Test
    public void refusedInitReachesTheGameAsAFailure() throws Exception {
        // An empty app id makes the server refuse, and the server's own message reaches the game
        // after the "fail:" prefix.
        init(server.baseUrl(), "");
        assertEquals("fail:参数错误", initResult);
    }

    @Test
    public void unreachableServerReachesTheGameAsAFailure() throws Exception {
        String url = server.baseUrl();
        // With the server stopped no reply arrives, so the game gets the SDK's own network-error
        // text instead of a server message.
        server.stop();
        init(url, "1001");
        assertEquals("fail:" + Strings.networkError, initResult);
    }
}
