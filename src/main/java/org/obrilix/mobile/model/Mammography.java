package org.obrilix.mobile.model;

import com.fasterxml.jackson.annotation.JsonAnySetter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Jackson-bound mammography availability: each facility with its appointment types. The time it
 * was fetched is set locally.
 */
public class Mammography implements Serializable {

	private static final long serialVersionUID = 1L;

	private Date lastUpdated;
	private ArrayList<Facility> facilites;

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

	public ArrayList<Facility> getFacilites() {
		return facilites;
	}

	public void setFacilites(ArrayList<Facility> facilites) {
		this.facilites = facilites;
	}

	public static class Facility implements Serializable {

		private static final long serialVersionUID = 1L;

		private String name;
		private List<Type> types;

		@JsonAnySetter
		public void set(String name, Object value) {
			// Unknown JSON properties are ignored.
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public List<Type> getTypes() {
			return types;
		}

		public void setTypes(List<Type> types) {
			this.types = types;
		}
	}

	/**
	 * One appointment type's next opening: the date as MM/dd/yyyy and the time as shown.
	 */
	public static class Type implements Serializable {

		private static final long serialVersionUID = 1L;

		private String date;
		private String time;

		@JsonAnySetter
		public void set(String name, Object value) {
			// Unknown JSON properties are ignored.
		}

		public String getDate() {
			return date;
		}

		public void setDate(String date) {
			this.date = date;
		}

		public String getTime() {
			return time;
		}

		public void setTime(String time) {
			this.time = time;
		}
	}
}
