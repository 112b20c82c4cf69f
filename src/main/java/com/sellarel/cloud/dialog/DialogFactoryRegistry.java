/*
 * Maps integer dialog categories to factory instances, creating each factory on first request and
 * caching it for later calls.
 */
package com.sellarel.cloud.dialog;

import android.util.SparseArray;

/**
 * dialog Factory 类别注册表，按类别创建并缓存Factory实例。
 */
public final class DialogFactoryRegistry {

	/**
	 * The four category values are distinct, so each selects exactly one branch in createFactory.
	 */
	public static final int TYPE_SHARE = 0b1011;

	public static final int TYPE_GLOBAL = 0b0001_1000;

	public static final int TYPE_ERROR = 0b0001_0011;
	
	public static final int TYPE_NUMBER_PICK = 0b001_1110;


	/**
	 * DialogFactory注册表，请参照{@link DialogFactoryRegistry#TYPE_GLOBAL}
	 */
	private static SparseArray<DialogFactory<?>> factories = new SparseArray<DialogFactory<?>>();

	/**
	 * 获得一个DialogFactory,以便于获得DialogPage
	 */
	public static DialogFactory<?> getFactory(int key) {
		// An unknown key yields no factory, so it throws IllegalArgumentException and caches
		// nothing; repeat calls with a known key return the same instance.
		if (!hasFactory(key)) {
			DialogFactory<?> factory = createFactory(key);
			if (factory == null) {
				throw new IllegalArgumentException("指定工厂类别不存在！");
			}
			factories.put(key, factory);
		}
		return factories.get(key);
	}

	private static boolean hasFactory(int key) {
		return factories.indexOfKey(key) >= 0;
	}

	@SuppressWarnings("rawtypes")
	private static DialogFactory<?> createFactory(int key) {
		DialogFactory factory = null;
		// Keys other than the four constants leave the factory null.
		switch (key) {
		case TYPE_SHARE:
			factory = new ShareDialogFactory();
			break;
		case TYPE_GLOBAL:
			factory = new GlobalDialogFactory();
			break;
		case TYPE_ERROR:
			factory = new ErrorDialogFactory();
			break;
		case TYPE_NUMBER_PICK:
			factory = new NumberPickDialogFactory();
			break;
		}
		return factory;
	}

}
