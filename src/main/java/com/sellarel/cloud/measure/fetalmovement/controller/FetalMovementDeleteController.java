/*
 * Discards or saves the result of a fetal movement measurement, working on a FetalMovementCache
 * bound to the current account. deleteOldRecord finds the stored record by measure UID, flags it
 * with action 1201 and drops its use log entry; FetalMovementSyncController later packs such
 * records as deletions. uploadRecord picks a save path by who was measured, flushes the record,
 * then refreshes the sync controller of the fetal movement module. Fragment id 4100 creates
 * FetalMovementResultFragment.
 */
package com.sellarel.cloud.measure.fetalmovement.controller;

import android.support.v4.app.Fragment;

import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.cloud.base.controller.module.ModuleManager;
import com.sellarel.cloud.base.other.PropertyCenter;
import com.sellarel.cloud.measure.fetalmovement.FetalMovementModule;
import com.sellarel.cloud.measure.fetalmovement.FetalMovementResultFragment;
import com.sellarel.cloud.measure.fetalmovement.cache.FetalMovementCache;
import com.sellarel.cloud.uselog.UseLogCache;
import com.sellarel.framework.Logger;
import com.sellarel.framework.data.bean.Account;
import com.sellarel.framework.data.controller.BaseController;
import com.sellarel.framework.data.list.FlushableCache;
import com.sellarel.framework.task.TaskCallback;
import com.sellarel.mcloud.data.bean.dbtable.ContactPerson;
import com.sellarel.mcloud.data.bean.dbtable.FetalMovement;

/**
 * 胎动测量控制器
 *
 */
public class FetalMovementDeleteController extends BaseController {

	@Override
	protected FlushableCache createData() {
		return createCache();
	}

	@Override
	protected Fragment createFragment(int fragementId) {
		Fragment fragment;
		switch (fragementId) {
		case 4100:
			fragment = new FetalMovementResultFragment();
			break;
		default:
			fragment = super.createFragment(fragementId);
		}
		return fragment;
	}

	public FetalMovementDeleteController() {
		// Binds the current account at construction, so getAccount in uploadRecord returns the
		// account that was active when the controller was built.
		setAccount(AccountProxy.getInstance().getCurrentAccount());
	}


	protected FetalMovementCache createCache() {
		FetalMovementCache cache = new FetalMovementCache();
		cache.setAccountAttached(AccountProxy.getInstance().getCurrentAccount());
		return cache;
	}

	/**
	 * 删除旧的对象</br> 1.当重新开始测量的时候,删除旧的对象。</br> 2.退出测量Fragment的时候,删除旧的对象。</br>
	 * 
	 * @param fetalMovement
	 */
	public void deleteOldRecord(FetalMovement fetalMovement) {
		if (null != fetalMovement) {
			Logger.error("espresso", ">>>deleteItem： " + fetalMovement.getId());
			// The lookup uses the measure UID, so the flags land on the stored copy; when no row
			// matches, nothing changes and only a warning is logged.
			FetalMovement lastFetalMovement = ((FetalMovementCache) getData()).queryForMeasureUID(fetalMovement.getMeasureUID());
			if(lastFetalMovement!=null){
				// The row is flagged, not deleted: state 1 and action 1201 put it in the sync's
				// delete payload, and the flush stores that.
				lastFetalMovement.setStateFlag(1);
				lastFetalMovement.setActionFlag(1201);
				lastFetalMovement.invalidate();
				((FetalMovementCache) getData()).flush((lastFetalMovement));

				// Listeners refresh the use log for this record id with type 8, the matching use
				// log row is deleted, and the modules view is told to refresh.
				PropertyCenter.getInstance().firePropertyChange("property_refresh_uselog_event", fetalMovement.getId().intValue(), 8);
				new UseLogCache().delete(UseLogCache.findUseLog(AccountProxy.getInstance().getCurrentAccount().getId(), lastFetalMovement.getId().intValue(), 8));
				PropertyCenter.getInstance().firePropertyChange("property_refresh_my_modules", null, null);

				Logger.error("espresso", ">>>#胎动重测，删除原先数据");
			}else{
				Logger.warn("espresso", ">>>#胎动重测，未找到原先数据");
			}

		}
		else{
			Logger.warn("espresso", ">>>不正常的情况，在结果页肯定会有从测量页面传过来的对象");
		}
	}



