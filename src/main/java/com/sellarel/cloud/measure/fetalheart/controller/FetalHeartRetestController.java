/*
 * Handles the result screen after a fetal heart measurement, working on the current account's
 * FetalHeartCache. retest marks the stored record with action 1201 and drops its use log entry so
 * the measurement can be taken again. assignRecord saves the record for the account itself, one of
 * its contacts, or another person, depending on the ContactPerson IDs. It then refreshes the fetal
 * heart module's list controller and queues the wave file upload only after that refresh
 * completes.
 */
package com.sellarel.cloud.measure.fetalheart.controller;

import android.support.v4.app.Fragment;

import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.cloud.base.controller.module.device.DeviceType2;
import com.sellarel.cloud.base.controller.module.ModuleManager;
import com.sellarel.cloud.base.other.PropertyCenter;
import com.sellarel.cloud.measure.fetalheart.FetalHeartModule;
import com.sellarel.cloud.measure.fetalheart.FetalHeartResultFragment;
import com.sellarel.cloud.measure.fetalheart.cache.FetalHeartCache;
import com.sellarel.cloud.uselog.UseLogCache;
import com.sellarel.cloud.upload.UploadClient;
import com.sellarel.framework.Logger;
import com.sellarel.framework.data.bean.Account;
import com.sellarel.framework.data.controller.BaseController;
import com.sellarel.framework.data.list.FlushableCache;
import com.sellarel.framework.task.TaskCallback;
import com.sellarel.framework.task.TaskCallback2;
import com.sellarel.framework.task.TaskResult;
import com.sellarel.mcloud.data.bean.dbtable.ContactPerson;
import com.sellarel.mcloud.data.bean.dbtable.FetalHeart;

public class FetalHeartRetestController extends BaseController {
	public FetalHeartRetestController() {
		setAccount(AccountProxy.getInstance().getCurrentAccount());
	}

	@Override
	protected Fragment createFragment(int moduleState) {
		Fragment fragmentValue;
		switch (moduleState) {
		// Only module state 4100 maps to the result fragment; other states go to the parent class.
		case 4100:
			fragmentValue = new FetalHeartResultFragment();
			break;
		default:
			fragmentValue = super.createFragment(moduleState);
			break;
		}
		return fragmentValue;
	}

	/**
	 * 胎心只能是针对 胎心类型
	 */
	@Override
	protected FlushableCache createData() {
		return createCache();
	}

	/**
	 * 创建缓存层
	 * 
	 * @return
	 */
	protected FetalHeartCache createCache() {
		FetalHeartCache fetalHeartCache = new FetalHeartCache();
		fetalHeartCache.setAccountAttached(AccountProxy.getInstance().getCurrentAccount());
		return fetalHeartCache;
	}

	/**
	 * 重新测量需要删除原来的记录。
	 * 
	 * @param fh
	 */
	public void retest(FetalHeart fh) {
		if (null != fh) {
			/**
			 * 重测时删除原来的数据。
			 */
			FetalHeart fetalHeart = ((FetalHeartCache) getData()).queryForMeasureUID(fh.getMeasureUID());
			if (null != fetalHeart) {
				fetalHeart.setStateFlag(1);
				// Action 1201 is the same deletion mark that deleteMeasure uses for synced
				// records, so the list controller's next load reports it as deleted.
				fetalHeart.setActionFlag(1201);
				fetalHeart.invalidate();
				((FetalHeartCache) getData()).flush(fetalHeart);

				// The event carries the passed record's ID, while the use log deleted on the next
				// line is found by the cached record's ID. The two match only when both objects
				// hold the same ID.
				PropertyCenter.getInstance().firePropertyChange("property_refresh_uselog_event", fh.getId().intValue(), 5);
				new UseLogCache().delete(UseLogCache.findUseLog(AccountProxy.getInstance().getCurrentAccount().getId(), fetalHeart.getId().intValue(), 5));
				// 再次调用更新，
				PropertyCenter.getInstance().firePropertyChange("property_refresh_my_modules", null, null);

				Logger.debug(getClass().getSimpleName(), ">>>#胎心重测，删除原先数据");
			} else {
				Logger.error(getClass().getSimpleName(), ">>>#胎心重测，未找到原先数据");
			}
		} else {
			Logger.error(getClass().getSimpleName(), ">>>不正常的情况，在结果页肯定会有从测量页面传过来的对象");
		}
	}

