package com.sellarel.profile.base;

/**
 * An item of a profile form that may be left empty.
 */
public class ProfileOptionalItem extends ProfileItem2 {
}
