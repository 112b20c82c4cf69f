/*
 * Keeps two recent-entry lists per syncId, one for hospitals and one for check items. Both are
 * loaded from cached rows and written back whenever a custom check factor is built. loadCheckList
 * reads the two rows asynchronously and shows each list in the attached view. buildCheckListFactor
 * first moves the entered hospital and term to the end of their lists, keeps each list at three
 * entries or fewer, and writes the list back. Only then does it return the factor from
 * CheckListHelper. Each CacheData field holds its row so that later saves reuse it.
 */
package com.sellarel.doctor.team.check.presenter;

import android.text.TextUtils;

import com.sellarel.base.cache.datacache.CacheDataController;
import com.sellarel.doctor.rx.LogErrorSubscribe;
import com.sellarel.doctor.team.check.controller.CheckListHelper;
import com.sellarel.doctor.team.check.presenter.checklist.CheckListContract;
import com.sellarel.framework.presenter.RxPresenter;
import com.sellarel.framework.util.RxSchedulers;
import com.sellarel.mcloud.data.bean.dbtable.CacheData;
import com.sellarel.mcloud.data.bean.dbtable.CheckListFactor;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import rx.functions.Func1;

/**
 * 检查单录入，缓存最近使用的医院和检查项目。
 */
public class CheckListInputPresenter extends RxPresenter<CheckListContract.CheckListView>
        implements CheckListContract.CheckListPresenter {
    /**
     * Together with type "check" and subtype "check_hospt" or "check_item", this picks the cached
     * row to read and write.
     */
    private int syncId;
    /**
     * Ordered oldest first; the newest entry is at the end, and after any save the list holds no
     * more than three entries.
     */
    private List<String> recentHospitals = new ArrayList<>();
    private List<String> recentItems = new ArrayList<>();
    /**
     * Null until a row has been loaded or the first save creates one.
     */
    private CacheData hospitalCache;
    private CacheData itemCache;

    public CheckListInputPresenter(int syncId) {
        this.syncId = syncId;
    }

    @Override
    public void loadCheckList() {
        // The two reads are independent, so their callbacks may arrive in either order.
        loadHospitalCache();
        loadItemCache();
    }

    @Override
    public CheckListFactor buildCheckListFactor(String hosptial, String term,
                                                String filePath, String readme, Date date) {
        // Both lists are saved before the factor is built, whatever the caller then does with the
        // factor; an empty hospital or term is skipped.
        saveHospital(hosptial);
        saveItem(term);
        return CheckListHelper.createCustomFactor(hosptial, term, filePath, readme, date);
    }

    private void loadHospitalCache() {
        CacheDataController.readCache(syncId, "check", "check_hospt")
                .compose(RxSchedulers.<CacheData>observableSchedulers())
                .subscribe(new LogErrorSubscribe<CacheData>() {
                    @Override
                    public void onNext(CacheData cacheData) {
                        super.onNext(cacheData);
                        hospitalCache = cacheData;
                        // When convert returns null the list is left as it is, but the view is
                        // still updated with it.
                        List<String> hospitals = CacheData.convert(hospitalCache);
                        if (hospitals != null) {
                            recentHospitals.addAll(hospitals);
                        }
                        attachedView.showRecentHospitals(recentHospitals);
                    }
                });
    }

    private void loadItemCache() {
        CacheDataController.readCache(syncId, "check", "check_item")
                .compose(RxSchedulers.<CacheData>observableSchedulers())
                .subscribe(new LogErrorSubscribe<CacheData>() {
                    @Override
                    public void onNext(CacheData cacheData) {
                        super.onNext(cacheData);
                        itemCache = cacheData;
                        List<String> items = CacheData.convert(itemCache);
                        if (items != null) {
                            recentItems.addAll(items);
                        }
                        attachedView.showRecentItems(recentItems);
                    }
                });
    }

    private void saveHospital(String hosptial) {
        if (TextUtils.isEmpty(hosptial)) {
            return;
        }

        // Removing before adding moves a repeated hospital to the end instead of storing it twice.
        // For example, [A,B,C] plus B gives [A,C,B], and [A,B,C] plus D gives [A,B,C,D], then
        // [B,C,D] once index 0 is dropped.
        if (recentHospitals.contains(hosptial)) {
            recentHospitals.remove(hosptial);
        }

        recentHospitals.add(hosptial);

        if (recentHospitals.size() > 3) {
            recentHospitals.remove(0);
        }

        // With no loaded row, a new one is made with the same sync id, type and subtype that the
        // load reads.
        if (hospitalCache == null) {
            hospitalCache = new CacheData();
            hospitalCache.setSyncId(syncId);
            hospitalCache.setType("check");
            hospitalCache.setSubType("check_hospt");
        }

        hospitalCache.save(recentHospitals);

        CacheDataController.writeCache(hospitalCache)
                .map(new Func1<Boolean, Boolean>() {
                    @Override
                    public Boolean call(Boolean aBoolean) {
                        // After the write, the row is read back and its id is copied into the
                        // in-memory object, so the next save carries that id.
                        CacheData dbCache = CacheDataController.read(syncId, "check", "check_hospt");
                        if (dbCache != null) {
                            hospitalCache.setId(dbCache.getId());
                        }
                        return aBoolean;
                    }
                })
                .compose(RxSchedulers.<Boolean>observableSchedulers())
                .subscribe(new LogErrorSubscribe<Boolean>());
    }

    /**
     * Uses the same move-to-end, cap-at-three and write-back steps as saveHospital, applied to the
     * item list and its "check_item" row.
     */
    private void saveItem(String item) {
        if (TextUtils.isEmpty(item)) {
            return;
        }

        if (recentItems.contains(item)) {
            recentItems.remove(item);
        }

        recentItems.add(item);

        if (recentItems.size() > 3) {
            recentItems.remove(0);
        }

        if (itemCache == null) {
            itemCache = new CacheData();
            itemCache.setSyncId(syncId);
            itemCache.setType("check");
            itemCache.setSubType("check_item");
        }

        itemCache.save(recentItems);

        CacheDataController.writeCache(itemCache)
                .map(new Func1<Boolean, Boolean>() {
                    @Override
                    public Boolean call(Boolean aBoolean) {
                        CacheData dbCache = CacheDataController.read(syncId, "check", "check_item");
                        if (dbCache != null) {
                            itemCache.setId(dbCache.getId());
                        }
                        return aBoolean;
                    }
                })
                .compose(RxSchedulers.<Boolean>observableSchedulers())
                .subscribe(new LogErrorSubscribe<Boolean>());
    }
}
