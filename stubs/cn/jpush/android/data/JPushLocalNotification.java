// Stand-in for JPush's cn.jpush.android.data.JPushLocalNotification (push SDK, no Android client served): what a
// local notification shows and carries.
package cn.jpush.android.data;

public class JPushLocalNotification {

    long notificationId;
    String title;
    String content;
    String extras;
    long broadcastTime;

    public void setNotificationId(long id) {
        notificationId = id;
    }

    public long getNotificationId() {
        return notificationId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setExtras(String extras) {
        this.extras = extras;
    }

    public String getExtras() {
        return extras;
    }

    public void setBroadcastTime(long time) {
        broadcastTime = time;
    }

    public long getBroadcastTime() {
        return broadcastTime;
    }
}
