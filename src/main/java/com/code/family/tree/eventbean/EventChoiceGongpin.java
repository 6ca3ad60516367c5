/*
 * Event object carrying one chosen Gongpin; the constructor sets it, and the setter can replace it
 * before a reader calls the getter.
 */
package com.code.family.tree.eventbean;

import com.code.family.tree.hall.Gongpin;

public class EventChoiceGongpin {

	private Gongpin gongpin;

	public EventChoiceGongpin(Gongpin gongpin) {

		this.gongpin = gongpin;
	}

	public Gongpin getGongpin() {
		return gongpin;
	}

	public void setGongpin(Gongpin gongpin) {
		this.gongpin = gongpin;
	}
}
