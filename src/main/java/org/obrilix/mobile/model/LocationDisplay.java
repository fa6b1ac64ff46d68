/*
 * Holds a list of locations read from a service answer, together with a timestamp. Jackson fills
 * the fields through the setters and passes every property that has no setter to set(name, value),
 * which drops it, so extra fields in the answer do not stop parsing. Both fields start null, so a
 * caller must check getLocations() before looping over it. Location holds one entry's type, title,
 * phone, address parts and image id, all as plain strings.
 */
package org.obrilix.mobile.model;

import com.fasterxml.jackson.annotation.JsonAnySetter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

/**
 * Jackson-bound list of locations with the time it was fetched, which is set locally.
 */
public class LocationDisplay implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Null until it is set, either by the caller or by a matching JSON property.
	 */
	private Date lastUpdated;
	/**
	 * Null rather than empty until it is set, so code that loops over it must check for null
	 * first.
	 */
	private ArrayList<Location> locations;

	/**
	 * Takes every property that has no matching setter, so such properties are dropped instead of
	 * being handled by the mapper's unknown-property rule.
	 */
	@JsonAnySetter
	public void set(String name, Object value) {
		// Unknown JSON properties are ignored.
	}

	public Date getLastUpdated() {
		return lastUpdated;
	}

	public void setLastUpdated(Date lastUpdated) {
		this.lastUpdated = lastUpdated;
	}

	public ArrayList<Location> getLocations() {
		return locations;
	}

	public void setLocations(ArrayList<Location> locations) {
		this.locations = locations;
	}

	/**
	 * One location. The search key links it to wait-time and mammography rows.
	 */
	public static class Location implements Serializable {

		private static final long serialVersionUID = 1L;

		private String searchKey;
		private String type;
		private String title;
		private String phone;
		private String address;
		private String city;
		private String state;
		private String zip;
		private String imageId;

		/**
		 * This is the same catch-all as on the outer class. Jackson applies it to each nested
		 * object, so each Location drops its own unknown fields.
		 */
		@JsonAnySetter
		public void set(String name, Object value) {
			// Unknown JSON properties are ignored.
		}

		public String getSearchKey() {
			return searchKey;
		}

		public void setSearchKey(String searchKey) {
			this.searchKey = searchKey;
		}

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getPhone() {
			return phone;
		}

		public void setPhone(String phone) {
			this.phone = phone;
		}

		public String getAddress() {
			return address;
		}

		public void setAddress(String address) {
			this.address = address;
		}

		public String getCity() {
			return city;
		}

		public void setCity(String city) {
			this.city = city;
		}

		public String getState() {
			return state;
		}

		public void setState(String state) {
			this.state = state;
		}

		public String getZip() {
			return zip;
		}

		public void setZip(String zip) {
			this.zip = zip;
		}

		public String getImageId() {
			return imageId;
		}

		public void setImageId(String imageId) {
			this.imageId = imageId;
		}
	}
}
