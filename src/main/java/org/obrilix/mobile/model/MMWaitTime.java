/*
 * Holds one wait-time entry read from JSON by Jackson, using the same keys and String-only fields
 * as ERWaitTime. Each field is bound to the key in its @JsonProperty annotation and keeps the text
 * received, with no conversion or validation. Unmatched keys reach the any-setter and are
 * discarded, so new keys in a reply do not break reading. It is Serializable, and
 * MMWaitTimesDisplay keeps a list of these entries.
 */
package org.obrilix.mobile.model;

import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class MMWaitTime implements Serializable{

	/**
	 * Fixed at 1 so serialized forms stay readable after edits; changing it makes earlier
	 * serialized instances fail with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	
	@JsonProperty("display")
	private String display;
	
	@JsonProperty("hours")
	private String hours;
	
	@JsonProperty("hoursDisplay")
	private String hoursDisplay;
	
	@JsonProperty("metricsForTexting")
	private String metricsForTexting;
	
	/**
	 * Stored as text; parse it before doing arithmetic, allowing for null or non-numeric values.
	 */
	@JsonProperty("minutes")
	private String minutes;
	
	@JsonProperty("minutesDisplay")
	private String minutesDisplay;
	
	@JsonProperty("name")
	private String name;
	
	@JsonProperty("notAvailableMsg")
	private String notAvailableMsg;
	
	/**
	 * If compared as a String, "10" orders before "9".
	 */
	@JsonProperty("sort")
	private String sort;
	
	/**
	 * The explicit key keeps this mixed-case name; Jackson's default naming from the getter would
	 * lowercase the leading capitals and miss it.
	 */
	@JsonProperty("MLHLocationId")
	private String MLHLocationId;
	

	/**
	 * Receives every JSON key with no matching property and ignores it, which avoids
	 * UnrecognizedPropertyException; the name parameter shadows the field of the same name.
	 */
	@JsonAnySetter
	public void set(String name, Object value) {
		// Unknown JSON properties are ignored.
	}
	
	public String getDisplay() {
		return display;
	}

	public void setDisplay(String display) {
		this.display = display;
	}

	public String getHours() {
		return hours;
	}

	public void setHours(String hours) {
		this.hours = hours;
	}

	public String getHoursDisplay() {
		return hoursDisplay;
	}

	public void setHoursDisplay(String hoursDisplay) {
		this.hoursDisplay = hoursDisplay;
	}

	public String getMetricsForTexting() {
		return metricsForTexting;
	}

	public void setMetricsForTexting(String metricsForTexting) {
		this.metricsForTexting = metricsForTexting;
	}

	public String getMinutes() {
		return minutes;
	}

	public void setMinutes(String minutes) {
		this.minutes = minutes;
	}

	public String getMinutesDisplay() {
		return minutesDisplay;
	}

	public void setMinutesDisplay(String minutesDisplay) {
		this.minutesDisplay = minutesDisplay;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNotAvailableMsg() {
		return notAvailableMsg;
	}

	public void setNotAvailableMsg(String notAvailableMsg) {
		this.notAvailableMsg = notAvailableMsg;
	}

	public String getSort() {
		return sort;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}

	public void setMLHLocationId(String MLHLocationId) {
		this.MLHLocationId = MLHLocationId;
	}

	public String getMLHLocationId() {
		return MLHLocationId;
	}


}
