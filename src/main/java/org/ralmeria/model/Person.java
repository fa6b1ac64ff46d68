/*
 * Person bound by Jackson: an id, a first and last name, and a list of addresses. Properties
 * without a setter go to set(s, o) and are dropped.
 */
package org.ralmeria.model;

import com.fasterxml.jackson.annotation.JsonAnySetter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A person on a profile: the account holder or someone the profile pays for.
 */
public class Person implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * A boxed Long, so it is null until set. The tests expect 0 for a person added in the app.
	 */
	private Long personId;
	private String firstName;
	private String lastName;
	/**
	 * Starts as an empty list rather than null. The setter replaces the list object itself, not
	 * its contents.
	 */
	private List<Address> addressList = new ArrayList<Address>();

	@JsonAnySetter
	public void set(String s, Object o){
		//ignore all other attribs...
	}

	public Long getPersonId() {
		return personId;
	}

	public void setPersonId(Long personId) {
		this.personId = personId;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public List<Address> getAddressList() {
		return addressList;
	}

	public void setAddressList(List<Address> addressList) {
		this.addressList = addressList;
	}
}
