package com.huawei.openalliance.ad;

/**
 * The abstract class of disturb rule
 *
 */
public abstract class DisturbRule {
	/**
	 * Rules form a singly linked chain; a rule that sets itself as a successor recurses forever.
	 */
	private DisturbRule next = null;

	/**
	 * Set next instance of DisturbRule
	 * @param next The next DisturbRule instance
	 */
	public void setNext(DisturbRule next) {
		this.next = next;
	}

	/**
	 * Check if this DisturbRule is triggered
	 * @return true if triggered, otherwise return false
	 */
	public abstract boolean isTriggered();

	/**
	 * Check the next if triggered
	 * @return true if triggered, otherwise return false
	 */
	protected boolean checkNext() {
		DisturbRule next = this.next;
		if (next != null) {
			return next.isTriggered();
		}
		// The end of the chain with nothing triggered means not disturbed.
		return false;
	}
}
