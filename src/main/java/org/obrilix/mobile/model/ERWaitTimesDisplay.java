package org.obrilix.mobile.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

/**
 * Pairs a list of wait times with the time it was taken. Both stay null until set.
 */
public class ERWaitTimesDisplay implements Serializable{

	private static final long serialVersionUID = 1L;
	
	private Date lastUpdated;
	private ArrayList<ERWaitTime> erWaitTimes;
	

	public Date getLastUpdated() {
		return lastUpdated;
	}


	public void setLastUpdated(Date lastUpdated) {
		this.lastUpdated = lastUpdated;
	}


	public ArrayList<ERWaitTime> getErWaitTimes() {
		return erWaitTimes;
	}


	public void setErWaitTimes(ArrayList<ERWaitTime> erWaitTimes) {
		this.erWaitTimes = erWaitTimes;
	}
	
}
