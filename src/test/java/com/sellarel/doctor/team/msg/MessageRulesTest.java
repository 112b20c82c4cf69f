/*
 * Checks the rules behind the message screens on their adapters, the bean parse and the error
 * resolver directly, without going through a whole job. Only the group-send test opens a real
 * screen, through TeamJobs. Each test builds its own input from JSON literals or small beans. The
 * only state the tests share is one Gson and the API server, which is started once for the class
 * before any test runs.
 */
package com.sellarel.doctor.team.msg;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sellarel.doctor.bean.TeamMessageContainer;
import com.sellarel.doctor.bean.TeamMessageContainer.BulletinReply;
import com.sellarel.doctor.bean.TeamReferBean;
import com.sellarel.doctor.team.msg.adapter.GroupSelectAdapter;
import com.sellarel.doctor.team.msg.adapter.ReplayAdapter;
import com.sellarel.doctor.team.msg.adapter.StandardMessageCategoryAdapter;
import com.sellarel.doctor.team.msg.bean.MessageMenu;
import com.sellarel.doctor.team.msg.controller.ErrorMessageResolver;
import com.sellarel.doctor.team.patient.cluster.bean.IntelligentCluster;
import com.sellarel.doctor.team.patient.cluster.bean.IntelligentCluster.ClusterGroup;
import com.sellarel.doctor.team.patient.cluster.bean.IntelligentCluster.ClusterGroup.ClusterMember;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules the message jobs rest on: which reply is marked, who a group message goes to, the error texts. */
@RunWith(RobolectricTestRunner.class)
public class MessageRulesTest {

    /** The app's network layer takes the server's address once per sandbox, so the stand-in runs before any app. */
    @BeforeClass
    public static void startServer() {
        com.sellarel.stub.server.ApiServer.start();
    }

    /**
     * One Gson is reused by every test that turns a JSON literal into a bean; it keeps nothing
     * between calls.
     */
    private static final Gson GSON = new Gson();

    /**
     * Builds a reply that carries only its source. Every other field keeps its default, so flagged
     * starts out false. The tests use 1 for the doctor's side, which is how MsgJobs reads source
     * 1, and 0 for the other side.
     */
    private static BulletinReply reply(int source) {
        BulletinReply r = new BulletinReply();
        r.source = source;
        return r;
    }

    @Test
    public void replies_onlyTheLastDoctorReplyIsMarked_andAReloadMovesTheMark() {
        ReplayAdapter adapter = new ReplayAdapter(RuntimeEnvironment.getApplication());
        // With sources 0,1,0,1,0 the doctor's replies sit at indexes 1 and 3, so only index 3, the
        // last of them, may end up flagged.
        List<BulletinReply> replies = new ArrayList<>(Arrays.asList(reply(0), reply(1), reply(0), reply(1), reply(0)));
        adapter.setReplies(replies);
        assertFalse(replies.get(1).flagged);
        assertTrue(replies.get(3).flagged);

        // The copy holds the same BulletinReply objects as replies. Flagging index 1 here
        // therefore also sets it in the full list, and the later reload has to clear it.
        List<BulletinReply> fewer = new ArrayList<>(replies.subList(0, 3));
        adapter.setReplies(fewer);
        assertTrue(fewer.get(1).flagged);
        assertFalse(fewer.get(0).flagged || fewer.get(2).flagged);

        // the mark left from the shorter list is cleared when the full list comes back
        adapter.setReplies(replies);
        assertFalse(replies.get(1).flagged);
        assertTrue(replies.get(3).flagged);

        // A null list leaves the five items from the last call in place instead of emptying the
        // adapter or throwing.
        adapter.setReplies(null);
        assertEquals(5, adapter.getItemCount());
    }

    /** A message with a patient's thanks and gift, and no doctor, is read with each from its own node. */
    @Test
    public void thanksAndGift_readFromTheirOwnNodes() throws Exception {
        // The message has a comment node and a gift node and no doctor node. Each value must be
        // read from its own key: content for the comment, gift_img for the gift's image.
        org.json.JSONObject json = new org.json.JSONObject("{\"msgtype\":1,\"comment\":{\"like_img\":\"like.png\",\"content\":\"谢谢医生\"},"
                + "\"gift\":{\"gift_img\":\"gift.png\",\"content\":\"锦旗\"}}");
        // parseFrom is given a fresh instance to fill, and its result is what the assertions read.
        TeamMessageContainer.TeamMessageBase message = new TeamMessageContainer.TeamMessageBase().parseFrom(new TeamMessageContainer.TeamMessageBase(), json);
        assertEquals("谢谢医生", message.comment.content);
        assertEquals("gift.png", message.gift.giftImg);
    }

