package com.sellarel.cloud.measure.electrocardiogram.widget;

import android.app.Activity;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.sellarel.cloud.measure.electrocardiogram.EcgMeasureFragment;
import com.sellarel.cloud.measure.electrocardiogram.EcgScreenProtectActivity;
import com.sellarel.cloud.measure.electrocardiogram.b.TimeUtils;
import com.sellarel.cloud.measure.electrocardiogram.cache.EcgRecordCache;
import com.sellarel.cloud.measure.electrocardiogram.controller.EcgReporter;
import com.sellarel.doctor.kidney.R;
import com.sellarel.mcloud.data.bean.java.Event;
import com.sellarel.mcloud.data.bean.java.VRG;

import java.util.LinkedList;

/**
 * Keeps the events of the running ECG monitor (from the record cache, from the device's VRG packets
 * and the user's own marks) in time order, and shows the latest three: in the monitor page's event
 * rows (newest first) and on the screen-protect page (EcgScreenProtectActivity).
 * Times are packed device times (TimeUtils.packTime).
 */
public class WaveDrawer {

    /**
     * The number of event rows on the monitor page. It must not exceed the three ids in nameIds
     * and timeIds.
     */
    private static final int SHOWN = 3;

    private final View root;
    /** packed time -> event name, ordered by time */
    private final SparseArray<String> events = new SparseArray<String>();

    public WaveDrawer(View root) {
        this.root = root;
    }

    /** Takes the events the cache holds for the loaded record. */
    public void setRecordCache(EcgRecordCache cache) {
        if (cache == null) {
            return;
        }
        // Reads cache.events under the cache's own lock, so code that locks the same object cannot
        // change it during the loop.
        synchronized (cache) {
            for (int i = 0; i < cache.events.size(); i++) {
                Event e = cache.events.valueAt(i);
                put(e.timeStamp, e.type, e.feel);
            }
        }
    }

    /** A mark made by the user: millis since the monitor started and the feel code (1..6). */
    public void addEvent(int millis, int feel) {
        // A user mark has type 0, so its name comes from the feel alone.
        put(TimeUtils.packTime(millis), 0, feel);
    }

    /** An event reported by the recorder in a real-time packet. */
    public void addVrg(VRG vrg) {
        // A recorder event has feel 0, so its name comes from the event type.
        put(vrg.timeStamp, vrg.event, 0);
    }

    /**
     * Joins the type name and the feel name with a comma. An event with neither name is dropped. A
     * later event at the same packed time replaces the earlier one.
     */
    private void put(int time, int type, int feel) {
        String name = EcgReporter.TypeAndTime.describeTypes(type);
        String feelName = EcgReporter.TypeAndTime.describeFeel(feel).trim();
        if (feelName.length() > 0) {
            name = name.length() > 0 ? name + "," + feelName : feelName;
        }
        if (name.length() > 0) {
            events.put(time, name);
        }
    }

    /**
     * The times in ascending order, because SparseArray keeps its keys sorted. getNames lists the
     * matching names in the same order, index for index.
     */
    public LinkedList<Integer> getTimes() {
        LinkedList<Integer> times = new LinkedList<Integer>();
        for (int i = 0; i < events.size(); i++) {
            times.add(events.keyAt(i));
        }
        return times;
    }

    public LinkedList<String> getNames() {
        LinkedList<String> names = new LinkedList<String>();
        for (int i = 0; i < events.size(); i++) {
            names.add(events.valueAt(i));
        }
        return names;
    }

    /** Shows the newest events on the monitor page and hands the list to the screen-protect page. */
    public void drawEvents(Activity activity, EcgMeasureFragment fragment) {
        LinkedList<Integer> times = getTimes();
        LinkedList<String> names = getNames();
        // the supervision screen takes them newest first: its rows then show the latest three
        LinkedList<Integer> newestTimes = new LinkedList<Integer>();
        LinkedList<String> newestNames = new LinkedList<String>();
        // Reverses both lists together, so the newest event comes first and each time still pairs
        // with its name.
        for (int i = 0; i < times.size(); i++) {
            newestTimes.addFirst(times.get(i));
            newestNames.addFirst(names.get(i));
        }
        // Posted before the view checks, so the screen-protect page gets the list even when the
        // monitor's views are gone.
        EcgScreenProtectActivity.postMessage(2, new Object[]{newestTimes, newestNames});
        if (root == null || activity == null || fragment == null || !fragment.isAdded()) {
            return;
        }
        int[] nameIds = {R.id.tv_event_name_one, R.id.tv_event_name_two, R.id.tv_event_name_three};
        int[] timeIds = {R.id.tv_event_time_one, R.id.tv_event_time_two, R.id.tv_event_time_three};
        for (int row = 0; row < SHOWN; row++) {
            // Row 0 is the newest event. With 5 events, the rows show indexes 4, 3 and 2. With 1
            // event, rows 1 and 2 get -1 and -2 and are blanked.
            int index = times.size() - 1 - row;
            TextView nameView = (TextView) root.findViewById(nameIds[row]);
            TextView timeView = (TextView) root.findViewById(timeIds[row]);
            // A layout without a row's views just skips that row.
            if (nameView == null || timeView == null) {
                continue;
            }
            if (index >= 0) {
                nameView.setText(names.get(index));
                timeView.setText(TimeUtils.formatDuration(TimeUtils.unpackTime(times.get(index))));
            } else {
                nameView.setText("");
                timeView.setText("");
            }
        }
    }
}
