package com.belvimex.elt.oldae;

/**
 * The Class StorageVolume.
 */
public final class StorageVolume {

	/** The path. */
	public final String path;

	/** is the path an emulated storage */
	public final boolean emulated;

	/** is the path an external removable device */
	public final boolean removable;

	/**
	 * Instantiates a new storage volume.
	 *
	 * @param path the path
	 */
	StorageVolume(String path, boolean emulated, boolean removable) {
		this.path = path;
		this.emulated = emulated;
		this.removable = removable;
	}

	@Override
	public final boolean equals(Object o) {
		// Only the path takes part in equality and hashing, so two volumes with the same path but
		// different flags are equal; StorageVolumes relies on this to drop duplicates.
		return (o instanceof StorageVolume && path.equals(((StorageVolume)o).path));
	}

	@Override
	public final int hashCode() {
		return path.hashCode();
	}

	@Override
	public final String toString() {
		return "path: " + path + "; emulated: " + emulated + "; removable: " + removable;
	}

}