    @Test
    public void groupChoice_onlyCheckedMembers_onceEach() {
        // Member 2 is in both clusters. Ticking everyone except member 3 marks 1 and 2 in the
        // first cluster and 2 again in the second. The adapter must return 1 and 2 once each, in
        // the order they first appear.
        IntelligentCluster cluster = GSON.fromJson("{\"list\":["
                + "{\"label\":\"透析\",\"users\":[{\"syncid\":1},{\"syncid\":2}]},"
                + "{\"label\":\"高血压\",\"users\":[{\"syncid\":2},{\"syncid\":3}]}]}", IntelligentCluster.class);
        List<ClusterGroup> groups = cluster.getSections();
        for (ClusterGroup g : groups) {
            for (ClusterMember m : g.getUsers()) m.setSelected(m.getSyncId() != 3);
        }
        GroupSelectAdapter adapter = new GroupSelectAdapter();
        adapter.setGroups(groups);

        List<ClusterMember> chosen = adapter.getSelectedMembers();
        assertEquals(2, chosen.size());
        assertEquals(Integer.valueOf(1), chosen.get(0).getSyncId());
        assertEquals(Integer.valueOf(2), chosen.get(1).getSyncId());
    }

    /** A withdrawn service that comes without a count still lists the others, with the footer that unfolds it. */
    @Test
    public void categories_aWithdrawnServiceWithoutACount() {
        // The second menu has no count and is marked deleted with "Y". The adapter gives only two
        // positions, and position 1 is the footer, so the deleted entry does not get a row of its
        // own.
        MessageMenu[] menus = GSON.fromJson("[{\"label\":\"问诊\",\"msgtype\":1,\"count\":2},"
                + "{\"label\":\"电话\",\"msgtype\":13,\"is_deleted\":\"Y\"}]", MessageMenu[].class);
        StandardMessageCategoryAdapter adapter = new StandardMessageCategoryAdapter(RuntimeEnvironment.getApplication());
        adapter.setItems(Arrays.asList(menus));

        assertEquals(2, adapter.getCount());
        assertTrue(adapter.isFooter(1));
    }

    @Test
    public void groupMessage_showsAtMostFiftyNames() {
        ArrayList<ClusterMember> members = new ArrayList<>();
        // Sixty members, numbered and named 1 to 60, so the list of names is longer than the cap
        // of 50.
        for (int i = 1; i <= 60; i++) {
            members.add(GSON.fromJson("{\"syncid\":" + i + ",\"nickname\":\"患者" + i + "\"}", ClusterMember.class));
        }
        TeamReferBean team = new TeamReferBean();
        team.serviceId = 3;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SendMessageGroupActivity.class);
        intent.putExtra("patients", members);
        intent.putExtra(TeamReferBean.TAG, team);
        SendMessageGroupActivity screen = com.sellarel.doctor.team.TeamJobs.open(SendMessageGroupActivity.class, intent);

        String names = ((TextView) com.sellarel.doctor.team.TeamJobs.view(screen, "tv_patients")).getText().toString();
        // The names are joined by a full-width semicolon. Sixty members giving 50 pieces means the
        // list was cut after the fiftieth name, with 等 added to it, while the count line still
        // reports all 60.
        assertEquals(50, names.split("；").length);
        assertTrue(names.endsWith("患者50等"));
        assertEquals("该消息将发送给60人：", ((TextView) com.sellarel.doctor.team.TeamJobs.view(screen, "tv_clusters")).getText().toString());
    }

    @Test
    public void errors_successHasNoText_timeoutAndUnknownCodesHaveTheirs() {
        Context c = RuntimeEnvironment.getApplication();
        // Code 0 counts as success and has no text. An unknown code such as 99999 falls back to
        // the generic 未知错误, and a null throwable gives null rather than a message.
        assertNull(ErrorMessageResolver.instance.getErrorMessage(c, 0));
        assertEquals("网络连接超时，请稍后重试",
                ErrorMessageResolver.instance.getThrowableMessage(c, new SocketTimeoutException()));
        assertEquals("未知错误", ErrorMessageResolver.instance.getErrorMessage(c, 99999));
        assertNull(ErrorMessageResolver.instance.getThrowableMessage(c, null));
    }
}
