/*
 * Persists the four cached display models in the app's private storage using Java serialization,
 * one fixed file per model type. Each write opens its file with MODE_PRIVATE, which replaces any
 * earlier content, and serializes a single object. The matching read deserializes that object and
 * casts it to the expected type, so writer and reader must agree on both the file name and the
 * class. Errors are not handled here and propagate to the caller. A read before any write fails
 * with FileNotFoundException from openFileInput.
 */
package org.obrilix.mobile.data;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;

import org.obrilix.mobile.model.ERWaitTimesDisplay;
import org.obrilix.mobile.model.LocationDisplay;
import org.obrilix.mobile.model.MMWaitTimesDisplay;
import org.obrilix.mobile.model.Mammography;

public class ObjectStorage {

	/**
	 * File names are resolved inside the app's private files directory by openFileOutput and
	 * openFileInput.
	 */
	public static final String ER_FILENAME = "er.bin";

	public static final String MM_FILENAME = "mm.bin";

	public static final String MAMMO_FILENAME = "mammo.bin";

	public static final String LOCATION_FILENAME = "location.bin";

	public static void writeER(final ERWaitTimesDisplay erWaitTimesDisplay, final Context context)
			throws IOException {

		FileOutputStream fos = context.openFileOutput(ER_FILENAME,
				Context.MODE_PRIVATE);
		// Closing the ObjectOutputStream also closes the underlying FileOutputStream, so only one
		// close is needed.
		ObjectOutputStream oos = new ObjectOutputStream(fos);
		// The model and everything it references must be Serializable, or writeObject throws
		// NotSerializableException.
		oos.writeObject(erWaitTimesDisplay);
		oos.close();
	}

	public static ERWaitTimesDisplay readER(final Context context)
			throws OptionalDataException, ClassNotFoundException, IOException {
		FileInputStream fis = context.openFileInput(ER_FILENAME);
		ObjectInputStream ois = new ObjectInputStream(fis);

		// Throws ClassCastException if the file holds some other type of object.
		ERWaitTimesDisplay erWaitTimes = (ERWaitTimesDisplay) ois.readObject();
		ois.close();
		return erWaitTimes;
	}

	public static void writeMM(final MMWaitTimesDisplay mmWaitTimesDisplay, final Context context)
			throws IOException {

		FileOutputStream fos = context.openFileOutput(MM_FILENAME,
				Context.MODE_PRIVATE);
		ObjectOutputStream oos = new ObjectOutputStream(fos);
		oos.writeObject(mmWaitTimesDisplay);
		oos.close();
	}

	public static MMWaitTimesDisplay readMM(final Context context)
			throws OptionalDataException, ClassNotFoundException, IOException {
		FileInputStream fis = context.openFileInput(MM_FILENAME);
		ObjectInputStream ois = new ObjectInputStream(fis);

		MMWaitTimesDisplay mmWaitTimes = (MMWaitTimesDisplay) ois.readObject();
		ois.close();
		return mmWaitTimes;
	}

	public static void writeMammo(final Mammography mammography, final Context context)
			throws IOException {

		FileOutputStream fos = context.openFileOutput(MAMMO_FILENAME,
				Context.MODE_PRIVATE);
		ObjectOutputStream oos = new ObjectOutputStream(fos);
		oos.writeObject(mammography);
		oos.close();
	}

	public static Mammography readMammo(final Context context)
			throws OptionalDataException, ClassNotFoundException, IOException {
		FileInputStream fis = context.openFileInput(MAMMO_FILENAME);
		ObjectInputStream ois = new ObjectInputStream(fis);

		Mammography mammography = (Mammography) ois.readObject();
		ois.close();
		return mammography;
	}

	public static void writeLocationDisplay(
			final LocationDisplay locationDisplay, final Context context)
			throws IOException {

		FileOutputStream fos = context.openFileOutput(LOCATION_FILENAME,
				Context.MODE_PRIVATE);
		ObjectOutputStream oos = new ObjectOutputStream(fos);
		oos.writeObject(locationDisplay);
		oos.close();

	}

	public static LocationDisplay readLocationDisplay(final Context context)
			throws OptionalDataException, ClassNotFoundException, IOException {
		FileInputStream fis = context.openFileInput(LOCATION_FILENAME);
		ObjectInputStream ois = new ObjectInputStream(fis);

		LocationDisplay locationDisplay = (LocationDisplay) ois.readObject();
		ois.close();

		return locationDisplay;

	}

}
