// Stand-in for umeng's com.umeng.fb.model.Conversation (feedback service SDK, not served): its sync listener.
package com.umeng.fb.model;

import java.util.List;

public class Conversation {

    public interface SyncListener {
        void onReceiveDevReply(List<DevReply> replies);

        void onSendUserReply(List<Reply> replies);
    }
}
