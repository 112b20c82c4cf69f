/*
 * Shows a pager of measurement devices for one person in a window at the bottom of the screen.
 * onCreate first works out who that person is: a ContactPerson stored in TemporaryData under
 * key_allow_gegua, otherwise a person built from the current account, and with neither the
 * activity finishes. The pager adapter is built once, with that person and with those of the
 * account's modules that are both public and isAllowGegua. onResume asks the adapter to refresh.
 */
package com.sellarel.cloud.comp.detect;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.WindowManager.LayoutParams;

import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.cloud.base.controller.module.BaseModule;
import com.sellarel.cloud.base.controller.module.ModuleManager;
import com.sellarel.cloud.base.other.TemporaryData;
import com.sellarel.cloud.comp.detect.adapter.DevicePagerAdapter;
import com.sellarel.doctor.kidney.R;
import com.sellarel.framework.data.bean.Account;
import com.sellarel.framework.util.DateUtil;
import com.sellarel.mcloud.data.bean.dbtable.ContactPerson;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class CentreDetectionActivity extends FragmentActivity {

	private ViewPager pager;
	private DevicePagerAdapter pagerAdapter;

	private ContactPerson contactPerson;

	private Account account;

	public CentreDetectionActivity() {
		// The account is read once, at construction, before onCreate runs.
		account = AccountProxy.getInstance().getCurrentAccount();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// pagerAdapter is created in onCreate through setupPager, which runs before onResume.
		pagerAdapter.notifyDataSetChanged();
	}

	/**
	 * 获取联系人信息
	 * 
	 */
	private void loadContactPerson() {
		// A stored person takes priority over the account's own person.
		if (TemporaryData.containsKey("key_allow_gegua")) {
			contactPerson = (ContactPerson) TemporaryData
					.get("key_allow_gegua");
		} else if (account != null) {
			contactPerson = createAccountPerson(account);
		} else {
			finish();// 禁止非法登陆用户进行测量
		}
	}

	/**
	 * The account's own person, whom it measures of itself, under the account's name: the doctor's name, which
	 * registration and login keep as its real name (an account a partner app made has only its nickname).
	 */
	public static ContactPerson createAccountPerson(Account account) {
		ContactPerson contactPerson = new ContactPerson();
		// The person gets the account's own id, so its measurements belong to the account itself.
		contactPerson.setContactPersonID(account.getId());
		contactPerson.setBelongAccount(account);
		contactPerson.setNickname(TextUtils.isEmpty(account.getRealName()) ? account.getNickname() : account.getRealName());
		contactPerson.setHeadPortraits(account.getHeadPortRait());
		contactPerson.setGender(account.isMale());
		// Height is kept as text, and a null height stays null rather than becoming the text null.
		contactPerson.setHeight(account.getTall() == null ? null : account
				.getTall() + "");
		Date birthday = account.getBirthday();
		if (birthday != null) {
			String birthdayStr = (String) DateFormat.format("yyyy-MM-dd",
					birthday);
			contactPerson.setBirthday(birthdayStr);
			// Date.getYear counts from 1900, hence the extra subtraction; the age counts calendar
			// years only, whether or not the birthday has passed this year.
			contactPerson.setAge(DateUtil.getCurrentYear()
					- account.getBirthday().getYear() - 1900);
		}
		contactPerson.setAthleteType(account.getAthleteType());
		return contactPerson;
	}

	private void configureWindow() {
		LayoutParams lp = getWindow().getAttributes();
		// Full width plus bottom gravity places the window as a sheet along the bottom edge.
		lp.width = LayoutParams.MATCH_PARENT;
		lp.gravity = Gravity.BOTTOM;
		getWindow().setAttributes(lp);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The person must be known before setupPager hands it to the adapter.
		loadContactPerson();
		setContentView(R.layout.dialog_measure_device);
		pager = (ViewPager) findViewById(R.id.pager);
		configureWindow();
		setupPager();
	}

	protected void setupPager() {

		// A repeated call keeps the existing adapter and its module list.
		if (pagerAdapter == null) {
			pagerAdapter = new DevicePagerAdapter(getSupportFragmentManager(),
					this, contactPerson);
			pager.setAdapter(pagerAdapter);
			pagerAdapter.setModules(buildDeviceList());
		}
	}

	/**
	 * 返回设备列表
	 */
	private List<BaseModule<?>> buildDeviceList() {
		List<BaseModule<?>> list = new LinkedList<BaseModule<?>>();
		List<BaseModule<?>> modules = ModuleManager.getInstance().getModules(
				account);

		for (int i = 0; i < modules.size(); i++) {
			BaseModule<?> module = modules.get(i);
			boolean isPublic = module.isPublic();
			boolean isAllowGegua = module.isAllowGegua();
			// Both flags must be true: a public module whose isAllowGegua is false is left out,
			// and so is one with isAllowGegua true but not public.
			if (isPublic && isAllowGegua) {
				list.add(module);
			}
		}
		return list;
	}

}
