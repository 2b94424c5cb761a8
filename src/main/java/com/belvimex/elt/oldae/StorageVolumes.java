package com.belvimex.elt.oldae;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import com.torvibex.dictionary.LaunchApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.LinkedList;

/**
 * Helps with external storage devices on Android.
 */
@SuppressWarnings("unchecked")
public final class StorageVolumes {

	/**
	 * Built when the class loads, so the application instance must already exist.
	 */
	public static final StorageVolume internalVolume = new StorageVolume(LaunchApplication.getInstance().getFilesDir().getAbsolutePath(), false, false);

	private static LinkedList<StorageVolume> volumeCache;

	/**
	 * Gets the volumes (except the internal storage).
	 *
	 * @return the volumes
	 */
	public static LinkedList<StorageVolume> getVolumes() {
		// The scan runs once; later mount changes are only seen after clearCache.
		if (volumeCache == null) {
			final Context context = LaunchApplication.getInstance();
			final LinkedList<StorageVolume> volumes = new LinkedList<StorageVolume>();
			if (Build.VERSION.SDK_INT >= 21) {
				// android 5.0 or newer
				for (final File file : context.getExternalFilesDirs(null)) {
					// getExternalFilesDirs returns null entries for storage that is not available.
					if (file != null && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState(file))) {
						final StorageVolume volume = new StorageVolume(file.getAbsolutePath(), false, false);
						// A probe with dummy flags is enough, since equality looks only at the
						// path.
						if (!volumes.contains(volume)) {
							volumes.add(new StorageVolume(file.getAbsolutePath(), Environment.isExternalStorageEmulated(file), Environment.isExternalStorageRemovable(file)));
						}
					}
				}
			}
			else if (Build.VERSION.SDK_INT >= 19) {
				// android 4.4
				for (final File file : context.getExternalFilesDirs(null)) {
					if (file != null && Environment.MEDIA_MOUNTED.equals(Environment.getStorageState(file))) {
						final StorageVolume volume = new StorageVolume(file.getAbsolutePath(), false, false);
						if (!volumes.contains(volume)) {
							// Only the primary external dir can be queried here; any other dir
							// counts as removable and not emulated.
							volumes.add(new StorageVolume(file.getAbsolutePath(), (file.equals(LaunchApplication.getExternalDir()) && Environment.isExternalStorageEmulated()), file.equals(LaunchApplication.getExternalDir()) ? Environment.isExternalStorageRemovable() : true));
						}
					}
				}
			} else {
				// android 4.3 or older
				final File file = LaunchApplication.getExternalDir();
				if (file != null && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
					final StorageVolume volume = new StorageVolume(file.getAbsolutePath(), false, false);
					if (!volumes.contains(volume)) {
						// The emulated check needs API 11 and the removable check API 9; below 9
						// the volume counts as removable.
						volumes.add(new StorageVolume(file.getAbsolutePath(), AppHelper.isSdkAtLeast(11) && Environment.isExternalStorageEmulated(), !AppHelper.isSdkAtLeast(9) || Environment.isExternalStorageRemovable()));
					}
				}
				// reading the mounts file system
				BufferedReader br = null;
				try {
					br = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/mounts"), "utf-8"));
					while (true) {
						final String st = br.readLine();
						if (st == null) {
							break;
						}
						// Only mount lines with this prefix are used; field 1 of the line is the
						// mount point.
						if (st.startsWith("/dev/block/vold/179:")) {
							final File f = new File(st.split(" ")[1]);
							// The primary storage was already added above.
							if (!f.equals(Environment.getExternalStorageDirectory())) {
								final File target = new File(f,  "Android/data/" + LaunchApplication.getInstance().getPackageName() + "/files");
								// The app folder is created if missing; mounts where that fails
								// are skipped.
								if ((target.exists() || target.mkdirs())) {
									final StorageVolume vol = new StorageVolume(target.getAbsolutePath(), false, true);
									if (!volumes.contains(vol)) {
										volumes.add(vol);
									}
								}
							}
						}
					}
				} catch (Exception e) {
					// A read error keeps the volumes found so far.
					e.printStackTrace();
				} finally {
					try {
						if (br!= null) {
							br.close();
						}
					} catch (Exception ignored) {
					}
				}
			}
			// Removable, non-emulated volumes come first, in their original order. Example:
			// [emulated A, sd B] becomes [B, A].
			if (volumes.size() > 1) {
				// sorting the volumes: emulated or non removable ones go to the end
				final LinkedList<StorageVolume> primaryVolumes = new LinkedList<StorageVolume>();
				for (final StorageVolume volume : volumes) {
					if (!volume.emulated && volume.removable) {
						continue;
					}
					primaryVolumes.add(volume);
				}
				volumes.removeAll(primaryVolumes);
				volumes.addAll(primaryVolumes);
			}
			volumeCache = volumes;
		}
		// A copy is returned so callers, such as getAllVolumes, can change it without touching the
		// cache.
		return new LinkedList<StorageVolume>(volumeCache);
	}

	/**
	 * Checks if the volume is the primary, considering the provide volumes.
	 *
	 * @param volume the volume to check
	 * @param volumes the list of volumes
	 * @return <code>true</code> if it's the primary volume
	 */
	static boolean isSamePrimary(StorageVolume volume, LinkedList<StorageVolume> volumes) {
		for (final StorageVolume vol : volumes) {
			// The first primary volume in the list decides; with none, the result is false.
			if (vol.emulated || !vol.removable) {
				// this is a primary sdcard
				return vol.equals(volume);
			}
		}
		return false;
	}

	/**
	 * Checks if is on storage. It's on storage, if the path starts with a volume path.
	 *
	 * @param path of a file
	 * @return <code>true</code> if on the storage
	 */
	public static boolean isOnStorage(String path) {
		for (final StorageVolume volume : getAllVolumes()) {
			// A plain prefix test, so a volume at "/a/b" also matches "/a/bc".
			if (path.startsWith(volume.path)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Checks if the volumes are emulated.
	 *
	 * @param volumes the volumes to check
	 * @return <code>true</code> if it has at least one emulated volume
	 */
	static boolean hasEmulated(LinkedList<StorageVolume> volumes) {
		for (final StorageVolume vol : volumes) {
			if (vol.emulated) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Check if all the provided volumes are known.
	 *
	 * @param vols the volumes to check
	 * @return <code>true</code> if all volumes are known
	 */
	static boolean containsAllVolumes(StorageVolume... vols) {
		final LinkedList<StorageVolume> volumes = getAllVolumes();
		for (final StorageVolume volume : vols) {
			if (!volumes.contains(volume)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Checks if the volumes contain a non removable one.
	 *
	 * @param volumes the volumes to check
	 * @return <code>true</code> if it has a non removable volume
	 */
	static boolean hasNonRemovable(LinkedList<StorageVolume> volumes) {
		for (final StorageVolume volume : volumes) {
			if (!volume.removable) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Gets all the volumes, including the internal one.
	 *
	 * @return the volumes
	 */
	public static LinkedList<StorageVolume> getAllVolumes() {
		final LinkedList<StorageVolume> volumes = getVolumes();
		// The internal volume always comes last.
		volumes.add(internalVolume);
		return volumes;
	}

	/**
	 * Clear cache.
	 */
	static void clearCache() {
		// The next getVolumes call scans again.
		volumeCache = null;
	}

}
