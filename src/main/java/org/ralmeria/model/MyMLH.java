/*
 * Bundles the data carried in one request or response: a bill payment, a billing address, profile
 * and person data, a success flag and a list of MLHError entries. Fields are filled by Jackson or
 * by setters and do not depend on one another, so setters may run in any order. Unknown JSON
 * properties go to the catch-all setter and are dropped.
 */
package org.ralmeria.model;

import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.ralmeria.util.model.MLHError;

public class MyMLH implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private BillPay billPay;

	/**
	 * Left out of serialized JSON when null, so a response without a code carries no code key.
	 */
	@JsonInclude(value=JsonInclude.Include.NON_NULL) 
	private String code;
    
    /**
     * Left out of serialized JSON when null or when Jackson considers it empty.
     */
    @JsonInclude(value=JsonInclude.Include.NON_EMPTY) 
	private Address billingAddress;
    private String errorType;
    private String type;
    private String beanVarName;
    private Person personProfile;
    private Boolean success;
    private Profile profile;
	/**
	 * Starts as an empty list, so getMlhErrors returns a usable list until setMlhErrors replaces
	 * it, possibly with null.
	 */
	private List<MLHError> mlhErrors = new ArrayList<MLHError>();
    
    @JsonAnySetter
    public void set(String s, Object o){
        //ignore all other attribs...
    }

    /**
     * Null until set, so callers that unbox it must check for null first.
     */
    public Boolean getSuccess(){
        return this.success;
    }
    
    public void setSuccess(Boolean status) {
        this.success = status;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getBeanVarName() {
        return beanVarName;
    }

    public void setBeanVarName(String beanVarName) {
        this.beanVarName = beanVarName;
    }

	public String getErrorType() {
		return errorType;
	}

	public void setErrorType(String errorType) {
		this.errorType = errorType;
	}

	public List<MLHError> getMlhErrors() {
		return mlhErrors;
	}

	public void setMlhErrors(List<MLHError> mlhErrors) {
		this.mlhErrors = mlhErrors;
	}

	public Profile getProfile() {
		return profile;
	}

	public void setProfile(Profile profile) {
		this.profile = profile;
	}

	public Person getPersonProfile() {
		return personProfile;
	}

	public void setPersonProfile(Person personProfile) {
		this.personProfile = personProfile;
	}

	public Address getBillingAddress() {
		return billingAddress;
	}

	public void setBillingAddress(Address address) {
		this.billingAddress = address;
	}

	public BillPay getBillPay() {
		return billPay;
	}

	public void setBillPay(BillPay billPay) {
		this.billPay = billPay;
	}

}
