/*
 * Reads the name-and-score records that ScoreCanvas writes into in-memory parallel arrays, sorted
 * by descending score. loadScores rebuilds every array on each call, and ScoreCanvas reads names
 * and scores directly.
 */
package app;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class ScoreStore {
	String dbName = "";

	String[] names;

	int[] scores;

	private int[] recordIds;

	private int swapScore;

	private String swapName;

	public ScoreStore() {
		// An empty store skips loading, so names and scores stay null until loadScores runs.
		if (hasRecords()) {
			loadScores();
		}
	}

	// Returns whether records are there or not
	private static boolean hasRecords() {
		// Opening with create set to true makes the store exist afterwards even when this check
		// returns false.
		boolean recordExists = false;
		try {
			int recordCount = 0;
			RecordStore rs = RecordStore.openRecordStore("Score_DB_Easy_#&&22",
					true);
			recordCount = rs.getNumRecords();
			rs.closeRecordStore();
			if (recordCount > 0)
				recordExists = true;
			return recordExists;
		} catch (RecordStoreException rse) {
			System.out.println(rse);
			rse.printStackTrace();
		}
		return recordExists;
	}

	// Loads all scores into the memory
	protected final void loadScores() {
		RecordStore rs = null;
		try {
			dbName = "Score_DB_Easy_#&&22";
			rs = RecordStore.openRecordStore(dbName, true);
			// A null filter and comparator enumerate all records. The array sizes come from
			// getNumRecords, and each record is read as UTF name, then int score.
			RecordEnumeration re = rs.enumerateRecords(null, null, true);
			recordIds = new int[rs.getNumRecords()];
			names = new String[recordIds.length];
			scores = new int[recordIds.length];
			int index = 0;
			while (re.hasNextElement()) {
				int look = re.nextRecordId();
				ByteArrayInputStream bis = new ByteArrayInputStream(rs
						.getRecord(look));
				final DataInputStream inputStream = new DataInputStream(bis);
				recordIds[index] = look;
				names[index] = inputStream.readUTF();
				scores[index] = inputStream.readInt();
				index++;
				bis.reset();
				bis.close();
				inputStream.close();
			}
			sortByScore();
			rs.closeRecordStore();
		} catch (Exception e) {
			System.out.println("Problen in Read Scheduled ... DB=" + e);
			try {
				rs.closeRecordStore();
			} catch (Exception closeError) {
				// the store was not opened
			}
		}
	}

	// Sort by the score into descending order
	private void sortByScore() {
		// Swaps names with their scores in descending order. For example, [3,9,5] becomes [9,3,5]
		// and then [9,5,3]. recordIds is not reordered.
		for (int i = 0; i < scores.length; i++) {
			for (int j = i + 1; j < scores.length; j++) {
				if (scores[i] < scores[j]) {
					swapScore = scores[j];
					swapName = names[j];
					scores[j] = scores[i];
					names[j] = names[i];
					scores[i] = swapScore;
					names[i] = swapName;
				}
			}
		}
	}
}
