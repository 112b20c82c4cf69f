package com.sellarel.doctor.team.drug.api;

import android.text.TextUtils;

import com.sellarel.doctor.api.MedicineApi;
import com.sellarel.doctor.bean.Medicine;
import com.sellarel.doctor.bean.MessageIdBean;
import com.sellarel.doctor.team.drug.model.Drug;
import com.sellarel.doctor.team.drug.model.DrugCategory;
import com.sellarel.doctor.team.drug.model.DrugSearchResult;
import com.sellarel.framework.network.ApiClient;
import com.sellarel.mcloud.html.HtmlFetcher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class DrugApi {

    private static MedicineApi getService() {
        return ApiClient.createService(MedicineApi.class);
    }

    /**
     * Counts and ids that are null, zero or negative are sent as null so the request carries no
     * filter for them.
     */
    public static rx.Observable<ArrayList<Medicine>> listDrugs(String str, Integer num, Integer isXuexie, Integer medicineId) {
        return getService().getServiceMedicines(str, num == null || num <= 0 ? null : num, isXuexie == null || isXuexie <= 0 ? null : isXuexie, medicineId == null || medicineId <= 0 ? null : medicineId).compose(ApiClient.withHostAndSchedulers());
    }

    /**
     * Same filtering as listDrugs for the two optional counts and the flag; the id is passed
     * through unchanged.
     */
    public static rx.Observable<MessageIdBean> getDrugDetail(String str, Integer num, Integer ppSaveMessageBean, Integer isXuexie, String id) {
        return getService().updateServiceMedicine(str, num != null && num > 0 ? num : null, ppSaveMessageBean != null && ppSaveMessageBean > 0 ? ppSaveMessageBean : null, isXuexie == null || isXuexie <= 0 ? null : isXuexie, id).compose(ApiClient.withHostAndSchedulers());
    }

    public static rx.Observable<List<Medicine>> searchDrugs(String str, int messageId, int messageType, String id) {
        return getService().searchMedicine(str, messageId, messageType, id).compose(ApiClient.withHostAndSchedulers());
    }


    public static rx.Observable<List<Drug>> listCategories() {
        return getService().getInquiryList().compose(ApiClient.withHostAndSchedulers());
    }


    public static rx.Observable<List<DrugCategory>> listCategoryDrugs(String str, int messageId, int messageType) {
        return getService().getMedicineCategories(str, messageId, messageType).compose(ApiClient.withHostAndSchedulers());
    }

    public static rx.Observable<List<Medicine>> searchDrugsPaged(String str, int messageId, int messageType, String id) {
        return getService().getMedicinesByCategory(str, messageId, messageType, id).compose(ApiClient.withHostAndSchedulers());
    }

    public static rx.Observable<Medicine> getDrugRecord(String str, String id, int messageId, int messageType) {
        return getService().getMedicineRecord(str, id, messageId, messageType).compose(ApiClient.withHostAndSchedulers());
    }

    public static rx.Observable<MessageIdBean> getDrugDetailById(String str, Integer num, int messageId, String userMessage, Integer isTrends, String webLink) {
        return getService().sendInquiry(str, num, messageId, userMessage, isTrends, webLink).compose(ApiClient.withHostAndSchedulers());
    }

    public static rx.Observable<DrugSearchResult> getBarcodeResult(String str, int messageId, int messageType,String bCode,String drugInfo) {
        return getService().getMedicineByBarcode(str,  messageId, messageType,bCode,drugInfo).compose(ApiClient.withHostAndSchedulers());
    }

    /**
     * Looks the barcode up on the server; when the server reports state 0, the product page is
     * scraped and the query is repeated with the scraped fields as drugInfo.
     */
    public static rx.Observable<DrugSearchResult> queryDrugByBarcode(final String str, final int messageId, final int messageType,
                                                                    final String barcode) {

        // The first request and the scrape run on the scheduler given by rx.schedulers.Schedulers.io(), so the
        // blocking HTML fetch stays off the caller's thread; results are delivered on the
        // scheduler from rx.android.schedulers.AndroidSchedulers.mainThread().
        return getBarcodeResult(str, messageId, messageType, barcode, null)
                .observeOn(rx.schedulers.Schedulers.io())
                .flatMap(new rx.functions.Func1<DrugSearchResult, rx.Observable<DrugSearchResult>>() {
                       @Override
                       public rx.Observable<DrugSearchResult> call(final DrugSearchResult searchResult) {
                       // State 0: look the barcode up on the web and query again with the scraped info
                       if (searchResult.barcodeState == 0) {
                           String result = scrapeDrugInfoJson(barcode);
                           if (!TextUtils.isEmpty(result)) {
                               return getBarcodeResult(str, messageId, messageType, barcode, result);
                           }
                           // Scraping gave nothing, so the drug list is cleared; callers then see
                           // no matches rather than stale state-0 entries.
                           searchResult.drugs = null;
                       }
                       return rx.Observable.just(searchResult);
                   }
        }).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * Returns null when the fetch or parsing throws, for example when no "p-info" block or fewer
     * than two dd entries exist, because get() is index based.
     */
    public static Map<String, String> scrapeDrugInfo(String code) {
        Map<String, String> names = null;
        try {
            names = new HashMap<String, String>();

            // 完整信息
            Document doc = HtmlFetcher
                    .builder()
                    .setUrl("http://search.anccnet.com/searchResult2.aspx")
                    .addParam("keyword", code)
                    .fetch();

            // 药名和规格
            Elements elements = doc.getElementsByClass("p-info");
            Element element = elements.get(0);
            Elements dd = element.getElementsByTag("dd");
            // The second dd holds the name; the first is skipped.
            names.put("name", dd.get(1).text());
            if (dd.size() >= 3) {
                // 可能不存在规格
                names.put("specification", dd.get(2).text());
            }

            // 厂家
            Elements supplier = doc.getElementsByClass("p-supplier");
            // Supplier and company are optional; a missing block leaves those keys out instead of
            // failing the whole scrape.
            if(supplier!=null && supplier.size()>=1){
                Elements dds = supplier.get(0).getElementsByTag("dd");
                if(dds!=null&&dds.size()>=1){
                    Element trademark = dds.get(0);
                    if(trademark!=null){
                        names.put("trademark",trademark.text());
                    }
                }
            }

            Element company = doc.getElementById("repList_ctl00_firmLink");
            if (company != null) {
                names.put("company", company.text());
            }

        } catch (Exception e) {
            names = null;
        }
        return names;
    }

    /**
     * Turns the scraped map into a JSON object string, such as {"name":"...","company":"..."};
     * returns null when scraping failed, found nothing, or serialization throws.
     */
    public static String scrapeDrugInfoJson(String str) {
        Map<String, String> m = scrapeDrugInfo(str);
        if (m != null && !m.isEmpty()) {
            String code = null;
            try {
                JSONObject obj = new JSONObject();
                for (Map.Entry<String, String> e : m.entrySet()) {
                    obj.put(e.getKey(), e.getValue());
                }
                if (obj.length() > 0) {
                    code = obj.toString();
                }
            } catch (Exception e) {
            }
            return code;
        }
        return null;
    }

}
