package com.sellarel.base.event;

/**
 * A management plan profile ("_manage") was saved.
 */
public class ManageProfileSavedEvent {
}
