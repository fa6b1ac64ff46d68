/*
 * Links one Person to a Profile under a Short type id, as an entry in a Profile's people list.
 * Jackson ignores the profile back-reference, so serializing a Profile with its people does not
 * recurse through this link, and after deserialization that field stays null until it is set
 * explicitly.
 */
package org.ralmeria.model;

import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;

public class ProfilePerson implements Serializable {

	private static final long serialVersionUID = 1L;
	private Long id;
    private Short typeId;
    
    @JsonIgnore 
    private Profile profile;
    
    private Person person;
    
    @JsonAnySetter
    public void set(String s, Object o){
        //ignore all other attribs...
    }

    public ProfilePerson() {
    }

	public void setId(Long id) {
		this.id = id;
	}

	public Long getId() {
		return id;
	}

	public void setTypeId(Short typeId) {
		this.typeId = typeId;
	}

	public Short getTypeId() {
		return typeId;
	}

	public void setProfile(Profile profile) {
		this.profile = profile;
	}

	public Profile getProfile() {
		return profile;
	}

	public void setPerson(Person person) {
		this.person = person;
	}

	public Person getPerson() {
		return person;
	}
	
}
