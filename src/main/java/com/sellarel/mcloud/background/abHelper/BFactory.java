/*
 * Static registry that maps numeric device ids and DeviceType values to MeasureDevice records and
 * builds each type's discovery helper and worker on demand. Records enter only through
 * registerMeasureDevice; lookups for an unregistered type fall back to null, 0 or true. getWorker
 * first obtains the type's discovery, then constructs the worker by reflection using a constructor
 * chosen by channel type. Both objects are cached on the record until closeDiscovery or
 * closeWorker drop them. setCallback must run before the first get, because the Context and
 * Handler are passed to constructors at creation and null is passed otherwise.
 */
package com.sellarel.mcloud.background.abHelper;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.sellarel.mcloud.background.DeviceType;
import com.sellarel.mcloud.background.MeasureDevice;
import com.sellarel.mcloud.background.audio.AudioDiscovery;
import com.sellarel.mcloud.background.bglu.BGluWorker;
import com.sellarel.mcloud.background.ble.BluetoothBLEHelper;
import com.sellarel.mcloud.background.bloodoxygen.BOWorker;
import com.sellarel.mcloud.background.bloodoxygenall.BOAllWorker;
import com.sellarel.mcloud.background.bloodoxygentwo.BOTWOWorker;
import com.sellarel.mcloud.background.bloodpressure.BPWorker;
import com.sellarel.mcloud.background.bloodpressureall.BPALLWorker;
import com.sellarel.mcloud.background.bloodpressurearm.BPAWorker;
import com.sellarel.mcloud.background.bloodpressuretwo.BPTWorker;
import com.sellarel.mcloud.background.bloodsugar.BloodSugarCommunicater;
import com.sellarel.mcloud.background.bodyfat.BFWorker;
import com.sellarel.mcloud.background.bt.Bluetooth2Helper;
import com.sellarel.mcloud.background.eartemperature.AudioWorker;
import com.sellarel.mcloud.background.ecg.EcgWorker;
import com.sellarel.mcloud.background.ecg2.EcgWorker2;
import com.sellarel.mcloud.background.electricscale.ECWorker;
import com.sellarel.mcloud.background.fetalheart.HrmeasureAudioThread;
import com.sellarel.mcloud.background.idcard.IDCardOperation;
import com.sellarel.mcloud.background.oxygenring.ORWorker;
import com.sellarel.mcloud.background.temperature.TWorker;
import com.sellarel.mcloud.background.urine.UrineWorker;
import com.sellarel.mcloud.background.welfarecard.WelfareWorker;
import com.sellarel.mcloud.background.welfarecardD.WelfareWorkerD;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class BFactory {

    /**
     * mContext reaches only AUDIO workers; mCallback is handed to every discovery and worker
     * created here.
     */
    private static Context mContext;
    private static Handler mCallback;

    /**
     * Only stored and read back through setLastSearchType and IsLastSearchByBLE.
     */
    private static boolean hadSearchByBLE = true;

    private static boolean isSecondsearch = false;

    /**
     * Defaults to true; getParentType reads it to decide whether to map a child id at all.
     */
    private static boolean isSupportBle = true;

    /**
     * Parent id to child id, written by setChild; getChild inserts 0 for a missing parent.
     */
    private static HashMap<Integer, Integer> childs = new HashMap<>();

    /**
     * Kept in step with mDevices by registerMeasureDevice: id to type here, type to record there.
     */
    private static HashMap<Integer, DeviceType> mDeviceIds = new HashMap<>();
    private static HashMap<DeviceType, MeasureDevice> mDevices = new HashMap<>();

    public enum ChannelType {
        BT_2, BLE, AUDIO
    }

    // 加载各设备的Worker类
    static {
        // The static block runs once, when BFactory is first initialised, before any of its
        // methods execute.
        BPWorker.loadclass();
        BFWorker.loadclass();
        ECWorker.loadclass();
        BOWorker.loadclass();
        BOTWOWorker.loadclass();
        BOAllWorker.loadclass();
        BPTWorker.loadclass();
        BPAWorker.loadclass();
        BPALLWorker.loadclass();
        EcgWorker.loadclass();
        EcgWorker2.loadclass();
        ORWorker.loadclass();
        TWorker.loadclass();
        UrineWorker.loadclass();
        WelfareWorker.loadclass();
        WelfareWorkerD.loadclass();
        BloodSugarCommunicater.loadclass();
        AudioWorker.loadclass();
        HrmeasureAudioThread.loadclass();
        IDCardOperation.loadclass();
        BGluWorker.loadclass();
    }

    public static void registerMeasureDevice(MeasureDevice d) {
        // Re-registering a type replaces its record. If the new record has a different deviceId,
        // the old id still maps to that type in mDeviceIds.
        mDeviceIds.put(d.deviceId, d.type);
        mDevices.put(d.type, d);
    }

    public static void setCallback(Context context, Handler cb) {
        mContext = context;
        mCallback = cb;
    }

    public static void setLastSearchType(boolean isble) {
        hadSearchByBLE = isble;
    }

    public static boolean IsLastSearchByBLE() {
        return hadSearchByBLE;
    }

    public static void setIsSecondSearch(boolean second) {
        isSecondsearch = second;
    }

    public static boolean IsSecondSearch() {
        return isSecondsearch;
    }

    public static void setBleSipport(boolean is) {
        isSupportBle = is;
    }

    public static boolean isBleSipport() {
        return isSupportBle;
    }

    public static void setChild(int parent, int child) {
        childs.put(parent, child);
    }

    public static int getChild(int d){
        // A missing parent is stored with child 0, so the key exists after the first call.
        if(childs.get(d) == null){
            childs.put(d,0);
        }
        return childs.get(d).intValue();
    }

    public static int getDeviceNum(DeviceType type) {
        MeasureDevice d = mDevices.get(type);
        // Returns 0 for an unregistered type, so 0 cannot tell "absent" from a device registered
        // with id 0.
        return (d == null) ? 0 : d.deviceId;
    }

    public static DeviceType getDeviceEnum(int num) {
        return mDeviceIds.get(num);
    }

    public static boolean isAutoOpen(DeviceType type) {
        MeasureDevice d = mDevices.get(type);
        // Unregistered types count as auto-open.
        return (d == null) ? true : d.isAutoOpen;
    }

    public static ChannelType getChannelType(DeviceType type) {
        MeasureDevice d = mDevices.get(type);
        return (d == null) ? null : d.channelType;
    }

    public static IDiscovery getDiscovery(DeviceType type) {
        MeasureDevice d = mDevices.get(type);
        if (d == null)
            return null;

        if (d.discovery != null)
            return d.discovery;

        // Built once and reused until closeDiscovery clears it; it keeps whichever Handler was set
        // at creation time.
        d.discovery = createDiscovery(type, mCallback);
        return d.discovery;
    }

    private static IDiscovery createDiscovery(DeviceType type, Handler callback) {
        IDiscovery discovery = null;
        ChannelType cany = getChannelType(type);
        // The switch has no default branch. A registered record with a null channelType therefore
        // throws NullPointerException here, so every record needs one of the three channel types.
        switch (cany) {
            case BT_2:
                discovery = new Bluetooth2Helper(callback);
                break;
            case BLE:
                discovery = new BluetoothBLEHelper(callback);
                break;
            case AUDIO:
                discovery = new AudioDiscovery(callback);
                break;
        }
        return discovery;
    }

    /**
     * Only drops the cached reference so the next getDiscovery builds a new helper; nothing is
     * called on the old object.
     */
    public static void closeDiscovery(DeviceType type) {
        MeasureDevice d = mDevices.get(type);
        if (d != null) {
            d.discovery = null;
        }
    }

    public static IWorker getWorker(DeviceType type) {
        // Runs before the cache check so the discovery exists even when a worker is already
        // cached; for BT_2 and BLE it is passed to the worker constructor.
        IDiscovery channel = getDiscovery(type);

        IWorker worker = fetchWorker(type);
        if (worker != null)
            return worker;

        MeasureDevice d = mDevices.get(type);
        if (d == null)
            return null;

        try {
            Class[] paramTypes;
            Object[] args;
            Constructor ctor;

            ChannelType cany = getChannelType(type);
            switch (cany) {
                case BT_2:
                case BLE:
                    paramTypes = new Class[]{Handler.class, IChannel.class};
                    // The discovery object doubles as the channel, so for BT_2 and BLE it must
                    // also implement IChannel or the cast throws ClassCastException.
                    args = new Object[]{mCallback, (IChannel) channel};
                    ctor = d.workerClass.getConstructor(paramTypes);
                    d.worker = (IWorker) ctor.newInstance(args);
                    break;
                case AUDIO:
                    // AUDIO workers take (Context, Handler) instead and receive no channel.
                    paramTypes = new Class[]{Context.class, Handler.class};
                    args = new Object[]{mContext, mCallback};
                    ctor = d.workerClass.getConstructor(paramTypes);
                    d.worker = (IWorker) ctor.newInstance(args);
                    break;
            }
        } catch (NoSuchMethodException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (InstantiationException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (IllegalAccessException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (IllegalArgumentException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (InvocationTargetException e) {
            ThrowableExtension.printStackTrace(e);
        }

        return d.worker;
    }

    public static IWorker fetchWorker(DeviceType type) {
        MeasureDevice d = mDevices.get(type);
        return (d == null) ? null : d.worker;
    }

    /**
     * Like closeDiscovery, this clears only the cache and calls nothing on the worker.
     */
    public static void closeWorker(DeviceType type) {
        MeasureDevice d = mDevices.get(type);
        if (d != null) {
            d.worker = null;
        }
    }

    /**
     * Names ending in "-" are matched as prefixes in getChildType; the others must match exactly.
     * Ids 101 and 104 share "Sellarel".
     */
    public static String getDevName(int num) {
        String name = null;
        // Any id not listed returns null, which getChildType skips. Ids 13 and 22 return the same
        // fixed string.
        switch (num) {
            case 1: //血压mcloud-p
                name = "mCloud-P";
                break;
            case 2: //血氧mcloud-o
                name = "mCloud-O";
                break;
            case 6: //耳温mcloud-e
                name = "mCloud-E-";
                break;
            case 7: //EMPUi—血糖仪
                name = "EMP-Ui";
                break;
            case 8: //体温mcloud-t
                name = "mCloud-T";
                break;
            case 9:
                name = "mCloud-W";
                break;
            case 11: //mcloud-p4
                name = "mCloud-P4";
                break;
            case 12: //mcloud-p41
                name = "mCloud-P41";
                break;
            case 13:
                name = "I can't be search";
                break;
            case 14:
                name = "mCloud-W1";
                break;
            case 21: //血氧mcloud-o4
                name = "mCloud-O4";
                break;
            case 22:
                name = "I can't be search";
                break;
            case 23: //OTC-GLU
                name = "OTC-GLU";
                break;
            case 100: //bluetooth电子秤
                name = "CVR-100B";
                break;
            case 101: //ID Reader（双屏仪）
                name = "Sellarel";
                break;
            case 104: //welfare_Card
                name = "Sellarel";
                break;
            case 200: //血压mcloud-b
                name = "mCloud-B";
                break;
            case 206: //新耳温
                name = "mCloud-E1-";
                break;
        }
        return name;
    }

    public static boolean isChild(int parent, int mChildtype) {
        // Resolves the parent id to its type and then to its record, and scans childDeviceIds
        // linearly. The result is false when the parent id is unregistered.
        MeasureDevice device = mDevices.get(getDeviceEnum(parent));
        if (device != null){
            for (int i = 0; i < device.childDeviceIds.length; i++) {
                if(device.childDeviceIds[i] == mChildtype){
                    return true;
                }
            }
            return false;
        }
        return false;
    }
    /**
     * When BLE is unsupported, the child id is returned unchanged. Otherwise records whose child
     * list is null or has one entry are skipped. For example, if a record with deviceId 3 lists
     * {1, 11}, child 11 maps to 3. An id not found returns itself. HashMap iteration order is
     * unspecified, so if two records list the same child, which parent wins is not fixed.
     */
    public static int getParentType(int child) {
        Iterator<Map.Entry<DeviceType, MeasureDevice>> it = mDevices.entrySet().iterator();
        while (it.hasNext()) {
            if(isBleSipport()){
                Map.Entry<DeviceType, MeasureDevice> entry = it.next();
                MeasureDevice device = entry.getValue();
                if (device.childDeviceIds == null || device.childDeviceIds.length <= 1) continue;
                for (int i = 0; i < device.childDeviceIds.length; i++) {
                    if (device.childDeviceIds[i] == child) {
                        return getDeviceNum(device.type);
                    }
                }
            }else{
                return child;
            }
        }
        return child;
    }

    /**
     * Every child id is tested and the last match wins, so two ids with the same name resolve to
     * the later one in the array. For example, "mCloud-E-12" starts with "mCloud-E-" and gives 6,
     * while "mCloud-E1-12" fails that prefix and gives 206. The result is -1 for no match, an
     * unregistered parent or a null name.
     */
    public static int getChildType(DeviceType parent, String deviceName) {
        int childvalue = -1;
        MeasureDevice device = mDevices.get(parent);
        if (device != null && deviceName != null) {
            String name = null;
            for (int i : device.childDeviceIds) {
                name = getDevName(i);
                if (name != null) {
                    if (name.endsWith("-")) {
                        if (deviceName.startsWith(name)) {
                            childvalue = i;
                        }
                    } else {
                        if (deviceName.equals(name)) {
                            childvalue = i;
                        }
                    }
                }
            }
            // The logged label is the name of the last id examined, not necessarily the one that
            // matched.
            Log.v("BFactory", "name=" + deviceName + ", label=" + name + ", id=" + childvalue);
        }
        return childvalue;
    }
}
