/*
 * Stand-in for MIDP's javax.microedition.rms.RecordStore on the maker's J2ME-on-Android runtime:
 * a record store is a folder of the app's private files, one file per record, so records
 * outlive the Activity. Record ids start at 1. Only the members the game calls.
 */
package javax.microedition.rms;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class RecordStore {
	private final File folder;

	private RecordStore(File folder) {
		this.folder = folder;
	}

	public static RecordStore openRecordStore(String name, boolean create) throws RecordStoreException {
		File folder = new File(c2ma.android.J2MEProxy.instance.getFilesDir(), "rms/" + name);
		if (!folder.isDirectory() && !(create && folder.mkdirs())) throw new RecordStoreException("no record store " + name);
		return new RecordStore(folder);
	}

	public int getNumRecords() {
		return folder.list().length;
	}

	public int addRecord(byte[] data, int offset, int length) throws RecordStoreException {
		int id = getNumRecords() + 1;
		setRecord(id, data, offset, length);
		return id;
	}

	/** null when the record holds no data. */
	public byte[] getRecord(int id) throws RecordStoreException {
		File f = new File(folder, String.valueOf(id));
		byte[] data = new byte[(int) f.length()];
		try (FileInputStream in = new FileInputStream(f)) {
			for (int n = 0; n < data.length; ) n += in.read(data, n, data.length - n);
		} catch (IOException e) {
			throw new RecordStoreException("no record " + id);
		}
		return data.length == 0 ? null : data;
	}

	public void setRecord(int id, byte[] data, int offset, int length) throws RecordStoreException {
		// Any id is written, and its file is made if it is missing. MIDP's setRecord throws
		// InvalidRecordIDException for a record that does not exist.
		try (FileOutputStream out = new FileOutputStream(new File(folder, String.valueOf(id)))) {
			if (length > 0) out.write(data, offset, length);
		} catch (IOException e) {
			throw new RecordStoreException("can't write record " + id);
		}
	}
}
