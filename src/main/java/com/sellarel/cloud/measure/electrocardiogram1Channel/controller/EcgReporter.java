/*
 * Turns a stored single-channel ECG record into report data and Chinese summary text. loadRecord
 * fills one shared instance: it derives start and end times, decodes the heart-rate thumbnail into
 * heartRates, and sorts the record's events into eventsAndTimeList as TypeAndTime entries with
 * absolute millisecond times. The description methods and getSummary then read those fields, so
 * they reflect whichever record was loaded last, and clear empties the lists. TypeAndTime entries
 * can also be written to and read from an Android Parcel.
 */
package com.sellarel.cloud.measure.electrocardiogram1Channel.controller;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.sellarel.cloud.measure.electrocardiogram1Channel.c.TimeFormat;
import com.sellarel.mcloud.data.bean.dbtable.Record;
import com.sellarel.mcloud.data.bean.java.Event;
import com.sellarel.mcloud.data.bean.java.HeartRate;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.PriorityQueue;
import java.util.Queue;

/**
 * Every field here is overwritten by loadRecord, and the single instance is shared by all callers
 * of getInstance.
 */
@SuppressLint("SimpleDateFormat") public class EcgReporter {

    /**
     * Created on the first getInstance call and never reset afterwards.
     */
    private static EcgReporter instance = null;
    private Record record;
    private long startTime;
    private long endTime;
    /**
     * The three stats are copied from the record's stored values in parseHeartRates and narrowed
     * to short; they are not computed from heartRates.
     */
    public short maxHeartRate;
    public short minHeartRate;
    public short avgHeartRate;
    /**
     * Holds one entry per two-byte thumbnail sample: the decoded rate, 0 for readings 511 or -1,
     * or the marker -5 for readings 510, -2 or 0.
     */
    public ArrayList<Short> heartRates = new ArrayList<Short>();
    /**
     * Index 0 is always the flat list of all events. Later indexes hold per-type lists and an
     * optional feel list at index 1, and empty ones are removed, so an index does not stand for a
     * fixed type.
     */
    public ArrayList<ArrayList<TypeAndTime>> eventsAndTimeList = new ArrayList<ArrayList<TypeAndTime>>();
    private int eventCount = 0;

    /**
     * Holds one event with its time as absolute epoch milliseconds (record start plus the event
     * offset), its type bitmask, feel value and duration.
     */
    public static class TypeAndTime implements Parcelable {
        private long time;
        public int type;
        public int feel;
        int duration;
        String note;
        public boolean marked = false;
        public boolean bit4Set = false;
        public boolean bit5Set = false;

        public TypeAndTime() {
        }

        /**
         * Only derives bit4Set and bit5Set from bits 0x10 and 0x20; the feel field itself is not
         * assigned here, so callers set feel separately when they need it.
         */
        public void setFeel(int feel) {
            bit4Set = (feel & 0x10) > 0;
            bit5Set = (feel & 0x20) > 0;
        }

        public int getDuration() {
            return duration;
        }

        @Override
        public String toString() {
            StringBuffer sb = new StringBuffer();

            String strTime = formatTime(getTime());
            String strEvent = describeFeelFlags(type);
            String strFeel = describeFeelLevel(feel);

            sb.append(strTime).append(strEvent).append(strFeel);

            return sb.toString();
        }

        public String getTimeText() {
            return formatTime(getTime());
        }