	/**
	 * 上传当前测量的结果。
	 * @param contactPerson
	 * @param callback
	 */
	public void uploadRecord(ContactPerson contactPerson, FetalMovement fetalMovement, TaskCallback callback) {
		// A null contact person skips everything, including the callback and the sync refresh.
		if (contactPerson != null) {
			Account account = getAccount();
			int accountID = account.getId();
			// With account id 42, a contactPersonID of 42 uploads the user's own record and 7
			// saves for a contact; with no contactPersonID but a local id it saves for another
			// person; with neither it saves nothing but still refreshes.
			if (contactPerson.getContactPersonID() != null) {
				if (accountID == contactPerson.getContactPersonID().intValue()) {
					uploadSelfRecord(account, fetalMovement, callback);
				} else {
					saveForContact(account, contactPerson, fetalMovement,callback);
				}
			} else if (contactPerson.getId() != null) {
				saveForOther(account, contactPerson, fetalMovement,callback);
			}
			PropertyCenter.getInstance().firePropertyChange("property_refresh_my_modules", null, null);

			// The module is obtained through ModuleManager for the current account, and its sync
			// controller's refresh starts a load that sends the pending adds and deletes.
			FetalMovementModule module= (FetalMovementModule) ModuleManager.getInstance().createModule(AccountProxy.getInstance().getCurrentAccount(), FetalMovementModule.class.getCanonicalName(), true);
			FetalMovementSyncController mediator = module.getCacheController();
			
			mediator.refresh(null, null, null);
		}
	}

	/**
	 * 保存为联系人的数据。
	 * 
	 * @param account
	 * @param contactPerson
	 * @param fetalMovement
	 * @param callback
	 */
	private void saveForContact(Account account, ContactPerson contactPerson, FetalMovement fetalMovement, TaskCallback callback) {
		if (callback != null) {
			// The callback hears 11616 before the record is changed or flushed.
			callback.onResult(11616, null);
		}
		// The record is tagged with the contact, the creating account id, the owning account and
		// the test-create flag; its action flag is left unchanged, unlike in uploadSelfRecord.
		fetalMovement.setBelongContactPerson(contactPerson);
		fetalMovement.setDataCreateID(account.getId());
		fetalMovement.setTestCreateData(true);
		fetalMovement.setBelongAccount(account);
		fetalMovement.invalidate();


		((FetalMovementCache) getData()).flush(fetalMovement);
		notifyDataChanged();
	}

	/**
	 * Same steps as saveForContact, taken when the contact person has a local id but no
	 * contactPersonID.
	 */
	private void saveForOther(Account account, ContactPerson contactPerson, FetalMovement fetalMovement, TaskCallback callback) {
		if (callback != null) {
			callback.onResult(11616, null);
		}
		fetalMovement.setBelongContactPerson(contactPerson);
		fetalMovement.setDataCreateID(account.getId());
		fetalMovement.setTestCreateData(true);
		fetalMovement.setBelongAccount(account);
		fetalMovement.invalidate();


		((FetalMovementCache) getData()).flush(fetalMovement);
		notifyDataChanged();
	}

	/**
	 * 上传自己的数据。
	 * 
	 * @param account
	 * @param fetalMovement
	 * @param callback
	 */
	private void uploadSelfRecord(Account account, FetalMovement fetalMovement, TaskCallback callback) {
		Logger.error("espresso", ">>>#uploadSelfRecord" + fetalMovement.getId()+",flag:"+fetalMovement.getActionFlag()+","+fetalMovement.getStateFlag());
		if (callback != null) {
			callback.onResult(11616, null);
		}
		// Action 1001 puts the record into the sync's add payload; its state flag is left as it
		// was.
		fetalMovement.setActionFlag(1001);

		fetalMovement.invalidate();


		((FetalMovementCache) getData()).flush(fetalMovement);
		notifyDataChanged();
		if (callback != null) {
			// A second code, 11611, follows the flush, so on this path the callback runs twice.
			callback.onResult(11611, null);
		}
	}
}
