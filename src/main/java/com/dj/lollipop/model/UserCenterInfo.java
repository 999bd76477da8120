/*
 * Holds the counters shown in the user center: favourites, messages, orders waiting at three
 * stages, and discount tickets. It is a plain bean with no logic. Its boxed Integer fields stay
 * null until set, so callers must check for null before unboxing.
 */
package com.dj.lollipop.model;

public class UserCenterInfo {

	/**
	 * None of the setters validate their input, so null or negative counts are stored unchanged.
	 */
	private Integer favouriteCount;
	private Integer messageCount;
	private Integer waitingPayOrderCount;
	private Integer waitingReceieOrderCount;
	private Integer waitingEvaluationOrderCount;
	private Integer discountTicketsCount;
	
	
	public Integer getFavouriteCount() {
		return favouriteCount;
	}
	public void setFavouriteCount(Integer favouriteCount) {
		this.favouriteCount = favouriteCount;
	}
	public Integer getMessageCount() {
		return messageCount;
	}
	public void setMessageCount(Integer messageCount) {
		this.messageCount = messageCount;
	}
	public Integer getWaitingPayOrderCount() {
		return waitingPayOrderCount;
	}
	public void setWaitingPayOrderCount(Integer waitingPayOrderCount) {
		this.waitingPayOrderCount = waitingPayOrderCount;
	}
	public Integer getWaitingReceieOrderCount() {
		return waitingReceieOrderCount;
	}
	public void setWaitingReceieOrderCount(Integer waitingReceieOrderCount) {
		this.waitingReceieOrderCount = waitingReceieOrderCount;
	}
	public Integer getWaitingEvaluationOrderCount() {
		return waitingEvaluationOrderCount;
	}
	public void setWaitingEvaluationOrderCount(Integer waitingEvaluationOrderCount) {
		this.waitingEvaluationOrderCount = waitingEvaluationOrderCount;
	}
	public Integer getDiscountTicketsCount() {
		return discountTicketsCount;
	}
	public void setDiscountTicketsCount(Integer discountTicketsCount) {
		this.discountTicketsCount = discountTicketsCount;
	}
	
	
	
}
