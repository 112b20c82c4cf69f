// Stand-in for umeng's com.umeng.fb.model.Reply (feedback service SDK, not served): one feedback message.
package com.umeng.fb.model;

public class Reply {
}
