/*
 * Static helpers the message tests share: one checks whether a toast with a given text appeared,
 * the other counts the doctor's replies stored on the server.
 */
package com.sellarel.doctor.team.msg;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.robolectric.shadows.ShadowToast;

import static com.sellarel.doctor.team.TeamJobs.store;

/** What the message job tests share beside TeamJobs: toasts and the replies the stand-in keeps. */
final class MsgJobs {

    private MsgJobs() {
    }

    static boolean toasted(String text) {
        // True if a toast with exactly this text was shown at any point in the test, not only the
        // latest one.
        return ShadowToast.showedToast(text);
    }

    /** The doctor's replies (source 1) the server keeps for a message. */
    static int doctorReplies(int messageId, String text) {
        int n = 0;
        JsonArray replies = store().table("messages").get(messageId).getAsJsonArray("reply");
        // by index: the server's threads may add a reply while the test reads them
        for (int i = 0; i < replies.size(); i++) {
            JsonObject r = replies.get(i).getAsJsonObject();
            // A reply counts once when its source is 1 and its content contains the text anywhere,
            // so a partial text also matches.
            if (r.get("source").getAsInt() == 1 && r.get("content").getAsString().contains(text)) n++;
        }
        return n;
    }
}
