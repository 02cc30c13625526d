/*
 * RMS comparator that orders records by the int score stored after the UTF name. The lower score
 * comes first, so it sorts in ascending order.
 */
package app;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.rms.RecordComparator;

final class ScoreComparator implements RecordComparator {

	public final int compare(byte[] firstRecord, byte[] secondRecord) {
		int score1 = 0;
		int score2 = 0;
		try {
			ByteArrayInputStream bin1 = new ByteArrayInputStream(firstRecord);
			DataInputStream din1 = new DataInputStream(bin1);
			din1.readUTF();
			score1 = din1.readInt();
			bin1.close();
			din1.close();
			ByteArrayInputStream bin2 = new ByteArrayInputStream(secondRecord);
			DataInputStream din2 = new DataInputStream(bin2);
			din2.readUTF();
			score2 = din2.readInt();
			bin2.close();
			din2.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A record that fails to parse counts as score 0. For example, scores 40 and 75 give
		// PRECEDES.
		if (score1 == score2)
			return RecordComparator.EQUIVALENT;
		else if (score1 < score2)
			return RecordComparator.PRECEDES;
		else
			return RecordComparator.FOLLOWS;
	}
}
