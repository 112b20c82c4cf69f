package com.sellarel.profile.base;

/**
 * The title of a section of a profile form; it has no value of its own.
 */
public class ProfileSectionItem extends ProfileItem2 {
}
