/*
 * Runs a bound service that lets clients open, watch and use device connections by exchanging
 * Messenger messages with one Handler, which acts as a per-device state machine. Each incoming
 * message packs a parent device number in the low byte of arg1 and an optional child number above
 * bit 16. The handler looks up that parent's DeviceInfo in mStateMap, answers close and status
 * requests, then acts according to the entry's State. Searching goes through an IDiscovery and the
 * connection through an IWorker, both obtained from BFactory, which also records the current child
 * for each parent and a shared second-search flag. Results reach the client through replyTo, and a
 * partial wake lock is held from creation, dropped by closeEx and taken again when a socket
 * connects.
 */
package com.sellarel.mcloud.background;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.PowerManager;
import android.os.RemoteException;
import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.sellarel.mcloud.background.abHelper.BFactory;
import com.sellarel.mcloud.background.abHelper.IDiscovery;
import com.sellarel.mcloud.background.abHelper.IWorker;
import com.sellarel.mcloud.background.audio.AudioDiscovery;
import com.sellarel.mcloud.background.util.BluetoothUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Every field below is shared by all device types: one mDiscovery, one mWorker and one reply
 * messenger serve whichever parent type the current message names, so the handler re-points
 * mDiscovery and mWorker for an active entry before acting on it.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class MMeasureService extends Service {
    protected static final String TAG = "MClientService";
    public static final int CLOSE_DEV = 5000;
    /**
     * Timeout handed to IWorker.init when a connection is opened after a search or for a MAC
     * address; PROBE_TIMEOUT is used instead when an open request is connected straight away with
     * its filter as the address.
     */
    public final static int CONNECT_TIMEOUT = 15000;
    public final static int PROBE_TIMEOUT = 10000;


    /**
     * Partial wake lock, not reference counted, so a single release frees it however many times
     * acquireWakeLock ran; the field is nulled on release and rebuilt on the next acquire.
     */
    private PowerManager.WakeLock mWakeLock;

    /**
     * Messenger wrapping mHandler whose binder is handed to binding clients; it is rebuilt on each
     * bind and rebind.
     */
    private Messenger messenger = null;
    /**
     * Client messenger used by replyTo, taken from the first incoming message that carries replyTo
     * and cleared on unbind; while it is null every reply is silently dropped.
     */
    private Messenger replyMessenger = null;
    /**
     * Set by open, nulled by closeEx and onDestroy, and refreshed from BFactory at the top of
     * handleMessage when the addressed entry is not DISCONNECTED.
     */
    private IWorker mWorker;
    /**
     * Per-device connection state; DISCONNECTED is also what getState reports for a parent type
     * that has no entry.
     */
    public enum State {
        DISCONNECTED, PROBING, SEARCHING, FOUND, RESEARCH, OPENING, OPENED
    }

    /**
     * One DeviceInfo per parent device type. An entry is created by an open request while
     * DISCONNECTED and removed only by close; other endings set it back to DISCONNECTED and keep
     * it, so a later open replaces it with a fresh object.
     */
    private Map<DeviceType, DeviceInfo> mStateMap = new HashMap<DeviceType, DeviceInfo>();

    /**
     * Discovery currently in use; replaced by search, research and open, and cancelled and
     * released by cancelSearch and onDestroy.
     */
    private IDiscovery mDiscovery;

    @Override
    public void onCreate() {
        Log.i(TAG, "MMeasureService Version V1.0.13@2017_03_21");
        // Registers this service and its handler with BFactory before anything else runs;
        // detection and socket events are interpreted by the state machine in that same handler.
        BFactory.setCallback(this, mHandler);
        // The wake lock is taken at creation, before any device is opened, and stays held until
        // closeEx or onDestroy releases it.
        acquireWakeLock();
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        Log.i(TAG, "MMeasureService destroy");
        // The worker is torn down before the discovery; entries in mStateMap are not cleared here.
        if (mWorker != null) {
            mWorker.uninit();
            mWorker = null;
        }
        if (mDiscovery != null) {
            mDiscovery.cancel();
            mDiscovery.uninit(MMeasureService.this);
            mDiscovery = null;
        }
        releaseWakeLock();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.i(TAG, "MMeasureService onBind");
        messenger = new Messenger(mHandler);
        return messenger.getBinder();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i(TAG, "MMeasureService onStartCommand");
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onRebind(Intent intent) {
        Log.i(TAG, "MMeasureService onRebind");
        // A fresh Messenger is built around the same handler, so the states in mStateMap carry
        // over to the rebinding client.
        messenger = new Messenger(mHandler);
        super.onRebind(intent);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.i(TAG, "MMeasureService onUnbind");
        // Replies stop until a later message brings a new replyTo; returning true asks the system
        // to call onRebind rather than onBind when a client binds again.
        replyMessenger = null;
        return true;
    }

    /**
     * 搜索蓝牙
     *
     * @param parentType 设备类型
     * @param deviceFilter 过滤信息
     */
    private void search(final DeviceType parentType, final String deviceFilter) {
        // When BFactory has no discovery for the type, the client is told the channel is
        // unsupported and the type is closed; otherwise the discovery is initialised with this
        // service before search is called with the filter.
        Log.i(TAG, "search +");
        mDiscovery = BFactory.getDiscovery(parentType);
        if (mDiscovery == null) {
            notSupport(parentType);
        } else {
            mDiscovery.init(MMeasureService.this);
            mDiscovery.search(parentType, deviceFilter);
            Log.i(TAG, "search -");
        }
    }

    private void research(final DeviceType parentType, final String deviceFilter) {
        // Same flow as search but calls research; the SEARCHING and FOUND handlers start it on the
        // child type with one address, and its events are then handled by the RESEARCH case.
        Log.i(TAG, "research +");
        mDiscovery = BFactory.getDiscovery(parentType);
        if (mDiscovery == null) {
            notSupport(parentType);
        } else {
            mDiscovery.init(MMeasureService.this);
            mDiscovery.research(parentType, deviceFilter);
            Log.i(TAG, "research -");
        }
    }

    /**
     * 不支持搜索
     * @param parentType  设备类型
     */
    private void notSupport(DeviceType parentType) {
        // Reports msg_channel_not_support under the type's device number, then closes that type,
        // which removes its mStateMap entry if there is one; the open path in the handler returns
        // right after this so the removed entry is not touched.
        replyTo(BluetoothMessage.msg_status, BFactory.getDeviceNum(parentType), BluetoothMessage.msg_channel_not_support, null);
        close(parentType);
    }

    /**
     * 打开socket通道 ①类型不支持关闭socket ②走不同的worker
     */
    private void open(final DeviceType devType, final DeviceType childType, final String addr, int timeout) {
        // Cancels any running discovery, then initialises the child type's discovery and worker.
        // The worker receives the address and timeout, and setChild records the child number under
        // the parent number so later messages whose arg1 has no child bits resolve to this child.
        Log.i(TAG, "open +" + addr + ",child=" + childType);
        if (mDiscovery != null) {
            mDiscovery.cancel();
        }
        mDiscovery = BFactory.getDiscovery(childType);
        if (mDiscovery == null) {
            notSupport(childType);
        } else {
            mDiscovery.init(MMeasureService.this);
            mWorker = BFactory.getWorker(childType);
            // When BFactory has no worker for the child type, no connection is started and nothing
            // is reported, while callers still move the entry to PROBING or OPENING.
            if (mWorker != null) {
                mWorker.init(addr, timeout);
                BFactory.setChild(BFactory.getDeviceNum(devType), BFactory.getDeviceNum(childType));
                showNotification();
                Log.i(TAG, "open -");
            }
        }
    }

    /**
     * 关闭socket通道和搜索
     */
    private void close(final DeviceType parentType) {
        Log.i(TAG, "close +");
        // With no entry for the type only the notification is closed, so closing an unknown type
        // changes nothing else.
        DeviceInfo info = mStateMap.get(parentType);
        if (info != null) {
            // The worker is closed before the discovery is cancelled, and the entry is removed
            // last using the parent type stored in it, which is the key it was put under.
            closeEx(info);
            cancelSearch(info);
            Log.i(TAG, "mStateMap.remove");
            mStateMap.remove(info.mDeviceTypeParent);
        }
        closeNotification();
        Log.i(TAG, "close -");
    }

    /**
     * Ends the connection but leaves the entry in mStateMap: the address is cleared and the state
     * reset to DISCONNECTED so the next open starts over, and the wake lock is released until a
     * socket connects again.
     */
    private void closeEx(DeviceInfo info) {
        Log.i(TAG, "closeEx +");
        if (mWorker != null) {
            mWorker.uninit();
            BFactory.closeWorker(info.mDeviceTypeChild);  //close接收线程worker
            mWorker = null;
        }
        if (info != null) {
            info.mDeviceAddr = null;
            info.mDeviceState = State.DISCONNECTED;
            // Clearing the child mapping makes a later message with no child bits in arg1 resolve
            // its child to 0 until open records one again.
            BFactory.setChild(BFactory.getDeviceNum(info.mDeviceTypeParent), 0);
        }
        releaseWakeLock();
        Log.i(TAG, "closeEx -");
    }

    /**
     * 取消搜索设备
     *
     * @param info 设备信息
     */
    private void cancelSearch(DeviceInfo info) {
        Log.i(TAG, "cancelSearch +");
        // Cancels and releases the shared discovery and tells BFactory to close the parent type's
        // discovery; the filter is cleared even when no discovery was active.
        if (mDiscovery != null) {
            mDiscovery.cancel();
            mDiscovery.uninit(MMeasureService.this);
            mDiscovery = null;
            BFactory.closeDiscovery(info.mDeviceTypeParent);
        }
        if(info != null){
            info.mDeviceFilter = null;
        }
        Log.i(TAG, "cancelSearch -");
    }

    private State getState(DeviceType devType) {
        Log.i(TAG, "getState +");
        DeviceInfo info = mStateMap.get(devType);
        // A parent type with no entry reads as DISCONNECTED, which is how an open request for a
        // new type reaches the DISCONNECTED branch of the handler.
        State state = (info == null) ? State.DISCONNECTED : info.mDeviceState;
        Log.i(TAG, "^_^ getState -, dev=" + devType + ", info=" + info + ",remain size=" + mStateMap.size() + "mStateMap=" + mStateMap.hashCode());
        return state;
    }

    private int getStatus(DeviceType devType) {
        Log.i(TAG, "getStatus +");
        // Only SEARCHING, OPENING and OPENED have their own status; PROBING, FOUND, RESEARCH and
        // DISCONNECTED all report msg_device_search_not_start.
        int status = BluetoothMessage.msg_device_search_not_start;
        State state = getState(devType);
        switch (state) {
            case SEARCHING:
                status = BluetoothMessage.msg_device_search_started;
                break;
            case OPENING:
                status = BluetoothMessage.msg_socket_connecting;
                break;
            case OPENED:
                status = BluetoothMessage.msg_socket_connected;
                break;
        }
        Log.i(TAG, "getStatus -");
        return status;
    }

    /**
     * Returns 0 when the message was sent or when no client messenger is set and the reply is
     * dropped, and -1 when the send throws RemoteException; arg1 carries the device number the
     * reply refers to.
     */
    private int replyTo(int what, int arg1, int arg2, Object obj) {
        int result = 0;
        Log.i(TAG, "replyTo +");
        if (replyMessenger != null) {
            Message m = Message.obtain();
            m.what = what;
            m.arg1 = arg1;  //传递设备类型
            m.arg2 = arg2;
            m.obj = obj;
            try {
                replyMessenger.send(m);
            } catch (RemoteException e) {
                result = -1;
                ThrowableExtension.printStackTrace(e);
            }
            Log.i(TAG, "replyTo -");
        }
        return result;
    }

    private void acquireWakeLock() {
        Log.i(TAG, "acquireWakeLock +");
        // The lock is created only when the field is null, which happens on first use and after
        // every release, since releaseWakeLock nulls it.
        if(mWakeLock == null) {
            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getCanonicalName());
            mWakeLock.setReferenceCounted(false);
        }
        mWakeLock.acquire();
        Log.i(TAG, "acquireWakeLock -");
    }

    private void releaseWakeLock() {
        Log.i(TAG, "releaseWakeLock +");
        // A lock that exists but is not held is kept for reuse; a held one is released and the
        // field nulled.
        if(mWakeLock != null && mWakeLock.isHeld()) {
            mWakeLock.release();
            mWakeLock = null;
        }
        Log.i(TAG, "releaseWakeLock -");
    }

    private NotificationManager nm;
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void showNotification() {
    }

    private void closeNotification() {
    }

    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The first message with a replyTo fixes the client messenger; later replyTo values
            // are ignored until onUnbind clears it.
            if (MMeasureService.this.replyMessenger == null && msg.replyTo != null) {
                MMeasureService.this.replyMessenger = msg.replyTo;
            }
            DeviceType devType = null;
            DeviceType childType = null;
            // arg1 packs the parent number in its low 8 bits and the child number from bit 16 up;
            // arg1 = 0x00030001 gives parent 1 and child 3, and arg1 = 1 gives parent 1 with child
            // 0. Bits 8 to 15 are ignored.
            int parenttype = msg.arg1 & 255;
            int childtype = msg.arg1 >> 16;
            // A zero child falls back to the child BFactory recorded for this parent in open,
            // which is 0 again after closeEx cleared it.
            if (childtype == 0) {
                childtype = BFactory.getChild(parenttype);
            }
            Log.i(TAG, "parenttype =========== " + parenttype + "map=" + mStateMap);
            Log.i(TAG, "childType =========== " + childtype);
            devType = BFactory.getDeviceEnum(parenttype);
            childType = BFactory.getDeviceEnum(childtype);
            // state is read once before any handling, so the state switch acts on the state the
            // entry had when the message arrived, even if the first switch has since closed it.
            State state = getState(devType);
            DeviceInfo info = mStateMap.get(devType);

            Log.e(">>>>>", "class parentDevType : " + devType);
            Log.e(">>>>>", "class mStateMap : " + mStateMap);
            Log.e(">>>>>", "class Servuce : " + MMeasureService.this);
            Log.e(">>>>>", "class Handle : " + this);
            Log.e(">>>>>", "mapSize = " + mStateMap.size());
            Log.e(">>>>>", "---------------------------------------------");

            // For an active entry, the shared mDiscovery and mWorker are re-pointed at what
            // BFactory returns for this parent and child type, so the handlers below act on this
            // device rather than on whichever device was handled last.
            if(info!=null && info.mDeviceState!= State.DISCONNECTED) {
                mDiscovery = BFactory.getDiscovery(devType);
                mWorker = BFactory.fetchWorker(BFactory.getDeviceEnum(childtype));
            }

            Log.i(TAG, "[connect] recv request=" + msg.what + ", dev = " + parenttype + ", state =" + state +",cmd=" + msg.arg2+ ", mSearching=" + msg.obj + "+" + MMeasureService.this);
            // These requests are handled whatever the state; the state switch below still runs
            // afterwards for the same message.
            switch (msg.what) {
                case BluetoothMessage.msg_close:
                    // The client hears of the disconnect only when the socket was open, and before
                    // close clears the stored address.
                    if(info!=null && info.mDeviceState == State.OPENED){
                        replyTo(BluetoothMessage.msg_status, BFactory.getDeviceNum(info.mDeviceTypeParent), BluetoothMessage.msg_socket_disconnected, info.mDeviceAddr);
                    }
                    close(devType);
                    BFactory.closeWorker(childType);	//close接收线程worker
                    break;
                case BluetoothMessage.msg_get_status:
                    // With no entry getStatus yields msg_device_search_not_start, so info is read
                    // for the address only when the status is msg_socket_connected, which needs an
                    // entry in OPENED.
                    int wh = (info!=null)? BFactory.getDeviceNum(devType): 0;
                    int statu = getStatus(devType);
                    String addr = (statu == BluetoothMessage.msg_socket_connected)? info.mDeviceAddr : "";
                    replyTo(BluetoothMessage.msg_status, wh, statu, addr);
                    break;
                case 73:
                    // Only the exact pair arg1 = 255 and arg2 = 255 is acted on: the handler posts
                    // itself msg_socket_disconnected if the entry was OPENED, or
                    // msg_socket_connect_failed otherwise. The posted message has arg1 and arg2 of
                    // 0, so it is handled for parent number 0.
                    if (msg.arg1 == 255 && msg.arg2 == 255) {
                        sendEmptyMessage((state == State.OPENED) ? BluetoothMessage.msg_socket_disconnected : BluetoothMessage.msg_socket_connect_failed);
                    }
                    break;
                default:
                    break;
            }

            Log.i(TAG, "state machine operation " + state);
            switch (state){
                case DISCONNECTED:
                    // When getDeviceEnum returned null for the parent number, the message is
                    // dropped here.
                    if (devType != null) {
                        switch (msg.what) {
                            case BluetoothMessage.msg_open:
                            {
                                // Each open in this state builds a fresh DeviceInfo with the
                                // request's obj as filter and stores it before the discovery
                                // check, so the close inside notSupport can find and remove it.
                                info = new DeviceInfo();
                                info.mDeviceTypeParent =devType;
                                info.mDeviceTypeChild = childType;
                                state = State.DISCONNECTED;
                                info.mDeviceState = state;
                                info.mDeviceFilter = (String) msg.obj;
                                mStateMap.put(devType, info);
                                mDiscovery = BFactory.getDiscovery(devType);
                                if (mDiscovery == null) {
                                    notSupport(devType);
                                    return;
                                }
                                // When the discovery says the filter can be probed, or the child
                                // uses the BT_2 channel, the filter is taken as an address and
                                // connected at once with PROBE_TIMEOUT; otherwise a search by
                                // filter starts and the entry waits in SEARCHING for detections.
                                if(mDiscovery.isProbable(info.mDeviceFilter) || BFactory.getChannelType(childType)== BFactory.ChannelType.BT_2) {
                                    info.mDeviceAddr = info.mDeviceFilter;
                                    open(devType, childType, info.mDeviceAddr, PROBE_TIMEOUT);
                                    info.mDeviceState = State.PROBING;
                                    mStateMap.put(devType,info);
                                    Log.i(TAG, "probe" + info.mDeviceAddr);
                                }  else {
                                    search(devType, info.mDeviceFilter);
                                    info.mDeviceTypeParent = devType;
                                    info.mDeviceTypeChild = childType;
                                    info.mDeviceState = State.SEARCHING;
                                    mStateMap.put(devType, info);
                                    Log.i(TAG, "search" + info.mDeviceFilter);
                                }
                            }
                                break;
                            // A detection here is acted on only while the shared discovery is an
                            // AudioDiscovery: it is reported under the detail key and the detected
                            // string is opened as the address at once, with no filter test.
                            case 12288:
                                Log.i(TAG,"result return" + msg.obj + "state ="+state);
                                //Not allow to report socket connect return
                                if(mDiscovery instanceof AudioDiscovery) {
                                    HashMap<String, String> ame = new HashMap<String, String>();
                                    ame.put("detail", (String) msg.obj);
                                    replyTo(BluetoothMessage.msg_status, parenttype, BluetoothMessage.msg_device_detected, ame);
                                    String dev = (String) msg.obj;
                                    info.mDeviceState = State.FOUND;
                                    info.mDeviceAddr = dev;
                                    open(devType, childType, info.mDeviceAddr, CONNECT_TIMEOUT);
                                    info.mDeviceState = State.OPENING;
                                }
                                break;
                            default:
                                break;
                        }
                    } else {
                        return;
                    }
                    break;
                case PROBING:
                    switch (msg.what) {
                        // A probe that ends with the device disconnected is reported as a failed
                        // connection with the probed address, and the type is closed, removing its
                        // entry.
                        case BluetoothMessage.msg_device_disconnected:
                            replyTo(BluetoothMessage.msg_status, parenttype, BluetoothMessage.msg_socket_connect_failed,info.mDeviceAddr);
                            close(devType);
                            break;
                        case BluetoothMessage.msg_socket_connecting:
                            replyTo(BluetoothMessage.msg_status, parenttype, BluetoothMessage.msg_socket_connecting, "");
                            break;
                        case BluetoothMessage.msg_socket_connected:
                            info.mDeviceState = State.OPENED;
                            acquireWakeLock();
                            // Connected replies carry childtype in arg1, while most other replies
                            // here carry the parent number.
                            replyTo(BluetoothMessage.msg_status, childtype, BluetoothMessage.msg_socket_connected, info.mDeviceAddr);
                            Log.i(TAG, "PROBING => BluetoothMessage.msg_socket_connected =" + info.mDeviceAddr);
                            break;
                        // When the probe fails the service falls back to a search with no filter
                        // on the parent BFactory gives for the child number; a null filter lets
                        // the SEARCHING handler open the first detection that isAutoOpen allows.
                        // Clearing the second-search flag lets that search's start be reported.
                        case BluetoothMessage.msg_socket_connect_failed:
                            Log.i(TAG, "state return" +state);
                            Log.i(TAG, "info return" +info);
                            if(info!=null){
                                BFactory.setIsSecondSearch(false);
                                search(BFactory.getDeviceEnum(BFactory.getParentType(childtype)), null);
                                info.mDeviceState = State.SEARCHING;
                            } else {
                                return;
                            }
                            break;
                    }
                    break;
                case SEARCHING:
                    switch (msg.what) {
                        case BluetoothMessage.msg_device_search_started:
                            // While the second-search flag is set, the started notice is swallowed
                            // and the flag cleared instead of reporting it.
                            if(!BFactory.IsSecondSearch()){
                                replyTo(BluetoothMessage.msg_status, parenttype, BluetoothMessage.msg_device_search_started, "");
                            }else{
                                BFactory.setIsSecondSearch(false);
                            }
                            break;
                        case 12288:
                            // Every detection is reported with its detail string and arg2 under
                            // rssi, and the entry moves to FOUND before the filter test, so an
                            // unmatched detection leaves it in FOUND, where later detections are
                            // handled.
                            Log.i(TAG,"SEARCHING result return" + msg.obj + "state ="+state+ "DeviceFilter="+info.mDeviceFilter);
                            HashMap<String, Object> map = new HashMap<String, Object>();
                            map.put("detail", (String) msg.obj);
                            map.put("rssi", msg.arg2);
                            replyTo(BluetoothMessage.msg_status, parenttype, BluetoothMessage.msg_device_detected, map);
                            String dev = (String)msg.obj;
                            info.mDeviceState = State.FOUND;
                            mStateMap.put(devType, info);
                            // A detection matches when the filter has more than one character and
                            // appears in the detail string (filter 01:23 matches
                            // abc|01:23:45:67:89:AB), or when the filter is null or just a colon
                            // and isAutoOpen allows the child type. Any other one-character filter
                            // never matches.
                            if((info.mDeviceFilter!=null && info.mDeviceFilter.length() > 1  && dev.contains(info.mDeviceFilter)) || ((info.mDeviceFilter==null || info.mDeviceFilter.equals(":")) && BFactory.isAutoOpen(childType))) {
                                if(dev != null){
                                    // The address is whatever follows the first '|'; with no '|'
                                    // indexOf gives -1 and the whole string is kept, so
                                    // abc|01:23:45:67:89:AB becomes 01:23:45:67:89:AB.
                                    dev = dev.substring(dev.indexOf('|') + 1);
                                }
                                // When parent and child share a channel type the match is opened
                                // directly. Otherwise, only for a null or colon filter, the search
                                // is cancelled, the second-search flag raised and a research
                                // started on the child type with the found address; a real filter
                                // on a different channel leaves the entry in FOUND with nothing
                                // opened.
                                if(BFactory.getChannelType(childType) == BFactory.getChannelType(devType))	{
                                    info.mDeviceTypeParent = devType;
                                    info.mDeviceTypeChild = childType;
                                    info.mDeviceAddr = dev;
                                    open(devType, childType, info.mDeviceAddr, CONNECT_TIMEOUT);
                                    info.mDeviceState = State.OPENING;
                                    mStateMap.put(devType, info);
                                    Log.v(TAG, "State.OPENING, parentType =" + devType + "state = " + mStateMap.get(devType).mDeviceState);
                                } else {
                                    if(info.mDeviceFilter == null || info.mDeviceFilter.equals(":")) {
                                        info.mDeviceAddr = dev;
                                        mDiscovery.cancel();
                                        Log.v(TAG, "send time in MMeasure=" + System.currentTimeMillis());
                                        BFactory.setIsSecondSearch(true);
                                        research(childType,dev);
                                        info.mDeviceState = State.RESEARCH;
                                        mStateMap.put(devType, info);
                                    }
                                }
                            } else {
                                Log.i(TAG,"info.mDeviceFilter =" + info.mDeviceFilter + ", adrr=" + dev + ", auto open=" + BFactory.isAutoOpen(childType));
                            }
                            break;
                        case BluetoothMessage.msg_channel_not_support:
                            replyTo(BluetoothMessage.msg_status, parenttype, BluetoothMessage.msg_channel_not_support, "");
                            break;
                        // The search ended without a device: the entry stays in mStateMap but goes
                        // back to DISCONNECTED and its child mapping is cleared before the error
                        // is reported.
                        case BluetoothMessage.msg_device_disconnected:
                            info.mDeviceState = State.DISCONNECTED;
                            BFactory.setChild(parenttype, 0);
                            Log.i(TAG,"result return" + "0" +  "|" +"not found");
                            replyTo(BluetoothMessage.msg_status, parenttype, BluetoothMessage.msg_device_search_error, "1" + "|" +"not found");
                            break;
                        // Handled like a disconnect, but arg2 picks the text: 0 reports a
                        // phone-side search error, any other value a list of device-side causes.
                        case 12289:
                            info.mDeviceState = State.DISCONNECTED;
                            BFactory.setChild(parenttype, 0);
                            Log.i(TAG,"result return" + "0" +  "|" +"not found");
                            replyTo(BluetoothMessage.msg_status, parenttype, BluetoothMessage.msg_device_search_error, msg.arg2==0 ? "phone ble search error" : "device not opened|device far away|device connected by other phone");
                            break;
                    }
                    break;
                case FOUND:
                    if (devType != null) {
                        switch (msg.what) {
                            // A repeated open in FOUND searches again when obj is null or not a
                            // MAC address, reusing the stored filter rather than the new obj. A
                            // MAC address is opened directly on a shared channel type, or
                            // otherwise handed to a research on the child type.
                            case BluetoothMessage.msg_open:
                                info.mDeviceTypeParent = devType;
                                info.mDeviceTypeChild = childType;
                                String s = (String) msg.obj;
                                if(s == null || !BluetoothUtils.isMacAddr(s)){ //搜索设备名称或设备类型,需用发现返回
                                    Log.i(TAG,"search FOUND");
                                    search(devType, info.mDeviceFilter);
                                    info.mDeviceState = State.SEARCHING;
                                } else {
                                    if(BFactory.getChannelType(childType) == BFactory.getChannelType(devType)) {
                                        info.mDeviceTypeParent = devType;
                                        info.mDeviceTypeChild = childType;
                                        info.mDeviceAddr = (String) msg.obj;
                                        info.mDeviceState = State.OPENING;
                                        // Copying the state here only changes the old state that
                                        // the closing log line prints.
                                        state = info.mDeviceState;
                                        open(devType, childType, info.mDeviceAddr, CONNECT_TIMEOUT);
                                        mStateMap.put(devType, info);
                                    }else {
                                        mDiscovery.cancel();
                                        BFactory.setIsSecondSearch(true);
                                        info.mDeviceState = State.RESEARCH;
                                        // The MAC becomes both filter and address, so the RESEARCH
                                        // handler's match test accepts detections that contain it
                                        // and its finish events open it.
                                        info.mDeviceFilter = s;
                                        info.mDeviceAddr = s;
                                        mStateMap.put(devType, info);
                                        research(childType, s);
                                    }
                                }
                                break;
                            // Search finished with a device already found: the entry stays in
                            // FOUND and the client gets msg_device_search_finished.
                            case 12290:
                                info.mDeviceState = State.FOUND;
                                Log.i(TAG,"result return" + "1" +  "|" +"found");
                                replyTo(BluetoothMessage.msg_status, parenttype, BluetoothMessage.msg_device_search_finished, "found");
                                break;
                            // Same reporting and match test as in SEARCHING, but a match is opened
                            // directly, with no channel-type check and no research.
                            case 12288:
                                Log.i(TAG,"result return" + msg.obj + "state ="+state);
                                HashMap<String, Object> map = new HashMap<String, Object>();
                                map.put("detail", (String) msg.obj);
                                map.put("rssi", msg.arg2);
                                replyTo(BluetoothMessage.msg_status, parenttype, BluetoothMessage.msg_device_detected, map);
                                String dev = (String)msg.obj;
                                if((info.mDeviceFilter!=null && info.mDeviceFilter.length() > 1  && dev.contains(info.mDeviceFilter)) || ((info.mDeviceFilter==null || info.mDeviceFilter.equals(":")) && BFactory.isAutoOpen(childType))) {
                                    dev = dev.substring(dev.indexOf('|') + 1);
                                    info.mDeviceTypeParent = devType;
                                    info.mDeviceTypeChild = childType;
                                    info.mDeviceAddr = dev;
                                    open(devType, childType, info.mDeviceAddr, CONNECT_TIMEOUT);
                                    info.mDeviceState = State.OPENING;
                                    mStateMap.put(devType, info);
                                } else {
                                    Log.i(TAG,"info.mDeviceFilter =" + info.mDeviceFilter + ", adrr=" + dev + ", auto open=" + BFactory.isAutoOpen(childType));
                                }
                                break;
                            // Unlike the same event in SEARCHING, this path also closes the
                            // child's worker in BFactory before reporting.
                            case BluetoothMessage.msg_device_disconnected:
                                info.mDeviceState = State.DISCONNECTED;
                                BFactory.setChild(parenttype, 0);
                                Log.i(TAG,"result return" + "0" +  "|" +"not found");
                                BFactory.closeWorker(childType);	//close接收线程worker
                                replyTo(BluetoothMessage.msg_status, parenttype, BluetoothMessage.msg_device_search_error, "1" + "|" +"not found");
                                break;
                        }
                    } else {
                        return;
                    }
                    break;
                case RESEARCH:
                    switch (msg.what) {
                        // The research's start notice is not passed to the client; it only clears
                        // the second-search flag, which lets later detections through.
                        case BluetoothMessage.msg_device_search_started:
                            BFactory.setIsSecondSearch(false);
                            break;
                        // Whether the research finishes with 12290 or ends with 12289, the address
                        // kept from the first search is opened with CONNECT_TIMEOUT and the entry
                        // moves to OPENING.
                        case 12290:
                            info.mDeviceTypeParent = devType;
                            info.mDeviceTypeChild = childType;
                            open(devType, childType, info.mDeviceAddr, CONNECT_TIMEOUT);
                            info.mDeviceState = State.OPENING;
                            mStateMap.put(devType, info);
                            break;
                        case 12289:
                            info.mDeviceTypeParent = devType;
                            info.mDeviceTypeChild = childType;
                            info.mDeviceState = State.OPENING;
                            mStateMap.put(devType, info);
                            open(devType, childType, info.mDeviceAddr, CONNECT_TIMEOUT);
                            break;
                        case 12288:
                            // While the second-search flag is still set, detections are dropped as
                            // repeats of the first search.
                            if (BFactory.IsSecondSearch()) {
                                Log.e(TAG, "ble receive repeated...");
                                break;
                            }
                            Log.i(TAG,"result return" + msg.obj + "state ="+state+ "DeviceFilter="+info.mDeviceFilter);
                            HashMap<String, Object> map = new HashMap<String, Object>();
                            map.put("detail", (String) msg.obj);
                            map.put("rssi", msg.arg2);
                            // Reported under the device number of devType; the match test and
                            // address handling below are those of SEARCHING, but a match is opened
                            // directly without a channel check.
                            replyTo(BluetoothMessage.msg_status, BFactory.getDeviceNum(devType), BluetoothMessage.msg_device_detected, map);
                            String dev = (String)msg.obj;
                            if((info.mDeviceFilter!=null && info.mDeviceFilter.length() > 1  && dev.contains(info.mDeviceFilter)) || ((info.mDeviceFilter==null || info.mDeviceFilter.equals(":")) && BFactory.isAutoOpen(childType))) {
                                if(dev != null){
                                    dev = dev.substring(dev.indexOf('|') + 1);
                                }
                                info.mDeviceTypeParent = devType;
                                info.mDeviceTypeChild = childType;
                                info.mDeviceAddr = dev;
                                open(devType, childType, info.mDeviceAddr, CONNECT_TIMEOUT);
                                info.mDeviceState = State.OPENING;
                                mStateMap.put(devType, info);
                            } else {
                                Log.i(TAG,"info.mDeviceFilter =" + info.mDeviceFilter + ", adrr=" + dev + ", auto open=" + BFactory.isAutoOpen(childType));
                            }
                            break;
                    }
                    break;
                case OPENING:
                    switch (msg.what) {
                        case BluetoothMessage.msg_device_disconnected:
                        case BluetoothMessage.msg_socket_connect_failed:
                        {
                            // The failure is ignored when its address, or an empty string if obj
                            // is not a String, differs from the stored one, so an event for an
                            // earlier address cannot close the current attempt.
                            if(info != null && devType != null) {
                                String dev = (msg.obj instanceof String) ? (String) msg.obj : "";
                                if(info.mDeviceAddr != null && !info.mDeviceAddr.equals(dev)){ //修改了设备地址
                                    Log.e(TAG,"[connect ]msg_socket_connect_failed info.mDeviceAddr=" + info.mDeviceAddr + ", while addr = " + dev);
                                    return;
                                }
                                // A failure for the current address is reported with that address
                                // and closes the type, which removes its entry.
                                replyTo(BluetoothMessage.msg_status, parenttype, BluetoothMessage.msg_socket_connect_failed, dev);
                                close(devType);
                            } else {
                                return;
                            }
                            break;
                        }
                        case BluetoothMessage.msg_socket_connecting:
                            replyTo(BluetoothMessage.msg_status, parenttype, BluetoothMessage.msg_socket_connecting, "");
                            break;
                        // The wake lock is taken again once the socket connects, and the event's
                        // obj is passed straight to the client.
                        case BluetoothMessage.msg_socket_connected:
                            info.mDeviceState = State.OPENED;
                            mStateMap.put(devType, info);
                            acquireWakeLock();
                            replyTo(BluetoothMessage.msg_status, childtype, BluetoothMessage.msg_socket_connected, msg.obj);
                            Log.i(TAG, "PROBING => BluetoothMessage.msg_socket_connected =" + info.mDeviceAddr);
                            break;
                    }
                    break;
                case OPENED:
                    switch (msg.what) {
                        // Sending needs a worker: obj must be a HashMap of String to Object and
                        // arg2 is passed to sendTo unchanged; without a worker the request is
                        // dropped.
                        case BluetoothMessage.msg_send:
                            if (mWorker != null) {
                                IWorker worker = mWorker;
                                HashMap<String, Object> data = (HashMap<String, Object>) msg.obj;
                                mWorker.sendTo(msg.arg2, data);
                            } else {
                                return;
                            }
                            break;
                        // closeEx runs first, so the entry is DISCONNECTED with no address before
                        // anything is reported. arg2 = 0 reports msg_socket_disconnected and also
                        // cancels searching; any other arg2 reports msg_device_disconnected. When
                        // either branch runs to its end the child's worker is closed, and the
                        // entry stays in mStateMap.
                        case BluetoothMessage.msg_socket_disconnected:
                        case BluetoothMessage.msg_device_disconnected:
                            if(info != null){
                                String dev = (msg.obj instanceof String) ? (String) msg.obj : "";
                                closeEx(info);
                                Log.i(TAG, "MMeasureService bluetooth shut ? = " + msg.arg2);
                                if (msg.arg2 == 0) {
                                    Log.i(TAG, "MMeasureService devType = " + devType);
                                    if (devType == null) {
                                        return;
                                    }
                                    Log.i(TAG, "MMeasureService info.mDeviceAddr = " + info.mDeviceAddr + ", dev=" + dev);
                                    if (info.mDeviceAddr != null && !info.mDeviceAddr.equals(dev)) return;
                                    replyTo(BluetoothMessage.msg_status, BFactory.getDeviceNum(info.mDeviceTypeParent), BluetoothMessage.msg_socket_disconnected, dev);
                                    cancelSearch(info);
                                } else {
                                    replyTo(BluetoothMessage.msg_status, BFactory.getDeviceNum(info.mDeviceTypeParent), BluetoothMessage.msg_device_disconnected, dev);
                                }
                                BFactory.closeWorker(childType);	//close接收线程worker
                            } else {
                                return;
                            }
                            break;
                        // Relay requests go to the worker with arg2 and a command map; without a
                        // worker they are dropped.
                        case BluetoothMessage.msg_relay_send:
                            if (mWorker != null) {
                                HashMap<String, Object> cmd = (HashMap<String, Object>) msg.obj;
                                mWorker.sendRelayTo(msg.arg2, cmd);
                            } else {
                                return;
                            }
                            break;
                        case BluetoothMessage.msg_relay_cancel:
                            if (mWorker != null) {
                                mWorker.cancelRelay(msg.arg2);
                            } else {
                                return;
                            }
                            break;
                        // Worker output is forwarded to the client under the parent number,
                        // keeping arg2 and obj as they came.
                        case BluetoothMessage.msg_reply:
                            replyTo(BluetoothMessage.msg_reply, parenttype, msg.arg2, msg.obj);
                            break;
                        case BluetoothMessage.msg_relay_result:
                            replyTo(BluetoothMessage.msg_relay_result, parenttype, msg.arg2, msg.obj);
                            break;
                    }
                    break;
            }
            // The transition is logged only while the parent type still has an entry, since close
            // may have removed it.
            if(mStateMap.get(devType) != null) {
                Log.i(TAG, "[connect] after devType = " + devType + "old state = " + state + ",state new=" + mStateMap.get(devType).mDeviceState + ", info="+info + ",map="+mStateMap + "-" + MMeasureService.this);
            }
        }
    };
}
