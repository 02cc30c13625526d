package app;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

/**
 * Saved level progress: one string record, "score1@score2@score3", in its own record store.
 */
public final class SettingsStore {
	private static final String DB_NAME = "Settings_DB_#&&22";

	/**
	 * Stays the "" literal while nothing is saved, as GameContext.loadRecord compares it with !=.
	 */
	static String record = "";

	// Reads the saved record into record
	public final void load() {
		// Reset first, so a missing or unreadable store leaves the "" literal.
		record = "";
		try {
			// true creates the store when it is absent, so a first run reads an empty store
			// instead of failing.
			RecordStore rs = RecordStore.openRecordStore(DB_NAME, true);
			RecordEnumeration re = rs.enumerateRecords(null, null, false);
			// Only one record is read.
			if (re.hasNextElement()) {
				DataInputStream inputStream = new DataInputStream(
						new ByteArrayInputStream(rs.getRecord(re.nextRecordId())));
				record = inputStream.readUTF();
				inputStream.close();
			}
			rs.closeRecordStore();
		} catch (Exception e) {
			System.out.println("Problem in reading settings=" + e);
		}
	}

	// Stores the given record
	public final void save(String value) {
		try {
			RecordStore rs = RecordStore.openRecordStore(DB_NAME, true);
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			DataOutputStream outputStream = new DataOutputStream(bos);
			// writeUTF puts a two-byte length before the text, which readUTF in load expects.
			outputStream.writeUTF(value);
			byte[] data = bos.toByteArray();
			rs.addRecord(data, 0, data.length);
			outputStream.close();
			rs.closeRecordStore();
		} catch (Exception e) {
			System.out.println("Problem in saving settings=" + e);
		}
	}

	// Removes what was saved
	public final void clear() {
		try {
			// Deleting the store removes every record; the next load or save creates it again,
			// empty.
			RecordStore.deleteRecordStore(DB_NAME);
		} catch (RecordStoreNotFoundException e) {
			// nothing was saved
		} catch (Exception e) {
			System.out.println("Problem in clearing settings=" + e);
		}
	}
}
