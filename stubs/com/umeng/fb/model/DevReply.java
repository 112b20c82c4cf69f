// Stand-in for umeng's com.umeng.fb.model.DevReply (feedback service SDK, not served): a developer's reply.
package com.umeng.fb.model;

public class DevReply extends Reply {
}
