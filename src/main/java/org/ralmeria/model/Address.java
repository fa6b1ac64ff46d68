/*
 * Postal address bound by Jackson: street, city, state and zip, all as text and all null until
 * set. Every other property goes to set(s, o) and is dropped.
 */
package org.ralmeria.model;

import com.fasterxml.jackson.annotation.JsonAnySetter;

import java.io.Serializable;

public class Address implements Serializable {

	private static final long serialVersionUID = 1L;
	private String street1;
	private String city;
	/**
	 * Jackson binds this through setUsstate, so the JSON property must be named usstate.
	 */
	private String usstate;
	private String zip;

	@JsonAnySetter
	public void set(String s, Object o){
		//ignore all other attribs...
	}

	public String getStreet1() {
		return street1;
	}

	public void setStreet1(String street1) {
		this.street1 = street1;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getUsstate() {
		return usstate;
	}

	public void setUsstate(String usstate) {
		this.usstate = usstate;
	}

	public String getZip() {
		return zip;
	}

	public void setZip(String zip) {
		this.zip = zip;
	}
}
