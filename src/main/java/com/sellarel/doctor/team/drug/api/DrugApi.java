/*
 * Wraps the MedicineApi service built by ApiClient in static calls, and every call composes
 * ApiClient.withHostAndSchedulers() onto the Observable it returns. Besides the list, search,
 * category and record calls, it offers a two-step barcode lookup. queryDrugByBarcode asks the
 * server first. When the server reports barcode state 0, it scrapes a product search page for the
 * barcode, turns the scraped fields into a JSON string with scrapeDrugInfoJson, and sends the
 * barcode again with that string as drugInfo. The scrape blocks and returns null on any failure,
 * in which case the lookup keeps the first answer with its drug list cleared.
 */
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

    /**
     * Every public call below gets its MedicineApi instance from ApiClient through this method.
     */
    private static MedicineApi getService() {
        return ApiClient.createService(MedicineApi.class);
    }

    /**
     * Ids that are null, zero or negative are sent as null so the request carries no filter for
     * them.
     */
    public static rx.Observable<ArrayList<Medicine>> listDrugs(String token, Integer messageId, Integer syncId, Integer serviceId) {
        return getService().getServiceMedicines(token, messageId == null || messageId <= 0 ? null : messageId, syncId == null || syncId <= 0 ? null : syncId, serviceId == null || serviceId <= 0 ? null : serviceId).compose(ApiClient.withHostAndSchedulers());
    }

    /**
     * Same filtering as listDrugs for the three ids; updata is passed through unchanged.
     */
    public static rx.Observable<MessageIdBean> updateServiceMedicine(String token, Integer messageId, Integer syncId, Integer serviceId, String updata) {
        return getService().updateServiceMedicine(token, messageId != null && messageId > 0 ? messageId : null, syncId != null && syncId > 0 ? syncId : null, serviceId == null || serviceId <= 0 ? null : serviceId, updata).compose(ApiClient.withHostAndSchedulers());
    }

    public static rx.Observable<List<Medicine>> searchDrugs(String token, int serviceId, int syncId, String keyword) {
        return getService().searchMedicine(token, serviceId, syncId, keyword).compose(ApiClient.withHostAndSchedulers());
    }


    public static rx.Observable<List<Drug>> listInquiries() {
        return getService().getInquiryList().compose(ApiClient.withHostAndSchedulers());
    }


    public static rx.Observable<List<DrugCategory>> listCategories(String token, int serviceId, int syncId) {
        return getService().getMedicineCategories(token, serviceId, syncId).compose(ApiClient.withHostAndSchedulers());
    }

    public static rx.Observable<List<Medicine>> listCategoryDrugs(String token, int serviceId, int syncId, String category) {
        return getService().getMedicinesByCategory(token, serviceId, syncId, category).compose(ApiClient.withHostAndSchedulers());
    }

    public static rx.Observable<Medicine> getDrugRecord(String token, String serviceId, int syncId, int id) {
        return getService().getMedicineRecord(token, serviceId, syncId, id).compose(ApiClient.withHostAndSchedulers());
    }

    public static rx.Observable<MessageIdBean> sendInquiry(String token, Integer messageId, int id, String syncId, Integer serviceId, String isGroup) {
        return getService().sendInquiry(token, messageId, id, syncId, serviceId, isGroup).compose(ApiClient.withHostAndSchedulers());
    }

    /**
     * drugInfo is null on the first barcode query; queryDrugByBarcode passes the scraped JSON
     * string here on the second query.
     */
    public static rx.Observable<DrugSearchResult> getBarcodeResult(String token, int serviceId, int syncId,String barcode,String drugInfo) {
        return getService().getMedicineByBarcode(token,  serviceId, syncId,barcode,drugInfo).compose(ApiClient.withHostAndSchedulers());
    }

    /**
     * Emits one DrugSearchResult: either the first server answer or the answer to a second query
     * carrying scraped data. Example: state 0 and a scrape that yields only a name sends a second
     * request whose drugInfo is a JSON object with a name member, and emits whatever that request
     * returns. State 0 with a failed scrape emits the first result with drugs set to null. Any
     * other state emits the first result untouched.
     */
    public static rx.Observable<DrugSearchResult> queryDrugByBarcode(final String token, final int serviceId, final int syncId,
                                                                    final String barcode) {

        // The first request and the scrape run on the scheduler given by rx.schedulers.Schedulers.io(), so the
        // blocking HTML fetch stays off the caller's thread; results are delivered on the
        // scheduler from rx.android.schedulers.AndroidSchedulers.mainThread().
        return getBarcodeResult(token, serviceId, syncId, barcode, null)
                .observeOn(rx.schedulers.Schedulers.io())
                .flatMap(new rx.functions.Func1<DrugSearchResult, rx.Observable<DrugSearchResult>>() {
                       @Override
                       public rx.Observable<DrugSearchResult> call(final DrugSearchResult searchResult) {
                       // State 0: look the barcode up on the web and query again with the scraped info
                       if (searchResult.barcodeState == 0) {
                           String result = scrapeDrugInfoJson(barcode);
                           // A null or empty string means the scrape failed or found nothing, so
                           // no second request is made.
                           if (!TextUtils.isEmpty(result)) {
                               return getBarcodeResult(token, serviceId, syncId, barcode, result);
                           }
                           // Without a usable scrape the drug list is cleared, so callers get no
                           // drugs from a state-0 answer.
                           searchResult.drugs = null;
                       }
                       return rx.Observable.just(searchResult);
                   }
        }).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * Fetches the search page for the code and reads fields by class and id. The second dd of the
     * first p-info block is the name, and the third dd, when present, is the specification. The
     * first dd of the first p-supplier block is the trademark, and the element
     * repList_ctl00_firmLink is the company. A failed fetch, a missing p-info block or fewer than
     * two dd entries throws inside the try. The catch then drops any keys already read and returns
     * null, so callers get either a map holding a name or null.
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
            names.put("name", dd.get(1).text());
            // With exactly two dd entries only the name is stored, and the map has no
            // specification key.
            if (dd.size() >= 3) {
                // 可能不存在规格
                names.put("specification", dd.get(2).text());
            }

            // 厂家
            Elements supplier = doc.getElementsByClass("p-supplier");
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
     * Returns the scraped fields as a flat JSON object string. It returns null when the scrape
     * gave null or an empty map, when building the JSON throws, or when the object ends up with no
     * keys. Example: a map with name A and company B becomes a JSON object with those two string
     * members.
     */
    public static String scrapeDrugInfoJson(String barcode) {
        Map<String, String> m = scrapeDrugInfo(barcode);
        if (m != null && !m.isEmpty()) {
            String json = null;
            try {
                JSONObject obj = new JSONObject();
                for (Map.Entry<String, String> e : m.entrySet()) {
                    obj.put(e.getKey(), e.getValue());
                }
                if (obj.length() > 0) {
                    json = obj.toString();
                }
            } catch (Exception e) {
            }
            return json;
        }
        return null;
    }

}