	/**
	 * 将测量记录分配给当前账号或联系人，并上传附件
	 * 
	 * @param mAssign
	 *            需要分配的联系人
	 * @param mFetalHeart
	 *            测量记录
	 * @param callBack
	 *            分配的回调
	 */
	public void assignRecord(ContactPerson mAssign, FetalHeart mFetalHeart, TaskCallback callBack) {
		if (null != mAssign) {
			Account account = getAccount();
			// getAccount() must be non-null here, or this throws before anything is saved.
			int aid = account.getId();
			// 保存到联系人中
			if (mAssign.getContactPersonID() != null) {
				// A contact ID equal to the account's own ID means the record belongs to the
				// account. The Integer is unboxed, so the IDs are compared by value.
				if (aid == mAssign.getContactPersonID()) {
					saveForAccount(account, mFetalHeart, callBack);
				} else
					saveForContactPerson(account, mAssign, mFetalHeart, callBack);
			} else if (mAssign.getId() != null) {
				// With neither a contact person ID nor an ID, no save runs, but the module refresh
				// and the upload below still happen.
				saveForOtherPerson(account, mAssign, mFetalHeart, callBack);
			}
			PropertyCenter.getInstance().firePropertyChange("property_refresh_my_modules", null, null);

			// 同步完成后上传波文件附件
			Account currentAccount = AccountProxy.getInstance().getCurrentAccount();
			// The upload waits for the list controller's refresh callback, so the load that sends
			// the flagged records runs before the wave file is queued. Nothing is queued if the
			// module cannot be created.
			FetalHeartModule fhModule = (FetalHeartModule) ModuleManager.getInstance().createModule(currentAccount, FetalHeartModule.class.getCanonicalName(), true);
			if (null != fhModule) {
				fhModule.getCacheController().refresh(null, null, new TaskCallback2() {

					@Override
					public void onPostExecute(int taskId, TaskResult result) {
						super.onPostExecute(taskId, result);
						// mFetalHeart must have a non-null ID by now, since it is unboxed to build
						// the attachment request with type 4113.
						UploadClient.getInstance().putAttachment(DeviceType2.FH, 4113, mFetalHeart.getId().intValue(), mFetalHeart.getWavAddress(), FetalHeartCache.class.getCanonicalName());
					}
				});
			}
		}
	}

	private void saveForContactPerson(Account mAccount, ContactPerson mAssign, FetalHeart mFetalHeart, TaskCallback callBack) {
		if (null != callBack) {
			// 11616 is reported before the save starts. No completion code follows, unlike
			// saveForAccount.
			callBack.onResult(11616, null);
		}
		mFetalHeart.setBelongContactPerson(mAssign);
		mFetalHeart.setDataCreateID(mAccount.getId());
		mFetalHeart.setTestCreateData(true);
		mFetalHeart.setBelongAccount(mAccount);
		mFetalHeart.invalidate();

		// 找到对应的主键，然后更新
		((FetalHeartCache) getData()).flush(mFetalHeart);

		notifyDataChanged();
	}

	private void saveForOtherPerson(Account mAccount, ContactPerson mAssign, FetalHeart mFetalHeart, TaskCallback callBack) {

		if (null != callBack) {
			callBack.onResult(11616, null);
		}
		mFetalHeart.setBelongContactPerson(mAssign);
		mFetalHeart.setDataCreateID(mAccount.getId());
		mFetalHeart.setTestCreateData(true);
		mFetalHeart.setBelongAccount(mAccount);
		mFetalHeart.invalidate();

		// 找到对应的主键，然后更新
		((FetalHeartCache) getData()).flush(mFetalHeart);
		notifyDataChanged();
	}

	/**
	 * 将测量记录保存为当前账号自己的数据
	 * 
	 * @param owner
	 *            当前账号
	 * @param fetal
	 *            测量记录
	 * @param callback
	 *            回调
	 */
	private void saveForAccount(Account owner, FetalHeart fetal, TaskCallback callback) {
		if (null != callback) {
			// The account path reports 11615 before flushing and 11611 after notifyDataChanged, so
			// the callback sees both the start and the end.
			callback.onResult(11615, null);
		}

		// Only the action flag changes: the owner and creator fields already set on the record
		// stay, and 1001 puts it into the set createTask sends.
		fetal.setActionFlag(1001);

		fetal.invalidate();

		// 找到对应的主键，然后更新
		((FetalHeartCache) getData()).flush(fetal);
		notifyDataChanged();
		if (null != callback) {
			callback.onResult(11611, null);
		}
	}
}
