package com.dalravik.eartemp;

import java.util.HashMap;
import java.util.Map;

/**
 * The commands the phone plays to each audio-jack machine, by machine type and command type: the
 * 7x0xAA+0xAB marker, the length of the body, the body (the machine's kind in the high nibble, the
 * command type in the low one) and a check byte (0xFF XOR the body).
 * Ear thermometer (kind 4): 1 query, 2 start, 4 stop, 6 resend the last result, 7 clear, 8 and 9
 * switch the unit (Celsius, Fahrenheit). Glucose meter (kind 5): 1 query, 2 start, 5 wait for the
 * strip again.
 */
public class MachineCommandTable {

	public static final Map<String, Map<Integer, short[]>> commands = new HashMap<String, Map<Integer, short[]>>();

	static {
		commands.put("EarTemperatureMachine", table(4, 1, 2, 4, 6, 7, 8, 9));
		commands.put("BloodSugarMachine", table(5, 1, 2, 5));
	}

	private static Map<Integer, short[]> table(int kind, int... types) {
		Map<Integer, short[]> table = new HashMap<Integer, short[]>();
		for (int type : types) {
			// For example, ear thermometer start is (4 << 4) | 2 = 0x42.
			table.put(type, frame((kind << 4) | type));
		}
		return table;
	}

	/** A frame around the given body bytes. */
	public static short[] frame(int... body) {
		// Eight marker bytes, a length, the body and a check byte: one body byte gives 11 entries.
		short[] f = new short[8 + 1 + body.length + 1];
		for (int i = 0; i < 7; i++) {
			f[i] = 0xAA;
		}
		f[7] = 0xAB;
		f[8] = (short) body.length;
		int check = 0xFF;
		for (int i = 0; i < body.length; i++) {
			f[9 + i] = (short) (body[i] & 0xFF);
			check ^= body[i] & 0xFF;
		}
		// For example, body 0x42 gives a check of 0xFF ^ 0x42 = 0xBD.
		f[f.length - 1] = (short) check;
		return f;
	}
}