        /**
         * Builds a new SimpleDateFormat on each call in the default time zone; the four tabs are
         * part of the pattern, so every result ends with them.
         */
        public static String formatTime(long time) {
            return (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss\t\t\t\t")).format(new Date(time));
        }


        /**
         * Appends a label for each set bit in this fixed order, not in bit order, each followed by
         * a comma; for example 0x3 gives "停搏,室颤". The callers here pass an event type.
         */
        public static String describeFeelFlags(int feelFlags) {
            StringBuffer sb = new StringBuffer();
            if ((feelFlags & 2) != 0) {
                sb.append("停搏,");
            }

            if ((feelFlags & 1) != 0) {
                sb.append("室颤,");
            }

            if ((feelFlags & 0x80000) != 0) {
                sb.append("室速,");
            }

            if ((feelFlags & 0x800000) != 0) {
                sb.append("室性节律,");
            }

            if ((feelFlags & 0x40000000) != 0) {
                sb.append("室性二连发,");
            }

            if ((feelFlags & 0x80000000) != 0) {
                sb.append("室性多连发,");
            }

            if ((feelFlags & 0x400000) != 0) {
                sb.append("室早二联律,");
            }

            if ((feelFlags & 0x200000) != 0) {
                sb.append("室早三联律,");
            }

            if ((feelFlags & 0x20000000) != 0) {
                sb.append("R-on-T,");
            }

            if ((feelFlags & 0x10000000) != 0) {
                sb.append("不规则节律,");
            }

            if ((feelFlags & 0x4000000) != 0) {
                sb.append("心动过速,");
            }

            if ((feelFlags & 0x2000000) != 0) {
                sb.append("心动过缓,");
            }

            if ((feelFlags & 0x20) != 0) {
                sb.append("漏搏,");
            }

            // Drops the trailing comma; with no known bit set the empty string is returned.
            if (sb.length() > 1)
                return sb.substring(0, sb.length() - 1);
            return sb.toString();
        }

        /**
         * Looks only at the low four bits. Levels 1 to 6 index FEEL_DISCRIPTION from zero; level 7
         * gives "\t0" and level 15 gives "\t1" because (level & 7) == 7 and level >> 3 is 0 or 1;
         * 0 and 8 to 14 give "".
         */
        static public String describeFeelLevel(int feel) {
            String ret = "";
            int feelLevel = feel & 0x0F;
            if (feelLevel <= 0) {
                ret = "";
            } else if (feelLevel < 7) {
                ret = Event.FEEL_DISCRIPTION[feelLevel - 1];
            } else if ((feelLevel & 7) == 7) {
                ret = "\t" + (feelLevel >> 3);
            } else {
                ret = "";
            }

            return ret;
        }

        public long getTime() {
            return time;
        }

        public void setTime(long time) {
            this.time = time;
        }


        @Override
        public int describeContents() {
            return 0;
        }


        /**
         * The write order must match the Parcel constructor. marked and the two bit flags are not
         * written, so they come back false, and a null note is written as "" and so returns as "".
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(time);
            dest.writeInt(type);
            dest.writeInt(feel);
            dest.writeInt(duration);
            dest.writeString(note == null ? "" : note);
        }


        /**
         * Reads the fields in exactly the order writeToParcel wrote them.
         */
        private TypeAndTime(Parcel in) {
            time = in.readLong();
            type = in.readInt();
            feel = in.readInt();
            duration = in.readInt();
            note = in.readString();
        }


        public final static Parcelable.Creator<TypeAndTime> CREATOR = new Parcelable.Creator<TypeAndTime>() {


            @Override
            public TypeAndTime createFromParcel(Parcel source) {
                return new TypeAndTime(source);
            }

            @Override
            public TypeAndTime[] newArray(int size) {
                return new TypeAndTime[size];
            }
        };
    }

