/*
 * Wraps a version string for a response; it has no setter, so the value is fixed at construction.
 */
package hr.dornetia.pbs.rest.entity;

public class VersionRest {

	private String version;

	public VersionRest(String version) {
		this.version = version;
	}

	public String getVersion() {
		return version;
	}
}
