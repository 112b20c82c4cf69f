package com.sellarel.profile.model;

/**
 * Asks the shown profile form to save what was entered.
 */
public class ProfileRefreshEvent {
}
