/*
 * Robolectric unit checks of three rules the measuring flow rests on: how
 * MeasureActivity.connectStateOf turns a service report code and the current state into a
 * connection state, how a module reads a setting character by position with a fallback, and how
 * CardReaderData splits a card reader's reply.
 */
package com.sellarel.cloud.measure;

import com.sellarel.cloud.base.controller.module.BaseModule;
import com.sellarel.cloud.base.controller.module.device.DeviceSetting;
import com.sellarel.cloud.comp.cardreader.CardReaderData;
import com.sellarel.framework.data.controller.module.ModuleSpecification;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The rules the measuring screens rest on: service reports to connection states, module settings, card replies. */
@RunWith(RobolectricTestRunner.class)
public class MeasureFlowRulesTest {

    @Test
    public void serviceReportsBecomeConnectionStates() {
        assertEquals("connected", 2, MeasureActivity.connectStateOf(1012, 0));
        assertEquals("connecting", 3, MeasureActivity.connectStateOf(1011, 0));
        assertEquals("connect failed", -1, MeasureActivity.connectStateOf(1013, 2));
        assertEquals("lost", 4, MeasureActivity.connectStateOf(1014, 2));
        assertEquals("not found", 5, MeasureActivity.connectStateOf(1006, 1));
        assertEquals("not supported", 6, MeasureActivity.connectStateOf(1008, 0));
        // The second argument is the state the screen holds now: 4242 is no known report, so
        // connectStateOf hands back that 3 unchanged.
        assertEquals("other codes keep the state", 3, MeasureActivity.connectStateOf(4242, 3));
    }

    @Test
    public void settingsAreReadByPositionWithTheirDefault() {
        BaseModule<?> m = BaseModule.obtainHolderIntance();
        ModuleSpecification spec = new ModuleSpecification();
        spec.setDefaultSetting("01");
        m.init(null, null, spec);
        // Positions index the default string "01" from zero, so position 1 reads '1'; position 5
        // lies past its two characters and yields the fallback 'x'.
        assertEquals('1', m.getPositionSetting(1, 'x'));
        assertEquals("past the stored settings: the default", 'x', m.getPositionSetting(5, 'x'));
        assertNull("a module without settings decodes none", m.convertSettingValue(DeviceSetting.OXY_ALERT, '1'));
    }

    @Test
    public void cardReplyNeedsACardId() {
        // The reply is split on semicolons: the first field becomes the card id, the second the ID
        // card number.
        CardReaderData d = new CardReaderData("W123;110101199003070011;张三".getBytes());
        assertEquals("W123", d.getCardId());
        assertEquals("110101199003070011", d.getIdCardNo());
        try {
            // A reply without that layout must throw IllegalArgumentException; if the constructor
            // returned, the AssertionError below fails the test.
            new CardReaderData("read failed".getBytes());
            throw new AssertionError("not a card");
        } catch (IllegalArgumentException expected) {
            // the proxy drops it
        }
    }
}
