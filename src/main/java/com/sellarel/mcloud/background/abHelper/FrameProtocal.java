package com.sellarel.mcloud.background.abHelper;

import com.sellarel.mcloud.background.util.BluetoothUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The plain mCloud device frame (see BluetoothUtils.frame) for the workers that send a command and
 * get its answer back under the same command byte: a request packs its command and data into one
 * frame; every whole frame with a right check byte received unpacks into a reply whose detail is the
 * frame's payload (status 0), a frame with a wrong check byte into status -1.
 */
public class FrameProtocal implements IProtocal {

	private final int expiration;

	public FrameProtocal(int expiration) {
		this.expiration = expiration;
	}

	@Override
	public boolean isValid(int sendCmd, int recvCmd) {
		return sendCmd == recvCmd;
	}

	@Override
	public int getExpiration(int cmd) {
		return expiration;
	}

	@Override
	public byte[] pack(Request request) {
		byte[] params = request.params == null ? new byte[0] : request.params;
		int[] payload = new int[params.length];
		for (int i = 0; i < params.length; i++) {
			payload[i] = params[i] & 0xff;
		}
		return BluetoothUtils.intArrayToByte(BluetoothUtils.frame(request.command, payload));
	}

	@Override
	public Reply[] unpack(int cmd, byte[] data) {
		if (data == null) {
			return null;
		}
		short[] buffer = new short[data.length];
		for (int i = 0; i < data.length; i++) {
			buffer[i] = (short) (data[i] & 0xff);
		}
		List<Reply> replies = new ArrayList<Reply>();
		int from = 0;
		while (true) {
			int head = BluetoothUtils.decodeIdentFrameHead(buffer, from, buffer.length);
			// A frame needs at least head, length, command and check bytes, so fewer than 4 bytes
			// from head ends the scan.
			if (head == -1 || head + 4 > buffer.length) {
				break;
			}
			// Length counts the command byte and the payload after it. Example with head 0 and len
			// 3: the command is at 2, detail at 3..4, the check at 5 and one more byte at 6 (end).
			// The next search starts at 7.
			int len = buffer[head + 1];
			int end = head + 2 + len + 1;
			// A frame with no byte after its check byte is not taken, so it is left for a later,
			// longer buffer.
			if (len < 1 || end >= buffer.length) {
				break;
			}
			// The check byte is 0xFF XORed with the command and every payload byte.
			int check = 0xFF;
			for (int i = head + 2; i < head + 2 + len; i++) {
				check ^= buffer[i];
			}
			Reply reply = new Reply();
			reply.command = buffer[head + 2];
			reply.status = check == buffer[end - 1] ? 0 : -1;
			// The detail leaves out the command byte.
			reply.detail = Arrays.copyOfRange(data, head + 3, head + 2 + len);
			replies.add(reply);
			from = end + 1;
		}
		// Null, not an empty array, when no whole frame was found.
		return replies.isEmpty() ? null : replies.toArray(new Reply[replies.size()]);
	}

	@Override
	public boolean isIgnore(int cmd, int received) {
		return false;
	}
}