    private EcgReporter() {
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static EcgReporter getInstance() {
        if (instance == null) {
            instance = new EcgReporter();
        }
        return instance;
    }


    /**
     * computeTimeRange must run before buildEventLists, because each event time is its offset
     * added to startTime; parseHeartRates needs only the record. Each step dereferences record, so
     * it must be non-null.
     */
    public void loadRecord(Record record) {
        this.record = record;
        computeTimeRange();
        parseHeartRates();
        buildEventLists();
    }


    /**
     * Empties the inner lists as well as the outer one, so a caller still holding an inner list
     * sees it emptied; times and heart-rate stats are left as they were.
     */
    public void clear() {
        for (int j = 0; j < eventsAndTimeList.size(); ++j) {
            eventsAndTimeList.get(j).clear();
        }

        eventsAndTimeList.clear();
        if (heartRates != null) {
            heartRates.clear();
        }
    }

    /**
     * Copies the current rates into a new boxed array, so later changes to heartRates do not show
     * in it.
     */
    public Short[] getHeartRates() {
        Short[] shortArray = new Short[this.heartRates.size()];
        shortArray = this.heartRates.toArray(shortArray);
        return shortArray;
    }

    public long getStartTime() {
        return startTime;
    }

    /**
     * Produces three lines: the time range, then heart-rate stats followed by arrhythmia text,
     * then premature-beat text, all from the last loaded record.
     */
    public String getSummary() {
        StringBuilder sb = new StringBuilder();
        sb.append(getTimeRangeDescription()).append("\n");
        sb.append(getHeartRateDescription()).append(getArrhythmiaDescription()).append("\n");
        sb.append(getPrematureBeatDescription());

        return sb.toString();
    }


    private void computeTimeRange() {
        // Measure time is in seconds; widening to long before multiplying by 1000 keeps the
        // millisecond value in long arithmetic.
        startTime = (long) record.getMeasureTime() * 1000;
        endTime = startTime + computeDuration();
    }

    /**
     * A positive stored duration in seconds is used first; otherwise each two-byte thumbnail
     * sample counts as one minute, since length * 500 * 60 equals (length / 2) * 60000, so 10
     * bytes give 300000 ms. With neither, duration is 0.
     */
    private long computeDuration() {
        long duration = 0;
        if (record.getDuration() > 0)
            duration = record.getDuration() * 1000L;
        else if (record.getHeartRateThumbnail() != null) {
            duration = record.getHeartRateThumbnail().length * (1000 / 2) * 60;
        }

        return duration;
    }


    private void parseHeartRates() {
        maxHeartRate = (short) record.maxHeartRate;
        minHeartRate = (short) record.minHeartRate;
        avgHeartRate = (short) record.avgHeartRate;
        heartRates.clear();

        byte[] bytes = record.getHeartRateThumbnail();
        short rate = 0;
        int hrCount = 0;
        boolean isValid = true;

        if (null != bytes) {
            // Integer division drops an odd trailing byte; sample i starts at byte i * 2.
            hrCount = bytes.length / 2;
            for (int i = 0; i < hrCount; ++i) {
                rate = (short) HeartRate.getHeartRate(bytes, i * 2);
                isValid = true;
                // Readings 510, -2 and 0 are not kept and get the -5 marker; 511 and -1 become 0;
                // every other reading is kept. Each sample adds exactly one entry, so
                // heartRates.size() equals hrCount.
                if (rate == 510 || rate == -2 || rate == 65534) {
                    isValid = false;
                } else if (rate == 0) {
                    isValid = false;
                } else if (rate == 511 || rate == -1 || rate == 65535) {
                    heartRates.add((short) 0);
                } else {
                    heartRates.add(rate);
                }

                // invalid readings are replaced by an insert marker
                if (!isValid) {
                    heartRates.add((short) -5);
                }
            }
        }
    }

    /**
     * Rebuilds eventsAndTimeList from the record's events. If the record has no events, the list
     * keeps the empty, unpruned lists made by initEventLists.
     */
    private void buildEventLists() {
        initEventLists();
        // EventTimeComparator puts later events first, so remove() on these heaps yields the
        // latest event first and the lists fill in descending time.
        Queue<Event> minTimeHeap = new PriorityQueue<Event>(100, new EventTimeComparator());
        Queue<Event> feelTimeHeap = new PriorityQueue<Event>(100, new EventTimeComparator());

        Event[] events = record.getExtEvents();
        if (events != null) {
            eventCount = events.length;

            for (Event ev : events) {
                minTimeHeap.add(ev);
            }

            for (int i = 0; i < events.length; ++i) {
                Event ev = events[i];
                // Only events whose low four feel bits are nonzero also go into the feel heap.
                if (0 != (ev.feel & 0xf)) {
                    feelTimeHeap.add(ev);
                }
            }

            // list 0 holds all events in heap order
            ArrayList<TypeAndTime> flatEventList = eventsAndTimeList.get(0);
            int eventSize = minTimeHeap.size();
            ArrayList<Event> sortedEventList = new ArrayList<Event>(eventSize);
            Event event;

            // Drains the heap once; sortedEventList keeps that order for the per-type pass. The
            // decoded timestamp is added to startTime, so it is treated as an offset in
            // milliseconds.
            for (int i = 0; i < eventSize; ++i) {
                event = minTimeHeap.remove();
                sortedEventList.add(event);
                int xPos = (int) (TimeFormat.decodePackedTime(event.timeStamp));
                TypeAndTime r = new TypeAndTime();
                r.setTime(xPos + startTime);
                r.type = event.type;
                r.feel = event.feel;
                // Flat entries keep the full feel value as well as the derived bit flags.
                r.setFeel(event.feel);
                r.duration = event.duration;
                flatEventList.add(r);
            }

            int listIndex = 1; // 0 used for flat events
            TypeAndTime tempEvent;
            // Walks ALL_TYPES in the same order initEventLists created the lists. An event lands
            // in a list only when its type equals that entry exactly, and these entries leave feel
            // at 0 and set only the bit flags.
            for (int ev : Event.ALL_TYPES) {
                ArrayList<TypeAndTime> typeEventList = eventsAndTimeList.get(listIndex++);
                for (int i = 0; i < eventSize; i++) {
                    event = sortedEventList.get(i);
                    if (event.type == ev) {
                        int xPos = (int) (TimeFormat.decodePackedTime(event.timeStamp));
                        tempEvent = new TypeAndTime();
                        tempEvent.setTime(xPos + startTime);
                        tempEvent.type = event.type;
                        tempEvent.setFeel(event.feel);
                        tempEvent.duration = event.duration;
                        typeEventList.add(tempEvent);
                    }
                }
            }

            // Feel entries keep only the low four feel bits and no bit flags. The list is inserted
            // at index 1, shifting every per-type list up by one, and is not added when no event
            // has a feel level.
            ArrayList<TypeAndTime> normalList = new ArrayList<TypeAndTime>();
            int size2 = feelTimeHeap.size();
            if (size2 > 0) {

                for (int i = 0; i < size2; ++i) {
                    event = feelTimeHeap.remove();

                    int xPos = (int) (TimeFormat.decodePackedTime(event.timeStamp));
                    tempEvent = new TypeAndTime();
                    tempEvent.setTime(xPos + startTime);
                    tempEvent.type = event.type;
                    tempEvent.feel = event.feel & 0xf;
                    tempEvent.duration = event.duration;
                    normalList.add(tempEvent);
                }
                eventsAndTimeList.add(1, normalList);
            }

            // drop empty lists
            for (int i = eventsAndTimeList.size() - 1; i > 0; --i) {
                if (eventsAndTimeList.get(i).size() == 0)
                    eventsAndTimeList.remove(i);
            }
            Log.v("EcgReporter",
                    "zeg eventsAndTimeList size =[" + eventsAndTimeList.size() + "]");
        }
    }

    /**
     * Leaves 1 + ALL_TYPES.length empty lists, with the flat list first.
     */
    private void initEventLists() {
        int i = 0;
        for (i = 0; i < eventsAndTimeList.size(); ++i) {
            eventsAndTimeList.get(i).clear();
        }
        eventsAndTimeList.clear();

        ArrayList<TypeAndTime> flatEventList = new ArrayList<TypeAndTime>(10);
        eventsAndTimeList.add(flatEventList);

        for (i = 0; i < Event.ALL_TYPES.length; ++i) {
            ArrayList<TypeAndTime> typeEventList = new ArrayList<TypeAndTime>(10);
            eventsAndTimeList.add(typeEventList);
        }

    }

	/**
	 * Read by getFeelDescription. The order differs from the flag order, for example index 4 is
	 * used for 0x80000000 and index 5 for 0x40000000.
	 */
	public static String[] descriptions = {
	"停搏：3秒内未检测出QRS波。导联脱落，可导致错误检测。停搏是一种严重的心律失常，需引起重视。",
	"室速：相邻的室性早搏数超过5个，且心率100~250次每分钟。电极片被拉扯，可导致错误检测。室速是一种严重的心律失常，需引起重视。",
	"室性节律：相邻的室性早搏数超过5个，且心率60-100次每分钟。电极片被拉扯，可导致错误检测。",
	"室性过缓：相邻的室性早搏数超过5个，且心率低于60次每分钟。电极片被拉扯，可导致错误检测。",
	"室性多连发：相邻的室性早搏数3-5个。电极片被拉扯，可导致错误检测。",
	"室性二连发：当窦性搏动后连续出现两个室性早搏。电极片被拉扯，可导致错误检测。",
	"室性二联律：每个基本心搏后出现一个室性早搏，且连续出现三组以上。电极片被拉扯，可导致错误检测。",
	"室性三联律：每两个基本心搏后出现一个室性早搏，且连续出现三组以上。电极片被拉扯，可导致错误检测。",
	"R-on-T：当室性早搏出现在前一心电周期的T波之上。电极片被拉扯，可导致错误检测。R-on-T是一种严重的心律失常，需引起重视。",
	"不规则节律：持续的不规则心率。不规则节律较常见,运动或苏醒时可出现。",
	"心动过速：每分钟心率超过参考值(成人120次/分钟，小儿160次/分钟）。心动过速较常见，剧烈运动或情绪激动时可出现。若非上述情况出现心动过速，是一种严重的心律失常，需引起重视。",
	"心动过缓：每分钟心率底于参考值(成人50次/分钟，小儿75次/分钟）。心动过缓较常见，睡眠或极度安静时可出现。若非上述情况出现心动过缓，是一种严重的心律失常，需引起重视。",
	"漏搏：心脏漏跳一次。心脏早搏，可导致错误检测。"};

    /**
     * Expects exactly one flag; a combined value or a flag with no case here, such as 1, returns
     * "".
     */
    public String getFeelDescription(int feelFlag) {
        String str = "";
        switch (feelFlag) {
            case 2:
                str = descriptions[0];
                break;
            case 0x80000:
                str = descriptions[1];
                break;
            case 0x800000:
                str = descriptions[2];
                break;
            case 0x10000:
                str = descriptions[3];
                break;
            case 0x40000000:
                str = descriptions[5];
                break;
            case 0x80000000:
                str = descriptions[4];
                break;
            case 0x400000:
                str = descriptions[6];
                break;
            case 0x200000:
                str = descriptions[7];
                break;
            case 0x20000000:
                str = descriptions[8];
                break;
            case 0x10000000:
                str = descriptions[9];
                break;
            case 0x4000000:
                str = descriptions[10];
                break;
            case 0x2000000:
                str = descriptions[11];
                break;
            case 0x20:
                str = descriptions[12];
                break;
            default:
                str = "";
                break;
        }

        return str;
    }

    /**
     * Falls back to the current time when endTime is not positive. nextDay compares only the local
     * day of the month, so a start at 23:30 on the 5th and an end at 00:10 on the 6th inserts
     * "次日".
     */
    public String getTimeRangeDescription() {
        long start = startTime;
        long end = endTime > 0 ? endTime : System.currentTimeMillis();
        long elapsed = end - start;

        int startDate = (new Date(start)).getDate();
        int endDate = (new Date(end)).getDate();
        boolean nextDay = endDate != startDate;

        StringBuilder sb = new StringBuilder();
        sb.append("从").append(TimeFormat.formatDateMinute(start));
        sb.append("到").append(nextDay ? "次日" : "").append(TimeFormat.formatHourMinute(end));
        sb.append("进行单导心电监护，监测时长").append(TimeFormat.formatElapsed(elapsed)).append("。");
        sb.append("本次监测中，");
        return sb.toString();
    }


    public String getHeartRateDescription() {
        StringBuilder sb = new StringBuilder();
        sb.append("平均心率").append((int) avgHeartRate).append("次/分钟，");
        sb.append("最高心率").append((int) maxHeartRate).append("次/分钟，");
        sb.append("最低心率").append((int) minHeartRate).append("次/分钟。");
        return sb.toString();
    }

    /**
     * Scans lists from index 1, skipping flat list 0 so events are not counted from it. The first
     * pause, irregular or leak type found sets its flag and breaks out of that list, leaving the
     * rest of it unscanned; tachycardia and bradycardia durations are summed.
     */
    public String getArrhythmiaDescription() {
        int tachycardiaTime = 0;
        int bradycardiaTime = 0;
        boolean bPause = false;     // 停博
        boolean bLeakBeat = false;  // 漏博
        boolean bIrregularRhythm = false;  // 心律不齐
        if (eventsAndTimeList.size() > 0) {
            for (int i = 1; i < eventsAndTimeList.size(); ++i) {
                ArrayList<TypeAndTime> typeEventList = eventsAndTimeList.get(i);
                if (typeEventList.size() > 0) {
                    for (int j = 0; j < typeEventList.size(); ++j) {
                        int type = typeEventList.get(j).type;
                        if (type == 2) {
                            bPause = true;
                            break;
                        }

                        if (type == 0x10000000) {
                            bIrregularRhythm = true;
                            break;
                        }

                        if (type == 0x20) {
                            bLeakBeat = true;
                            break;
                        }

                        if (type == 0x4000000) {
                            tachycardiaTime += typeEventList.get(j).duration;

                        } else if (type == 0x2000000) {
                            bradycardiaTime += typeEventList.get(j).duration;
                        }


                    }
                }
            }
        }

        StringBuilder sb = new StringBuilder();

        // Flags are joined with commas after one "存在" prefix, so irregular rhythm plus pause gives
        // "存在心律不齐,偶发停博。".
        if (bIrregularRhythm || bLeakBeat || bPause) {
            sb.append("存在");
        }

        if (bIrregularRhythm)
            sb.append("心律不齐");
        if (bLeakBeat) {
            if (bIrregularRhythm)
                sb.append(",");
            sb.append("漏博");
        }
        if (bPause) {
            if (bIrregularRhythm || bLeakBeat)
                sb.append(",");
            sb.append("偶发停博。");
        }

        if (tachycardiaTime > 0) {
            sb.append("心动过速总时长" + TimeFormat.formatDuration(tachycardiaTime));
        }

        // A comma is added only when both totals are present, so a lone bradycardia total has no
        // leading separator.
        if (bradycardiaTime > 0) {
            if (tachycardiaTime > 0)
                sb.append(",");
            sb.append("心动过缓总时长" + TimeFormat.formatDuration(bradycardiaTime));
        }

        return sb.toString();
    }

    /**
     * Uses the same scan from index 1. Each premature type adds its duration to its own total;
     * Integer.MIN_VALUE is the 0x80000000 bit. R-on-T only sets flags and breaks out of its list,
     * adding no duration.
     */
    public String getPrematureBeatDescription() {
        boolean bPrematureBeat = false;
        boolean bRonT = false;
        int vtTime = 0;
        int rhythmTime = 0;
        int bradycardiaTime = 0;
        int coupletTime = 0;
        int multiTime = 0;
        int twoBigemyTime = 0;
        int threeBigemyTime = 0;

        if (eventsAndTimeList.size() > 0) {
            for (int i = 1; i < eventsAndTimeList.size(); ++i) {
                ArrayList<TypeAndTime> typeEventList = eventsAndTimeList.get(i);
                if (typeEventList.size() > 0) {
                    for (int j = 0; j < typeEventList.size(); ++j) {
                        int type = typeEventList.get(j).type;
                        if (type == 0x80000) {
                            bPrematureBeat = true;
                            vtTime += typeEventList.get(j).duration;
                        } else if (type == 0x800000) {
                            bPrematureBeat = true;
                            rhythmTime += typeEventList.get(j).duration;
                        } else if (type == 0x10000) {
                            bPrematureBeat = true;
                            bradycardiaTime += typeEventList.get(j).duration;
                        } else if (type == 0x40000000) {
                            bPrematureBeat = true;
                            coupletTime += typeEventList.get(j).duration;
                        } else if (type == Integer.MIN_VALUE) {
                            bPrematureBeat = true;
                            multiTime += typeEventList.get(j).duration;
                        } else if (type == 0x400000) {
                            bPrematureBeat = true;
                            twoBigemyTime += typeEventList.get(j).duration;
                        } else if (type == 0x200000) {
                            bPrematureBeat = true;
                            threeBigemyTime += typeEventList.get(j).duration;
                        } else if (type == 0x20000000) {
                            bPrematureBeat = true;
                            bRonT = true;
                            break;
                        }

                    }
                }
            }
        }

        StringBuilder sb = new StringBuilder();
        if (!bPrematureBeat) {
            sb.append("未检测到室性早搏。");
        } else {
            sb.append("检测到室性早搏，其中");

            if (bRonT) {
                sb.append("检测到R-on-T事件（待医生确认）");
            }

            // Each duration clause starts with a full-width comma, so without R-on-T the text
            // reads "其中，室速总时长…".
            if (vtTime > 0) {
                sb.append("，室速总时长" + TimeFormat.formatDuration(vtTime));
            }

            if (rhythmTime > 0) {
                sb.append("，室性节律总时长" + TimeFormat.formatDuration(rhythmTime));
            }

            if (bradycardiaTime > 0) {
                sb.append("，室性过缓总时长" + TimeFormat.formatDuration(bradycardiaTime));
            }

            if (coupletTime > 0) {
                sb.append("，室性二连发总时长" + TimeFormat.formatDuration(coupletTime));
            }

            if (multiTime > 0) {
                sb.append("，室性多连发总时长" + TimeFormat.formatDuration(multiTime));
            }

            if (twoBigemyTime > 0) {
                sb.append("，室性二联律总时长" + TimeFormat.formatDuration(twoBigemyTime));
            }

            if (threeBigemyTime > 0) {
                sb.append("，室性三联律总时长" + TimeFormat.formatDuration(threeBigemyTime));
            }

            sb.append("。");
        }

        return sb.toString();
    }


    /**
     * Inner class of the singleton. The comparison subtracts event1's decoded time from event2's,
     * so a later event compares as smaller and comes first; the long difference is narrowed to
     * int.
     */
    class EventTimeComparator implements Comparator<Event> {
        @Override
        public int compare(Event event1, Event event2) {
            return compareTimes(event1, event2);
        }

        public int compareTimes(Event event1, Event event2) {
            long t1 = TimeFormat.decodePackedTime(event2.timeStamp);
            long t2 = TimeFormat.decodePackedTime(event1.timeStamp);
            return (int) (t1 - t2);
        }
    }

}
