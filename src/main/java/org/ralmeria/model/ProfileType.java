/*
 * Names a category of profile by a Short id and a label, and can hold a list of Profile objects of
 * that type. It can be built empty, with just the id, or with both id and label. As in Profile,
 * equality and hashing use only the id, so the label and the list play no part in matching two
 * instances.
 */
package org.ralmeria.model;

import com.fasterxml.jackson.annotation.JsonAnySetter;

import java.io.Serializable;
import java.util.List;

public class ProfileType implements Serializable {
    private static final long serialVersionUID = 1L;
    private Short profileTypeId;
    private String profileType;
    private List<Profile> profileList;
    
    @JsonAnySetter
    public void set(String s, Object o){
        //ignore all other attribs...
    }
    
    public ProfileType() {
    }

    public ProfileType(Short profileTypeId) {
        this.profileTypeId = profileTypeId;
    }

    public ProfileType(Short profileTypeId, String profileType) {
        this.profileTypeId = profileTypeId;
        this.profileType = profileType;
    }

    public Short getProfileTypeId() {
        return profileTypeId;
    }

    public void setProfileTypeId(Short profileTypeId) {
        this.profileTypeId = profileTypeId;
    }

    public String getProfileType() {
        return profileType;
    }

    public void setProfileType(String profileType) {
        this.profileType = profileType;
    }

    
    @Override
    public int hashCode() {
        int hash = 0;
        // A null id hashes to 0, and a Short hashes to its own numeric value, so id 3 gives 3.
        hash += (profileTypeId != null ? profileTypeId.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        boolean result = false;
        if (object instanceof ProfileType) {
            ProfileType other = (ProfileType) object;
            // Same rule as in Profile: ids 2 and 2 match, 2 and null do not, and two null ids
            // count as equal.
            if ((this.profileTypeId == null && other.profileTypeId != null) || (this.profileTypeId != null && !this.profileTypeId.equals(other.profileTypeId))) {
                // ids differ
            } else {
                result = true;
            }
        }
        return result;
    }

    @Override
    public String toString() {
        // Only the id appears, so id 3 prints as org.ralmeria.model.ProfileType[ profileTypeId=3
        // ].
        return "org.ralmeria.model.ProfileType[ profileTypeId=" + profileTypeId + " ]";
    }

	public List<Profile> getProfileList() {
		return profileList;
	}

	public void setProfileList(List<Profile> profileList) {
		this.profileList = profileList;
	}
}
