/*
 * Holds the fields of a bill payment request as a bean that Jackson can bind. The patient and
 * account details arrive as strings, while the person ids and the resolved Person are plain
 * properties for the handling code to fill. JSON properties with no matching setter go to the
 * catch-all setter and are dropped, so extra client fields never make deserialization fail.
 */
package org.ralmeria.model;

import com.fasterxml.jackson.annotation.JsonAnySetter;

import java.io.Serializable;

public class BillPay implements Serializable {

	private static final long serialVersionUID = 1L;
	
    private String patientLastFourSSN;
	private String accountNumber;
	/**
	 * Kept as text, with no parsing or range check of the amount done here.
	 */
	private String amount;
	private String payingFor;
	private String patientDOB;
    
    private Long personId;
    private Long currentProfilePersonId;
    private Person payingForThisPerson;
    
    /**
     * Jackson calls this for every property that has no matching setter, and discarding them keeps
     * deserialization from throwing on unknown fields.
     */
    @JsonAnySetter
    public void set(String s, Object o){
        //ignore all other attribs...
    }

	public void setPatientDOB(String patientDOB) {
		this.patientDOB = patientDOB;
	}

	public String getPatientDOB() {
		return patientDOB;
	}

	public void setAccountNumber(String accountNumber) {
		this.accountNumber = accountNumber;
	}

	public String getAccountNumber() {
		return accountNumber;
	}

	public void setPatientLastFourSSN(String patientLastFourSSN) {
		this.patientLastFourSSN = patientLastFourSSN;
	}

	public String getPatientLastFourSSN() {
		return patientLastFourSSN;
	}

	public void setPayingFor(String payingFor) {
		this.payingFor = payingFor;
	}

	public String getPayingFor() {
		return payingFor;
	}

	public void setPersonId(Long personId) {
		this.personId = personId;
	}

	public Long getPersonId() {
		return personId;
	}

	public void setCurrentProfilePersonId(Long currentProfilePersonId) {
		this.currentProfilePersonId = currentProfilePersonId;
	}

	public Long getCurrentProfilePersonId() {
		return currentProfilePersonId;
	}

	public Person getPayingForThisPerson() {
		return payingForThisPerson;
	}

	public void setPayingForThisPerson(Person payingForThisPerson) {
		this.payingForThisPerson = payingForThisPerson;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

}
