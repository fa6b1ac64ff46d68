package org.ralmeria.util.model;

import com.fasterxml.jackson.annotation.JsonAnySetter;

import java.io.Serializable;

/**
 * One error message of a service answer.
 */
public class MLHError implements Serializable {

	private static final long serialVersionUID = 1L;
	private String errorMsg;

	@JsonAnySetter
	public void set(String s, Object o){
		//ignore all other attribs...
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}
}
