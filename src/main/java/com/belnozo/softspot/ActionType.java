package com.belnozo.softspot;

/**
 * Action performed by the soft spot
 */
public enum ActionType {
	/**
	 * Handles the Scan button Launches Softspot NT Application
	 */
	SCAN,
	/**
	 * Launches the application specified in the ActionKey field
	 */
	APPLICATION

}
