/*
 * Represents a stored profile by id, owner name, uuid, modification time and its linked
 * ProfilePerson entries. Identity rests on profileId alone: equals and hashCode read only that
 * field, so two instances with the same id are equal whatever their people or other fields hold,
 * and hashing stays consistent with equality.
 */
package org.ralmeria.model;

import com.fasterxml.jackson.annotation.JsonAnySetter;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class Profile implements Serializable {
	private static final long serialVersionUID = 1L;
    private Long profileId;
    private String profileUser;
    private String uuid;
    private Date modified;
    
    /**
     * Each ProfilePerson's back-reference to its Profile is ignored by Jackson, so serializing
     * this list does not loop back here.
     */
    private List<ProfilePerson> people;
    
    @JsonAnySetter
    public void set(String s, Object o){
        //ignore all other attribs...
    }

    public Profile() {
    }

    
    public Long getProfileId() {
        return profileId;
    }

    public void setProfileId(Long profileId) {
        this.profileId = profileId;
    }

    public String getProfileUser() {
		return profileUser;
	}

	public void setProfileUser(String user) {
		this.profileUser = user;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public Date getModified() {
		return modified;
	}

	public void setModified(Date modified) {
		this.modified = modified;
	}

	@Override
    public int hashCode() {
        int hash = 0;
        hash += (profileId != null ? profileId.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        boolean result = false;
        if (object instanceof Profile) {
            Profile other = (Profile) object;
            // Ids count as different when exactly one is null or both are set and unequal. For
            // example, 5 and 5 are equal, 5 and null are not, and null and null count as equal.
            if ((this.profileId == null && other.profileId != null) || (this.profileId != null && !this.profileId.equals(other.profileId))) {
                // ids differ
            } else {
                result = true;
            }
        }
        return result;
    }

    @Override
    public String toString() {
        return "org.ralmeria.model.Profile[ profileId=" + profileId + " ]";
    }


	public void setPeople(List<ProfilePerson> people) {
		this.people = people;
	}


	public List<ProfilePerson> getPeople() {
		return people;
	}
	
}
