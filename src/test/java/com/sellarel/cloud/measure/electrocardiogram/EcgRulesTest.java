/*
 * Checks the pure rules the ECG code rests on, each through one public entry point with fixed
 * inputs and exact outputs. Device times are packed into blocks, seconds and steps and unpacked
 * again. The recorder's header and extra frames are built from one config object. Event flags and
 * feel codes are named, and pinch zoom steps from a moving spread.
 */
package com.sellarel.cloud.measure.electrocardiogram;

import com.sellarel.cloud.measure.electrocardiogram.b.TimeUtils;
import com.sellarel.cloud.measure.electrocardiogram.controller.EcgDeviceConfig;
import com.sellarel.cloud.measure.electrocardiogram.controller.EcgReporter;
import com.sellarel.cloud.measure.electrocardiogram.widget.patch.ZoomDetector;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules the ECG jobs rest on: packed device times, the personal data sent to the recorder, event names, pinch zoom. */
public class EcgRulesTest {

    @Test
    public void packedTimesCountThirtySecondBlocksSecondsAndFourMsSteps() {
        // 95100 ms is 3 blocks of 30 s (90000), then 5 s (5000), then 100 ms in 4 ms steps (25),
        // packed into the top, middle and low bytes.
        assertEquals((3 << 16) | (5 << 8) | 25, TimeUtils.packTime(95100));
        assertEquals(95100, TimeUtils.unpackTime(TimeUtils.packTime(95100)));
        // 95999 keeps 999 ms as 249 steps, and 249 × 4 gives back 996, so the last 3 ms are
        // dropped.
        assertEquals(95996, TimeUtils.unpackTime(TimeUtils.packTime(95999))); // 4 ms steps
        // 3665999 ms is 3665 whole seconds, that is 1 h 1 min 5 s; the leftover 999 ms never
        // rounds up.
        assertEquals("01:01:05", TimeUtils.formatDuration(3665999));
    }

    @Test
    public void personalDataGoesToTheRecorderInBaseAndExtraFrames() {
        EcgDeviceConfig config = new EcgDeviceConfig();
        // Nine characters of three UTF-8 bytes each, so only the first 20 bytes fit the name
        // field.
        config.name = "张三四五六七八九十";   // 27 UTF-8 bytes, cut to 20
        config.sex = 0;
        config.age = 41;
        config.height = (byte) 170;
        config.weight = 62;
        config.nation = 2;
        config.pacer = 1;
        config.nationId = "110101";
        byte[] base = config.toHeaderBytes();
        // Six one-byte fields, then the 20-byte name.
        assertEquals(26, base.length);
        assertArrayEquals(new byte[]{0, 41, (byte) 170, 62, 2, 1}, Arrays.copyOf(base, 6));
        byte[] name = "张三四五六七八九十".getBytes(java.nio.charset.StandardCharsets.UTF_8);
        assertArrayEquals(Arrays.copyOf(name, 20), Arrays.copyOfRange(base, 6, 26));

        byte[] item = config.toItemBytes(4);
        // One id byte, then a 20-byte value.
        assertEquals(21, item.length);
        assertEquals(4, item[0]);
        assertEquals("110101", new String(item, 1, 6));
        assertNull(config.toItemBytes(5));   // welfare id not given
        assertNull(config.toItemBytes(6));   // no such item
    }

    @Test
    public void eventTypesAreNamedInDisplayOrderAndFeelsByCode() {
        assertEquals("停搏,室颤,心动过速", EcgReporter.TypeAndTime.describeTypes(0x4000000 | 0x1 | 0x2));
        // 0x80000000 is the int sign bit, so a negative flag word must still be named.
        assertEquals("室性多连发", EcgReporter.TypeAndTime.describeTypes(0x80000000));
        assertEquals("", EcgReporter.TypeAndTime.describeTypes(0));
        assertEquals("胸闷", EcgReporter.TypeAndTime.describeFeel(2));
        // 583 is 72 × 8 + 7: the low three bits hold 7, and the value above them, 72, is shown
        // after a tab.
        assertEquals("\t72", EcgReporter.TypeAndTime.describeFeel(72 * 8 + 7));
        assertEquals("", EcgReporter.TypeAndTime.describeFeel(9));
    }

    @Test
    public void singleChannelEventsAreExplainedUnderTheirOwnNames() {
        com.sellarel.cloud.measure.electrocardiogram1Channel.controller.EcgReporter reporter =
                com.sellarel.cloud.measure.electrocardiogram1Channel.controller.EcgReporter.getInstance();
        for (int flag : new int[]{0x40000000, 0x80000000, 0x80000, 0x20}) {   // couplet, multiple run, VT, missed beat
            String name = com.sellarel.cloud.measure.electrocardiogram1Channel.controller.EcgReporter.TypeAndTime.describeFeelFlags(flag);
            // The single-channel reporter's text for each flag must begin with that flag's own
            // name and a full-width colon.
            assertTrue(reporter.getFeelDescription(flag), reporter.getFeelDescription(flag).startsWith(name + "："));
        }
    }

    @Test
    public void pinchZoomStepsOncePerTenthOfTheWidth() {
        // A width of 1000 makes a step of 100 from a starting spread of 200.
        ZoomDetector detector = new ZoomDetector(1000, 200);
        // 290 is only 90 wider than 200, so there is no step yet.
        assertNull(detector.detect(290));
        assertEquals(ZoomDetector.ZoomAction.ZoomIn, detector.detect(300));
        assertNull(detector.detect(350));                     // measured from the new spread
        // 190 is 110 narrower than the spread of 300 kept at the last step.
        assertEquals(ZoomDetector.ZoomAction.ZoomOut, detector.detect(190));
    }
}
