/*
 * Keeps one process-wide link between a card reader driven through MeasureManager and the
 * listeners that want its card and connection events. init() picks the device tag from the cached
 * mode, registers this worker and forgets the last card. handleMessage then takes status and reply
 * messages, reconnects or queues retries on the handler, and parses card replies into
 * CardReaderData. A new card reaches listeners through onCardReaderEvent, and every progress or
 * error text through onCardReaderStateEvent. Device, current card, mode and reader state are
 * static; listeners and the connected flag belong to the singleton, and cancelMeasure undoes init
 * once no listener remains.
 */
package com.sellarel.cloud.comp.cardreader;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.sellarel.CloudApplication;
import com.sellarel.cloud.measure.CardReaderWorker;
import com.sellarel.cloud.measure.MeasureManager;
import com.sellarel.framework.util.PreferenceHelper;
import com.sellarel.mcloud.background.BluetoothMessage;
import com.sellarel.mcloud.background.util.BackgroundUtils;
import com.sellarel.mcloud.data.bean.java.CloudDevice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public final class CardReaderProxy implements CardReaderWorker {

    /**
     * 日志标签。
     */
    public final static String tag = CardReaderProxy.class.getSimpleName();
    /**
     * 单例的实例。
     */
    private static CardReaderProxy instance;
    /**
     * 读卡器对应的设备对象。
     */
    static CloudDevice cloudDevice;
    /**
     * 读卡器蓝牙设备的地址。
     */
    private static String deviceAddress;
    /**
     * 读卡器工作模式。
     */
    private static int cardReaderMode = 4098;
    /**
     * 读卡器打开状态。
     */
    private static boolean cardReaderOn = false;
    /**
     * 应用上下文。
     */
    private static Context context = CloudApplication.getInstance().getApplicationContext();
    /**
     * 当前读到的卡数据。
     */
    private static CardReaderData currentCardReader = null;
    /**
     * 当前读卡器中是否有卡。
     */
    private static int cardReaderState = CardReaderState.ABSENT;
    /**
     * 读卡器监听集合。
     */
    private List<CardReaderListener> workerListeners = new ArrayList<CardReaderListener>();
    /**
     * 套接字是否已连接。
     */
    private boolean connected = false;
    /**
     * 消息处理器。
     */
    Handler handler = new CardReaderHandler(this);

    /**
     * Lazily creates the singleton; synchronized so two concurrent first calls cannot build two
     * instances. Loading the class already reads the application context from CloudApplication, so
     * that instance must exist before this class is first used.
     */
    public synchronized static CardReaderProxy getInstance() {
        if (instance == null)
            instance = new CardReaderProxy();
        return instance;
    }

    /**
     * 保存cardReader的工作模式，注意这个方法中更新到了内存cardReader工作模式缓存变量中。
     *
     * @param mode
     */
    private static void saveCardReaderMode(int mode){
        Log.d(tag, "saveCardReaderMode> + ");
        // Writes under "card_reader_mode", the same key init() reads when the cached mode is 0,
        // then mirrors the value into cardReaderMode.
        PreferenceHelper.putInt(context, "card_reader_mode", mode);
        Log.d(tag, "saveCardReaderMode> save mode & update memory mCardReaderMode: " + mode);
        cardReaderMode = mode;
        Log.d(tag,"saveCardReaderMode> - ");
    }

    /**
     * 供消息处理器分发读卡器状态改变事件。
     */
    static void dispatchStateEvent(CardReaderProxy proxy, String readerState) {
        proxy.dispatchCardReaderStateEvent(readerState);
    }

    /**
     * 比较当前卡数据与接收到的卡数据，不同时分发事件，并更新当前卡数据。
     *
     * @param cardReaderData
     */
    private void changeCardReader(CardReaderData cardReaderData) {
        boolean isSwitched;
        // 判断所读卡数据与上次卡数据是否不同（由空变为非空也算不同）。
        if (CardReaderProxy.currentCardReader == null && cardReaderData != null) {
            Log.d(tag, "isDiffCardReader> true ");
            isSwitched = true;
        } else if (CardReaderProxy.currentCardReader != null && cardReaderData != null
                && !TextUtils.equals(CardReaderProxy.currentCardReader.getCardId(), cardReaderData.getCardId())) {
            Log.d(tag, "isDiffCardReader> true ");
            isSwitched = true;
        } else {
            Log.d(tag, "isDiffCardReader> false ");
            isSwitched = false;
        }
        // Only a new card raises onCardReaderEvent: null to a card, or a card with a different
        // getCardId(). For example, a current id "A" with a new id "B" gives true, a new null
        // gives false, and "A" again gives false. So a removed card is reported only through
        // cardReaderState.
        if (isSwitched) {
            Log.d(tag, "changePreCardReaderResult> dispatchCardReaderEvent:" + cardReaderData.toString());
            dispatchCardReaderEvent(cardReaderData);
        }
        // Runs on every call, so the state and currentCardReader always follow the latest reading
        // even when no event was dispatched.
        cardReaderState = cardReaderData!=null?CardReaderState.PRESENT:CardReaderState.ABSENT;
        CardReaderProxy.currentCardReader = cardReaderData;
    }

    /**
     * 保存设备地址。
     *
     * @param address
     */
    public static void saveDeviceAddress(String address) {
        // The address is keyed by the device tag, so the two reader modes keep separate addresses.
        // cloudDevice is null until init() runs, so an earlier call throws NullPointerException.
        PreferenceHelper.putString(context, cloudDevice.getDeviceTag(), address);
    }

    /**
     * 保存读卡器打开状态。
     *
     * @param isOn
     */
    public static void saveCardReaderOn(boolean isOn) {
        PreferenceHelper.putBoolean(context, "card_reader_on", isOn);
    }

    /**
     * 发送消息。
     *
     * @param what
     */
    private void sendCardReaderMessage(int what) {
        // Clearing queued 4097 and 4098 messages first leaves only this new message pending,
        // queued for immediate delivery.
        cancelPendingMessages();
        if (handler != null) {
            handler.sendEmptyMessage(what);
        }
    }

    /**
     * 取消待处理的消息，并在10秒后再次发送打开消息。
     */
    static void sendOpenMessageDelayed(CardReaderProxy proxy) {
        // Replaces any pending 4097 or 4098 with a single 4097 due 10000 ms later, so repeated
        // calls push the retry back instead of stacking retries.
        proxy.cancelPendingMessages();
        if (proxy.handler != null) {
            proxy.handler.sendEmptyMessageDelayed(4097, 10000L);
        }
    }

    /**
     * 分发读卡器数据更新事件
     *
     * @param cardReaderData the card reader data
     */
    private void dispatchCardReaderEvent(CardReaderData cardReaderData) {
        // Listeners are called in registration order on the calling thread; with none registered
        // the event is dropped.
        if (workerListeners != null && workerListeners.size() != 0) {
            Log.d(tag, "dispatchCardReaderEvent> subscribe's number:" + workerListeners.size());
            for (CardReaderListener cardReaderWorkerListener : workerListeners) {
                cardReaderWorkerListener.onCardReaderEvent(cardReaderData);
            }
        }
    }

    /**
     * 分发读卡器状态改变事件
     *
     * @param readerState the card reader state
     */
    private void dispatchCardReaderStateEvent(String readerState) {
        if (workerListeners != null && workerListeners.size() != 0) {
            Log.d(tag, "dispatchCardReaderStateEvent> subscribe's number:" + workerListeners.size());
            for (CardReaderListener cardReaderWorkerListener : workerListeners) {
                cardReaderWorkerListener.onCardReaderStateEvent(readerState);
            }
        }
    }

    /**
     * 判断读卡器是否打开。
     *
     * @return true 打开。false 关闭。
     */
    public static boolean isCardReaderOn() {
        // Re-reads "card_reader_on" on every call, so a value stored by saveCardReaderOn shows at
        // once; the cardReaderOn field only holds the last read.
        cardReaderOn = PreferenceHelper.getBoolean(context, "card_reader_on");
        return cardReaderOn;
    }

    /**
     * 获取蓝牙设备地址。
     *
     * @return 蓝牙设备地址。
     */
    public static String getDeviceAddress() {
        // Reads under the same tag-based key saveDeviceAddress writes, and likewise needs
        // cloudDevice from init().
        return PreferenceHelper.getString(context, cloudDevice.getDeviceTag());
    }

    static MeasureManager getMeasureManager() {
        return MeasureManager.getInstance();
    }

    /**
     * 取消待处理的消息。
     */
    final void cancelPendingMessages() {
        // Only this class's two message codes are removed and other callbacks stay queued, unlike
        // cancelMeasure, which clears everything.
        if (handler != null) {
            handler.removeMessages(4097);
            handler.removeMessages(4098);
        }
    }

    /**
     * 处理测量服务回传的消息。
     *
     * @param msg
     */
    @Override
    public final void handleMessage(Message msg) {
        // cloudDevice must already exist, because both branches compare arg1 with its tag.
        final int cloudDeviceTag = cloudDevice.getDeviceTagIntValue();
        switch (msg.what) {
            case BluetoothMessage.msg_status: { // 连接状态变化
                // An arg1 of 0 is taken as a status for any device; a non-zero arg1 must equal
                // this reader's tag or the message is ignored. Replies below have no such
                // wildcard.
                if (msg.arg1 != 0 && msg.arg1 != cloudDevice.getDeviceTagIntValue()) {
                    return;
                }
                switch (msg.arg2) {
                    case BluetoothMessage.msg_device_search_not_start: {
                        // 使用保存的设备地址。
                        deviceAddress = cloudDevice.getPreferencesDeviceAddress(context);
                        MeasureManager.getInstance().connect(cloudDevice, deviceAddress);
                        dispatchCardReaderStateEvent("查找未开始:" + deviceAddress);
                        break;
                    }
                    case BluetoothMessage.msg_device_search_started: {
                        dispatchCardReaderStateEvent("查找已开始");
                        break;
                    }
                    case BluetoothMessage.msg_device_detected: {
                        // 检测设备成功，使用检测到的设备地址。
                        @SuppressWarnings("unchecked")
                        HashMap<String, Object> map = (HashMap<String, Object>) msg.obj;
                        // The detected address replaces deviceAddress but is saved only at
                        // msg_socket_connected, so a device that is found but never connects
                        // leaves the stored address unchanged.
                        deviceAddress = (String) (map.get("detail"));
                        MeasureManager.getInstance().connect(cloudDevice, deviceAddress);
                        dispatchCardReaderStateEvent("toast://检测设备成功:" + deviceAddress);

                        break;
                    }
                    case BluetoothMessage.msg_socket_connecting: {
                        dispatchCardReaderStateEvent("套接字连接中" + deviceAddress);
                        break;
                    }
                    case BluetoothMessage.msg_socket_connected: {
                        dispatchCardReaderStateEvent("套接字连接成功:" + deviceAddress);
                        // 连接成功后才保存设备地址。
                        cloudDevice.savePreferencesDeviceAddress(context, deviceAddress);
                        // Setting connected decides whether cancelMeasure disconnects or closes,
                        // and the 4098 message takes the place of any pending 4097 retry.
                        cancelPendingMessages();
                        sendCardReaderMessage(4098);
                        connected = true;
                        break;
                    }
                    case BluetoothMessage.msg_socket_connect_failed: {
                        dispatchCardReaderStateEvent("toast://套接字连接失败" + deviceAddress);
                        // After a reset, runMeasure queues 4097 only if none is pending, so
                        // repeated failures do not stack duplicate retries.
                        BackgroundUtils.reset();
                        runMeasure();
                        connected = false;
                        break;
                    }
                    case BluetoothMessage.msg_socket_disconnected: {
                        dispatchCardReaderStateEvent("toast://套接字连接断开" + deviceAddress);
                        connected = false;
                        runMeasure();
                        break;
                    }
                    case BluetoothMessage.msg_device_search_error: {
                        dispatchCardReaderStateEvent("toast://查找出错，尝试重新Open……");
                        runMeasure();
                        break;
                    }
                    case BluetoothMessage.msg_device_disconnected: {
                        dispatchCardReaderStateEvent("toast://设备连接断开" + deviceAddress);
                        runMeasure();
                        break;
                    }
                    default:
                        break;
                }
                break;
            }
            case BluetoothMessage.msg_reply: { // 读取到的数据
                // A reply carries the device tag in arg1, a command code in arg2 and a map with an
                // Integer "status" and a "detail" payload. A missing status throws
                // NullPointerException when it is unboxed.
                int wParam = msg.arg1;
                @SuppressWarnings("unchecked")
                HashMap<String, Object> map = (HashMap<String, Object>) msg.obj;
                if (cloudDeviceTag != wParam) {
                    return;
                }

                int status = (Integer) (map.get("status"));
                Object result = map.get("detail");
                // A negative status only adds a warning, and processing still continues into the
                // arg2 switch.
                if (status < 0) {

                    dispatchCardReaderStateEvent("toast://读卡器无响应，请重启读卡器...");
                }
                switch (msg.arg2) {
                    case 2: { // 读卡结果
                        // Status codes for command 2: 2 only reports garbled data, because neither
                        // later test matches it. 1 means no card and clears the current one. 0
                        // with a byte[] detail is parsed into CardReaderData.
                        if (status == 2) {
                            dispatchCardReaderStateEvent("读卡为：乱码");
                        }
                        if (status == 1) {
                            dispatchCardReaderStateEvent("读卡为：null");
                            changeCardReader(null);
                            break;
                        }
                        if (status == 0 && result instanceof byte[]) {
                            byte[] responseBytes = (byte[]) result;
                            CardReaderData cardReaderData = null;
                            // Parsing holds the array's monitor. Any exception leaves
                            // cardReaderData null, so an unparseable reply changes neither the
                            // current card nor the state.
                            synchronized (result) {
                                try {
                                    cardReaderData = new CardReaderData(responseBytes);
                                } catch (Exception e) {
                                    // 无法解析的卡数据忽略。
                                }
                            }
                            if (cardReaderData != null) {
                                changeCardReader(cardReaderData);
                                // A successful read always publishes a state text, even when
                                // changeCardReader saw the same card and sent no card event.
                                dispatchCardReaderStateEvent("读卡为：" + cardReaderData.toString());
                            }
                        }
                        break;
                    }
                    case 3: {
                        dispatchCardReaderStateEvent("暂停测量");
                        break;
                    }
                    default:
                        break;
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * 添加读卡器监听器。
     *
     * @param listener
     */
    public final void addCardReaderWorkerListener(CardReaderListener listener) {
        Log.d(tag, "addCardReaderWorkerListener> +");
        // contains uses equals, so an equal listener is registered once; the order of addition
        // becomes the order of dispatch.
        if (!workerListeners.contains(listener)) {
            workerListeners.add(listener);
        }
        Log.d(tag, "addCardReaderWorkerListener> -");
    }

    /**
     * 移除读卡器监听器。
     *
     * @param listener
     */
    public final void removeCardReaderWorkerListener(CardReaderListener listener) {
        Log.d(tag, "removeCardReaderWorkerListener> +");
        if (workerListeners.contains(listener)) {
            workerListeners.remove(listener);
        }
        Log.d(tag, "removeCardReaderWorkerListener> -");
    }

    /**
     * 初始化读卡器配置，并注册到测量管理器。
     */
    public final void init() {
        Log.d(tag, "inited> +");
        // 未设置模式时从配置中读取。
        if (cardReaderMode == 0) {
            cardReaderMode = PreferenceHelper.getInt(context, "card_reader_mode");
        }
        int mode = cardReaderMode;
        Log.d(tag, "initCardReader> +");
        if (cloudDevice == null) {
            cloudDevice = new CloudDevice();
            Log.d(tag, "initCardReader> create instance CloudDevice.");
        }
        // 4097 is the mode logged as MODE_CARD_READER_OLD and 4098 the one logged as
        // MODE_CARD_READER_NEW. Each sets Bluetooth communication and its own device tag, then
        // persists the mode. Any other value throws before registration, so the worker stays
        // unregistered.
        switch (mode) {
            case 4097:
                Log.d(tag, "initCardReader> set instance mode MODE_CARD_READER_OLD.");
                cloudDevice.setDeviceCommWay("bluetooth_device");
                cloudDevice.setDeviceTag("mCloud-WEL_OLD");
                saveCardReaderMode(mode);
                break;
            case 4098:
                Log.d(tag, "initCardReader> set instance mode MODE_CARD_READER_NEW.");
                cloudDevice.setDeviceCommWay("bluetooth_device");
                cloudDevice.setDeviceTag("mCloud-WEL");
                saveCardReaderMode(mode);
                break;
            default:
                throw new IllegalArgumentException(String.format(Locale.CHINESE, "initCardReader>mode:%s is not supported.", mode));
        }

        Log.d(tag, "initCardReader> -");
        // Registration follows device setup. Clearing the remembered card makes the first
        // successful read after init count as new, so it fires onCardReaderEvent.
        MeasureManager.getInstance().register(this);
        currentCardReader = null;
        Log.d(tag, "inited> -");
    }

    /**
     * 运行测量。
     */
    public final void runMeasure() {
        // A 4097 that is already queued, including the 10 s delayed one from
        // sendOpenMessageDelayed, is left in place rather than replaced with an immediate one.
        if (!handler.hasMessages(4097)) {
            sendCardReaderMessage(4097);
        }
        Log.d(tag, "runMeasure> get status.");
    }

    /**
     * 没有监听器时注销测量。
     */
    public final void cancelMeasure() {
        // Shutdown happens only when no listener remains, so callers remove their listener first;
        // while listeners are present this does nothing.
        if (workerListeners == null || workerListeners.size() <= 0) {
            Log.d(tag, "cancelMeasure> +");
            // Uses disconnect after a socket connection and close otherwise. Every pending handler
            // message is then dropped and the worker is unregistered, so events flow again only
            // after init().
            if (connected) {
                MeasureManager.getInstance().disconnect(cloudDevice);
            } else {
                MeasureManager.getInstance().close(cloudDevice);
            }
            handler.removeCallbacksAndMessages(null);
            Log.d(tag, "cancelMeasure> -");
            MeasureManager.getInstance().unregister(this);
        }
    }
}
