/*
 * Runs UpLoadHelper.uploadAttachment against the ApiServer and checks the EventUpload events it
 * posts on the default EventBus, which the onEvent subscriber collects into a list. The first test
 * uploads a seven-byte file for a newly inserted doctor and expects one success event whose remote
 * path serves back the same number of bytes. The second makes two failing uploads, one with a path
 * to no file and one with a token the server never issued, and expects two failed events without a
 * remote path. Each assertion follows its call with no waiting, so the events must be posted
 * before uploadAttachment returns.
 */
package com.sellarel.cloud.upload;

import com.google.gson.JsonObject;
import com.sellarel.framework.data.bean.Account;
import com.sellarel.stub.server.ApiServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/**
 * The upload job as the screens use it (UpLoadHelper.uploadAttachment): the file goes to the
 * API server stand-in, the record is kept, and the screens hear of it through an EventUpload.
 */
@RunWith(RobolectricTestRunner.class)
public class UploadJobTest {

    /**
     * JUnit builds a new instance for each test, so this list starts empty in each one and the
     * event counts of 1 and 2 hold.
     */
    private final List<EventUpload> events = new ArrayList<>();

    @Subscribe
    public void onEvent(EventUpload e) {
        events.add(e);
    }

    @Before
    public void setUp() {
        // The server must be up before any upload, including the doctor rows inserted through
        // doctor().
        ApiServer.start();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // Without this, the default bus would keep this instance registered and keep collecting
        // events after the test ends.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Inserts a doctor row and issues a token for its generated id; the account is only passed to
     * the upload calls and is not made the app's current account.
     */
    private static Account doctor() {
        ApiServer s = ApiServer.get();
        JsonObject d = new JsonObject();
        d.addProperty("username", "上传医生");
        int id = s.store.table("doctors").insert(d);
        Account a = new Account();
        a.setId(id);
        a.setAccessToken(s.store.issueToken(id, null));
        return a;
    }

    @Test
    public void attachmentGoesToTheServerAndIsAnnounced() throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9});
        }
        UpLoadHelper.uploadAttachment(doctor(), 3, 7, f.getPath(), "photo.jpg");

        assertEquals(1, events.size());
        EventUpload e = events.get(0);
        assertEquals(EventUpload.STATE_SUCCESS, e.uploadState);
        assertEquals("photo.jpg", e.fileName);
        try (java.io.InputStream in = new URL(e.remotePath).openStream()) {
            assertEquals(f.length(), in.readAllBytes().length);
        }
    }

    @Test
    public void missingFileOrRefusedTokenFails() throws Exception {
        // The path names no file, so this upload must fail before the token is ever checked.
        UpLoadHelper.uploadAttachment(doctor(), -1, -1, "/no/such/file.jpg", "file.jpg");
        Account refused = doctor();
        // The server never issued this token, so the existing file's upload is refused.
        refused.setAccessToken("ended");
        File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), "a.txt");
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(1);
        }
        UpLoadHelper.uploadAttachment(refused, -1, -1, f.getPath(), "a.txt");

        assertEquals(2, events.size());
        for (EventUpload e : events) {
            assertEquals(EventUpload.STATE_FAILED, e.uploadState);
            assertNull(e.remotePath);
        }
        // The upload refused by the server is still kept in UploadCache for that account under the
        // failed state.
        assertNotNull(UploadCache.retrieveAttachment(refused, EventUpload.STATE_FAILED, true));
    }
}
