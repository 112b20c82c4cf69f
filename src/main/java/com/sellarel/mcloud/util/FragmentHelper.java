package com.sellarel.mcloud.util;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.sellarel.framework.base.BaseFragment;

public class FragmentHelper {

	/** Same as showFragment. */
	public static void addFragment(FragmentManager manager, BaseFragment fragment, int containerResId) {
		showFragment(manager, fragment, containerResId);
	}

	/**
	 * 替换其中一个Fragment
	 * @param manager
	 * @param fragment
	 * @param containerResId
	 */
	public static void showFragment(FragmentManager manager, BaseFragment fragment,int containerResId){
		newTransaction(manager, fragment).replace(containerResId);
	}
	
	/**
	 * 返回FragmentTransaction操作链
	 * @param manager
	 * @param fragment
	 * @return
	 */
	public static FragmentTransactionBuilder newTransaction(FragmentManager manager,BaseFragment fragment){
		return new FragmentTransactionBuilder(manager, fragment);
	}
	
	public static class FragmentTransactionBuilder{
		FragmentManager manager;
		FragmentTransaction transaction;
		BaseFragment fragment;
		
		/**
		 * The transaction begins here, so each builder is good for a single commit.
		 */
		public FragmentTransactionBuilder(FragmentManager manager,BaseFragment fragment){
			this.manager = manager;
			this.transaction = manager.beginTransaction();
			this.fragment = fragment;
		}
		 
		/**
		 * 设置进入退出的动画
		 * @param enter 进入动画
		 * @param exit 关闭动画
		 * @param popEnter 返回退出动画
		 * @param popExit 返回进入动画
		 * @return
		 */
		public FragmentTransactionBuilder setAnimations(int enter,int exit,int popEnter,int popExit){
			// Call before replace or addToBackStack, since those commit the transaction.
			transaction.setCustomAnimations(enter, exit, popEnter, popExit);
			return this;
		}
		
		/**
		 * 替换容器中的Fragment
		 * @param containerResId 容器id
		 */
		public void replace(int containerResId){
			// commit() throws if the activity has already saved its state.
			transaction.replace(containerResId, fragment).commit();
		}
		
		/**
		 * 添加到返回栈中
		 * @param containerResId 容器id
		 */
		public void addToBackStack(int containerResId){
			// Adds instead of replacing and tags the back-stack entry with the fragment's simple
			// class name; commitAllowingStateLoss also runs after state is saved, and that change
			// can be lost on restore.
			transaction
			.addToBackStack(fragment.getClass().getSimpleName())
			.add(containerResId, fragment)
			.commitAllowingStateLoss();
		}
	}
}
